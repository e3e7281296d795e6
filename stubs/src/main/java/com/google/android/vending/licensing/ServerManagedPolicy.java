// Stand-in for the Play licensing library (not served by any registry here): always refuses.
// The policy the checker is given; there is no server answer for it to keep.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
