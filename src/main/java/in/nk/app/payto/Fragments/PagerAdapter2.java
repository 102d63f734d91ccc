/*
 * Supplies pages to a tabbed pager: position 0 yields a new Rootframe and position 1 a new
 * TransactionReport, each created when the pager asks for that page. The page count comes from the
 * constructor.
 */
package in.nk.app.payto.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.nk.app.payto.Transactionreport.TransactionReport;

public class PagerAdapter2 extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter2(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment  fragment = null;
        switch (position) {
            case 0:
                fragment = new Rootframe();
                break;
            case 1:
                fragment = new TransactionReport();
                break;
            // Only positions 0 and 1 map to a fragment; any other position returns null.
            default:
                return null;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
