package it.elnetro.deleat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import it.elnetro.deleat.activities.WelcomeActivity;

/**
 * The start command's launcher (README), not a test: Robolectric plays the device, the server
 * stand-in runs at the app's server_url, the app starts from WelcomeActivity, and the screen is
 * saved as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> screen.findViewById(R.id.recyclerView_tutorial) == null
                || ((android.view.ViewGroup) screen.findViewById(R.id.recyclerView_tutorial)).getChildCount() > 0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started from WelcomeActivity; screen saved as target/start.png");
    }
}
