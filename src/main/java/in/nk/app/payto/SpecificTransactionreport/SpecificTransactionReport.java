/*
 * A ReportFragment for the SpecificTransaction report with a search panel added. loadOnStart is
 * set to false, and the report is started from the search button, once a non-blank number has been
 * put into the inherited Number field.
 */
package in.nk.app.payto.SpecificTransactionreport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import in.nk.app.payto.AndroidFunctionsClass.ReportFragment;
import in.nk.app.payto.R;

/**
 * The user's recharges to the number typed in.
 */
public class SpecificTransactionReport extends ReportFragment {

    EditText txtNumber;

    public SpecificTransactionReport() {
        super("SpecificTransaction", new String[]{"Date", "Number", "Operator", "Amount", "Status"});
        loadOnStart = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent's return value is ignored. This method works on the inherited view field and
        // returns it.
        super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.sp_search_panel).setVisibility(View.VISIBLE);
        txtNumber = (EditText) view.findViewById(R.id.txt_sp_number);
        view.findViewById(R.id.btn_sp_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = txtNumber.getText().toString().trim();
                // An empty entry, or one of spaces only (empty after trim), sets a message in
                // tv_report_msg and sends no request.
                if (Number.equals("")) {
                    tv_report_msg.setText("Please enter mobile number");
                } else {
                    // Number was set just above, before the task starts, so the request carries
                    // this number.
                    startReportAsyncTask();
                }
            }
        });
        return view;
    }
}
