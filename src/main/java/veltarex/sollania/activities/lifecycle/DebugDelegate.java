/*
 * Lifecycle hook attached to a BaseActivity that stores the activity and declares the same
 * preference key as SocialOauthTokenBugMitigator.
 */
package veltarex.sollania.activities.lifecycle;

import veltarex.sollania.base.ActivityLifecycleHook;
import veltarex.sollania.base.BaseActivity;

public class DebugDelegate extends ActivityLifecycleHook {
    public static final String PHONE_CHECKED_FOR_BAD_SOCIAL_LOGIN = "phoneCheckedForBadSocialLoginv2";
    BaseActivity baseActivity;

    public DebugDelegate(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onCreate() {
    }
}
