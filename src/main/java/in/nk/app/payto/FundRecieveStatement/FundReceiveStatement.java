package in.nk.app.payto.FundRecieveStatement;

import in.nk.app.payto.AndroidFunctionsClass.ReportFragment;

/**
 * The funds the user received by transfer.
 */
public class FundReceiveStatement extends ReportFragment {

    public FundReceiveStatement() {
        super("FundReceive", new String[]{"Date", "From", "Amount", "Balance"});
    }
}
