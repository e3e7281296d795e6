package veltarex.sollania.babyevent.BabyActivity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.persistance.BaseDao;
import veltarex.sollania.utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.AssertionFailedError;

import org.unitils.reflectionassert.ReflectionAssert;

/**
 * Public methods report failures through reportError and return a fallback (null, false, 0 or an
 * empty list) instead of throwing. saveBabyActivityIfNoMoreRecentActivityIsAvailable is the
 * exception, since it catches only SQLException.
 */
public class BabyActivityDao extends BaseDao {

    private final Dao<BabyActivity, String> babyActivityDao;

    // =============== Constructors ================

    public BabyActivityDao(SollaNiaApplication applicationCallback) {
        super(applicationCallback);

        babyActivityDao = getHelper().getBabyActivityDao();
    }

    @Override
    public Dao getDao() {
        return babyActivityDao;
    }

    // =============== Public Methods ================

    /**
     * @return A collection of all the Baby Activities that are Hard Coded.
     */
    public List<BabyActivity> getHardcodedActivities() {
        List<BabyActivity> listOfActivities;

        try {
            QueryBuilder builder = babyActivityDao.queryBuilder();
            Where whereClause = builder.where();

            whereClause.eq("activityCategory", ActivityCategory.HardcodedActivity);

            listOfActivities = builder.query();
        } catch (Exception ex) {
            reportError(ex);

            listOfActivities = new ArrayList<>();
        }

        return listOfActivities;
    }

    /**
     * @param desiredActivityType     The activity type of the action that you want to be activated or de-activated
     * @param activityWillBeActive true: activate; false: de-activate
     * @return The resulting Activity that was edited; null if an error occurred
     */
    public BabyActivity changeActiveStatus(ActivityType desiredActivityType, boolean activityWillBeActive) {
        BabyActivity babyActivity = null;

        try {
            QueryBuilder builder = babyActivityDao.queryBuilder();
            Where whereClause = builder.where();

            whereClause.eq("activityType", desiredActivityType);

            babyActivity = (BabyActivity) builder.queryForFirst();
            // When no row matches, queryForFirst returns null and this line throws
            // NullPointerException, which the catch turns into a null result.
            babyActivity.setActive(activityWillBeActive);

            getDao().update(babyActivity);
        } catch (Exception ex) {
            reportError(ex);
            babyActivity = null;
        }

        return babyActivity;
    }

    /**
     * @param desiredActivityType     The activity type of the action that you want to be activated or de-activated
     * @param activityWillBeActive true: activate; false: de-activate
     * @return The resulting Activity that was edited; null if an error occurred
     */
    public BabyActivity activateAndPutInLastPosition(ActivityType desiredActivityType, boolean activityWillBeActive) {
        BabyActivity babyActivity = null;

        try {
            QueryBuilder builder = babyActivityDao.queryBuilder();
            Where whereClause = builder.where();

            whereClause.eq("activityType", desiredActivityType);

            babyActivity = (BabyActivity) builder.queryForFirst();
            // Passing false still moves the activity to the end position.
            babyActivity.setActive(activityWillBeActive);

            // The target is set active but not yet written, so the count covers only rows already
            // active in the database. For example, 5 active rows give position 6. If counting
            // fails it returns 0, and the activity goes to position 1.
            int positionOfLastActivatedItem = getMaxPositionOfActivatedExtraActivities();
            babyActivity.setPositionInList(positionOfLastActivatedItem + 1);

            getDao().update(babyActivity);
        } catch (Exception ex) {
            reportError(ex);
            babyActivity = null;
        }

        return babyActivity;
    }

    /**
     * Does not include any baseFour activity types.
     *
     * @return The amount of activated BabyActivities that are not part of the base four
     */
    public long getCountOfActivatedExtraActivities() {
        long result;

        try {
            QueryBuilder<BabyActivity, String> builder = babyActivityDao.queryBuilder();
            Where<BabyActivity, String> whereClause = builder.where();

            whereClause.eq("isActive", true);
            whereClause.and();
            // Excludes Feed, Sleep, Diaper and Measure through ActivityType.baseActivities.
            whereClause.notIn("activityType", ActivityType.baseActivities);

            result = builder.countOf();
        } catch (Exception ex) {
            reportError(ex);
            // A 0 returned on error cannot be told apart from having no active extras.
            result = 0;
        }

        return result;
    }

