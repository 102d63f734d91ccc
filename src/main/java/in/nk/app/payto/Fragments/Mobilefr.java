/*
 * Runs a mobile recharge screen: the user enters a number (typed, or picked from the device
 * contacts), chooses an operator from a list parsed out of cached JSON, enters an amount,
 * confirms, and a background task submits the recharge through RechargeServices. onCreateView
 * wires the views and listeners, then calls SetOpList, which builds the operator dialog once.
 * Picking an operator sets OpAutoID and fills the plan URL template in currentURL, which the
 * Browse Plan web view loads. The click handler validates the inputs, asks for confirmation,
 * checks connectivity and starts MyAsyncTask, an inner class that reads and writes this fragment's
 * fields directly, then clears the form and shows the status.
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
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.ConnectionHelper;
import in.nk.app.payto.AndroidFunctionsClass.FunctionHelper;
import in.nk.app.payto.AndroidFunctionsClass.GetPhoneDetails;
import in.nk.app.payto.Login;
import in.nk.app.payto.R;
import in.nk.app.payto.Services.Services;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mobilefr extends Fragment implements View.OnClickListener {



    /**
     * Device id read in doInBackground and sent with the recharge request, prefixed with an
     * underscore.
     */
    private  static  String IMEI;

    /**
     * Key names, not values: they look up the stored login name and password in the login_session
     * preferences.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    /**
     * Operator catalogue JSON, reloaded from the appsettingSession preferences on each
     * onCreateView and parsed by SetOpList; it is public and static, so every instance shares it.
     */
    public static String OPLIST ="";

    /**
     * JSON with a "numberlist" array whose entries carry Operator and Circle, used to fill the
     * plan URL; it starts empty, and an empty string makes that parse throw, so the URL is left as
     * is.
     */
    public static String NUMBERLIST = "";

    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    AlertDialog.Builder Browse_plan;



    Dialog dialog;
    Dialog dialog2;
    private SharedPreferences appsettignSession;
    private ProgressDialog progressDialog;
    private SharedPreferences mySession;
    SharedPreferences.Editor editor;

    /**
     * Lets isPendingAsyncTask see the running task without this fragment keeping it alive.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    private String TAG = Login.class.getSimpleName();

    ArrayList<HashMap<String, String>> operatorList;
    ArrayList<SelectUser> selectUsers;

    Cursor phones;
    Cursor email;
    ContentResolver resolver;

    Services rServices = new Services();
    /**
     * RechargeServices is an inner class, so it is created through the rServices instance on the
     * line above.
     */
    Services.RechargeServices rechargeServices = rServices.new RechargeServices();

    TelephonyManager telephonyManager;

    private String UMobile = "";
    private String Password = "";
    private String RechargeNo = "";
    private String Amount = "";
    /**
     * Operator id sent with the recharge; onCreateView replaces it with the saved OPID (empty when
     * none is saved) and an operator pick replaces it again.
     */
    private String OpAutoID = "0";
    private String item = "";
    private String operatorname="";
    private String operatorcircle="";

    private String rech_status = "";
    private Button btnRecharge;
    private ImageButton img_btn_contact;
    public EditText txtRechargeNo, txtAmount;

    TextView msgmobile_error;
    TextView msgamount_error;
    TextView msgoperator_error;
    TextView txtBalance;
    TextView tvBrowseMobilePlan;
    EditText selectOperator;

    RadioGroup radiogroup;
    RadioButton radioButton;
    int selectedId;
    String value2;

    NavigationView navigationView;


    Dialog web;

    View view = null;

    /**
     * Plan page URL template from R.string.planurl; operator picks replace its {opname} and
     * {circle} placeholders.
     */
    private String currentURL="";

    /**
     * Inflates the recharge form and binds views that live in both this layout and the host
     * activity (balance label, navigation drawer). It restores the last operator from the session,
     * loads every phone contact into memory for the picker, and registers the listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            view = inflater.inflate(R.layout.mobile, container, false);

            // The balance label belongs to the activity layout, not this fragment, so it is found
            // through getActivity().
            txtBalance = (TextView)getActivity().findViewById(R.id.Balance);
            currentURL =  getActivity().getResources().getString(R.string.planurl);

            navigationView = (NavigationView)getActivity().findViewById(R.id.nav_view);
            // Marks the second drawer entry as the current screen.
            navigationView.getMenu().getItem(1).setChecked(true);

            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            appsettignSession = getActivity().getSharedPreferences("appsettingSession", Context.MODE_PRIVATE);

            // An absent key gives "", which SetOpList then fails to parse and reports in a toast.
            OPLIST = appsettignSession.getString("operators","");

            editor = mySession.edit();
            // Records in the shared session that the home screen is no longer showing.
            editor.putBoolean("Ishome",false).apply();

        selectOperator = (EditText) view.findViewById(R.id.txtSelectoperator);
        // The leading space is removed again by trim(), so with no saved operator the field still
        // counts as empty when the form is validated.
        selectOperator.setText(" "+mySession.getString("operator",""));
        String st =  selectOperator.getText().toString().trim().replace(" ","");
        OpAutoID = mySession.getString("OPID","");
        String uri = "mipmap/"+st.toLowerCase();
        // The icon is looked up by a name built from the operator name: a saved "Blue Net" becomes
        // "bluenet", so this asks for mipmap/bluenet; getIdentifier returns 0 when no such
        // resource exists.
        int resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
        // An unknown operator falls back to the generic mipmap/operat icon, so the field always
        // gets a drawable id when that fallback exists.
        if (resID == 0 ) {
            uri = "mipmap/operat";
            resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
        }
        selectOperator.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);

        SearchView searchView = (SearchView) view.findViewById(R.id.searchView);

            btnRecharge = (Button) view.findViewById(R.id.btnContinueRecharge);
            txtRechargeNo = (EditText) view.findViewById(R.id.txtMobile);
            tvBrowseMobilePlan=(TextView)view.findViewById(R.id.tvBrowseMobilePlan);
            txtAmount = (EditText) view.findViewById(R.id.txtAmountMobile);
            img_btn_contact=(ImageButton)view.findViewById(R.id.img_btn_contact);
            msgamount_error = (TextView) view.findViewById(R.id.tvmsg_amount);
            msgmobile_error = (TextView) view.findViewById(R.id.tvmsg_mobilenumber);
            msgoperator_error =(TextView)view.findViewById(R.id.tvmsg_selectoperator) ;
            radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);

        btnRecharge.setOnClickListener(this);
            // edit() is called but its editor is discarded and never committed, so this line
            // stores nothing.
            appsettignSession = getActivity().getSharedPreferences("appsettingSession", Context.MODE_PRIVATE);
            appsettignSession.edit();

// get selected radio button from radioGroup
            selectedId = radiogroup.getCheckedRadioButtonId();

// find the radiobutton by returned id
            radioButton = (RadioButton) view.findViewById(selectedId);

// Display the clicked radio button text
            value2 = String.valueOf(radioButton.getText());

            // The plan dialog is built on each click, so the WebView loads whatever currentURL
            // holds at that moment, including placeholders still unreplaced if no operator match
            // was found.
            tvBrowseMobilePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Browse_plan = new AlertDialog.Builder(getActivity());
                WebView webView = new WebView(view.getContext());

                webView.getSettings().setJavaScriptEnabled(true);

                // JavaScript is enabled on the line above so the plan page can run its scripts
                // inside the dialog.
                webView.loadUrl(currentURL);
                Browse_plan.setTitle("Browse Plan");
                Browse_plan.setView(webView);
                web = Browse_plan.create();
                Browse_plan.show();
            }
        });
            selectUsers = new ArrayList<SelectUser>();
            // Queries every phone row in the contacts provider, sorted by display name; one
            // contact with two numbers yields two rows and so two list entries.
            phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    null,
                    null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            // Copies each row into a SelectUser so the cursor can be closed right after and the
            // picker works from the in-memory list.
            while (phones.moveToNext())
            {
                phones.getString(phones.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                SelectUser selectUser = new SelectUser();
                selectUser.setName(name);
                selectUser.setPhone(phoneNumber);
                selectUsers.add(selectUser);
            }
            phones.close();
            // The adapter is created once here and reused by every opening of the contact dialog.
            final SelectUserAdapter adapter = new SelectUserAdapter(selectUsers, view.getContext());

            img_btn_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setTitle("Select Contact");
                    final ListView list1 = new ListView(getActivity());
                    final SearchView search = new SearchView(getActivity());

                    LinearLayout layout = new LinearLayout(getActivity());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    // A fresh ListView and SearchView are stacked vertically in each dialog, both
                    // bound to the shared adapter.
                    list1.setAdapter(adapter);
                    layout.addView(search);
                    layout.addView(list1);
                    builder2.setView(layout);
                    dialog2 = builder2.create();
                    dialog2.show();
                    list1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a contact resets the plan URL to the raw template, dropping
                            // any operator and circle filled in earlier.
                            currentURL =  getActivity().getResources().getString(R.string.planurl);

                            // Spaces and dashes are stripped first, so "+91 98765-43210" becomes
                            // "+919876543210" (13 characters) and the cut below keeps
                            // "9876543210".
                            String phoneNo = selectUsers.get(position).getPhone().replace(" ","").replace("-","");
                            // keep only the last 10 digits
                            if (phoneNo.length() > 10) {
                                phoneNo =  phoneNo.substring(phoneNo.length() - 10);
                            }
                            txtRechargeNo.setText(phoneNo);
                            dialog2.dismiss();
                        }
                    });
                    search.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Each keystroke narrows the shared adapter through its filter method.
                            adapter.filter(newText);

                            // Returning false leaves the SearchView to do its default handling as
                            // well.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                    });

                }
            });


    }catch (Exception e){
            // Any exception during setup is logged here; the steps after the failing one are
            // skipped, but SetOpList and the operator listener below still run.
            Log.e("Mobile",e.getMessage());
        }
        // Builds the operator dialog now, so it exists before the listener below can show it.
        SetOpList();

        selectOperator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Shows the single dialog built by SetOpList, so its list reflects the operator
                // type at the time the view was created.
                dialog.show();

            }
        });

        return view;
    }

    /**
     * Parses OPLIST into operatorList, keeping only operators whose optype matches the session's
     * operatortype: "Prepaid" keeps optype "2" and "Postpaid" keeps optype "1". Any other type
     * leaves the list empty. It then builds, but does not show, the selection dialog kept in the
     * dialog field.
     */
    public void SetOpList(){
        operatorList = new ArrayList<>();

        // Parsing json
        if (OPLIST !=null) {
            try {

                // Malformed or empty JSON throws JSONException, which is caught below and shown as
                // a toast; operators parsed before the error remain in the list.
                JSONObject jsonObj = new JSONObject(OPLIST);
                JSONArray operators = jsonObj.getJSONArray("operators");
                for (int i = 0; i < operators.length(); i++) {
                    JSONObject c = operators.getJSONObject(i);
                    if(mySession.getString("operatortype","").equals("Prepaid")) {
                        if(c.getString("optype").equals("2"))
                            operatorList.add(GetOPListByType(c.getString("opid"), c.getString("opname"), c.getString("img"), "2"));
                    }
                    else if(mySession.getString("operatortype","").equals("Postpaid")){
                        if(c.getString("optype").equals("1"))
                            operatorList.add(GetOPListByType(c.getString("opid"), c.getString("opname"), c.getString("img"), "1"));
                    }
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Json parsing error: " + e.getMessage(),
                         Toast.LENGTH_LONG).show();
                    }
                });

            }
        }

        // Maps each operator entry's opid, opname and opimg (an icon resource id as text) onto the
        // id, name and image views of list_item.
        final ListAdapter adapter1 = new SimpleAdapter(
                getActivity(), operatorList,
                R.layout.list_item, new String[]{"opid", "opname", "opimg"}, new int[]{R.id.id,
                R.id.name, R.id.image});


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Operator");
        final ListView list = new ListView(getActivity());
        list.setAdapter(adapter1);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reloading the template first means each pick substitutes into fresh {opname} and
                // {circle} placeholders rather than into the URL from an earlier pick.
                currentURL =  getActivity().getResources().getString(R.string.planurl);


                // SimpleAdapter returns the same map that GetOPListByType built, so its opid and
                // opname keys are read back here.
                HashMap<String, Object> obj = (HashMap) adapter1.getItem(position);
                OpAutoID = (String) obj.get("opid");
                String opname = (String) obj.get("opname");
                 String st = opname.replaceAll("\\s+","");

                String uri = "mipmap/"+st.toLowerCase();
                int resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
                               // Same icon lookup as in onCreateView, except that all whitespace
                               // is removed here, not just single spaces.
                               if (resID == 0 ) {
                    uri = "mipmap/operat";
                    resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
                }
                selectOperator.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);
                 selectOperator.setText(opname);

                try{
                    // Any parse failure in this block is swallowed, so the operator is still
                    // selected and the URL just keeps its placeholders.
                    if (NUMBERLIST != null) {

                        JSONObject jsonObj = new JSONObject(NUMBERLIST);
                        JSONArray numberlist = jsonObj.getJSONArray("numberlist");

                        for (int k = 0; k < numberlist.length(); k++) {

                            JSONObject jobj = numberlist.getJSONObject(k);
                            String selectedoperator = jobj.getString("Operator");

                              // Matching compares Operator against the upper-cased name, so "Blue
                              // Net" matches "BLUE NET". After the first match the placeholders
                              // are gone, so later matching entries change nothing.
                              if(selectedoperator.equals(opname.toUpperCase())){
                                  String circlename = jobj.getString("Circle");

                                 currentURL = currentURL.replace("{opname}", selectedoperator);
                                 currentURL = currentURL.replace("{circle}", circlename);
                             }
                        }
                    }

                } catch (Exception e) {
                }


