/*
 * Loads the sub-users from the server and shows each one's name, mobile and balance. A tap reads
 * the row's Name and Mobile, asks for an amount and then for confirmation. When the device is
 * online, it runs FundTransferAsyncTask with the target mobile and the amount. After a transfer
 * the answer is shown in a dialog, and the host's Balance label is updated when the answer carries
 * a balance. The list is then fetched again. Both tasks use the mobile and password read from
 * login_session when the view is created.
 */
package in.nk.app.payto.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.ConnectionHelper;
import in.nk.app.payto.AndroidFunctionsClass.FunctionHelper;
import in.nk.app.payto.AndroidFunctionsClass.JsonParseHelper;
import in.nk.app.payto.R;
import in.nk.app.payto.Services.Services;

import java.util.Map;

import org.json.JSONException;

/**
 * Lists the signed-in user's own sub-users; tapping one asks for an amount and transfers it.
 */
public class Userlist extends Fragment {

    /**
     * These are the keys of the stored credentials in login_session.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    private ListView lv_userlist;
    /**
     * They are read once per view creation and sent by both tasks.
     */
    private String UMobile = "", Password = "";

    Services rServices = new Services();
    Services.FundTransferServices fundTransferServices = rServices.new FundTransferServices();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.userlist, container, false);
        SharedPreferences mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        UMobile = mySession.getString(USER_MOBILE, "");
        Password = mySession.getString(PASSWORD, "");

        lv_userlist = (ListView) view.findViewById(R.id.lv_userlist);
        lv_userlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Each row is the map built by JsonParseHelper, so its keys match the JSON field
                // names.
                Map<?, ?> row = (Map<?, ?>) parent.getItemAtPosition(position);
                AmountDialog(String.valueOf(row.get("Name")), String.valueOf(row.get("Mobile")));
            }
        });

        new UserListAsyncTask().execute();
        return view;
    }

    private void AmountDialog(String name, final String toMobile) {
        final EditText txtAmount = new EditText(getActivity());
        txtAmount.setHint("Amount");
        // This gives a number keyboard with a decimal point, and the text is still sent exactly as
        // typed.
        txtAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(getActivity())
                .setTitle("Transfer to " + name)
                .setView(txtAmount)
                .setPositiveButton("Transfer", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String amount = txtAmount.getText().toString().trim();
                        // An empty amount closes the dialog without asking for confirmation or
                        // sending anything.
                        if (!amount.equals("")) {
                            ConfirmDialog(toMobile, amount);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void ConfirmDialog(final String toMobile, final String amount) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Are you sure?")
                .setMessage("Transfer to Mobile : " + toMobile + "  Amount : " + amount)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked only after the user confirms.
                        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (ConnectionHelper.checkInternetConenction(cm)) {
                            // The target mobile and the amount reach doInBackground as params[0]
                            // and params[1].
                            new FundTransferAsyncTask().execute(toMobile, amount);
                        } else {
                            Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private class UserListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // This runs on a worker thread, and the credentials were read earlier in onCreateView.
            return fundTransferServices.getUserList(UMobile, Password);
        }

        @Override
        protected void onPostExecute(String result) {
            // The user may have left the screen while the request ran.
            if (!isAdded()) return;
            try {
                // Rows come from the "users" array, and each row's Name, Mobile and Balance are
                // bound in that order to the three text views.
                SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                        JsonParseHelper.GetRows(result, "users", new String[]{"Name", "Mobile", "Balance"}),
                        R.layout.userlist_item, new String[]{"Name", "Mobile", "Balance"},
                        new int[]{R.id.tv_user_name, R.id.tv_user_mobile, R.id.tv_user_balance});
                lv_userlist.setAdapter(adapter);
            } catch (JSONException e) {
                // Not the user list, e.g. "Invalid mobile or password" or a network error.
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        }
    }

    private class FundTransferAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // params keep the order given to execute: the target mobile first, then the amount.
            return fundTransferServices.doFundTransfer(UMobile, Password, params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A detached fragment has no activity to build the dialog on, so the result is
            // dropped.
            if (!isAdded()) return;
            // Only the part before the pipe is shown, so "Done|500" shows "Done", and an answer
            // with no pipe is shown whole.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Fund Transfer")
                    .setMessage(FunctionHelper.RechargeMsg(result))
                    .setPositiveButton("OK", null)
                    .show();
            // When the answer has a balance part, the host's Balance label is updated, so
            // "Done|500" shows the rupee sign and 500.00.
            if (result.contains("|")) {
                ((TextView) getActivity().findViewById(R.id.Balance))
                        .setText(FunctionHelper.BalanceInFormat(result, getResources().getString(R.string.rupee)));
            }
            // The list is reloaded after every transfer, whether it failed or not, so the shown
            // balances follow the server.
            new UserListAsyncTask().execute();
        }
    }
}
