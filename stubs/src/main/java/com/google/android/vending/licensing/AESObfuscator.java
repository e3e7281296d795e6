// Stand-in for the Play licensing library (not served by any registry here): always refuses.
// Nothing is stored, so nothing is hidden and no key is made.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
