package in.nk.app.payto.AndroidFunctionsClass;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Opens a fragment in a container of the fragment manager it was given, keeping the step on the
 * back stack so Back returns to the screen it came from.
 */
public class FragmentManagerHelper {
    FragmentManager fm;

    public void setFragmentManager(FragmentManager fm) {
        this.fm = fm;
    }

    public void StartFragment(int containerId, Fragment fragment, String tag) {
        fm.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit();
    }
}
