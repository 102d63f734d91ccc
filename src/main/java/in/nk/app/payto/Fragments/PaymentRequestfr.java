/*
 * Shows a payment-request form inside a shared layout, keeps only its payment-request panel
 * visible, and fills the bank and payment-mode dropdowns from a local bank database and a
 * string-array resource. All wiring happens in onActivityCreated. The submit button checks the
 * amount and transaction number, and ConfirmDialog then summarises the entered values. On "yes"
 * with a connection, startMyAsyncTask runs MyAsyncTask, which copies the form and saved login
 * credentials into fragment fields on the main thread, sends them through the payment-request
 * service in the background, and shows the returned text in a toast and a label.
 */
package in.nk.app.payto.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.BankDBHelper;
import in.nk.app.payto.AndroidFunctionsClass.ConnectionHelper;
import in.nk.app.payto.R;
import in.nk.app.payto.Services.Services;

import java.lang.ref.WeakReference;
import java.util.List;

public class PaymentRequestfr extends Fragment {


    /**
     * editor and mySession both point at the "login_session" preferences; onActivityCreated sets
     * them, and MyAsyncTask reads mySession again before each request.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences mySession;

    /**
     * Preference keys for the login mobile and password read in onPreExecute; a missing key yields
     * an empty string.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    private AppCompatAutoCompleteTextView ddl_bank, ddl_paymentmode;
    private EditText txt_accounno, txt_bank_amt, txt_txnid, remark , txt_mobile;
    private Button btn_payment_req;
    private ScrollView scrl_user_creation, payment_req_panel, fund_transfer_panel;
    private AlertDialog alertDialog, confirmDialog;
    private ProgressDialog progressDialog;
    /**
     * Holds only a weak link to the last started task for isPendingAsyncTask, so it does not keep
     * the task alive.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;
    /**
     * Written by doInBackground and read by onPostExecute, so it always holds the latest service
     * reply.
     */
    private String paymentStatus;

    private TextView tv_show_payment_msg;

    Services rServices = new Services();
    /**
     * Created through the outer Services instance because PaymentRequestService is an inner class
     * of it.
     */
    Services.PaymentRequestService paymentRequestService = rServices.new PaymentRequestService();
    String paymentmode;
    NavigationView navigationView;

    /**
     * Request values filled in onPreExecute from the form and preferences, then read on the worker
     * thread by doInBackground; the "" defaults keep them non-null before the first request.
     */
    private String UMobile = "", Password = "", AccountNo = "", Amount = "", TransactionID = "", Ishome = "",bank_mobile = "",Remark = "";


    View rootView;

    BankDBHelper bankDBHelper;



    /**
     * Inflates the form without attaching it and checks the drawer menu item at index 7; the
     * activity must already hold a view with id nav_view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paymentrequest, container, false);
        navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(7).setChecked(true);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Orientation is locked to portrait before any of the form is set up.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onActivityCreated(savedInstanceState);

        Ishome="paymentrequest";//here we are defining where this fragment is called e.g payment request option
        mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        editor = mySession.edit();
        // Stores Ishome as false in the session preferences each time this screen is set up.
        editor.putBoolean("Ishome",false).apply();
        // The inflated layout holds three scroll panels; only the payment-request panel stays
        // visible.
        payment_req_panel = (ScrollView) rootView.findViewById(R.id.payment_req_panel);
        payment_req_panel.setVisibility(View.VISIBLE);
        fund_transfer_panel = (ScrollView) rootView.findViewById(R.id.fund_transfer_panel);
        fund_transfer_panel.setVisibility(View.GONE);
        scrl_user_creation = (ScrollView) rootView.findViewById(R.id.scrl_user_creation);
        scrl_user_creation.setVisibility(View.GONE);

        TabLayout tabLayout =(TabLayout)getActivity().findViewById(R.id.tab_layout_recharge);
        tabLayout.getTabAt(0).setText("Payment Request");


        // These views are looked up through the activity rather than rootView, which works because
        // by onActivityCreated the fragment's view is attached to the activity's hierarchy.
        tv_show_payment_msg = (TextView) getActivity().findViewById(R.id.tv_show_payment_msg);


        txt_accounno = (EditText) getActivity().findViewById(R.id.txt_bank_accountno);
        txt_mobile = (EditText) getActivity().findViewById(R.id.txt_mobile);
        remark = (EditText)getActivity().findViewById(R.id.txt_remark);
        ddl_bank = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_bank);
        ddl_paymentmode = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_paymentmode);


        ddl_bank.setVisibility(View.VISIBLE);
        // Threshold 1 plus the touch listener open the list as soon as the field is touched;
        // returning false still lets the field handle the touch itself, for example taking focus.
        ddl_bank.setThreshold(1);
        ddl_bank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ddl_bank.showDropDown();
                return false;
            }
        });
        ddl_paymentmode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ddl_paymentmode.showDropDown();
                return false;
            }
        });





        txt_bank_amt = (EditText) getActivity().findViewById(R.id.txt_bank_amt);
        txt_txnid = (EditText) getActivity().findViewById(R.id.txt_txnid);
        btn_payment_req = (Button) getActivity().findViewById(R.id.btn_payment_req);

        alertDialog = new AlertDialog.Builder(getActivity()).create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Requesting payment...");
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        // The progress dialog is only prepared here; startMyAsyncTask is what shows it.
        progressDialog.hide();


        bankDBHelper = new BankDBHelper(getActivity().getApplicationContext());
        // Bank names from the local database become the dropdown entries; an empty list gives an
        // empty dropdown.
        List<String> objlstBank = bankDBHelper.getBankName();
        String[] banklistarr = new String[objlstBank.size()];
        banklistarr = objlstBank.toArray(banklistarr);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, banklistarr);
        ddl_bank.setAdapter(arrayAdapter);
        ddl_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the account number by the selected bank's displayed name and puts it in
                // both the account field and AccountNo.
                String bank = ddl_bank.getText().toString();
                AccountNo = bankDBHelper.getAccountNo(bank);
                txt_accounno.setText(AccountNo);
            }
        });


        String[] paymentlist = getResources().getStringArray(R.array.paymentmode);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, paymentlist);
        ddl_paymentmode.setAdapter(arrayAdapter2);
        ddl_paymentmode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both fields are reset first and then the rule for the chosen mode is applied, so
                // switching from "IMPS" to "Cash Deposit" hides the mobile field again and
                // disables the transaction field. Only the exact texts "IMPS" and "Cash Deposit"
                // change anything.
                txt_mobile.setVisibility(View.GONE);
                txt_txnid.setEnabled(true);
                if (ddl_paymentmode.getText().toString().equals("IMPS"))
                    txt_mobile.setVisibility(View.VISIBLE);

                if(ddl_paymentmode.getText().toString().equals("Cash Deposit"))
                    txt_txnid.setEnabled(false);
            }
        });



        btn_payment_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount must be non-blank after trimming; for example "  " fails with "Enter
                // Valid Amount". The transaction number is required unless the mode text equals
                // "Cash Deposit". No numeric check is made here.
                if ((txt_bank_amt.getText() != null) && (!txt_bank_amt.getText().toString().trim().equals(""))) {
                    if (((txt_txnid.getText() != null) && (!txt_txnid.getText().toString().trim().equals("")))|| ddl_paymentmode.getText().toString().equals("Cash Deposit")) {
                        // Hides the soft keyboard for the focused view before the confirm dialog
                        // appears.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // TO invoke confirm dialog before request
                        ConfirmDialog();
                    } else {
                        alertDialog.setTitle("Validation Failed!");
                        alertDialog.setMessage("Enter transaction number");
                        alertDialog.show();
                        txt_txnid.requestFocus();
                    }
                } else {
                    alertDialog.setTitle("Validation Failed!");
                    alertDialog.setMessage("Enter Valid Amount");
                    alertDialog.show();
                    txt_bank_amt.requestFocus();
                }
            }
        });
    }


    /**
     * Builds a fresh dialog from the current field texts on each call, so the summary matches what
     * will be sent; the request starts only from its "yes" button.
     */
    public void ConfirmDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set dialog message
        alertDialogBuilder.setMessage("BankName : " + ddl_bank.getText().toString() +
                "Account No : " + txt_accounno.getText().toString() + "  Amount " + txt_bank_amt.getText().toString() +
                " Transaction Number : " + txt_txnid.getText().toString() + "Payment Mode : " + ddl_paymentmode.getText().toString()+
                "Bank Mobile :" + txt_mobile.getText().toString().trim() +"Remark : " + remark.getText().toString().trim());

