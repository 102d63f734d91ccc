/*
 * Reads the operator name and OPID stored in login_session and shows the operator's icon. It
 * checks the subscriber id and amount fields, asks for confirmation, then runs MyAsyncTask, which
 * calls doRecharge in the background with the IMEI. On return it clears the fields, shows the
 * server message in a dialog and a Snackbar, and updates the activity's Balance label. A weak
 * reference to the latest task, and one from the task back to this fragment, decide whether a
 * result is still shown.
 */
package in.nk.app.payto.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.ConnectionHelper;
import in.nk.app.payto.AndroidFunctionsClass.FunctionHelper;
import in.nk.app.payto.AndroidFunctionsClass.GetPhoneDetails;
import in.nk.app.payto.R;
import in.nk.app.payto.Services.Services;

import java.lang.ref.WeakReference;

/**
 * DTH recharge of the operator picked in Dthoperator: subscriber id and amount, confirmed, then
 * sent off the UI thread.
 */
public class Dthfr extends Fragment implements View.OnClickListener {

    /**
     * These are the keys in login_session for the stored mobile and password.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    Services rServices = new Services();
    Services.RechargeServices rechargeServices = rServices.new RechargeServices();
    private String UMobile = "";
    private String Password = "";
    private String RechargeNo = "";
    private String Amount = "";
    /**
     * This is the operator id sent to the server, replaced in onCreateView with the stored OPID,
     * or "" when none is stored.
     */
    private String OpAutoID = "0";
    /**
     * It is written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private String rech_status = "";

    /**
     * It lets isPendingAsyncTask see the latest task without keeping that task alive.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    public EditText txtSubscriberId;
    public EditText txtAmount;
    EditText selectOperator;
    private SharedPreferences mySession;
    TextView msgsubscriber_error, msgamount_error;
    TextView txtBalance;
    TelephonyManager telephonyManager;
    private Button btnRecharge;
    View view = null;
    private AlertDialog confirmDialog;
    AlertDialog.Builder statusDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dthfr, container, false);
        selectOperator = (EditText) view.findViewById(R.id.txtSelectoperator);
        mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        // A leading space is added only for display, and the icon lookup below strips the spaces
        // again.
        selectOperator.setText(" " + mySession.getString("operator", ""));
        OpAutoID = mySession.getString("OPID", "");
        msgsubscriber_error = (TextView) view.findViewById(R.id.tvmsg_subscriberid);
        msgamount_error = (TextView) view.findViewById(R.id.tvmsg_amount);
        // The Balance label belongs to the host activity's layout, not to this fragment's view.
        txtBalance = (TextView) getActivity().findViewById(R.id.Balance);
        btnRecharge = (Button) view.findViewById(R.id.btnPayDth);
        txtSubscriberId = (EditText) view.findViewById(R.id.txtSubscriberId);
        txtAmount = (EditText) view.findViewById(R.id.txtAmountDth);
        btnRecharge.setOnClickListener(this);

        // The icon name is the operator with all spaces removed and lowercased, so " Ab Cd" looks
        // up mipmap/abcd.
        String st = selectOperator.getText().toString().trim().replace(" ", "");
        String uri = "mipmap/" + st.toLowerCase();
        int resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
        // getIdentifier returns 0 when no such drawable exists, so the generic operat icon is used
        // instead.
        if (resID == 0) {
            uri = "mipmap/operat";
            resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
        }
        selectOperator.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only emptiness is checked, one field at a time, and showing one error hides the other.
        if (txtSubscriberId.getText().toString().trim().equals("")) {
            msgsubscriber_error.setText("Please enter valid subscriber id");
            msgsubscriber_error.setVisibility(View.VISIBLE);
            msgamount_error.setVisibility(View.GONE);
        } else if (txtAmount.getText().toString().trim().equals("")) {
            msgamount_error.setText("Please enter valid amount");
            msgamount_error.setVisibility(View.VISIBLE);
            msgsubscriber_error.setVisibility(View.GONE);
        } else {
            msgsubscriber_error.setVisibility(View.GONE);
            msgamount_error.setVisibility(View.GONE);

            // Here view is the clicked button, shadowing the field, and its context builds the
            // dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
            alertDialogBuilder.setMessage("Subscriber Id: " + txtSubscriberId.getText().toString() + " Operator name : "
                    + selectOperator.getText().toString().trim() + " Amount " + txtAmount.getText().toString());
            alertDialogBuilder.setTitle("Are you sure?");
            alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Connectivity is checked at confirmation time, and with no network only a
                    // toast is shown and nothing is sent.
                    if (ConnectionHelper.checkInternetConenction((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                        startMyAsyncTask();
                    } else Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }
            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog = alertDialogBuilder.create();
            confirmDialog.show();
        }
    }

    private void startMyAsyncTask() {
        MyAsyncTask myAsyncTask = new MyAsyncTask(this);
        // The reference is replaced on every start, so only the newest task counts as pending.
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    private class MyAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<Dthfr> pActWeakRef;
        ProgressDialog pd;

        private MyAsyncTask(Dthfr pFragActivity) {
            pActWeakRef = new WeakReference<Dthfr>(pFragActivity);
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            pd.show();
            // Values are copied into fields on the UI thread because doInBackground must not touch
            // the views.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            RechargeNo = txtSubscriberId.getText().toString();
            Amount = txtAmount.getText().toString();
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The IMEI is sent with a leading underscore, so an IMEI of 123 goes out as "_123".
            rech_status = rechargeServices.doRecharge(UMobile, Password, RechargeNo, Amount, OpAutoID,
                    "_" + GetPhoneDetails.getIMEI(telephonyManager));
            return rech_status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // The result is shown only while the fragment is still referenced and this is the
            // latest task. The status check works because AsyncTask sets FINISHED only after
            // onPostExecute returns.
            if (pActWeakRef.get() != null && isPendingAsyncTask()) {
                try {
                    txtSubscriberId.setText("");
                    txtAmount.setText("");
                    statusDialog = new AlertDialog.Builder(getActivity());
                    statusDialog.setTitle("Recarge Status");
                    statusDialog.setMessage(FunctionHelper.RechargeMsg(rech_status));
                    statusDialog.show();

                    Snackbar.make(view, FunctionHelper.RechargeMsg(rech_status), Snackbar.LENGTH_LONG).show();

                    // The label changes only when the answer has a parsable, non-zero second
                    // field, so "Done|0" or plain text leaves it as it is.
                    double bal = 0.00;
                    try {
                        if (rech_status.contains("|")) {
                            bal = Double.parseDouble(rech_status.split("\\|")[1]);
                        }
                    } catch (Exception exp) {
                    }
                    if (bal != 0.00) {
                        txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupee)));
                    }
                    txtSubscriberId.requestFocus();
                } catch (Exception Ex) {
                    Log.v("msg1", "" + Ex.getMessage());
                }
            }
        }
    }

    private boolean isPendingAsyncTask() {
        return myWeakAsyncRef != null && myWeakAsyncRef.get() != null && !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }
}
