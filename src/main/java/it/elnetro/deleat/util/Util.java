/*
 * Groups unrelated helpers for HTML colour formatting, bitmap orientation and resizing,
 * validation, prices, keyboard and window handling, QR codes, hashing, dialogs, report rows and
 * runtime permissions. Most methods are static. getFormattedHtml, modifyOrientation,
 * requestPermissions and checkPermissions use the Context passed to the constructor.
 * modifyOrientation reads the EXIF orientation and hands off to rotate or flip, and every branch
 * halves the bitmap. showMessageAlert and showErrorAlert build a dialog with a title from
 * getCustomTitleAlert, show it, and only then style it with setCustomViewAlert, because the
 * message view and buttons can be found only after the dialog is shown.
 */
package it.elnetro.deleat.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import it.elnetro.deleat.DeleatApplication;
import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Restaurant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * Backs the instance methods. When requestPermissions is called without a fragment, this must
     * be an AppCompatActivity or the cast throws.
     */
    private final Context context;

    public Util(Context c) {
        this.context = c;
    }

    public String getFormattedHtml(String data, int backgroundColorResId, int colorResId) {
        // Masking with 0xffffff drops the alpha byte before hex conversion, so the CSS gets RGB
        // only; for example an opaque white 0xFFFFFFFF becomes "#ffffff".
        @SuppressLint("ResourceType") String colorBackground = "#" + Integer.toHexString(ContextCompat.getColor(context, backgroundColorResId) & 0xffffff);
        @SuppressLint("ResourceType") String color = "#" + Integer.toHexString(ContextCompat.getColor(context, colorResId) & 0xffffff);

        String htmlString = "<html>";
        htmlString += "<head><style type=\"text/css\">@font-face {font-family: Poppins-Regular;src: url(\"file:///android_asset/fonts/Poppins-Regular.ttf\")} body {font-family: Poppins-Regular;font-size: 15px;text-align: justify;}</style></head>";
        htmlString += "<head><style type=\"text/css\">body {font-size: 15px;text-align: justify;}</style></head>";
        htmlString += "<body style=\"background-color: " + colorBackground + "; color: " + color + ";\">";
        // Body HTML goes through replaceRGBColors first, so any rgb(r, g, b) colour in it is
        // written as a hex colour.
        htmlString += replaceRGBColors(data);
        htmlString += "</body></html>";

        return htmlString;
    }

    /**
     * Replace all RGB colors with hexadecimal
     *
     * @param input from html text editing
     * @return formatted string
     */
    public static String replaceRGBColors(String input) {
        // Group 1 captures the whole rgb(...) text and groups 2 to 4 capture the decimal channels.
        // Spaces are allowed around each number.
        String regex = "(rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\))";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(input);
        while (m.find()) {
            String group = m.group(1);
            String red = m.group(2);
            String green = m.group(3);
            String blue = m.group(4);
            int redValue = Integer.parseInt(red);
            int greenValue = Integer.parseInt(green);
            int blueValue = Integer.parseInt(blue);
            red = Integer.toHexString(redValue);
            green = Integer.toHexString(greenValue);
            blue = Integer.toHexString(blueValue);
            // Each channel becomes hex, left-padded to two characters with zero. For example
            // rgb(255, 0, 16) gives ff, 00 and 10, so the result is #ff0010.
            String result = "#" +
                    String.format("%2s", red).replace(" ", "0") +
                    String.format("%2s", green).replace(" ", "0") +
                    String.format("%2s", blue).replace(" ", "0");
            // Every copy of this exact text is replaced, not only the current match. The matcher
            // keeps scanning the original string, so a repeated rgb text is found again, but by
            // then replaceAll has nothing left to change.
            input = input.replaceAll(Pattern.quote(group), result);
        }
        return input;
    }

    /**
     * Every result is half the source width and height, whichever branch is taken. If the provider
     * returns no stream, the bitmap is only halved and no EXIF is read.
     */
    public Bitmap modifyOrientation(Bitmap bitmap, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5), (int) (bitmap.getHeight() * 0.5), true);
        } else {
            ExifInterface ei;
            try {
                ei = new ExifInterface(inputStream);
            } finally {
                // Closing happens in finally, so the stream is released even if ExifInterface
                // fails to parse it and the IOException propagates.
                inputStream.close();
            }
            // A missing tag reads as ORIENTATION_NORMAL and takes the default branch.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // TRANSPOSE, TRANSVERSE and unknown values share the default branch, which only halves
            // the bitmap. Where default sits among the cases does not change which case is chosen.
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    return flip(bitmap, true, false);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotate(bitmap, 180.0F);
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    return flip(bitmap, false, true);
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                default:
                    return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5), (int) (bitmap.getHeight() * 0.5), true);
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotate(bitmap, 90.0F);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotate(bitmap, 270.0F);
            }
        }
    }

    public static boolean isEmailValid(final CharSequence email) {
        // Delegates to the platform's e-mail pattern. The whole input must match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPasswordValid(final CharSequence password) {
        // Needs at least 8 characters with an uppercase letter, a lowercase letter, a digit and
        // one of the listed symbols. "Abcdef1!" passes; "abcdef1!" fails because it has no
        // uppercase letter.
        final String PASSWORD_PATTERN =
                "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^;,.&*-]).{8,}$";
        final Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        final Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static boolean isEmpty(String text) {
        // The literal text "null" also counts as empty, as does null or a zero-length string.
        return text == null || text.equals("null") || text.length() <= 0;
    }

    public static void setFieldError(TextInputLayout textInputLayout, boolean isError) {
        if (isError) {
            // The error text comes from a fixed string resource. Clearing the error (below) also
            // removes its icon.
            textInputLayout.setError(textInputLayout.getContext().getString(R.string.field_error));
            textInputLayout.setErrorIconDrawable(R.drawable.ic_error_warning);
        } else {
            textInputLayout.setError(null);
            textInputLayout.setErrorIconDrawable(null);
        }
    }

    /**
     * The currency comes from the restaurant held by the application object, so the application
     * context must be a DeleatApplication. With no restaurant or an empty currency, an empty
     * string fills the placeholder.
     */
    public static String getPriceString(Context context, float price) {
        String formattedPrice = getFormattedFloat(price);
        if (!isEmpty(formattedPrice)) {
            String currency = "";
            DeleatApplication application = (DeleatApplication) context.getApplicationContext();
            if (application.getRestaurant() != null) {
                currency = application.getRestaurant().getRestaurantCurrency();
            }
            return context.getString(R.string.currency_placeholder, formattedPrice, !isEmpty(currency) ? currency : "");
        }
        return "";
    }

    /**
     * Same formatting, but the currency comes from the restaurant passed in. A null restaurant
     * leaves it empty.
     */
    public static String getPriceString(Context context, Restaurant restaurant, float price) {
        String formattedPrice = getFormattedFloat(price);
        if (!isEmpty(formattedPrice)) {
            String currency = "";
            if (restaurant != null) {
                currency = restaurant.getRestaurantCurrency();
            }
            return context.getString(R.string.currency_placeholder, formattedPrice, !isEmpty(currency) ? currency : "");
        }
        return "";
    }

    public static String getPriceFormatted(float price) {
        // Locale.US fixes the decimal separator as a dot, so 3.5f becomes "3.50" in every device
        // locale.
        String formattedPrice = String.format(Locale.US, "%.2f", price);
        return !isEmpty(formattedPrice) ? formattedPrice : "";
    }

    public static String getFormattedFloat(float price) {
        // Uses the device locale, then forces a comma. In a locale that writes 12.50, the regex
        // turns it into 12,50; where the locale already writes 12,50, nothing matches and the text
        // is kept.
        String formattedPrice = String.format(Locale.getDefault(), "%.2f", price);
        if (!isEmpty(formattedPrice)) {
            formattedPrice = formattedPrice.replaceAll("(\\d+)\\.(\\d+)", "$1,$2");
            return formattedPrice;
        }
        return "";
    }

    private static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The rotated copy swaps the dimensions for 90 and 270 degrees before halving. For example
        // 4000x3000 rotated 90 degrees becomes 3000x4000, then 1500x2000.
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5), (int) (bitmap.getHeight() * 0.5), true);
    }

    private static Bitmap flip(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A scale of -1 on an axis mirrors the image along that axis; 1 leaves that axis as it is.
        matrix.preScale(horizontal ? -1.0F : 1.0F, vertical ? -1.0F : 1.0F);
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return Bitmap.createScaledBitmap(flippedBitmap, (int) (flippedBitmap.getWidth() * 0.5), (int) (flippedBitmap.getHeight() * 0.5), true);
    }

    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 70. getBitmapSize measures at quality 100 instead, so the two
        // byte counts differ.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static long getBitmapSize(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageInBytes = byteArrayOutputStream.toByteArray();
        // Integer division truncates to whole mebibytes, so any encoding under 1 MiB reports 0,
        // and 1.9 MiB reports 1.
        return imageInBytes.length / 1024 / 1024;
    }

    public static void showSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            // The focused view supplies the window token. Without a focused view, the keyboard is
            // left as it is.
            View view = activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void setClickableHighLightedText(TextView tv, String textToHighlight, @Nullable View.OnClickListener onClickListener) {
        String text = tv.getText().toString();
        // Only gates the loop below: if there is no occurrence at all, the loop body never runs.
        int matchStart = text.indexOf(textToHighlight);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onClickListener != null)
                    onClickListener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the clickable text in the accent colour without an underline.
                ds.setColor(ContextCompat.getColor(tv.getContext(), R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };

        // A transparent highlight keeps a tap from painting a coloured background behind the span.
        tv.setHighlightColor(Color.TRANSPARENT);
        SpannableString wordToSpan = new SpannableString(tv.getText());
        // Each search starts one character after the previous match start. The loop ends when
        // indexOf returns -1 or the start passes the end of the text.
        for (int searchFrom = 0; searchFrom < text.length() && matchStart != -1; searchFrom = matchStart + 1) {
            matchStart = text.indexOf(textToHighlight, searchFrom);
            if (matchStart == -1)
                break;
            else {
                wordToSpan.setSpan(clickableSpan, matchStart, matchStart + textToHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The span text is set again on the TextView after each setSpan call.
                tv.setText(wordToSpan, TextView.BufferType.NORMAL);
            }
        }
    }

    public static void setCompatSystemUiVisibility(Activity activity) {
        if (activity != null) {
            // From API 30 the window stops fitting system windows. Older versions get the same
            // effect from the layout-stable and fullscreen flags, and in both cases content can
            // draw behind the system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.getWindow().setDecorFitsSystemWindows(false);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates. For example 3 dp at density 2.75 is 8.25,
        // which becomes 8 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidthInDPs(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Rounds rather than truncates. For example 1080 px at density 2.75 is 392.7, which
            // becomes 393. Without a WindowManager the method returns 0.
            return Math.round(displayMetrics.widthPixels / displayMetrics.density);
        } else
            return 0;
    }

    public static Bitmap generateQRCode(String text, int width, int height) {
        Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
        // A margin of 0 asks ZXing for no quiet zone around the code.
        hintMap.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, width, height, hintMap);
            int bitMatrixWidth = bitMatrix.getWidth();
            int bitMatrixHeight = bitMatrix.getHeight();
            // The pixel array is row-major, indexed at y times the row width plus x, and sized
            // from the matrix that was actually encoded. Set modules become black and all others
            // transparent.
            int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
            for (int y = 0; y < bitMatrixHeight; y++) {
                int offset = y * bitMatrixWidth;
                for (int x = 0; x < bitMatrixWidth; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.TRANSPARENT;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws WriterException.
        return null;
    }

    public static String md5String(String message) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // under another charset.
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte by : digest) {
                // Left-pad each byte to two hex digits
                String s = Integer.toHexString(by & 0xff);
                while (s.length() < 2)
                    s = "0" + s;
                hex.append(s);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showMessageAlert(Context context, String title, String message, DialogInterface.OnDismissListener onDismissListener) {
        // The context must be an AppCompatActivity. If that activity is finishing, the method
        // returns without showing anything.
        if (((AppCompatActivity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setCustomTitle(getCustomTitleAlert(context, title, false));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss());
        // Because the dialog is cancelable, this listener runs whether it is closed by the button,
        // the back key or a touch outside.
        builder.setOnDismissListener(onDismissListener);
        final AlertDialog dialog = builder.create();
        dialog.show();

        setCustomViewAlert(dialog);
    }

    public static void showErrorAlert(Context context, String message) {
        if (((AppCompatActivity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        View customTitle = getCustomTitleAlert(context, context.getString(R.string.warning), false);
        builder.setCustomTitle(customTitle);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss());
        final AlertDialog dialog = builder.create();
        dialog.show();

        setCustomViewAlert(dialog);
    }

    public static View getCustomTitleAlert(Context context, String title, boolean centered) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the dialog builder supplies the layout parameters for the
        // title view.
        View view = inflater.inflate(R.layout.custom_title_alert, null);
        TextView textView_title = view.findViewById(R.id.textView_title);
        textView_title.setText(title);
        FontHelper fontHelper = new FontHelper(context);
        textView_title.setTypeface(fontHelper.getMediumFont());
        if (centered)
            textView_title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        return view;
    }

    public static void setCustomViewAlert(AlertDialog alertDialog) {
        TextView textView_message = alertDialog.findViewById(android.R.id.message);
        final Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        FontHelper fontHelper = new FontHelper(alertDialog.getContext());
        Resources res = alertDialog.getContext().getResources();

        // Customize text message
        if (textView_message != null) {
            // Adds 3 dp of extra line spacing. getDimension already returns pixels, which is why
            // COMPLEX_UNIT_PX is passed.
            textView_message.setLineSpacing(dpToPx(3), 1.0f);
            textView_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.font_size_small));
        }

        // Customize positive button
        if (positiveButton != null) {
            positiveButton.setTypeface(fontHelper.getSemiBoldFont());
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.font_size_small));
        }

        // Customize negative button
        if (negativeButton != null) {
            negativeButton.setTypeface(fontHelper.getSemiBoldFont());
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.font_size_small));
        }
    }

    public static void callPhoneNumber(Context context, String phone) {
        String uri = "tel:" + phone;
        // ACTION_DIAL opens a dialer with the number filled in but does not place the call. When
        // no app can handle it, the exception is printed and the method returns.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.select_app)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static View generateReportRow(ViewGroup viewParent, int quantity, String name, String price, int normalColorRes, int highlightColorRes, boolean bundle) {
        // Inflated against the parent with attachToRoot false, so the caller must add the returned
        // row itself.
        View view = LayoutInflater.from(viewParent.getContext()).inflate(R.layout.report_row_item, viewParent, false);
        LinearLayout container_row = view.findViewById(R.id.container_row);
        TextView textView_quantity = view.findViewById(R.id.textView_quantity);
        TextView textView_name = view.findViewById(R.id.textView_name);
        TextView textView_price = view.findViewById(R.id.textView_price);
        // A quantity of zero or less hides the quantity view entirely rather than leaving it
        // blank.
        if (quantity > 0) {
            textView_quantity.setText(viewParent.getContext().getString(R.string.quantity_per_placeholder, quantity));
            textView_quantity.setTextColor(ContextCompat.getColor(viewParent.getContext(), highlightColorRes));
        } else
            textView_quantity.setVisibility(View.GONE);
        if (!isEmpty(name)) {
            textView_name.setText(name);
            textView_name.setTextColor(bundle ? ContextCompat.getColor(viewParent.getContext(), highlightColorRes) : ContextCompat.getColor(viewParent.getContext(), normalColorRes));
        } else
            textView_name.setText("");
        if (!isEmpty(price)) {
            textView_price.setText(price);
            textView_price.setTextColor(ContextCompat.getColor(viewParent.getContext(), normalColorRes));
        } else
            textView_price.setText("");
        // Bundle rows are indented with a 28 dp left padding, and their names use the highlight
        // colour.
        if (bundle)
            container_row.setPadding(Util.dpToPx(28), container_row.getPaddingTop(), container_row.getPaddingRight(), container_row.getPaddingBottom());
        return view;
    }

    public static void setStatusBarPaddingTop(Activity activity, View view) {
        // The status bar height is looked up by name among the android resources. An identifier of
        // 0 means it was not found, and no padding is changed.
        int heightResourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (heightResourceId > 0) {
            int statusBarHeight = activity.getResources().getDimensionPixelSize(heightResourceId);
            if (view != null)
                view.setPadding(view.getPaddingStart(), view.getPaddingTop() + statusBarHeight, view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    public static void fadeIn(final View view) {
        // Visibility is set before the animation starts. fadeOut sets GONE before its 200 ms fade,
        // against 250 ms for fadeIn.
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1.0f);
        animation.setDuration(250);
        view.startAnimation(animation);
    }

    public static void fadeOut(final View view) {
        view.setVisibility(View.GONE);
        Animation animation = new AlphaAnimation(1.0f, 0f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    public static String getCurrentTimestamp() {
        // The pattern runs year, month, day and hour together, then adds colon-separated minutes
        // and seconds, in the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm:ss", Locale.ITALIAN);
        return sdf.format(new Date());
    }

    /**
     * Returns true only when every listed permission is already granted; an empty list also
     * returns true. Otherwise only the missing ones are requested with requestCode and false is
     * returned, and the answer arrives later in the permission result callback, where
     * checkPermissions can judge it.
     */
    public boolean requestPermissions(List<String> permissions, int requestCode, @Nullable Fragment fragment) {
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (permissionsToRequest.size() > 0) {
            if (fragment == null) {
                ActivityCompat.requestPermissions(((AppCompatActivity) context), permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
            } else {
                fragment.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
            }
            return false;
        }

        return true;
    }

    /**
     * True only when every result is granted. An empty array (an interrupted request) is not.
     */
    public boolean checkPermissions(int[] grantResults) {
        int counter = 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED)
                counter++;
        }
        return grantResults.length > 0 && counter == grantResults.length;
    }

    public static boolean checkQuantity(int quantity) {
        // Values below 99 pass, including zero and negatives. For example 98 gives true and 99
        // gives false.
        return quantity < 99;
    }

}
