/*
 * Reads device, OS version, locale, telephony and package facts, and shows or hides the soft
 * keyboard. Every method is static and keeps no state. The SDK checks compare
 * Build.VERSION.SDK_INT with fixed levels. The language helpers read the three-letter ISO 639-2
 * code of the configuration's locale, which getIso3LanguageForum narrows to a small set.
 */
package veltarex.sollania.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import veltarex.sollania.application.SollaNiaApplication;

public class HardwareUtilities {

    /**
     * Example: manufacturer "acme" with model "X1" gives "Acme X1". If the model is "acme X1", it
     * already starts with the manufacturer, so only the model is capitalized: "Acme X1". The
     * prefix test is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static String capitalize(String s) {
        // Null or empty input yields "" rather than failing on charAt(0).
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Does nothing when no view is given. HIDE_NOT_ALWAYS leaves the keyboard up if the user
     * opened it explicitly.
     */
    public static void hideKeyboard(Context activity, View viewFocusWithInput) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (viewFocusWithInput != null) {
            imm.hideSoftInputFromWindow(viewFocusWithInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showKeyboard(Context context, EditText e) {
        // bring up the keyboard
        e.requestFocus();
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than forcing it open. Focus is
        // requested again afterwards so the field keeps input.
        im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        e.requestFocus();
    }

    public static boolean isLollipopOrAbove() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Uses the literal level 20 where the neighbouring checks use named Build.VERSION_CODES.
     */
    public static boolean isApiTwentyOrAbove() {
        return android.os.Build.VERSION.SDK_INT >= 20;
    }

    public static boolean isApiOreoOrAbove() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isApiNougatOrAbove() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * True for any SDK level below 21, so it is exactly the negation of isLollipopOrAbove.
     */
    public static boolean isKitkat() {
        return android.os.Build.VERSION.SDK_INT < 21;
    }

    public static String getIso3Language(Context context) {
        return context.getResources().getConfiguration().locale.getISO3Language();
    }

    /**
     * Uppercases the locale's three-letter code and compares it with "FRA".
     */
    public static boolean isUserFrench(Context context){
        return context.getResources().getConfiguration().locale.getISO3Language().toUpperCase().equals("FRA");
    }

    /**
     * "pol", "fra" and "por" pass through, and any other language becomes "eng". Example: "deu"
     * gives "eng".
     */
    public static String getIso3LanguageForum(Context context) {
        String countryLanguage = getIso3Language(context);
        if (!"pol".equals(countryLanguage) && !"fra".equals(countryLanguage) && !"por".equals(countryLanguage)) {
            countryLanguage = "eng";
        }
        return countryLanguage;
    }

    /**
     * Tries the network country, then the SIM country, then the locale. The first two give
     * two-letter ISO codes, while the last fallback gives a three-letter ISO3 country code.
     */
    public static String getCountryCode(Context context) {
        String countryCodeValue = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCodeValue = tm.getNetworkCountryIso();
            // A null or empty network value triggers the SIM lookup.
            if (countryCodeValue == null || countryCodeValue.isEmpty())
                countryCodeValue = tm.getSimCountryIso();
        } catch (Exception e) {
            LoggingUtilities.LogError("getCountryCode", Log.getStackTraceString(e));
        }
        // Also reached when the telephony lookup threw, because countryCodeValue is still null
        // then.
        if (countryCodeValue == null || countryCodeValue.isEmpty()) {
            countryCodeValue = context.getResources().getConfiguration().locale.getISO3Country();
        }
        return countryCodeValue;
    }

    /**
     * Returns the integer versionCode as a string, not the version name. It returns "" if the
     * package manager cannot find the app's own package.
     */
    public static String getAppVersion(SollaNiaApplication application) {
        try {
            PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return String.valueOf(pInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * The argument is compared with IME action IDs, so it expects the action ID from an editor
     * callback.
     */
    public static boolean shouldKeyCollapseKeyboard(int keyCode) {
        return keyCode == EditorInfo.IME_ACTION_SEND || keyCode == EditorInfo.IME_ACTION_DONE || keyCode == EditorInfo.IME_ACTION_NEXT;
    }
}