    /**
     * Returns the count of activated activities, used as the position of the last activated activity
     * within the Baby Tracker Activity List.
     *
     * @return The count of activated activities; 0 if an error occurred
     */
    public int getMaxPositionOfActivatedExtraActivities() {
        int lastActivatedActivityPosition;

        try {
            QueryBuilder<BabyActivity, String> builder = babyActivityDao.queryBuilder();

            builder.orderBy("positionInList", false);
            builder.limit(1L);

            Where<BabyActivity, String> whereClause = builder.where();
            whereClause.eq("isActive", true);

            lastActivatedActivityPosition = (int) builder.countOf();
        } catch (Exception ex) {
            reportError(ex);
            lastActivatedActivityPosition = 0;
        }

        return lastActivatedActivityPosition;
    }

    /**
     * @return A collection of all the Baby Activities that have an 'isActive' flag set to True.
     */
    public List<BabyActivity> getActivatedActivities() {
        List<BabyActivity> listOfActivities;

        try {
            QueryBuilder builder = babyActivityDao.queryBuilder();
            Where whereClause = builder.where();

            whereClause.eq("isActive", true);

            listOfActivities = builder.query();
        } catch (Exception ex) {
            reportError(ex);

            listOfActivities = new ArrayList<>();
        }

        return listOfActivities;
    }

    /**
     * Gets the BabyActivity that corresponds to the provided ActivityType
     *
     * @param activityType The type of activity you want to load.
     * @return The BabyActivity that corresponds to the provided activity type; null if none is found or an error occurred
     */
    public BabyActivity getActivityByType(ActivityType activityType) {
        BabyActivity babyActivity = null;

        try {
            QueryBuilder babyActivityQueryBuilder = babyActivityDao.queryBuilder();
            babyActivityQueryBuilder.where().eq("activityType", activityType);

            // With several rows of the same type and no orderBy, which one queryForFirst returns
            // is not fixed.
            babyActivity = (BabyActivity) babyActivityQueryBuilder.queryForFirst();
        } catch (Exception ex) {
            reportError(ex);
        }

        return babyActivity;
    }

    /**
     * Retrieves a single BabyActivity that corresponds to the provided ActivityType
     *
     * @param activityType The type of Activity you want to get
     * @return The BabyActivity that corresponds to the provided activity type; null if none is found or an error occurred
     */
    public BabyActivity findByActivityType(ActivityType activityType) {
        BabyActivity retrievedBabyActivity = null;

        try {
            QueryBuilder babyActivityQueryBuilder = babyActivityDao.queryBuilder();
            babyActivityQueryBuilder.limit(1L);
            babyActivityQueryBuilder.where().eq("activityType", activityType);

            retrievedBabyActivity = (BabyActivity) babyActivityQueryBuilder.queryForFirst();
        } catch (Exception ex) {
            reportError(ex);
        }

        return retrievedBabyActivity;
    }


    /**
     * This method will check if a locally saved row in the BabyActivity table already exists under the provided BabyActivity's type.
     * If a matching entry is found the provided babyActivity will only be saved if it has a more recent update timestamp.
     * If no local entry is matched, this method will save the provided BabyActivity.
     *
     * @param babyActivityToSave BabyActivity to save if it is more recent than the version that currently exists on the local database.
     * @return True if the save action was successful; false otherwise.
     */
    public boolean saveBabyActivityIfNoMoreRecentActivityIsAvailable(BabyActivity babyActivityToSave) {
        try {
            // A null argument throws NullPointerException here, and it is not caught because only
            // SQLException is handled.
            QueryBuilder<BabyActivity, String> retrievedActivityQueryBuilder = babyActivityDao.queryBuilder();
            retrievedActivityQueryBuilder.limit(1L);
            retrievedActivityQueryBuilder.where().eq("activityType", new SelectArg(babyActivityToSave.getActivityType()));
            BabyActivity retrievedActivity = retrievedActivityQueryBuilder.queryForFirst();

            // Only a strictly newer timestamp replaces the local row. An equal or older one leaves
            // it untouched, and the method still returns true.
            if (retrievedActivity == null) {
                // There isn't a local copy of this activity, so we can simply save it
                getDao().create(babyActivityToSave);
            } else if (retrievedActivity.getLastUpdateTimestamp() < babyActivityToSave.getLastUpdateTimestamp()) {
                // There already exists a copy of this activity stored locally.
                // If this is more up to date we will update the existing version.
                retrievedActivity.setLastUpdateTimestamp(babyActivityToSave.getLastUpdateTimestamp());
                // Only the timestamp and the custom settings JSON are copied, so the local row
                // keeps its active status, position and other fields.
                retrievedActivity.setCustomActivitySettingsAsJson(babyActivityToSave.getCustomActivitySettingsAsJson());

                getDao().update(retrievedActivity);
            }
        } catch (SQLException ex) {
            reportError(ex);
            return false;
        }

        return true;
    }

