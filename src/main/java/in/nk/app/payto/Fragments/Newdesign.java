/*
 * Builds a home screen of tiles, and each tile click swaps a newly created fragment into the
 * rootframe container through a FragmentManagerHelper bound to the activity's support fragment
 * manager. While the view is built, it relabels the first tab of the host activity's tab layout,
 * reads the login role from login_session, and sets Ishome to true there; Operator later sets that
 * flag back to false. The fund-transfer tile is gated on the role, and the balance tile hands off
 * to the hosting Dashboard.
 */
package in.nk.app.payto.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.FragmentManagerHelper;
import in.nk.app.payto.Dashboard;
import in.nk.app.payto.Ledgereport.LedgerReport;
import in.nk.app.payto.R;
import in.nk.app.payto.RefundStatement.RefundStatement;

public class Newdesign extends Fragment {

    LinearLayout postpaid, Prepaid, DTH, landline, Ledgerreport, fundtransfer, refundreport;
    FragmentManager fm;

    FragmentManagerHelper fragmentManagerHelper;
    private SharedPreferences.Editor editor;
    private SharedPreferences mySession;
    /**
     * Holds a snapshot of the role taken once in onCreateView, so a role change in preferences is
     * not seen until the view is rebuilt.
     */
    String RoleID = "";
    TextView txtBalance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newdesign, container, false);

        postpaid = (LinearLayout) view.findViewById(R.id.postpaid);
        Prepaid = (LinearLayout) view.findViewById(R.id.Prepaid);
        DTH = (LinearLayout) view.findViewById(R.id.DTH);
        // The tab layout is looked up in the host activity, not in this fragment's view, so the
        // activity must contain tab_layout_recharge with at least one tab, or the next line throws
        // a NullPointerException.
        TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout_recharge);
        tabLayout.getTabAt(0).setText("Home    ");
        landline = (LinearLayout) view.findViewById(R.id.landline);
        fundtransfer = (LinearLayout) view.findViewById(R.id.fundtransfer);
        Ledgerreport = (LinearLayout) view.findViewById(R.id.Ledgerreport);
        refundreport = (LinearLayout) view.findViewById(R.id.refundreport);
        LinearLayout balanceCheck = (LinearLayout) view.findViewById(R.id.balanceCheck);
        fm = getActivity().getSupportFragmentManager();
        fragmentManagerHelper = new FragmentManagerHelper();
        fragmentManagerHelper.setFragmentManager(fm);
        mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        // A missing key gives the empty default, which never equals "5", so only a stored role of
        // "5" (surrounding spaces are trimmed here) blocks fund transfer.
        RoleID = mySession.getString("login_role", "").trim();
        editor = mySession.edit();
        editor.putBoolean("Ishome", true).apply();
        txtBalance = (TextView) getActivity().findViewById(R.id.Balance);
        postpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click passes a fresh fragment instance, the rootframe container id and a
                // tag; every tile except fund transfer uses the tag "Recharge".
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Postpaid(), "Recharge");
            }
        });
        Prepaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Operator(), "Recharge");
            }
        });
        landline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Landlineoperator(), "Recharge");
            }
        });
        fundtransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For role "5" the user sees a long toast and stays on this screen; every other
                // role, including an empty one, opens the user list tagged "User List".
                if (RoleID.equals("5")) {
                    Toast.makeText(getActivity().getBaseContext(), "You are not allowed", Toast.LENGTH_LONG).show();
                } else {
                    fragmentManagerHelper.StartFragment(R.id.rootframe, new Userlist(), "User List");
                }
            }
        });
        Ledgerreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManagerHelper.StartFragment(R.id.rootframe, new LedgerReport(), "Recharge");
            }
        });
        DTH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Dthoperator(), "Recharge");
            }
        });
        refundreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManagerHelper.StartFragment(R.id.rootframe, new RefundStatement(), "Recharge");
            }
        });
        // The cast assumes the host is a Dashboard, so this click throws ClassCastException under
        // any other activity; the balance refresh itself runs in Dashboard's
        // startBalanceAsyncTask.
        balanceCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Dashboard) getActivity()).startBalanceAsyncTask();
            }
        });
        return view;
    }
}
