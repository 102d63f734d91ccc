/*
 * Shows a set of operator tiles. Tapping one stores that operator's display name and OPID in the
 * login_session preferences, then replaces the rootframe container with a new Dthfr screen through
 * a FragmentManagerHelper bound to the activity's support FragmentManager. The selection travels
 * only through those shared preferences, not through fragment arguments, so the keys are written
 * before the screen changes. Building the view also sets operatortype to Postpaid and Ishome to
 * false in that same store.
 */
package in.nk.app.payto.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import in.nk.app.payto.AndroidFunctionsClass.FragmentManagerHelper;
import in.nk.app.payto.R;

public class Dthoperator extends Fragment {
    FragmentManagerHelper fragmentManagerHelper;
    FragmentManager fm;
    private SharedPreferences mySession;
    private SharedPreferences.Editor editor;
    /**
     * Six tiles, one per operator; their handlers differ only in the name and OPID string they
     * store.
     */
    LinearLayout airtel, tatasky, sundirect, dishtv, reliance, videocond2h;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dthoperator, container, false);

        airtel = (LinearLayout) view.findViewById(R.id.airtel);
        sundirect = (LinearLayout) view.findViewById(R.id.sundirect);
        tatasky = (LinearLayout) view.findViewById(R.id.tatasky);
        dishtv = (LinearLayout) view.findViewById(R.id.dishtv);
        reliance = (LinearLayout) view.findViewById(R.id.reliance);
        videocond2h = (LinearLayout) view.findViewById(R.id.videocond2h);
        mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        editor = mySession.edit();
        // Written once per view creation, before any tile can be tapped, so every selection made
        // from this screen is stored alongside operatortype Postpaid.
        editor.putString("operatortype", "Postpaid").apply();
        // Counterpart of the true value Dashboardbuttonfr writes, marking that the dashboard is no
        // longer the current screen.
        editor.putBoolean("Ishome", false).apply();

        // Navigation targets rootframe here, not the dashboardframe used by the dashboard buttons.
        fm = getActivity().getSupportFragmentManager();
        fragmentManagerHelper = new FragmentManagerHelper();
        fragmentManagerHelper.setFragmentManager(fm);


        sundirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and OPID are applied before the new Dthfr is created; apply() puts them in
                // the in-memory preferences at once, so they are already visible when that screen
                // is built.
                editor.putString("operator", "Sun Direct").apply();
                editor.putString("OPID", "29").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Dthfr(), "Recharge");
            }
        });

        airtel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Airtel DTH").apply();
                editor.putString("OPID", "27").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Dthfr(), "Recharge");
            }
        });

        tatasky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Tata Sky").apply();
                editor.putString("OPID", "30").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Dthfr(), "Recharge");
            }
        });

        dishtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Dish TV").apply();
                editor.putString("OPID", "28").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Dthfr(), "Recharge");
            }
        });
        reliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "reliance Bid TV").apply();
                editor.putString("OPID", "32").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Dthfr(), "Recharge");
            }
        });
        videocond2h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "videocon d2h").apply();
                editor.putString("OPID", "31").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Dthfr(), "Recharge");
            }
        });

        // Listeners hold the editor and helper fields, so they stay usable for as long as this
        // view exists.
        return view;
    }
}
