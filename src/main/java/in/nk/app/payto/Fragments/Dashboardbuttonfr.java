/*
 * Builds the dashboard screen of image buttons. Each button either opens another screen in the
 * host activity's dashboardframe container through a FragmentManagerHelper bound to the activity's
 * support FragmentManager, or asks the host Dashboard activity to start its balance task. On
 * creation it checks the first navigation drawer item and records Ishome as true in the
 * login_session preferences, the same store that Dthoperator sets to false. The stored login_role
 * is read once here and decides whether the fund-transfer button may open the user list.
 */
package in.nk.app.payto.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.FragmentManagerHelper;
import in.nk.app.payto.Dashboard;
import in.nk.app.payto.FundRecieveStatement.FundReceiveStatement;
import in.nk.app.payto.Ledgereport.LedgerReport;
import in.nk.app.payto.R;
import in.nk.app.payto.RefundStatement.RefundStatement;
import in.nk.app.payto.SpecificTransactionreport.SpecificTransactionReport;
import in.nk.app.payto.Transactionreport.TransactionReport;

import java.util.ArrayList;
import java.util.HashMap;

import mgbatuacom.app.nk.in.mylibrary.SliderLayout;

public class Dashboardbuttonfr extends Fragment {


    FragmentManagerHelper fragmentManagerHelper;
    @Nullable
    FragmentManager fm;
    private SharedPreferences mySession;
    private SharedPreferences.Editor editor;
    /**
     * RoleID is filled from login_role in onCreateView and read later by the fund-transfer click
     * handler; when no role is stored it stays empty, which never matches "5".
     */
    String RoleID = "", Balance = "", UMobile = "", Password = "", Ishome = "";
    TextView txtBalance;
    String IMAGES = "", TITLE = "";
    HashMap<String, String> url_maps;
    HashMap<String, String> hashImage;
    ArrayList<HashMap<String, String>> imageList = new ArrayList<>();
    private SliderLayout imageSlider;
    NavigationView navigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.dashboardbutton, container, false);

        // The drawer is looked up in the activity's layout, not this fragment's, so the host must
        // contain nav_view or the next line throws a NullPointerException.
        navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        // Marks the first drawer entry as the current one whenever this screen's view is built.
        navigationView.getMenu().getItem(0).setChecked(true);

        // The helper must hold the activity's manager before any click handler runs, because every
        // handler below navigates through it.
        fm = getActivity().getSupportFragmentManager();
        fragmentManagerHelper = new FragmentManagerHelper();
        fragmentManagerHelper.setFragmentManager(fm);
        Ishome = "dashboard";
        mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        editor = mySession.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so other readers of login_session see Ishome as true straight away.
        editor.putBoolean("Ishome", true).apply();
        ImageView Postpaid = (ImageView) rootView.findViewById(R.id.Postpaid);
        ImageView refund = (ImageView) rootView.findViewById(R.id.refund);
        ImageView fundreceive = (ImageView) rootView.findViewById(R.id.fundreceive);
        ImageView addmoney = (ImageView) rootView.findViewById(R.id.addmoney);
        ImageView transaction = (ImageView) rootView.findViewById(R.id.transaction);
        ImageView balanceCheck = (ImageView) rootView.findViewById(R.id.balanceCheck);
        ImageView ledgereport = (ImageView) rootView.findViewById(R.id.contact);
        ImageView spReport = (ImageView) rootView.findViewById(R.id.spReport);
        TextView view = (TextView) rootView.findViewById(R.id.UserLoginName);
        ImageView fundtransfer = (ImageView) rootView.findViewById(R.id.ivfundtransfer);
        // The balance label belongs to the activity's layout, outside this fragment's view.
        txtBalance = (TextView) getActivity().findViewById(R.id.Balance);
        mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        // trim() lets a stored value with surrounding spaces still match "5" below; a missing key
        // yields an empty string.
        RoleID = mySession.getString("login_role", "").trim();

        fundtransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Role "5" gets a toast and stays on this screen; any other role, including an
                // empty one, opens the user list.
                if (RoleID.equals("5")) {
                    Toast.makeText(getActivity().getBaseContext(), "You are not allowed", Toast.LENGTH_LONG).show();
                } else {
                    fragmentManagerHelper.StartFragment(R.id.dashboardframe, new Userlist(), "User List");
                }

            }
        });


        // Balance refresh is delegated to the host activity; the cast requires the host to be a
        // Dashboard, otherwise the click throws a ClassCastException.
        balanceCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Dashboard) getActivity()).startBalanceAsyncTask();
            }
        });


        addmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragmentManagerHelper.StartFragment(R.id.dashboardframe, new PaymentRequestfr(), "Payment Request");

            }
        });

        Postpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab index is stored before the recharge tabs are created, so 0 is already
                // under viewpager_position in the in-memory preferences when that fragment is
                // built.
                editor.putInt("viewpager_position", 0).apply();
                fragmentManagerHelper.StartFragment(R.id.dashboardframe, new Recharge_tab(), "Recharge tap");
            }
        });

        // The image with id contact opens the ledger report.
        ledgereport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragmentManagerHelper.StartFragment(R.id.dashboardframe, new LedgerReport(), "Ledger Report");
            }
        });

        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManagerHelper.StartFragment(R.id.dashboardframe, new RefundStatement(), "Refund statement");
            }
        });
        fundreceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManagerHelper.StartFragment(R.id.dashboardframe, new FundReceiveStatement(), "Fund Receive statement");
            }
        });
        spReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManagerHelper.StartFragment(R.id.dashboardframe, new SpecificTransactionReport(), "Fund Receive statement");
            }
        });
        transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManagerHelper.StartFragment(R.id.dashboardframe, new TransactionReport(), "Transaction Report");
            }
        });

        return rootView;
    }


}
