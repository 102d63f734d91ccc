/*
 * Inflates a ViewPager of recharge pages and links it both ways to the host activity's
 * tab_layout_recharge, so swipes select tabs and tab taps move pages. The page count comes from
 * the number of tabs. The start page comes from viewpager_position in login_session, which
 * Dashboard writes before opening this fragment.
 */
package in.nk.app.payto.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.nk.app.payto.R;

/**
 * The recharge pages (the home grid and the transaction report), joined both ways to the host's
 * tabs and opened at the stored "viewpager_position".
 */
public class Recharge_tab extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    TabLayout.OnTabSelectedListener pagerListener;
    private SharedPreferences mySession;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_tab, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout_recharge);
        viewPager.setAdapter(new PagerAdapter2(getChildFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pagerListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        // The listener is registered on the activity's tabs, which outlive this view, so it has to
        // be removed in onDestroyView.
        tabLayout.addOnTabSelectedListener(pagerListener);
        mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        int position = mySession.getInt("viewpager_position", 0);
        viewPager.setCurrentItem(position);
        // Selecting the tab as well keeps the tab row in step with the page shown.
        tabLayout.getTabAt(position).select();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Without this removal, a tab tap after leaving would move a pager whose view is gone, and
        // each new Recharge_tab would add another listener.
        tabLayout.removeOnTabSelectedListener(pagerListener);
        super.onDestroyView();
    }
}
