package in.nk.app.payto.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.nk.app.payto.R;

/**
 * Page 0 of the recharge tabs: the frame rootframe, where the home grid and the screens it opens
 * are shown through the activity's fragment manager.
 */
public class Rootframe extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rootframe, container, false);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.rootframe, new Newdesign()).commit();
        return view;
    }
}
