/*
 * Tests the database helper on a fresh install and on an upgrade from schema version 1. The
 * upgrade test deletes the app database and builds a version-1 file by hand with raw SQLite. That
 * file holds entity tables whose later columns are cut out of ORMLite's create statements, plus
 * old tables and a few rows. The first DAO query then opens the file through the helper, which
 * upgrades it in place before the checks read it back.
 */
package veltarex.sollania.persistance;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babypicture.BabyPicture;
import veltarex.sollania.feedback.Feedback;
import veltarex.sollania.user.RelationshipType;
import veltarex.sollania.user.UserToBabyRelationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DatabaseHelperTest extends SollaNiaTestCase {

    /**
     * A new install holds the eleven built-in activities at positions 0 to 10, with only the
     * four base ones active.
     */
    @Test
    public void newDatabaseHoldsTheElevenDefaultActivities() {
        List<BabyActivity> activities = application().getBabyActivityDao().getHardcodedActivities();

        assertEquals(11, activities.size());
        Set<ActivityType> types = new HashSet<>();
        Set<Integer> positions = new HashSet<>();
        for (BabyActivity activity : activities) {
            types.add(activity.getActivityType());
            positions.add(activity.getPositionInList());
            // Exactly the activity types in ActivityType.baseActivities are active, and none is
            // flagged for upload on a new install.
            assertEquals(Arrays.asList(ActivityType.baseActivities).contains(activity.getActivityType()), activity.isActive());
            assertFalse(activity.isObjectRequiresUpload());
        }
        // Eleven distinct types and, by the loop below, every position from 0 to 10 present among
        // eleven rows, so no type or position repeats.
        assertEquals(11, types.size());
        for (int position = 0; position <= 10; position++) {
            assertTrue(positions.contains(position));
        }
    }

    /**
     * A version-1 database (the first tables, without the columns later versions add, and the old
     * medication settings table) is brought to version 26: its rows stay readable through the
     * DAOs, the activities and the medication settings arrive, and the later tables work.
     */
    @Test
    public void upgradeFromVersionOneKeepsDataAndAddsLaterSchema() throws Exception {
        SollaNiaApplication application = application();
        // Removes any database the helper already made, so the file below is built from nothing.
        application.deleteDatabase(DatabaseHelper.databaseNameWithExtension);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(application.getDatabasePath(DatabaseHelper.databaseNameWithExtension), null);
        AndroidConnectionSource source = new AndroidConnectionSource(old);
        // The pipe-separated names become a regex alternation in createWithout, so each listed
        // column is dropped from the create statement.
        createWithout(old, source, BabyEvent.class, "extraInfo|jsonExtraInfo|syncNotificationWasSeen");
        createWithout(old, source, Baby.class, "babyIsDeleted|lastBabyActivityUpdate|dueDateMillis");
        createWithout(old, source, Feedback.class, "extraUserInfo|email|babyUuid");
        createWithout(old, source, BabyPicture.class, "");
        // Tables only the old schema had; ActivityExtraInfo holds the medication settings the
        // upgrade is expected to carry over to the Medication activity.
        old.execSQL("CREATE TABLE `CrashOrBug` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `stackTrace` VARCHAR)");
        old.execSQL("CREATE TABLE `ActivityExtraInfo` (`jsonData` VARCHAR)");
        old.execSQL("INSERT INTO `ActivityExtraInfo` (`jsonData`) VALUES ('{\"medications\":[\"Vitamin D\"]}')");
        old.execSQL("INSERT INTO `Baby` (`babyUuid`, `babyName`, `isActive`, `dateOfBirthMillis`) VALUES ('old-baby', 'Old', 1, 0)");
        old.execSQL("INSERT INTO `BabyEvent` (`uuid`, `babyId`, `eventType`, `startTime`, `eventIsStopped`) VALUES ('old-event', 'old-baby', 'D', 1000, 1)");
        // Stamps the file as version 1, so when the helper opens it SQLite reports an older
        // version and the helper's upgrade runs. Closing first lets the helper open its own
        // connection.
        old.setVersion(1);
        old.close();

        Baby baby = application.getBabyDao().getActiveBaby();
        assertEquals("old-baby", baby.getBabyUniqueIdentifier());
        // babyIsDeleted was not in the old table, so this reads the value the upgrade gave the old
        // row.
        assertFalse(baby.isBabyIsDeleted());
        assertEquals(1, application.getBabyDao().countExcludingDeleted());
        assertEquals(26, application.getBabyDao().getHelper().getReadableDatabase().getVersion());

        assertEquals(11, application.getBabyActivityDao().getHardcodedActivities().size());
        assertEquals("{\"medications\":[\"Vitamin D\"]}",
                application.getBabyActivityDao().findByActivityType(ActivityType.Medication).getCustomActivitySettingsAsJson());

        List<BabyEvent> events = application.getBabyEventDao().getAllBabyEvents("old-baby");
        assertEquals(1, events.size());
        // The old event comes out marked as seen, and no event is left unseen.
        assertTrue(events.get(0).isSyncNotificationWasSeen());
        assertTrue(application.getBabyEventDao().findAllByNotSyncNotificationSeen().isEmpty());

        // This table did not exist in version 1; writing and reading a row proves the upgrade
        // created it.
        application.getUserToBabyDao().createOrUpdate(new UserToBabyRelationship("old-baby", "user", RelationshipType.Parent));
        assertNotNull(application.getUserToBabyDao().getUserWithSufficientRelationshipToBaby("old-baby", RelationshipType.Parent));
    }

    /**
     * Creates the entity's table as it stood before the named columns were added.
     */
    private static void createWithout(SQLiteDatabase database, AndroidConnectionSource source, Class<?> table, String laterColumns) throws Exception {
        for (String statement : TableUtils.getCreateTableStatements(source, table)) {
            // Example: with laterColumns "email|babyUuid", a fragment like ", `email` VARCHAR " is
            // cut from its comma up to the next comma or closing parenthesis, and the rest of the
            // statement stays joined. An empty list skips the regex, which would otherwise look
            // for an empty backquoted name.
            database.execSQL(laterColumns.isEmpty() ? statement : statement.replaceAll(",\\s*`(" + laterColumns + ")`[^,)]*", ""));
        }
    }
}