        alertDialogBuilder.setTitle("Confirm Payment Request?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Connectivity is checked at confirm time; without a connection only a
                        // toast appears and no task starts.
                        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (ConnectionHelper.checkInternetConenction(cm)) {
                            startMyAsyncTask();
                        } else {
                            Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton("No", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // confirmDialog is assigned before show(), so it already refers to this
                        // dialog by the time "No" can be pressed.
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog = alertDialogBuilder.create();
        confirmDialog.show();
    }


    /**
     * The progress dialog is shown before execute() so it is visible for the whole request;
     * onPostExecute dismisses it.
     */
    private void startMyAsyncTask() {
        progressDialog.show();
        MyAsyncTask myAsyncTask = new MyAsyncTask(this);
        // Keeps only a weak reference so that isPendingAsyncTask can ask the task for its status.
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    /**
     * True only when a task was started, is still reachable, and its status is not FINISHED.
     */
    private boolean isPendingAsyncTask() {
        return  myWeakAsyncRef != null && myWeakAsyncRef.get() != null
                && ! myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    /**
     * A non-static inner class, so its callbacks use the fragment's fields and views directly;
     * pActWeakRef serves only the check in onPostExecute.
     */
    private class MyAsyncTask
            extends AsyncTask<String, String, String> {
        private WeakReference<PaymentRequestfr> pActWeakRef; //weak reference to the fragment

        private MyAsyncTask(PaymentRequestfr paymentRequest) {
            this.pActWeakRef = new WeakReference<PaymentRequestfr>(paymentRequest);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. It reads the credentials and trimmed
            // form texts into fragment fields, so the worker thread never touches views. The
            // payment-mode text is stored untrimmed.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            AccountNo = txt_accounno.getText().toString().trim();
            TransactionID = txt_txnid.getText().toString().trim();
            Amount = txt_bank_amt.getText().toString().trim();
            paymentmode = ddl_paymentmode.getText().toString();
            bank_mobile = txt_mobile.getText().toString().trim();
            Remark = remark.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // A blocking service call on the worker thread; its string reply is stored in
            // paymentStatus and also passed on to onPostExecute.
            paymentStatus = paymentRequestService.PaymentRequest(UMobile, Password, AccountNo, Amount, TransactionID, paymentmode,bank_mobile,Remark);
            return paymentStatus;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed even when the message is not shown.
            progressDialog.dismiss();
            // The result is shown only while the fragment is still reachable and attached.
            if (pActWeakRef.get() != null && isAdded() && isPendingAsyncTask()) {
                Toast.makeText(getActivity(), paymentStatus, Toast.LENGTH_LONG).show();
                // The same reply is also left in the label, so it stays visible after the toast
                // disappears.
                tv_show_payment_msg.setText(paymentStatus);
            }
        }
        /**
         * The progress and cancel callbacks only defer to AsyncTask's defaults.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
