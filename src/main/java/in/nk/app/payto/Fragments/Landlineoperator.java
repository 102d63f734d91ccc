/*
 * Shows five operator rows. Tapping one stores its display name under "operator" and its numeric
 * id under "OPID" in "login_session". It then starts a new Landlinefr in R.id.rootframe, which
 * reads both keys in its onCreateView. Each time the view is created it also stores "Ishome" as
 * false and "operatortype" as "Postpaid".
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

/**
 * Lists the landline operators; picking one stores it in the session and opens {@link Landlinefr}.
 */
public class Landlineoperator extends Fragment {


    LinearLayout mtnldelhilandline,bsnl,airtel,docomo,reliance;
    private SharedPreferences mySession;
    private SharedPreferences.Editor editor;
    FragmentManagerHelper fragmentManagerHelper;
    FragmentManager fm;
    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.landlineoperator, container,false);

        airtel=(LinearLayout)v.findViewById(R.id.airtel);
        mtnldelhilandline=(LinearLayout)v.findViewById(R.id.mtnldelhilandline);
        docomo=(LinearLayout)v.findViewById(R.id.docomo);
        bsnl=(LinearLayout)v.findViewById(R.id.bsnl);

        reliance=(LinearLayout)v.findViewById(R.id.reliance);
        mySession=getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        editor = mySession.edit();

        // These flags are written on every view creation, before any row is tapped.
        editor.putBoolean("Ishome",false).apply();
        editor.putString("operatortype","Postpaid").apply();
        // The helper is given the activity's fragment manager, which StartFragment needs in order
        // to replace the R.id.rootframe container.
        fm=getActivity().getSupportFragmentManager();
        fragmentManagerHelper=new FragmentManagerHelper();
        fragmentManagerHelper.setFragmentManager(fm);
        //Mtnl Landline
        mtnldelhilandline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply updates the in-memory preferences at once, so the new fragment sees this
                // name and id even if the disk write is still pending. The id is what Landlinefr
                // sends as the operator.
                editor.putString("operator","MTNL Landline").apply();
                editor.putString("OPID","10").apply();

                    fragmentManagerHelper.StartFragment(R.id.rootframe,new Landlinefr(),"Recharge");
            }
        });


        airtel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same steps as the row above, with this row's name and id "8".
                editor.putString("operator","Airtel Landline").apply();
                editor.putString("OPID","8").apply();

                    fragmentManagerHelper.StartFragment(R.id.rootframe,new Landlinefr(),"Recharge");
            }
        });

        docomo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same steps, with id "12".
                editor.putString("operator","Docomo Landline").apply();
                editor.putString("OPID","12").apply();

                    fragmentManagerHelper.StartFragment(R.id.rootframe,new Landlinefr(),"Recharge");
            }
        });

        bsnl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same steps, with id "9".
                editor.putString("operator","BSNL Landline").apply();
                editor.putString("OPID","9").apply();

                    fragmentManagerHelper.StartFragment(R.id.rootframe,new Landlinefr(),"Recharge");
            }
        });


        reliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This name starts in lowercase. The icon lookup in Landlinefr lowercases names
                // anyway, so only the shown label differs.
                editor.putString("operator","reliance Landline").apply();
                editor.putString("OPID","11").apply();

                    fragmentManagerHelper.StartFragment(R.id.rootframe,new Landlinefr(),"Recharge");
            }
        });



        return  v;
    }


}