// Closes the operator dialog after every pick, whether or not a circle was found.
dialog.dismiss();

            }


        });
        builder.setView(list);
        // The dialog is only created here; the selectOperator click listener is what shows it.
        dialog = builder.create();
    }

    /**
     * Builds one list row for the operator dialog, resolving the icon id the same way as the other
     * lookups. optype is accepted but not stored in the row, and on any exception the map is
     * returned with whatever keys were added so far.
     */
    public HashMap<String, String> GetOPListByType(String opid, String opname, String opimage, String optype){
        HashMap<String, String> operator = new HashMap<>();
        try {
            String st = opname.replaceAll("\\s+","");
            String uri = "mipmap/"+st.toLowerCase();
            int resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
            if (resID == 0 ) {
            uri = "mipmap/operat";
            resID = getResources().getIdentifier(uri, null, getActivity().getPackageName());
        }
        operator.put("opid", opid);
        operator.put("opname", opname);
        // The id is stored as text because SimpleAdapter binds values to an ImageView through its
        // string form.
        operator.put("opimg", String.valueOf(resID));
        } catch (Exception e) {
        }
       return operator;
    }


    /**
     * Validates the form in a fixed order (number, operator, amount) and shows only the first
     * failing message while hiding the other two. Once all three are filled, it asks for
     * confirmation before any network call.
     */
    @Override
    public void onClick(View view) {
        // Only emptiness is checked; length or digit format of the number and amount is not
        // validated here.
        if (txtRechargeNo.getText().toString().trim().equals("")) {

            msgmobile_error.setText("Please enter valid mobile number");
            msgmobile_error.setVisibility(View.VISIBLE);
            msgoperator_error.setVisibility(view.GONE);
            msgamount_error.setVisibility(view.GONE);

        } else if (selectOperator.getText().toString().trim().equals("")) {
            msgoperator_error.setText("Please select operator");
            msgoperator_error.setVisibility(View.VISIBLE);
            msgmobile_error.setVisibility(view.GONE);
            msgamount_error.setVisibility(view.GONE);
        } else if (txtAmount.getText().toString().trim().equals("")) {
            msgamount_error.setText("Please enter valid amount");
            msgamount_error.setVisibility(View.VISIBLE);
            msgmobile_error.setVisibility(view.GONE);
            msgoperator_error.setVisibility(view.GONE);
        }
        else {
            msgoperator_error.setVisibility(view.GONE);
            msgmobile_error.setVisibility(view.GONE);
            msgamount_error.setVisibility(view.GONE);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
        alertDialogBuilder.setMessage("Recharge No: " + txtRechargeNo.getText().toString().trim() + " Operator name :" + selectOperator.getText().toString().trim()
                + " and Amount " + txtAmount.getText().toString().trim());
        alertDialogBuilder.setTitle("Are you sure?");
        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {


                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Connectivity is checked only after the user confirms; without it a toast is
                // shown and no task starts.
                if (ConnectionHelper.checkInternetConenction(cm)) {
                    startMyAsyncTask();
                } else {
                    Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the stored confirmDialog, which is assigned below before the dialog can be
                // shown and clicked.
                confirmDialog.dismiss();
            }
        });

        confirmDialog = alertDialogBuilder.create();
        confirmDialog.show();
    }

    }

    /**
     * Starts a new recharge task and keeps a weak reference to it so isPendingAsyncTask can check
     * it; an exception while starting is swallowed.
     */
    private void startMyAsyncTask(){
        try{
            MyAsyncTask myAsyncTask = new MyAsyncTask(Mobilefr.this);
            //Connect Weak Reference with Activity or AsyncTask
            myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
            myAsyncTask.execute();
        }catch(Exception e){

        }
    }

    /**
     * Non-static inner class, so its callbacks read and write this fragment's fields such as
     * UMobile, RechargeNo and rech_status directly.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {
        private WeakReference<Mobilefr> pActWeakRef;
        ProgressDialog pd;
        private MyAsyncTask(Mobilefr pFragActivity){
            //Creating Weak Refernece of AsyncTask or Activity
            pActWeakRef = new WeakReference<Mobilefr>(pFragActivity);
        }


        /**
         * Runs on the UI thread, so the credentials and the typed values are copied into fields
         * here and doInBackground never touches a view.
         */
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);

            // Empty strings are used when no login is stored.
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");

            pd.show();
            //getting user enter values
            RechargeNo = txtRechargeNo.getText().toString();
            Amount = txtAmount.getText().toString();
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread; it reads the device id, sends the request, and returns the raw
         * status string that onPostExecute reads back through rech_status.
         */
        @Override
        protected String doInBackground(String... params) {
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = GetPhoneDetails.getIMEI(telephonyManager);

            rech_status = rechargeServices.doRecharge(UMobile, Password, RechargeNo, Amount, OpAutoID, "_" + IMEI);
            return rech_status;
        }

        /**
         * Runs on the UI thread after the request and always dismisses the progress dialog. The
         * form is only updated when this fragment is still reachable through the weak reference
         * and the task still reports as pending.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
           // AsyncTask sets FINISHED only after onPostExecute returns, so inside this method
           // isPendingAsyncTask still sees RUNNING.
           if(pActWeakRef.get() != null && isPendingAsyncTask()){
               try {
                   // This resets the form for the next recharge, which needs an operator picked
                   // again. OpAutoID keeps the previous operator id until then.
                   txtRechargeNo.setText("");
                   txtAmount.setText("");
                   selectOperator.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wifi, 0, 0, 0);
                   selectOperator.setText("");
                   Browse_plan = new AlertDialog.Builder(getActivity());
                   Browse_plan.setTitle("Recarge Status");
                   // FunctionHelper.RechargeMsg turns the raw status into the text used by both
                   // this dialog and the snackbar below.
                   Browse_plan.setMessage(FunctionHelper.RechargeMsg(rech_status));
                   web = Browse_plan.create();
                   Browse_plan.show();

                   // The snackbar is anchored to this fragment's root view, which onCreateView
                   // assigned.
                   Snackbar snackbar = Snackbar.make(view, FunctionHelper.RechargeMsg(rech_status), Snackbar.LENGTH_LONG);
                   snackbar.show();
                   double bal = 0.0;
                   try {
                       if (rech_status.contains("|")) {
                           // The split needs Pattern.quote because a bare | is regex alternation;
                           // for a status such as "ok|150.75" index 1 gives 150.75.
                           bal = Double.parseDouble(rech_status.split(Pattern.quote("|"))[1]);
                       }
                   } catch (Exception e) {
                   }
                   // The balance label is refreshed only for a non-zero parsed value, so a missing
                   // or unparsable part leaves it unchanged, and so does a real balance of 0.
                   if (bal != 0d)
                       txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupee)));
                   txtRechargeNo.requestFocus();
               }catch (Exception Ex){
                   Log.v("msg1",""+Ex.getMessage());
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
     * Chooses the title from the first keyword found in the upper-cased text, checked in the order
     * SUCCESS, FAILED, ERROR, with PENDING otherwise; "Recharge failed: error" gets FAILED. The
     * message is always the text as given.
     */
    private void setMsgAlertDialog(String str){
        if(str.toUpperCase().contains("SUCCESS")){
            alertDialog.setTitle("SUCCESS");
            alertDialog.setMessage(str);
        }else if(str.toUpperCase().contains("FAILED")){
            alertDialog.setTitle("FAILED");
            alertDialog.setMessage(str);
        }else if(str.toUpperCase().contains("ERROR")){
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage(str);
        }else{
            alertDialog.setTitle("PENDING");
            alertDialog.setMessage(str);
        }
        alertDialog.show();
    }

    /**
     * True only while the last started task is still referenced and has not reached FINISHED;
     * false when no task was ever started.
     */
    private boolean isPendingAsyncTask() {
        //Checking if weak Reference is null or Not
        return myWeakAsyncRef != null && myWeakAsyncRef.get() != null
                && !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }
}
