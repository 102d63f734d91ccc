package in.nk.app.payto.Ledgereport;

import in.nk.app.payto.AndroidFunctionsClass.ReportFragment;

/**
 * Every change of the user's balance, with its amount and the balance after it.
 */
public class LedgerReport extends ReportFragment {

    public LedgerReport() {
        super("Ledger", new String[]{"Date", "Description", "Amount", "Balance"});
    }
}
