/*
 * Base class for report screens: a subclass passes the server's report name and the row keys, and
 * this fragment fetches the records off the UI thread and fills the list. The request uses the
 * mobile and password stored in login_session plus the Number field, which a subclass may set. A
 * subclass may also clear loadOnStart and call startReportAsyncTask itself. Each object in the
 * JSON answer's "records" array becomes one list row, with each key bound by position to one of
 * the row's text views.
 */
package in.nk.app.payto.AndroidFunctionsClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import in.nk.app.payto.R;
import in.nk.app.payto.Services.Services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;

/**
 * A report: the signed-in user's records of one kind from the server, newest first, one row each.
 */
public abstract class ReportFragment extends Fragment {

    /**
     * These are the text views of report_item, matched to keys by position, so the first key fills
     * tv_col1.
     */
    private static final int[] ROW_VIEWS = {R.id.tv_col1, R.id.tv_col2, R.id.tv_col3, R.id.tv_col4, R.id.tv_col5};

    private final String report;
    private final String[] keys;
    /**
     * When this is false, onCreateView does not fetch, and the subclass must call
     * startReportAsyncTask itself.
     */
    protected boolean loadOnStart = true;
    /**
     * It is sent as the last argument of getReport on every request, and stays empty unless a
     * subclass sets it.
     */
    protected String Number = "";

    protected View view;
    protected ListView list;
    protected TextView tv_report_msg;

    Services rServices = new Services();
    Services.ReportServices reportServices = rServices.new ReportServices();

    /**
     * report is the server's name for the records, keys the fields each row shows.
     */
    protected ReportFragment(String report, String[] keys) {
        this.report = report;
        this.keys = keys;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.report, container, false);
        list = (ListView) view.findViewById(R.id.lv_report);
        tv_report_msg = (TextView) view.findViewById(R.id.tv_report_msg);
        if (loadOnStart) {
            startReportAsyncTask();
        }
        return view;
    }

    protected void startReportAsyncTask() {
        new ReportAsyncTask().execute();
    }

    private class ReportAsyncTask extends AsyncTask<String, String, String> {
        String UMobile, Password;

        @Override
        protected void onPreExecute() {
            // Credentials are read on the UI thread before the background call uses them.
            SharedPreferences mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString("login_name", "");
            Password = mySession.getString("login_password", "");
            tv_report_msg.setText("Loading...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return reportServices.getReport(report, UMobile, Password, Number);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A fragment that was detached while the request ran has no activity, so the result is
            // dropped.
            if (getActivity() == null) {
                return;
            }
            try {
                ArrayList<HashMap<String, String>> rows = JsonParseHelper.GetRows(result, "records", keys);
                list.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.report_item, keys,
                        Arrays.copyOf(ROW_VIEWS, keys.length)));
                tv_report_msg.setText(rows.isEmpty() ? "No records found" : "");
            } catch (JSONException e) {
                // Any answer that is not JSON with a records array, such as a server error text,
                // is shown as the message instead.
                tv_report_msg.setText(result);
            }
        }
    }
}
