// Stand-in for Crashlytics Answers (not served by any registry here): a named event with attributes.
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String eventName) {
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        return this;
    }
}
