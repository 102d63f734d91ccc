/*
 * Lets the user pay a landline bill. onCreateView fills the operator field and OpAutoID from the
 * "login_session" preferences written by the operator list. It also builds an operator picker from
 * the JSON cached under "operators" in "appsettingSession", keeping only entries whose optype is
 * "4". onClick checks the form and asks for confirmation; on yes, if a connection exists,
 * startMyAsyncTask runs MyAsyncTask. Its onPreExecute copies the credentials and form values into
 * fields on the UI thread, and doInBackground sends them through rechargeServices.doRecharge and
 * keeps the reply in rech_status. onPostExecute then clears the form, shows the reply and may
 * update the activity's balance label.
 */
package in.nk.app.payto.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.ConnectionHelper;
import in.nk.app.payto.AndroidFunctionsClass.FunctionHelper;
import in.nk.app.payto.AndroidFunctionsClass.GetPhoneDetails;
import in.nk.app.payto.AndroidFunctionsClass.JsonParseHelper;
import in.nk.app.payto.AndroidFunctionsClass.NumberListDB;
import in.nk.app.payto.Login;
import in.nk.app.payto.R;
import in.nk.app.payto.Services.Services;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Landlinefr extends Fragment implements View.OnClickListener{

    public Landlinefr() {
        // Required empty public constructor
    }

    /**
     * The log tag comes from Login rather than this class, so log lines written here appear under
     * that name.
     */
    private String TAG = Login.class.getSimpleName();

    private ProgressDialog progressDialog;
    /**
     * Keys into "login_session" for the stored user name and password, which onPreExecute reads
     * before each request.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";



    /**
     * RechargeServices is an inner class of Services, so it can only be created through an outer
     * instance; rServices supplies it.
     */
    Services rServices = new Services();
    Services.RechargeServices rechargeServices = rServices.new RechargeServices();
    /**
     * These strings are filled in onPreExecute on the UI thread, so doInBackground reads plain
     * values and never touches the views from the worker thread.
     */
    private String UMobile = "";
    private String Password = "";
    private String RechargeNo = "";
    private String Amount = "";
    /**
     * The "0" default is replaced in onCreateView by the stored "OPID", or by "" if none is
     * stored, and later by any row picked in the operator dialog.
     */
    private String OpAutoID = "0";
    private String item = "";
    private String Std = "";
    /**
     * Holds the raw server reply. doInBackground writes it and onPostExecute reads it for the
     * status text and the balance.
     */
    private String rech_status = "";

//Async Task
    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    public EditText txtRechargeNo;
    public EditText txtAmount;
    public EditText  std;
    EditText selectOperator;

    //    Shared Preferences
    private SharedPreferences mySession;

    TextView msgmobile_error,msgoperator_error,msgamount_error;

    private ProgressDialog pDialog;

    TextView txtBalance;

    TelephonyManager telephonyManager;
    JsonParseHelper objJsonParseHelper;
    NumberListDB objNumberListDB;
    private Button btnRecharge;
    View view = null;
    private AlertDialog confirmDialog;
    AlertDialog.Builder statusDialog;
    Dialog web;
    private ImageButton img_btn_contact;
    ImageButton img_btn_cls_contact;
    /**
     * Static, so the cached operator JSON is shared by every instance of this fragment.
     */
    public static String OPLIST = "";
    private SharedPreferences appsettignSession;
    ListView listView;
    ArrayList<HashMap<String, String>> operatorList;
    AlertDialog.Builder msgAlertDialogBuilder;
    private AlertDialog alertDialog;
    public LinearLayout lay_parent_contact;
    NavigationView navigationView;
    Dialog dialog;

    ContentResolver resolver;
    Cursor phones,email;
    SearchView search;
    List<SelectUser> temp;
    JsonParseHelper jph;

    SelectUserAdapter adapter;
    ArrayAdapter<String> arrayAdapter;
    ArrayList<SelectUser> selectUsers;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {

            view = inflater.inflate(R.layout.landline, container, false);
            navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
            // Marks the fourth drawer entry (index 3) as the current screen.
            navigationView.getMenu().getItem(3).setChecked(true);

            selectOperator = (EditText) view.findViewById(R.id.txtSelectoperator);

            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            // A space is put before the stored name. With nothing stored the field holds " ",
            // which trims to "", so onClick still reports that no operator is chosen.
            selectOperator.setText(" "+mySession.getString("operator",""));
            OpAutoID = mySession.getString("OPID", "");
            msgamount_error = (TextView) view.findViewById(R.id.tvmsg_amount);
            msgmobile_error = (TextView) view.findViewById(R.id.tvmsg_mobilenumber);
            msgoperator_error = (TextView) view.findViewById(R.id.tvmsg_selectoperator);
            txtBalance = (TextView) getActivity().findViewById(R.id.Balance);
            btnRecharge = (Button) view.findViewById(R.id.btnPayLandline);
            std = (EditText) view.findViewById(R.id.txtSTD);
            txtRechargeNo = (EditText) view.findViewById(R.id.txtLandline);
            txtAmount = (EditText) view.findViewById(R.id.txtAmountLandline);

            btnRecharge.setOnClickListener(this);

            appsettignSession = getActivity().getSharedPreferences("appsettingSession", Context.MODE_PRIVATE);
            OPLIST = appsettignSession.getString("operators", "");
            // The icon is found by name: spaces are removed and the name is lowercased, so "Abc
            // Landline" becomes "mipmap/abclandline". getIdentifier returns 0 when no such
            // resource exists, and the generic "mipmap/operat" icon is used instead.
            String st = selectOperator.getText().toString().trim().replace(" ", "");
            String uri = "mipmap/" + st.toLowerCase();
            int resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
            if (resID != 0) {

            } else {
                uri = "mipmap/operat";
                resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
            }
            selectOperator.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);

            // The list is rebuilt each time the view is created, so picker rows reflect the
            // operator JSON cached at that moment.
            operatorList = new ArrayList<>();
            // Only entries with optype "4" become rows. A missing key throws and ends the loop,
            // keeping the rows already added. An empty stored string fails to parse and leads to
            // the toast below.
            if (OPLIST != null) {
                try {
                    JSONObject jsonObj = new JSONObject(OPLIST);
                    JSONArray operators = jsonObj.getJSONArray("operators");
                    for (int i = 0; i < operators.length(); i++) {
                        JSONObject c = operators.getJSONObject(i);
                        if (c.getString("optype").equals("4")) {

                            HashMap<String, String> operator = GetOPListByType(c.getString("opid"), c.getString("opname"),
                                    c.getString("img"), "4");
                            operatorList.add(operator);
                        }
                    }

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }

            // The "opimg" value is a drawable id held as a decimal string, and SimpleAdapter turns
            // it back into an image resource for the ImageView in each row.
            final ListAdapter adapter = new SimpleAdapter(
                    getActivity(), operatorList,
                    R.layout.list_item, new String[]{"opid", "opname", "opimg"}, new int[]{R.id.id,
                    R.id.name, R.id.image});

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Select Operator");
            // The picker is built once per view and reshown on every tap of the operator field.
            final ListView list = new ListView(getActivity());
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    //Getting Values from List
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> obj = (HashMap<String, Object>) adapter.getItem(position);
                    // The picked id replaces OpAutoID, and doInBackground sends it. The label and
                    // icon are updated with the same name-to-resource lookup used above.
                    OpAutoID = (String) obj.get("opid");
                    String opname = (String) obj.get("opname");
                    String st = opname.replaceAll("\\s+", "");
                    String uri = "mipmap/" + st.toLowerCase();
                    int resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
                    if (resID != 0) {

                    } else {

                        uri = "mipmap/operat";
                        resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());

                    }
                    selectOperator.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);
                    selectOperator.setText(opname);
                    // The dialog field is assigned below, before the dialog can be shown, so it is
                    // set by the time any row is clicked.
                    dialog.dismiss();
                }
            });
            builder.setView(list);
            dialog = builder.create();

            selectOperator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.show();
                }
            });


        }catch (Exception e){
            // Any failure while wiring the view is only logged, and the view returned may then be
            // only partly set up.
            Log.e("Mobile",e.getMessage());
        }
        return view;
    }
    /**
     * Builds one picker row map from an operator's id and name. The icon is resolved from the name
     * with the same fallback to "mipmap/operat". If an exception occurs, the map is returned
     * holding whatever was put before it.
     */
    public  HashMap<String, String> GetOPListByType(String opid, String opname, String opimage, String optype) {
        HashMap<String, String> operator = new HashMap<>();
        try {

            String st =  opname.replaceAll("\\s+", "");
            String uri = "mipmap/" + st.toLowerCase();
            int resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
            if(resID != 0){

            }else{
                uri = "mipmap/operat";
                resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
            }

            operator.put("opid", opid);
            operator.put("opname", opname);
            operator.put("opimg", String.valueOf(resID));

        } catch (Exception e) {
        }

        return operator;
    }

    /**
     * The raw texts are read once for the confirmation message. The checks use trimmed copies, in
     * the order number and STD, then operator, then amount. Only the first failing check shows its
     * message, and the other two messages are hidden.
     */
    @Override
    public void onClick(View view) {

        String amount;
        String rechargeNumber;
        String operatorName;
        String stdCode;

        rechargeNumber = txtRechargeNo.getText().toString();
        amount = txtAmount.getText().toString();
        operatorName = selectOperator.getText().toString();
        stdCode = std.getText().toString();

        //  To Validate FORM
        if (txtRechargeNo.getText().toString().trim().equals("") || std.getText().toString().trim().equals(""))
        {
            msgmobile_error.setText("Please enter valid STD Number and Landline Number ");
            msgmobile_error.setVisibility(View.VISIBLE);
            msgoperator_error.setVisibility(View.GONE);
            msgamount_error.setVisibility(View.GONE);

        }
        else if (selectOperator.getText().toString().trim().equals(""))
        {
            msgoperator_error.setText("Please select operator");
            msgoperator_error.setVisibility(View.VISIBLE);
            msgmobile_error.setVisibility(View.GONE);
            msgamount_error.setVisibility(View.GONE);


        } else if (txtAmount.getText().toString().trim().equals(""))
        {
            msgamount_error.setText("Please enter valid amount");
            msgamount_error.setVisibility(View.VISIBLE);
            msgmobile_error.setVisibility(View.GONE);
            msgoperator_error.setVisibility(View.GONE);

        } else
            {
            // All checks passed, so every error message is hidden before asking for confirmation.
            msgoperator_error.setVisibility(View.GONE);
            msgmobile_error.setVisibility(View.GONE);
            msgamount_error.setVisibility(View.GONE);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());

            // With STD "011", number "2345678", operator "X" and amount "500", the message reads "
            // Std No. :011 Landline: 2345678 Operator name : X Amount 500".
            alertDialogBuilder.setMessage( " Std No. :"+stdCode +" "+"Landline: " + rechargeNumber + " " + "Operator name : " + operatorName + " " + "Amount " + amount);
            alertDialogBuilder.setTitle("Are you sure?");
            alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    // Connectivity is checked only after the user confirms. When offline, a toast
                    // is shown and no request is started.
                    if (ConnectionHelper.checkInternetConenction((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                        startMyAsyncTask();
                    } else Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }
            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // confirmDialog is assigned below, before show, so it is set when this button
                    // can be pressed.
                    confirmDialog.dismiss();
                }
            });
            confirmDialog = alertDialogBuilder.create();
            confirmDialog.show();

        }
    }

    /**
     * The task is kept only through myWeakAsyncRef, which lets onPostExecute confirm it is still
     * the pending one. Any exception while starting it is swallowed.
     */
    private void startMyAsyncTask(){
        try{
            MyAsyncTask myAsyncTask = new MyAsyncTask(this);
            myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
            myAsyncTask.execute();
        }
        catch(Exception ex){
        }
    }


    /**
     * The task keeps a weak reference to the fragment, but as an inner class it also reads and
     * writes the fragment's fields directly.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {

        private WeakReference<Landlinefr> pActWeakRef;
        ProgressDialog pd;
        private MyAsyncTask(Landlinefr pFragActivity){
            pActWeakRef = new WeakReference<Landlinefr>(pFragActivity);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread. It shows progress and snapshots the credentials and form
            // texts into fields before the worker thread starts.
            pd = new ProgressDialog(getActivity());
            pd.show();
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            RechargeNo = txtRechargeNo.getText().toString();
            Amount = txtAmount.getText().toString();
            Std = std.getText().toString();




            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // The STD code and number are joined into one string, so "011" and "2345678" are sent
            // as "0112345678". The device IMEI is sent with a leading "_".
            rech_status = rechargeServices.doRecharge(UMobile, Password, Std + RechargeNo, Amount, OpAutoID
                    , "_" + GetPhoneDetails.getIMEI(telephonyManager));

        return rech_status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        // The progress dialog is dismissed before any check, so it closes even when the result is
        // otherwise ignored.
        pd.dismiss();
        if(pActWeakRef.get() != null){
                // AsyncTask marks a task FINISHED only after onPostExecute returns, so the most
                // recent task still counts as pending here. The form is only reset while its weak
                // reference still holds.
                if(isPendingAsyncTask()){
                    try{
                        txtRechargeNo.setText("");
                        txtAmount.setText("");
                        // Clears the operator label, so the next recharge needs an operator picked
                        // again. OpAutoID keeps the last chosen id until then.
                        selectOperator.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wifi, 0, 0, 0);
                        selectOperator.setText("");
                        statusDialog = new AlertDialog.Builder(getActivity());
                        statusDialog.setTitle("Recarge Status");

                        // FunctionHelper.RechargeMsg turns the raw reply into text, which is shown
                        // in both the dialog and the snackbar.
                        statusDialog.setMessage(FunctionHelper.RechargeMsg(rech_status));
                        web = statusDialog.create();
                        statusDialog.show();

                        Snackbar.make(view, FunctionHelper.RechargeMsg(rech_status), Snackbar.LENGTH_LONG).show();

                        // The balance is the second "|"-separated field of the reply, so
                        // "abc|1250.50" gives 1250.5. With no "|" or an unparsable value it stays
                        // 0 and the label is left unchanged, and a real balance of exactly 0 is
                        // treated the same way.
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

                        // Focus returns to the number field, ready for the next payment.
                        txtRechargeNo.requestFocus();
                    }catch (Exception Ex){
                        Log.v("msg1",""+Ex.getMessage());
                    }
                }
        }
        }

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

    /**
     * True only if a task was started, is still reachable and has not reached FINISHED.
     */
    private boolean isPendingAsyncTask(){
        return myWeakAsyncRef!=null&&myWeakAsyncRef.get()!=null&&!myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }


    /**
     * The title is chosen by case-insensitive keyword, tested in the order SUCCESS, FAILED, ERROR,
     * with PENDING for anything else. A text holding both "success" and "failed" is therefore
     * titled SUCCESS.
     */
    private void setMsgAlertDialog(String str) {
        if (str.toUpperCase().contains("SUCCESS")) {
            msgAlertDialogBuilder = new AlertDialog.Builder(view.getContext());
            msgAlertDialogBuilder.setTitle("SUCCESS");
            msgAlertDialogBuilder.setMessage(str);

        } else if (str.toUpperCase().contains("FAILED")) {
            msgAlertDialogBuilder = new AlertDialog.Builder(view.getContext());
            msgAlertDialogBuilder.setTitle("FAILED");
            msgAlertDialogBuilder.setMessage(str);

        } else if (str.toUpperCase().contains("ERROR")) {
            msgAlertDialogBuilder = new AlertDialog.Builder(view.getContext());
            msgAlertDialogBuilder.setTitle("ERROR");
            msgAlertDialogBuilder.setMessage(str);
        } else {
            msgAlertDialogBuilder = new AlertDialog.Builder(view.getContext());
            msgAlertDialogBuilder.setTitle("PENDING");
            msgAlertDialogBuilder.setMessage(str);
        }
        alertDialog.show();
    }

}
