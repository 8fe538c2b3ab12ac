package it.elnetro.deleat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import it.elnetro.deleat.activities.WelcomeActivity;
import it.elnetro.deleat.fragments.OnBoardingFragment;

public class WelcomeTest extends AppTest {

    @Test
    public void firstStartShowsTheTutorialsFirstPage() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OnBoardingFragment);
        RecyclerView pages = activity.findViewById(R.id.recyclerView_tutorial);
        waitUntil(() -> pages.getChildCount() > 0);
        assertEquals(3, pages.getAdapter().getItemCount());
        ImageView photo = pages.getChildAt(0).findViewById(R.id.simple_item_photo);
        Bitmap first = ((BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.tutorial_first)).getBitmap();
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(first));
    }
}
