/*
 * Shows the postpaid operator tiles and, on a tap, records the chosen operator in the
 * "login_session" preferences, then starts a new Mobilefr in the rootframe container with tag
 * "Recharge" through FragmentManagerHelper. The new fragment is built without arguments, so the
 * preferences are the only place the choice is recorded here. onCreateView writes "operatortype"
 * as "Postpaid" and Ishome as false, and each tile listener writes an "operator" label and an
 * "OPID" string. All listeners share the one editor and the one helper set up in onCreateView.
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

public class Postpaid extends Fragment {


    private SharedPreferences.Editor editor;
    private SharedPreferences mySession;
    /**
     * One field per tile view in the postpaid layout; each tile found below gets its own click
     * listener.
     */
    LinearLayout airtel, idea, vodaphone, tatadocomoGSM, relincejio, other, bsnl, reliancs, mts, aircel, videocon, tatadocomopostpaid, mtnl, loop, uninor;
    FragmentManager fm;
    FragmentManagerHelper fragmentManagerHelper;

    /**
     * Finds the tiles, writes the screen-level preferences and attaches every listener before
     * returning the view, so taps work as soon as it is shown.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.postpaid, container, false);
        airtel = (LinearLayout) view.findViewById(R.id.airtel);
        idea = (LinearLayout) view.findViewById(R.id.idea);
        vodaphone = (LinearLayout) view.findViewById(R.id.vodaphone);
        bsnl = (LinearLayout) view.findViewById(R.id.bsnl);
        reliancs = (LinearLayout) view.findViewById(R.id.reliance);

        mts = (LinearLayout) view.findViewById(R.id.mts);

        aircel = (LinearLayout) view.findViewById(R.id.aircel);

        tatadocomopostpaid = (LinearLayout) view.findViewById(R.id.tatadocomopostpaid);

        other = (LinearLayout) view.findViewById(R.id.others);
        // "Postpaid" as the operator type and Ishome as false are written on every view creation,
        // before any tile can be tapped.
        mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        editor = mySession.edit();
        editor.putString("operatortype", "Postpaid").apply();
        editor.putBoolean("Ishome", false).apply();
        // The helper must receive the activity's support fragment manager before any listener
        // calls StartFragment.
        fm = getActivity().getSupportFragmentManager();
        fragmentManagerHelper = new FragmentManagerHelper();
        fragmentManagerHelper.setFragmentManager(fm);

        // The generic tile stores the placeholder label "Select Operator" with OPID "0" instead of
        // a specific operator.
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory preferences at once, so both values are readable
                // by the time the next fragment starts, even though the disk write happens
                // asynchronously.
                editor.putString("operator", "Select Operator").apply();
                editor.putString("OPID", "0").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });

        // Each specific tile follows the same pattern: its own operator label and OPID string,
        // then the same fragment start.
        tatadocomopostpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Tata Docomo Postpaid").apply();
                editor.putString("OPID", "5").apply();
                // A new Mobilefr instance is created on every tap rather than reused.
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });
        airtel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Airtel Postpaid").apply();
                editor.putString("OPID", "1").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });
        aircel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "aircel Postpaid").apply();
                editor.putString("OPID", "3").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });

        vodaphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Vodafone Postpaid").apply();
                editor.putString("OPID", "6").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });

        bsnl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Bsnl Postpaid").apply();
                editor.putString("OPID", "4").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });

        mts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "MTS Postpaid").apply();
                editor.putString("OPID", "64").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });

        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Idea Postpaid").apply();
                editor.putString("OPID", "2").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });

        // The last wired tile; adding another operator means a new LinearLayout lookup and a
        // listener of this same three-step form.
        reliancs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Reliance Postpaid").apply();
                editor.putString("OPID", "63").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });
        return view;
    }
}
