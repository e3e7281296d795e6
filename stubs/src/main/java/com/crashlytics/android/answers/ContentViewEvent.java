// Stand-in for Crashlytics Answers (not served by any registry here): a page-view event.
package com.crashlytics.android.answers;

public class ContentViewEvent {

    public ContentViewEvent() {
    }

    public ContentViewEvent putContentName(String contentName) {
        return this;
    }
}
