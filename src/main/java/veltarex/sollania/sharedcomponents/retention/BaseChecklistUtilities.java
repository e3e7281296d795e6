/*
 * Holds the inputs that checklist item builders share: a context for strings and intents, the
 * event and baby DAOs, preferences access, and the baby's uuid and name. The fields are protected
 * so subclasses read them directly, and the constructor stores each argument exactly as given,
 * with no null checks.
 */
package veltarex.sollania.sharedcomponents.retention;

import android.content.Context;

import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

public class BaseChecklistUtilities {
    protected Context context;
    protected BabyEventDao babyEventDao;
    protected SharedPreferencesUtilities sharedPreferencesUtilities;
    protected String babyUuid;
    protected BabyDao babyDao;
    protected String babyName;

    public BaseChecklistUtilities(final Context context, final BabyEventDao babyEventDao, final SharedPreferencesUtilities sharedPreferencesUtilities, final String babyUuid, final BabyDao babyDao, final String babyName) {
        this.context = context;
        this.babyEventDao = babyEventDao;
        this.sharedPreferencesUtilities = sharedPreferencesUtilities;
        this.babyUuid = babyUuid;
        this.babyDao = babyDao;
        this.babyName = babyName;
    }
}
