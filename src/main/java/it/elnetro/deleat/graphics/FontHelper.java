/*
 * Loads Poppins typefaces from the app's assets. Instances load light, semi-bold and medium faces
 * once and expose them through getters, while the static overrideFont swaps the whole system font
 * map for one holding only the regular face under "sans-serif".
 */
package it.elnetro.deleat.graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FontHelper {

    private static final String TAG = FontHelper.class.getSimpleName();
    private static final String FONT_TO_OVERRIDE = "sSystemFontMap";

    /**
     * Replaces the private static sSystemFontMap of Typeface through reflection; the new map has
     * only the sans-serif key, so every other family the old map held is absent from it. Any
     * exception in the reflection step, such as the field not existing, is only logged.
     */
    public static void overrideFont(final Context context) {
        Typeface normal = Typeface.createFromAsset(context.getAssets(), CUSTOM_FONT);
        Map<String, Typeface> newMap = new HashMap<String, Typeface>();
        newMap.put("sans-serif", normal);
        try {
            final Field staticField = Typeface.class.getDeclaredField(FONT_TO_OVERRIDE);
            staticField.setAccessible(true);
            staticField.set(null, newMap);
        } catch (Exception e) {
            Log.e(TAG, "Can not set custom font " + CUSTOM_FONT + " instead of " + FONT_TO_OVERRIDE);
        }
    }

    private final Typeface lightFont;
    private final Typeface semiBoldFont;
    private final Typeface mediumFont;
    private static final String CUSTOM_FONT = "fonts/Poppins-Regular.ttf";

    /**
     * Each of the three assets is read once here, and the getters return these same Typeface
     * instances.
     */
    public FontHelper(Context context) {
        lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Light.ttf");
        semiBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold.ttf");
        mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Medium.ttf");
    }

    public Typeface getLightFont() {
        return lightFont;
    }

    public Typeface getSemiBoldFont() {
        return semiBoldFont;
    }

    public Typeface getMediumFont() {
        return mediumFont;
    }
}
