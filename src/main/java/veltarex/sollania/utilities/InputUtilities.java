/*
 * Accepts a non-empty sequence only when it fully matches the platform's email address pattern.
 */
package veltarex.sollania.utilities;

import android.text.TextUtils;
import android.util.Patterns;

public class InputUtilities {

    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target)
                &&
                Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
