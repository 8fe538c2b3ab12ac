package it.elnetro.deleat.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class BackStackHandlerFragment extends Fragment {

    /**
     * Stops at the first visible handler that consumes the press, in the manager's list order.
     */
    public static boolean handleBackPressed(FragmentManager fragmentManager) {
       for (Fragment fragment : fragmentManager.getFragments()) {
           // Find the fragment which is visible to user
           if (fragment != null && fragment.isVisible() && fragment instanceof BackStackHandlerFragment) {
               if (((BackStackHandlerFragment) fragment).onBackPressed()) {
                   // Back press was handled by that fragment, no need to continue
                   return true;
               }
           }
        }
        return false;
    }

    /**
     * Depth first, so the innermost visible handler acts before any ancestor pops its stack.
     */
    protected boolean onBackPressed() {
        // First let the visible child fragments handle the back press.
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (handleBackPressed(childFragmentManager)) {
            return true;
        }

        // Finally try popping this fragment's child back stack.
        if (isResumed() && childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