    /**
     * Saves the provided BabyActivity if no record with the same UUID exists in the local database,
     * or if the stored record is identical to it.
     * <p/>
     * Sets the BabyActivity.ObjectRequiresUpload() to false prior to storing it locally.
     *
     * @param babyActivity The BabyActivity that we want to be saved on the local database.
     * @return true if the save action was performed; false if this BabyActivity is stale or a database error occurred.
     */
    public Boolean setEventAsUploadedAndSaveIfItIsStillMostUpToDate(BabyActivity babyActivity) {
        Boolean successfullySavedBabyActivityLocally;

        if (babyActivity == null) {
            successfullySavedBabyActivityLocally = false;
        } else {
            // Check if this event is currently present in our local database
            try {
                // Looked up by UUID, unlike the type-based lookups above.
                BabyActivity storedBabyActivity = (BabyActivity) getDao().queryForId(babyActivity.getUuid());

                boolean saveToTheLocalDatabase;

                if (storedBabyActivity != null) {
                    // This event is already present on the device so we have to check if the locally stored version
                    // is identical to the event we are saving (ie: creating or updating the local version)
                    try {
                        // Compares every field reflectively. Any difference, including a change
                        // made locally after this copy was sent, marks the incoming copy as stale,
                        // and it is not saved.
                        ReflectionAssert.assertReflectionEquals(babyActivity, storedBabyActivity);
                        saveToTheLocalDatabase = true;
                    } catch (AssertionFailedError ex) {
                        LoggingUtilities.LogInfo("setEventAsUploadedAndSaveIfItIsStillMostUpToDate", "not saving locally since this event is now stale");
                        saveToTheLocalDatabase = false;
                    }
                } else {
                    saveToTheLocalDatabase = true;
                }

                if (saveToTheLocalDatabase) {
                    // The flag is cleared only after the comparison, so the stored copy's upload
                    // flag takes part in it.
                    babyActivity.setObjectRequiresUpload(false);
                    getDao().createOrUpdate(babyActivity);
                    successfullySavedBabyActivityLocally = true;
                } else {
                    successfullySavedBabyActivityLocally = false;
                }
            } catch (Exception ex) {
                reportError(ex);
                successfullySavedBabyActivityLocally = false;
            }
        }

        return successfullySavedBabyActivityLocally;
    }

    /**
     * @return The list of all the saved BabyActivities that have yet to be uploaded.
     */
    public List<BabyActivity> getAllBabyActivitiesThatRequireUploading() {
        List<BabyActivity> babyActivitiesThatNeedUploading;

        Long ticTiming = System.currentTimeMillis();

        try {
            QueryBuilder babyEventQueryBuilder = babyActivityDao.queryBuilder();
            babyEventQueryBuilder.where().eq("requiresUpload", true);

            babyActivitiesThatNeedUploading = babyEventQueryBuilder.query();

            LoggingUtilities.VeryDiscreteLog(this.getClass().getSimpleName(), (System.currentTimeMillis() - ticTiming) + " required milliseconds to query data for getAllBabyEventsThatRequireUploading");
        } catch (Exception ex) {
            reportError(ex);
            // An empty list on error means callers cannot tell a failure from having nothing to
            // upload.
            babyActivitiesThatNeedUploading = new ArrayList<>();
        }

        return babyActivitiesThatNeedUploading;
    }
}
