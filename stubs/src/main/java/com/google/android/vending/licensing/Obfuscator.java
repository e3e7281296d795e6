// Stand-in for the Play licensing library (not served by any registry here): always refuses.
// The type of what hides the stored licence answers.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
