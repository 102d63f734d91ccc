package in.nk.app.payto.Transactionreport;

import in.nk.app.payto.AndroidFunctionsClass.ReportFragment;

/**
 * The user's recharges with number, operator, amount and status.
 */
public class TransactionReport extends ReportFragment {

    public TransactionReport() {
        super("Transactions", new String[]{"Date", "Number", "Operator", "Amount", "Status"});
    }
}
