package it.elnetro.deleat.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.elnetro.deleat.R;
import it.elnetro.deleat.fragments.EnablePositionFragment;
import it.elnetro.deleat.fragments.OnBoardingFragment;
import it.elnetro.deleat.util.Preferences;
import it.elnetro.deleat.util.Util;

/**
 * Launcher: shows the tutorial until it has been seen once, then the location request, which
 * starts MainActivity with the first position and finishes this activity.
 */
public class WelcomeActivity extends AppCompatActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Request code EnablePositionFragment uses for the location settings dialog. The dialog is
     * started on this activity, so its result arrives here.
     */
    private static final int REQUEST_CHECK_SETTINGS = 123;

    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // The fragments add the status bar height to their own top padding.
        Util.setCompatSystemUiVisibility(this);

        fragmentManager = getSupportFragmentManager();

        // After a recreation the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            // The flag is cleared by OnBoardingFragment itself, so the tutorial is shown once.
            if (Preferences.getOnBoardingTutorial()) {
                replaceFragment(new OnBoardingFragment(), false, false);
            } else {
                replaceFragment(new EnablePositionFragment(), false, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Preferences is initialised again on every resume, not only at application start.
        Preferences.init(this);
    }

    /**
     * As in DetailActivity, with the slide animations chosen apart from the back stack: animate
     * applies them to this change and to its reverse on a back press.
     */
    public void replaceFragment(final Fragment fragment, final boolean addToBackstack, final boolean animate) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (animate)
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.container, fragment);
        if (addToBackstack)
            transaction.addToBackStack(null);

        transaction.commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // back from the location settings dialog
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.container);
            if (fragment instanceof EnablePositionFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

}
