/*
 * Shows a grid of prepaid operator tiles and records the user's choice in the login_session
 * preferences before opening Mobilefr. When the view is built, it stores operatortype as Prepaid
 * and sets Ishome to false, reversing the value Newdesign writes. Each tile's click listener
 * writes an operator label and an OPID string through one shared editor, then passes a new
 * Mobilefr to the FragmentManagerHelper for the rootframe container. The tiles differ only in the
 * label and id they store, so the selection reaches the next screen through preferences rather
 * than fragment arguments.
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

public class Operator extends Fragment {
    /**
     * Fifteen tiles, and each one gets its own listener below. Adding an operator means adding a
     * layout id, a findViewById call and a listener that writes both keys before starting
     * Mobilefr.
     */
    LinearLayout airtel, aircel, vodaphone, bsnl, uninor, idea, reliancs, loop, mts, mtnl, relincejio, tatadocomoCDMA
            , tatadocomoGSM, other, videocon;

    FragmentManagerHelper fragmentManagerHelper;

    FragmentManager fm;
    private SharedPreferences mySession;
    /**
     * One editor is created in onCreateView and shared by every listener. Each tap overwrites the
     * same two keys, so only the most recent choice survives.
     */
    private SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.prepaidlogo, container, false);

        airtel = (LinearLayout) view.findViewById(R.id.airtel);
        aircel = (LinearLayout) view.findViewById(R.id.aircel);
        vodaphone = (LinearLayout) view.findViewById(R.id.vodaphone);
        bsnl = (LinearLayout) view.findViewById(R.id.bsnl);
        uninor = (LinearLayout) view.findViewById(R.id.uninor);
        idea = (LinearLayout) view.findViewById(R.id.idea);
        reliancs = (LinearLayout) view.findViewById(R.id.reliance);
        loop = (LinearLayout) view.findViewById(R.id.loop);
        mts = (LinearLayout) view.findViewById(R.id.mts);
        mtnl = (LinearLayout) view.findViewById(R.id.mtnl);
        relincejio = (LinearLayout) view.findViewById(R.id.relincejio);
        tatadocomoGSM = (LinearLayout) view.findViewById(R.id.tatadocomoGSM);
        tatadocomoCDMA = (LinearLayout) view.findViewById(R.id.tatadocomoCDMA);
        other = (LinearLayout) view.findViewById(R.id.others);
        videocon = (LinearLayout) view.findViewById(R.id.videocon);

        mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        editor = mySession.edit();
        // The type is fixed to Prepaid as soon as this screen is built, before any tile is tapped,
        // so it stays Prepaid even if the user backs out without choosing an operator.
        editor.putString("operatortype", "Prepaid").apply();

        editor.putBoolean("Ishome", false).apply();
        fm = getActivity().getSupportFragmentManager();
        fragmentManagerHelper = new FragmentManagerHelper();
        fragmentManagerHelper.setFragmentManager(fm);


        // The catch-all tile stores the placeholder label "Select Operator" with OPID "0". Every
        // other tile stores a real label and a nonzero id.
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Select Operator").apply();
                editor.putString("OPID", "0").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });
        // The label and id are written before the next fragment is created. apply updates the
        // in-memory preferences at once and writes to disk in the background, so Mobilefr can read
        // both keys as soon as it starts.
        tatadocomoCDMA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Tata Docomo CDMA").apply();
                editor.putString("OPID", "19").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });
        tatadocomoGSM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Tata Docomo GSM").apply();
                editor.putString("OPID", "20").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });
        // Example: tapping this tile leaves operator = "airtel" and OPID = "14" in login_session,
        // replacing whatever an earlier tap stored.
        airtel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "airtel").apply();
                editor.putString("OPID", "14").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });
        aircel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "aircel").apply();
                editor.putString("OPID", "13").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });
        vodaphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label case is not uniform ("Vodafone", "Mtnl" and "Reliance" are capitalised,
                // "airtel" and "bsnl" are not), so any code that compares these labels must match
                // them exactly as written here.
                editor.putString("operator", "Vodafone").apply();
                editor.putString("OPID", "26").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });

        bsnl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "bsnl").apply();
                editor.putString("OPID", "15").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });
        uninor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "uninor").apply();
                editor.putString("OPID", "22").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });
        mts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "mts").apply();
                editor.putString("OPID", "18").apply();
                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });
        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "idea").apply();
                editor.putString("OPID", "17").apply();

                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");
            }
        });
        // The ids do not follow tile order (Reliance 35, loop 33, relincejio 34, Mtnl 37), so
        // check each label and id pair on its own when editing.
        reliancs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Reliance").apply();
                editor.putString("OPID", "35").apply();

                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });
        loop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "loop").apply();
                editor.putString("OPID", "33").apply();

                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });
        videocon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "videocon").apply();
                editor.putString("OPID", "24").apply();

                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });

        mtnl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "Mtnl").apply();
                editor.putString("OPID", "37").apply();

                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });
        // The stored label is the field-style string "relincejio" exactly as written, not a
        // display name.
        relincejio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("operator", "relincejio").apply();
                editor.putString("OPID", "34").apply();

                fragmentManagerHelper.StartFragment(R.id.rootframe, new Mobilefr(), "Recharge");

            }
        });
        return view;
    }

}
