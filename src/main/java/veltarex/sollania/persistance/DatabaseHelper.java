/*
 * Manages the app's SQLite database through ORMLite: it builds every entity table on a fresh
 * install, migrates older files step by step up to version 26, and hands out lazily cached DAOs
 * for each entity. A new file goes through onCreate, which creates all thirteen tables and then
 * seeds eleven built-in baby activities in four batches. An existing file goes through onUpgrade,
 * which runs every step whose target version is above the stored one, in ascending order. The four
 * seeding batches are shared by both paths, so a migrated database receives the same built-in
 * activities as a new one. Migration steps reach tables through the DAO getters, which fill the
 * private DAO fields as a side effect that some steps then read directly.
 */
package veltarex.sollania.persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import veltarex.sollania.activities.main.tabs.forumfragment.ForumLike;
import veltarex.sollania.ads.AdKeyword;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.ActivityCategory;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyActivity.BabyActivityDao;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babypicture.BabyPicture;
import veltarex.sollania.dailytip.DailyTip;
import veltarex.sollania.dailytip.DailyTipInteraction;
import veltarex.sollania.feedback.Feedback;
import veltarex.sollania.purchase.Achat;
import veltarex.sollania.sharedcomponents.authentication.SocialNetwork;
import veltarex.sollania.social.SocialInteraction;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.user.UserToBabyRelationship;
import veltarex.sollania.utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Extends ORMLite's Android open helper, which calls onCreate when the database file does not
 * exist yet and onUpgrade when the file's stored version is lower than the one given to the
 * constructor.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Name of the file the helper opens; changing it makes the helper start a new empty database
     * through onCreate instead of upgrading the old file.
     */
    public static final String databaseNameWithExtension = "SollaNia.db";
    /**
     * Schema version stored in the file. When adding a migration, raise this number and add a
     * matching if (oldVersion < N) block at the end of onUpgrade; onCreate must also build the
     * final schema, because a fresh install skips onUpgrade entirely.
     */
    private static final int CURRENT_DATABASE_VERSION = 26;
    /**
     * Cached DAOs, one per entity, all null until the matching getter first succeeds; a getter
     * that fails leaves its field null and retries on its next call.
     */
    private Dao<BabyEvent, String> babyEventDao = null;
    private Dao<Baby, Integer> babyDao = null;
    private Dao<BabyPicture, Integer> babyPictureDao = null;
    private Dao<SollaNiaUser, Integer> userDao = null;
    private Dao<UserToBabyRelationship, Integer> userToBabyDao = null;
    private Dao<Feedback, Integer> feedbackDao = null;
    private Dao<DailyTip, Integer> dailyTipDao = null;
    private Dao<DailyTipInteraction, Integer> dailyTipInteractionDao = null;
    private Dao<SocialInteraction, Integer> socialInteractionDao = null;
    private Dao<Achat, Integer> achatDao = null;
    private Dao<BabyActivity, String> babyActivityDao = null;
    private Dao<AdKeyword, Long> adKeywordDao = null;
    private Dao<ForumLike, String> forumLikeDao = null;

    private SollaNiaApplication application;

    public DatabaseHelper(Context context) {
        // No cursor factory is passed, so the platform default is used; the version passed here is
        // what gets compared with the file's stored version.
        super(context, databaseNameWithExtension, null, CURRENT_DATABASE_VERSION);
        // The context must be the SollaNiaApplication itself or this cast throws
        // ClassCastException. It is kept because every BabyActivityDao built here needs it.
        application = (SollaNiaApplication) context;
    }

    /**
     * Called when the database file does not exist yet. Creates all tables for the current schema,
     * then seeds the built-in activities; seeding must come after the BabyActivity table exists. A
     * SQLException is logged and rethrown as a RuntimeException, so opening the database fails.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "onCreate");
            // This list must stay in step with the upgrade steps: every table an upgrade creates
            // (DailyTip, DailyTipInteraction, SocialInteraction, both user tables, Achat,
            // BabyActivity, AdKeyword, ForumLike) is also created here.
            TableUtils.createTable(connectionSource, BabyEvent.class);
            TableUtils.createTable(connectionSource, Baby.class);
            TableUtils.createTable(connectionSource, BabyPicture.class);
            TableUtils.createTable(connectionSource, SollaNiaUser.class);
            TableUtils.createTable(connectionSource, UserToBabyRelationship.class);
            TableUtils.createTable(connectionSource, Feedback.class);
            TableUtils.createTable(connectionSource, DailyTip.class);
            TableUtils.createTable(connectionSource, DailyTipInteraction.class);
            TableUtils.createTable(connectionSource, SocialInteraction.class);
            TableUtils.createTable(connectionSource, Achat.class);
            TableUtils.createTable(connectionSource, BabyActivity.class);
            TableUtils.createTable(connectionSource, AdKeyword.class);
            TableUtils.createTable(connectionSource, ForumLike.class);

            // Seeds all four activity batches at once, so a new install starts with the eleven
            // built-in activities at positions 0 to 10 that an older install receives across the
            // upgrade steps to versions 16, 17, 18 and 20.
            populateDefaultData();

        } catch (SQLException e) {
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't create database" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds one BabyActivityDao and runs the four batches in order with it. The same batch
     * methods are also called one at a time by upgrade steps, so a change to a batch affects both
     * the fresh-install and the upgrade path.
     */
    public void populateDefaultData(){

        BabyActivityDao dao = new BabyActivityDao(application);
        populateActivityFirstTime(dao);
        populateActivitySecondTime(dao);
        populateActivityThirdTime(dao);
        populateActivityFourthTime(dao);
    }

    /**
     * First batch: Feed, Sleep, Diaper and Measure start active, while Bath, Walk and Temperature
     * start inactive, at positions 0 to 6. Also run by upgradeFifteenToSixteen right after it
     * creates the BabyActivity table.
     */
    public void populateActivityFirstTime(BabyActivityDao dao){
        // A HashSet has no fixed iteration order, so the order in which rows are written can vary;
        // list order is carried by positionInList, not by this set.
        Set<BabyActivity> activities = new HashSet<BabyActivity>();
        activities.addAll(Arrays.asList(new BabyActivity[]{
                makeHardcodedActivity(ActivityType.Feed, true, 0),
                makeHardcodedActivity(ActivityType.Sleep, true, 1),
                makeHardcodedActivity(ActivityType.Diaper, true, 2),
                makeHardcodedActivity(ActivityType.Measure, true, 3),
                makeHardcodedActivity(ActivityType.Bath, false, 4),
                makeHardcodedActivity(ActivityType.Walk, false, 5),
                makeHardcodedActivity(ActivityType.Temperature, false, 6)
        }));
        // None of these batch methods declares a checked exception, so any failure here is a
        // runtime one and propagates to the caller, which aborts onCreate or the upgrade step that
        // called it.
        dao.createOrUpdate(activities);

    }

    /**
     * Second batch: Mood and Note, both inactive, at positions 7 and 8. Also run on its own by
     * upgradeSixteenToSeventeen.
     */
    public void populateActivitySecondTime(BabyActivityDao dao) {
        Set<BabyActivity> activities = new HashSet<BabyActivity>();
        activities.addAll(Arrays.asList(new BabyActivity[]{
                makeHardcodedActivity(ActivityType.Mood, false, 7),
                makeHardcodedActivity(ActivityType.Note, false, 8)}));
        dao.createOrUpdate(activities);
    }

    /**
     * Third batch: Medication, inactive, at position 9. upgradeSeventeenToEighteen adds it before
     * upgradeEighteenToNineteen looks it up by type.
     */
    public void populateActivityThirdTime(BabyActivityDao dao){
        Set<BabyActivity> activities = new HashSet<BabyActivity>();
        activities.addAll(Arrays.asList(new BabyActivity[]{makeHardcodedActivity(ActivityType.Medication, false, 9)}));
        dao.createOrUpdate(activities);
    }

    /**
     * Fourth batch: Tummy, inactive, at position 10; run on its own by upgradeNineteenToTwenty.
     */
    public void populateActivityFourthTime(BabyActivityDao dao) {
        Set<BabyActivity> activities = new HashSet<BabyActivity>();
        activities.addAll(Arrays.asList(new BabyActivity[]{makeHardcodedActivity(ActivityType.Tummy, false, 10)}));
        dao.createOrUpdate(activities);
    }

    /**
     * Builds one built-in activity through chained setters, each returning a BabyActivity. Every
     * row made here is marked as not needing upload, carries the fixed last-update timestamp 1L
     * rather than the current time, and uses the HardcodedActivity category.
     */
    private static BabyActivity makeHardcodedActivity(ActivityType activityType, boolean isActive, int positionInList){
        return new BabyActivity()
                .setObjectRequiresUpload(false)
                .setActive(isActive)
                .setActivityCategory(ActivityCategory.HardcodedActivity)
                .setActivityType(activityType)
                .setLastUpdateTimestamp(1l)
                .setPositionInList(positionInList);
    }

    /**
     * Migrations are cumulative: each block runs when the stored version is below its target, in
     * ascending order. A file at version 18 runs the steps to 19 through 26, eight in all; one at
     * version 1 runs all twenty-five. Steps that rethrow a RuntimeException stop the whole
     * upgrade, and SQLiteOpenHelper then leaves the stored version unchanged, so the next open
     * retries from the old version; the other steps log or drop their errors and let later steps
     * run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The step to version 2 creates the DailyTip table inline instead of in its own method.
        if (oldVersion < 2) {
            try {
                LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 2");
                TableUtils.createTable(connectionSource, DailyTip.class);
                LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created DailyTip table");

            } catch (SQLException e) {
                LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
                LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
                // Rethrowing makes the whole upgrade fail instead of continuing on a schema
                // without DailyTip.
                throw new RuntimeException(e);

            }
        }

        if(oldVersion < 3){
            // Every step receives both version numbers, but the steps use them only in log
            // messages.
            upgradeTwoToThree(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 4) {
            upgradeThreeToFour(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 5) {
            upgradeFourToFive(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 6) {
            upgradeFiveToSix(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 7) {
            upgradeSixToSeven(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 8) {
            upgradeSevenToEight(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 9) {
            upgradeEightToNine(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 10) {
            upgradeNineToTen(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 11) {
            upgradeTenToEleven(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 12) {
            upgradeElevenToTwelve(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 13) {
            upgradeTwelveToThirteen(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 14) {
            upgradeThirteenToFourteen(connectionSource, oldVersion, newVersion);
        }

        // Later steps assume earlier ones have run: the step to 15 fills the babyIsDeleted column
        // that the step to 14 adds, and the step to 19 looks up the Medication activity that the
        // step to 18 inserts.
        if(oldVersion < 15) {
            upgradeFourteenToFifteen(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 16) {
            upgradeFifteenToSixteen(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 17) {
            upgradeSixteenToSeventeen(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 18) {
            upgradeSeventeenToEighteen(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 19) {
            upgradeEighteenToNineteen(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 20) {
            upgradeNineteenToTwenty(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 21) {
            upgrade20To21(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 22) {
            upgrade21To22(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 23) {
            upgrade22To23(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 24) {
            upgrade23to24(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 25) {
            upgrade24to25(connectionSource, oldVersion, newVersion);
        }

        if(oldVersion < 26) {
            upgrade25to26(connectionSource, oldVersion, newVersion);
        }
    }

    /**
     * Creates the DailyTipInteraction table for version 3. A SQLException is logged with both
     * version numbers and rethrown, which stops the upgrade.
     */
    public void upgradeTwoToThree(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 3");
            TableUtils.createTable(connectionSource, DailyTipInteraction.class);
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created DailyTipInteraction table");

        } catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the SocialInteraction table for version 4, with the same abort-on-failure handling
     * as the previous step.
     */
    public void upgradeThreeToFour(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 4");
            TableUtils.createTable(connectionSource, SocialInteraction.class);
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created DailyTipInteraction table");

        } catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Adds a shortDescription column to DailyTip with raw SQL. Unlike the table-creating steps
     * around it, this one only logs a failure and lets the upgrade carry on.
     */
    public void upgradeFourToFive(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try{
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 5");
            // ADD COLUMN without a default leaves the new column NULL in every row that already
            // exists.
            getDailyTipDao().executeRaw("ALTER TABLE `DailyTip` ADD COLUMN shortDescription STRING;");
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "Added a column to the DailyTip table");

        }catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
        }
    }


    /**
     * Creates both user tables for version 6, the user table first and then the user-to-baby link
     * table; a failure in either one aborts the upgrade.
     */
    public void upgradeFiveToSix(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try{
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 6");
            TableUtils.createTable(connectionSource, SollaNiaUser.class);
            TableUtils.createTable(connectionSource, UserToBabyRelationship.class);
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created DailyTipInteraction table");

        }catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
            throw new RuntimeException(e);
        }
    }

    public void upgradeSixToSeven(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 7");
        LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered CrashOrBugDao table");

    }

    /**
     * Adds an extraInfo column to BabyEvent, NULL for existing events; a failure aborts the
     * upgrade.
     */
    public void upgradeSevenToEight(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 8");
            getBabyEventDao().executeRaw("ALTER TABLE `BabyEvent` ADD COLUMN extraInfo STRING;");
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered CrashOrBugDao table");
        }catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds an exceptionDescription column to the CrashOrBug table. executeRaw runs the statement
     * as written, so the DAO that issues it only supplies the connection, not the table. A failure
     * aborts the upgrade.
     */
    public void upgradeEightToNine(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 9");
            getBabyEventDao().executeRaw("ALTER TABLE `CrashOrBug` ADD COLUMN exceptionDescription STRING;");
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered CrashOrBugDao table");
        }catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds an extraUserInfo column to Feedback; a failure aborts the upgrade.
     */
    public void upgradeNineToTen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 10");
            getFeedbackDao().executeRaw("ALTER TABLE `Feedback` ADD COLUMN extraUserInfo STRING;");
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered Feedback table");
        }catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
            throw new RuntimeException(e);
        }
    }

    public void upgradeTenToEleven(ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * Creates the Achat table for version 12. On failure it logs and returns, so later steps still
     * run.
     */
    public void upgradeElevenToTwelve(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 12");
            TableUtils.createTable(connectionSource, Achat.class);
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created Achat table");


        } catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't create Achat table: " + e);
        }
    }

    /**
     * Adds an email column to Feedback; errors are logged, not rethrown.
     */
    public void upgradeTwelveToThirteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);
            getFeedbackDao().executeRaw("ALTER TABLE `Feedback` ADD COLUMN email STRING;");
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered Feedback table");
        } catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't alter feedback table table: " + e);
        }
    }

    /**
     * Adds the babyIsDeleted flag to Baby. Rows that already exist get NULL, which the next step
     * replaces with false.
     */
    public void upgradeThirteenToFourteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);
            getBabyDao().executeRaw("ALTER TABLE `Baby` ADD COLUMN babyIsDeleted BOOLEAN;");
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered Baby table");
        } catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't alter Baby table: " + e);
        }
    }

    /**
     * Sets babyIsDeleted to false on every Baby row, because the update builder has no where
     * clause. It must run after the step to 14 has added the column, which the ascending order in
     * onUpgrade ensures; a failure is only logged.
     */
    public void upgradeFourteenToFifteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);

            UpdateBuilder<Baby,Integer> updateBuilder= getBabyDao().updateBuilder();
            updateBuilder.updateColumnValue("babyIsDeleted", false);
            // The count of changed rows that update returns is not used.
            updateBuilder.update();

            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "updated the values of the babyIsDeleted column");
        } catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't alter Baby table: " + e);
        }
    }

    /**
     * Version 16 adds the BabyActivity and AdKeyword tables. The order inside matters: the
     * activity table must exist before populateActivityFirstTime writes to it. A SQLException from
     * either createTable call is logged and skips the rest of this step, so a failed BabyActivity
     * table also leaves AdKeyword uncreated.
     */
    public void upgradeFifteenToSixteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);

            TableUtils.createTable(connectionSource, BabyActivity.class);
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "BabyActivity table created");

            // Seeds only the first batch here; batches two to four arrive in the steps to 17, 18
            // and 20, so a file upgraded from below 16 ends up with all eleven activities.
            populateActivityFirstTime(new BabyActivityDao(application));
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "BabyActivity table was populated with default data");

            TableUtils.createTable(connectionSource, AdKeyword.class);
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "AdKeyword table created");

        } catch (SQLException e) {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getSimpleName(), "old version: " + oldVersion + "    new version: " + newVersion);
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't create table BabyActivity" + e);
        }
    }

    /**
     * Adds the second activity batch, then the jsonExtraInfo column on BabyEvent. The seeding sits
     * outside the try, so a runtime failure there stops the upgrade, while a SQLException from the
     * ALTER is dropped without logging.
     */
    public void upgradeSixteenToSeventeen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        populateActivitySecondTime(new BabyActivityDao(application));
        LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "New Baby Activities added: 2nd wave");

        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version "
                    + oldVersion);
            // String.replace swaps the {} placeholder, giving ALTER TABLE `BabyEvent` ADD COLUMN
            // jsonExtraInfo STRING;. The Baby DAO only supplies the connection, because the
            // statement names its own table.
            getBabyDao().executeRaw(
                    "ALTER TABLE `BabyEvent` ADD COLUMN {} STRING;"
                            .replace("{}", "jsonExtraInfo"));
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered BabyEvent table");
        }
        catch (SQLException e) {
            // Ignored; the upgrade goes on
        }
    }

    /**
     * Adds the Medication activity, which the next step looks up by type. This step has no error
     * handling of its own, so a runtime failure stops the upgrade.
     */
    public void upgradeSeventeenToEighteen(ConnectionSource connectionSource, int oldVersion, int newVersion){
        populateActivityThirdTime(new BabyActivityDao(application));
        LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "New Baby Activities added: 3rd wave");
    }

    /**
     * First adds lastBabyActivityUpdate to Baby, then copies stored settings into the Medication
     * activity. The two parts have separate try blocks, so a failed ALTER does not prevent the
     * copy.
     */
    public void upgradeEighteenToNineteen(ConnectionSource connectionSource, int oldVersion, int newVersion){

        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version "
                    + oldVersion);
            getBabyDao().executeRaw(
                    "ALTER TABLE `Baby` ADD COLUMN {} INTEGER;"
                            .replace("{}", "lastBabyActivityUpdate"));
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered BabyEvent table");
        }
        catch (SQLException e) {
            // Ignored; the upgrade goes on
        }

        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n Attempting to transfer data");

            // Move the stored medication settings into the Medication activity
            String[] result = getBabyActivityDao().queryRaw("SELECT jsonData from ActivityExtraInfo")
                    .getFirstResult();
            // Only the first column of the first row is read. If the query returns no row,
            // getFirstResult gives null and this line throws. That case, a missing
            // ActivityExtraInfo table, or a Medication activity that cannot be found all land in
            // the catch below, which logs and leaves the activity unchanged.
            String resultAsJson = result[0];

            // The raw read goes through the ORMLite DAO, while the lookup and the write go through
            // a new BabyActivityDao built from the application.
            BabyActivityDao babyActivityDao = new BabyActivityDao(application);
            BabyActivity medicationActivity = babyActivityDao.findByActivityType(ActivityType.Medication);
            medicationActivity.setCustomActivitySettingsAsJson(resultAsJson);
            // Saves the copied JSON as the Medication activity's custom settings.
            babyActivityDao.createOrUpdate(medicationActivity);

            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "Transferred data");
        } catch (Exception e) {
            LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Failed transferring data - probably there was no data at all");
        }

    }

    /**
     * Adds the fourth batch (Tummy); with no catch here, any failure stops the upgrade.
     */
    public void upgradeNineteenToTwenty(ConnectionSource connectionSource, int oldVersion, int newVersion){
        populateActivityFourthTime(new BabyActivityDao(application));
        LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "New Baby Activity added: 4th wave");
    }


    /**
     * Adds dueDateMillis to Baby; the SQL becomes ALTER TABLE `Baby` ADD COLUMN dueDateMillis
     * LONG;. A SQLException is dropped with no log and later steps still run.
     */
    public void upgrade20To21(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version "
                    + oldVersion);
            getBabyDao().executeRaw(
                    "ALTER TABLE `Baby` ADD COLUMN {} LONG;"
                            .replace("{}", "dueDateMillis"));
            LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered Baby table");
        }
        catch (SQLException e) {
            // Ignored; the upgrade goes on
        }
    }

    /**
     * Adds syncNotificationWasSeen to BabyEvent, then sets it to true on every existing event with
     * an update that has no where clause.
     */
    public void upgrade21To22(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            getBabyEventDao().executeRaw(
                    "ALTER TABLE `BabyEvent` ADD COLUMN {} BOOLEAN;"
                            .replace("{}", "syncNotificationWasSeen"));
            // Reads the babyEventDao field directly; it is set at this point because
            // getBabyEventDao() just above filled it, so that getter call must stay first.
            UpdateBuilder<BabyEvent, String> updateBuilder = babyEventDao.updateBuilder();
            updateBuilder.updateColumnValue("syncNotificationWasSeen", true);
            updateBuilder.update();
        }
        catch (SQLException e) {
            // Ignored; the upgrade goes on
        }
    }


    /**
     * Adds socialNetworkUsedForLogin to SollaNiaUser, then sets it to SocialNetwork.Facebook on
     * users whose facebookConnected is true; other users keep NULL.
     */
    public void upgrade22To23(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            getUserDao().executeRaw(
                    "ALTER TABLE `SollaNiaUser` ADD COLUMN {} STRING;"
                            .replace("{}", "socialNetworkUsedForLogin"));
            // As in the previous step, the userDao field is read directly and depends on the
            // getUserDao() call above having set it.
            UpdateBuilder<SollaNiaUser, Integer> updateBuilder = userDao.updateBuilder();
            // The where clause limits the update to rows with facebookConnected true; without it
            // every user would be marked.
            updateBuilder.where().eq("facebookConnected", true);
            updateBuilder.updateColumnValue("socialNetworkUsedForLogin", SocialNetwork.Facebook);
            updateBuilder.update();
        }
        catch (SQLException e) {
            // Ignored; the upgrade goes on
        }
    }

    /**
     * Adds babyUuid to Feedback using the user DAO's connection, then runs the same
     * facebookConnected update as the step to 23. If the ALTER throws, the update is skipped, and
     * a SQLException in either part is dropped.
     */
    public void upgrade23to24(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            getUserDao().executeRaw(
                    "ALTER TABLE `Feedback` ADD COLUMN {} STRING;"
                            .replace("{}", "babyUuid"));
            UpdateBuilder<SollaNiaUser, Integer> updateBuilder = userDao.updateBuilder();
            updateBuilder.where().eq("facebookConnected", true);
            updateBuilder.updateColumnValue("socialNetworkUsedForLogin", SocialNetwork.Facebook);
            updateBuilder.update();
        }
        catch (SQLException e) {
            // Ignored; the upgrade goes on
        }
    }

    /**
     * Creates the ForumLike table for version 25; a SQLException is dropped without logging.
     */
    public void upgrade24to25(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try{
            TableUtils.createTable(connectionSource, ForumLike.class);
        }
        catch (SQLException e) {
            // Ignored; the upgrade goes on
        }
    }

    /**
     * Adds isDeviceBoundToThisUser to SollaNiaUser and sets it to false for every existing user,
     * because the update has no where clause.
     */
    public void upgrade25to26(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try{
            getUserDao().executeRaw(
                    "ALTER TABLE `SollaNiaUser` ADD COLUMN {} BOOLEAN;"
                            .replace("{}", "isDeviceBoundToThisUser"));
            UpdateBuilder<SollaNiaUser, Integer> updateBuilder = userDao.updateBuilder();
            updateBuilder.updateColumnValue("isDeviceBoundToThisUser", false);
            updateBuilder.update();
        }
        catch (SQLException e) {
            // Ignored; the upgrade goes on
        }
    }

    /**
     * Lazily asks ORMLite for the BabyEvent DAO and keeps it in the field. Any exception is
     * swallowed, so the method returns null on failure and tries again on the next call.
     */
    public Dao<BabyEvent, String> getBabyEventDao() {
        if (null == babyEventDao) {
            try {
                babyEventDao = this.getDao(BabyEvent.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return babyEventDao;
    }

    /**
     * Same lazy, null-on-failure caching for the Baby DAO, which several upgrade steps use to run
     * raw SQL.
     */
    public Dao<Baby, Integer> getBabyDao() {
        if (null == babyDao) {
            try {
                babyDao = this.getDao(Baby.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return babyDao;
    }

    /**
     * Same caching pattern; no method in this class calls it.
     */
    public Dao<BabyPicture, Integer> getBabyPictureDao() {
        if (null == babyPictureDao) {
            try {
                babyPictureDao = this.getDao(BabyPicture.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return babyPictureDao;
    }

    /**
     * Calling this also fills userDao, which the steps to 23, 24 and 26 then read directly.
     */
    public Dao<SollaNiaUser, Integer> getUserDao() {
        if (null == userDao) {
            try {
                userDao = this.getDao(SollaNiaUser.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return userDao;
    }

    /**
     * Same caching pattern for the user-to-baby link DAO; no method in this class calls it.
     */
    public Dao<UserToBabyRelationship, Integer> getUserToBabyDao() {
        if (null == userToBabyDao) {
            try {
                userToBabyDao = this.getDao(UserToBabyRelationship.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return userToBabyDao;
    }

    /**
     * Used by the steps to 10 and 13 for their raw ALTER statements on Feedback.
     */
    public Dao<Feedback, Integer> getFeedbackDao() {
        if (null == feedbackDao) {
            try {
                feedbackDao = this.getDao(Feedback.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return feedbackDao;
    }

    /**
     * Used by the step to 5, which adds shortDescription to DailyTip.
     */
    public Dao<DailyTip, Integer> getDailyTipDao() {
        if (null == dailyTipDao) {
            try {
                dailyTipDao = this.getDao(DailyTip.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return dailyTipDao;
    }

    /**
     * Same caching pattern; no method in this class calls it.
     */
    public Dao<DailyTipInteraction, Integer> getDailyTipInteractionDao() {
        if (null == dailyTipInteractionDao) {
            try {
                dailyTipInteractionDao = this.getDao(DailyTipInteraction.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return dailyTipInteractionDao;
    }

    /**
     * Same caching pattern; no method in this class calls it.
     */
    public Dao<SocialInteraction, Integer> getSocialInteractionDao() {
        if (null == socialInteractionDao) {
            try {
                socialInteractionDao = this.getDao(SocialInteraction.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return socialInteractionDao;
    }

    /**
     * Same caching pattern; no method in this class calls it.
     */
    public Dao<Achat, Integer> getAchatDao() {
        if (null == achatDao) {
            try {
                achatDao = this.getDao(Achat.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return achatDao;
    }

    /**
     * The step to 19 uses this DAO's raw query to read from ActivityExtraInfo.
     */
    public Dao<BabyActivity, String> getBabyActivityDao() {
        if (null == babyActivityDao) {
            try {
                babyActivityDao = this.getDao(BabyActivity.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return babyActivityDao;
    }

    /**
     * Same caching pattern, keyed by Long; no method in this class calls it.
     */
    public Dao<AdKeyword, Long> getAdKeywordDao() {
        if (null == adKeywordDao) {
            try {
                adKeywordDao = this.getDao(AdKeyword.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return adKeywordDao;
    }


    /**
     * Same caching pattern, keyed by String; no method in this class calls it.
     */
    public Dao<ForumLike, String> getForumLikeDao() {
        if (null == forumLikeDao) {
            try {
                forumLikeDao = this.getDao(ForumLike.class);
            } catch (Exception e) {
                // silent fail
            }
        }
        return forumLikeDao;
    }
}
