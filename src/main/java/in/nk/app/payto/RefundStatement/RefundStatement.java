/*
 * Names the RefundStatement report and its five columns, Date through Status, for ReportFragment.
 */
package in.nk.app.payto.RefundStatement;

import in.nk.app.payto.AndroidFunctionsClass.ReportFragment;

/**
 * The recharges refunded to the user.
 */
public class RefundStatement extends ReportFragment {

    public RefundStatement() {
        super("RefundStatement", new String[]{"Date", "Number", "Operator", "Amount", "Status"});
    }
}
