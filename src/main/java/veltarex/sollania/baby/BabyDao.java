/*
 * Keeps the local store of Baby rows, accessed through an ORMLite Dao keyed by Integer, and
 * decides which baby is the active one. It saves and merges rows, looks rows up by the "babyUuid"
 * column, and tracks per-baby sync timestamps and the OAuth token. Most methods build a
 * QueryBuilder or UpdateBuilder, run it, log the elapsed milliseconds, and turn SQLException into
 * null, false, 0 or an empty list instead of throwing. The synchronized methods clear the active
 * flag on other rows before setting it on one. getActiveBaby and safelyEnsureOneBabyIsActive
 * promote the first non-deleted row when no row is active.
 */
package veltarex.sollania.baby;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.persistance.BaseDao;
import veltarex.sollania.persistance.DatabaseHelper;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BabyDao extends BaseDao {
    /**
     * Filled lazily by getHelper and cached for the life of this instance; the constructor already
     * triggers it when fetching babyDao.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Typed Dao that every query in this class runs through; it is set once in the constructor
     * from the helper.
     */
    private Dao<Baby, Integer> babyDao;

    public BabyDao(SollaNiaApplication application) {
        super(application);
        // getHelper on the next line reads application, so it has to be assigned before babyDao is
        // fetched.
        this.application = application;
        babyDao = getHelper().getBabyDao();
    }

    @Override
    public Dao getDao() {
        // Hands the same babyDao to BaseDao as a raw Dao.
        return babyDao;
    }

    //region Saving / Updating
    public void saveBabyListToDatabase(List<Baby> babies) {
        // saveOrUpdateBabyToDatabase catches SQLException itself, so a failed row is skipped and
        // the loop goes on. This catch only ends the loop early on other exceptions, for example a
        // NullPointerException from a null list or a null element.
        try {
            for (Baby baby : babies) {
                saveOrUpdateBabyToDatabase(baby);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * New babies, found by identifier, are written straight away. For a baby already stored, the
     * incoming object takes the stored token, binding flag, event timestamp and picture timestamp
     * and is marked server-aware; that branch changes only the passed object.
     */
    public void saveBabyListToDatabaseWhilePreservingTokenAndBindingAndUpdateTimestamp(List<Baby> remoteBabies) {
        // A null list does nothing, and an empty list runs no queries.
        if (remoteBabies == null) {
            return;
        }

        try {
            for (Baby baby : remoteBabies) {
                // getBaby returns null for a null identifier or on a query error, so such babies
                // take the insert branch.
                Baby correspondingBabyInDatabase = getBaby(baby.getBabyUniqueIdentifier());
                if (correspondingBabyInDatabase == null) {
                    saveOrUpdateBabyToDatabase(baby);
                } else {
                    baby.setTokenOauth(correspondingBabyInDatabase.getTokenOauth());
                    baby.setIsDeviceBoundToThisBaby(correspondingBabyInDatabase.isDeviceBoundToThisBaby());
                    baby.setLastBabyEventUpdate(correspondingBabyInDatabase.getLastBabyEventUpdate());
                    baby.setLastBabyProfilePictureUpdateTimeStamp(correspondingBabyInDatabase.getLastBabyProfilePictureUpdateTimeStamp());
                    baby.setIsServerAwareOfThisBabysExistence(true);
                }
            }
        } catch (Exception ex) {

        }
    }

    public boolean saveOrUpdateBabyToDatabase(Baby baby) {
        try {
            // Called before every write in this class, so the date-typed fields are derived from
            // the millisecond fields just before the row is stored.
            baby.generateDateTypeFieldsFromMillis();
            // ORMLite createOrUpdate decides between insert and update by the id field.
            babyDao.createOrUpdate(baby);
            return true;
        } catch (SQLException e) {
            // Only SQLException becomes false; runtime exceptions such as a null baby still reach
            // the caller.
            return false;
        }
    }

    public boolean saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(Baby baby) {
        try {
            // The stored isActive value overrides the incoming one, so a refreshed copy cannot
            // change which baby is active. A baby with no stored row keeps its own flag.
            Baby currentBaby = getBaby(baby.getBabyUniqueIdentifier());
            if (currentBaby != null) {
                baby.setIsActiveBaby(currentBaby.isActiveBaby);
            }
            baby.generateDateTypeFieldsFromMillis();
            babyDao.createOrUpdate(baby);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Each baby goes through the single-baby overload, and its boolean result is dropped. The same
     * collection is returned, with the active flags it was given overwritten.
     */
    public Collection<Baby> saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(Collection<Baby> babies) {
        for (Baby baby : babies) {
            saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(baby);
        }
        return babies;
    }


    public boolean saveOrUpdateBabyToDatabaseAndMarkItAsNeedingUploading(Baby baby) {
        // The flag is set on the object before saving, so the in-memory object keeps it even when
        // the save returns false.
        baby.setBabyRequiresUploading(true);
        return saveOrUpdateBabyToDatabase(baby);
    }

    /**
     * getAllBabies includes deleted rows, and each row is cleared and saved one at a time before
     * the target is saved as active. For example, three stored babies mean three writes plus one.
     * If the target is among them, it is first written inactive and then active.
     */
    public synchronized void saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(Baby baby) {
        List<Baby> babyList = getAllBabies();
        if (babyList != null && babyList.size() != 0) {
            for (Baby tempBaby : babyList) {
                tempBaby.setIsActiveBaby(false);
                saveOrUpdateBabyToDatabase(tempBaby);
            }
        }
        baby.setIsActiveBaby(true);
        baby.generateDateTypeFieldsFromMillis();
        saveOrUpdateBabyToDatabase(baby);
    }

    /**
     * Uses two separate UPDATE statements: all active rows are cleared, then rows whose babyUuid
     * matches are set. If no row matches, no baby stays active, yet the broadcast still goes out.
     * A SQLException skips the broadcast and can leave the first update applied.
     */
    public synchronized void changeActiveBabyToThisOne(String babyUniqueIdentifierOfNewActiveBaby) {
        Long startTime = System.currentTimeMillis();

        try {
            // Not synchronized itself; here it runs under this method's lock.
            makeActiveBabyInactive();

            UpdateBuilder<Baby, Integer> updateBuilder = babyDao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("babyUuid", babyUniqueIdentifierOfNewActiveBaby);
            updateBuilder.updateColumnValue("isActive", true);
            updateBuilder.update();
            // Sent only after both updates returned without a SQLException.
            Broadcasts.broadcastActiveBabyChanged(babyUniqueIdentifierOfNewActiveBaby, application);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() -
                            startTime) + " required milliseconds to query data for changeActiveBabyToThisOne");
        } catch (SQLException sqlex) {
        }
    }

    /**
     * One bulk UPDATE that clears every row with isActive true, deleted rows included, without
     * loading them. It has no lock and sends no broadcast.
     */
    public void makeActiveBabyInactive() {
        Long startTime = System.currentTimeMillis();

        try {
            UpdateBuilder<Baby, Integer> updateBuilder = babyDao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("isActive", true);
            updateBuilder.updateColumnValue("isActive", false);
            updateBuilder.update();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() -
                            startTime) + " required milliseconds to query data for makeActiveBabyInactive");

        } catch (SQLException sqlex) {
        }
    }

    /**
     * A query error counts the same as having no active baby. In that case the first non-deleted
     * row, in the order the database returns rows, is made the only active one and a broadcast
     * announces it. If there are no non-deleted rows, nothing changes.
     */
    public synchronized void safelyEnsureOneBabyIsActive() {
        Long startTime = System.currentTimeMillis();

        Baby babyThatShouldBeActive = null;
        try {
            babyThatShouldBeActive = queryActiveBaby();
        } catch (SQLException sqlEx) {
        }

        // queryActiveBaby already filters out deleted rows, so in practice this branch runs when
        // no non-deleted row is active.
        if (babyThatShouldBeActive == null || babyThatShouldBeActive.isBabyIsDeleted()) {
            List<Baby> babies = getAllBabiesExcludingDeleted();
            if (babies != null && babies.size() > 0) {
                saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(babies.get(0));
                Broadcasts.broadcastActiveBabyChanged(babies.get(0).getBabyUniqueIdentifier(), application);
            }
        }

        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                (System.currentTimeMillis() -
                        startTime) + " required milliseconds to query data for makeActiveBabyInactive");

    }

    //endregion


    //region Retrieving fields
    public Baby getActiveBaby() {
        // Unlike safelyEnsureOneBabyIsActive, a promotion here sends no broadcast. Null is
        // returned when nothing is stored or a query fails.
        Long startTime = System.currentTimeMillis();
        Baby baby = null;
        try {
            baby = queryActiveBaby();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getActiveBaby");

            // Promotes the first non-deleted row, in database order, and returns that in-memory
            // object.
            if (baby == null) {
                List<Baby> babies = getAllBabiesExcludingDeleted();
                if (babies != null && babies.size() > 0 && babies.get(0) != null) {
                    baby = babies.get(0);
                    saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
                }
            }
            return baby;
        } catch (SQLException sqlEx) {
        }
        return null;
    }

    /**
     * The active, non-deleted row as stored; unlike getActiveBaby, no other baby is promoted.
     */
    private Baby queryActiveBaby() throws SQLException {
        QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();

        Where where = queryBuilder.where();
        where.eq("isActive", true);
        where.and().eq("babyIsDeleted", false);

        // queryForFirst returns the first matching row, or null when none match.
        return babyDao.queryForFirst(queryBuilder.prepare());
    }

    /**
     * A null identifier returns null without querying. Deleted rows are included, and if the
     * identifier is duplicated only the first match is returned.
     */
    public Baby getBaby(String babyUniqueIdentifier) {
        if (babyUniqueIdentifier == null) {
            return null;
        }
        Baby baby = null;
        try {
            Long startTime = System.currentTimeMillis();
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", babyUniqueIdentifier);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            baby = babyDao.queryForFirst(preparedQuery);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getActiveBaby");
            return baby;
        } catch (SQLException sqlEx) {
        }
        return null;
    }

    /**
     * Returns null when no row matches, when the row has no token, or when the query fails;
     * deleted rows are still searched.
     */
    public String getBabyOAuthToken(String babyUniqueIdentifier) {
        try {
            Long startTime = System.currentTimeMillis();
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", babyUniqueIdentifier);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getActiveBaby");
            if (baby != null && baby.getTokenOauth() != null) {
                return baby.getTokenOauth();
            }
        } catch (SQLException sqlEx) {
        }

        return null;
    }

    /**
     * Null for a null identifier, a missing row or a query error, so null cannot tell "never
     * synced" from "unknown baby".
     */
    public Long getLastBabyEventSyncTimestamp(String babyUniqueIdentifier) {
        if (babyUniqueIdentifier == null) {
            return null;
        }

        Long startTime = System.currentTimeMillis();
        try {
            Baby baby;
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", babyUniqueIdentifier);

            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            baby = babyDao.queryForFirst(preparedQuery);

            if (baby == null) {
                return null;
            }

            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getLastBabyEventSyncTimestamp");
            return baby.getLastBabyEventUpdate();
        } catch (SQLException sqlEx) {
            return null;
        }
    }

    /**
     * Works like getLastBabyEventSyncTimestamp but reads the activity timestamp.
     */
    public Long getLastBabyActivitySyncTimestamp(String babyUniqueIdentifier) {
        if (babyUniqueIdentifier == null) {
            return null;
        }

        Long startTime = System.currentTimeMillis();
        try {
            Baby baby;
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", babyUniqueIdentifier);

            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            baby = babyDao.queryForFirst(preparedQuery);

            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getLastBabyEventSyncTimestamp");
            if (baby == null) {
                return null;
            }
            return baby.getLastBabyActivityUpdate();
        } catch (SQLException sqlEx) {
            return null;
        }
    }

    /**
     * Loads the row and then saves it whole. A row with this identifier must exist: if it is
     * missing, the null baby throws a NullPointerException, which this method does not catch. The
     * result is the save's own success flag.
     */
    public boolean updateLastEventSyncTimeStamp(String babyUniqueIdentifier, long millis) {
        Long startTime = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", babyUniqueIdentifier);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            baby.setLastBabyEventUpdate(millis);
            boolean saved = saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for updateLastEventSyncTimeStamp");
            return saved;
        } catch (SQLException sqlEx) {
            return false;
        }
    }

    /**
     * Same flow as updateLastEventSyncTimeStamp, applied to the activity timestamp field.
     */
    public boolean updateLastActivitySyncTimeStamp(String babyUniqueIdentifier, long millis) {
        Long startTime = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", babyUniqueIdentifier);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            baby.setLastBabyActivityUpdate(millis);
            boolean saved = saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for updateLastEventSyncTimeStamp");
            return saved;
        } catch (SQLException sqlEx) {
            return false;
        }
    }

    /**
     * Three outcomes: a null identifier returns the large constant below; a missing row or a query
     * error returns 0; otherwise the stored value is returned.
     */
    public long getLastBabyProfilePictureSyncTimestamp(String babyUniqueIdentifier) {
        if (babyUniqueIdentifier == null) {
            return 99999999999999999L;
        }
        try {
            Long startTime = System.currentTimeMillis();
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", babyUniqueIdentifier);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getLastBabyProfilePictureSyncTimestamp");
            if (baby == null) {
                return 0L;
            }
            return baby.getLastBabyProfilePictureUpdateTimeStamp();
        } catch (SQLException sqlEx) {
            return 0L;
        }
    }


    /**
     * Returns true once the row is found and the save has been attempted. The save's own boolean
     * is not passed on, unlike updateLastEventSyncTimeStamp. A missing row throws a
     * NullPointerException out of this method.
     */
    public boolean updateLastProfilePictureSyncTimeStamp(String babyUniqueIdentifier, long millis) {
        Long startTime = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", babyUniqueIdentifier);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            baby.setLastBabyProfilePictureUpdateTimeStamp(millis);
            saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getActiveBaby");
            return true;
        } catch (SQLException sqlEx) {
            return false;
        }
    }

    /**
     * Same behaviour as the overload above, with the arguments in the other order.
     */
    public boolean updateLastProfilePictureSyncTimeStamp(long millis, String updatedBabyUniqueIdentifier) {
        Long startTime = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", updatedBabyUniqueIdentifier);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            baby.setLastBabyProfilePictureUpdateTimeStamp(millis);
            saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for updateLastProfilePictureSyncTimeStamp");
            return true;
        } catch (SQLException sqlEx) {
            return false;
        }
    }

    /**
     * Catches every Exception, so a missing baby, which makes setTokenOauth throw on null, is
     * silently ignored.
     */
    public void saveAccessTokenToBaby(String token, String babyUniqueIdentifier) {
        Long startTime = System.currentTimeMillis();
        try {
            Baby baby = getBaby(babyUniqueIdentifier);
            baby.setTokenOauth(token);
            saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for saveAccessTokenToBaby");
        } catch (Exception ex) {
        }
    }

    /**
     * Goes through getActiveBaby, so it can promote and save another baby as active. It returns
     * null when no baby exists, because the NullPointerException is caught.
     */
    public String getActiveBabyName() {
        Long startTime = System.currentTimeMillis();
        try {
            String babyName = getActiveBaby().getBabyName();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getActiveBabyName");
            return babyName;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Also goes through getActiveBaby and can promote a baby; it reads the identifier field
     * directly.
     */
    public String getActiveBabyUuid() {
        Long startTime = System.currentTimeMillis();
        String babyUuid;
        try {
            Baby babyNullable = getActiveBaby();
            if (babyNullable == null) {
                return null;
            } else {
                babyUuid = babyNullable.babyUniqueIdentifier;
                LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                        (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getActiveBabyUuid");
                return babyUuid;
            }
        } catch (Exception ex) {
        }
        return null;
    }
    //endregion

    //region List-related operations
    public long countExcludingDeleted() {
        // Runs a COUNT query on non-deleted rows. A query error also returns 0, the same as an
        // empty table.
        Long startTime = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyIsDeleted", false);
            long count = queryBuilder.countOf();
            LoggingUtilities.LogInfo(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getAllBabiesWhoRequireUploading");
            return count;
        } catch (SQLException sqlEx) {
        }
        return 0;
    }

    /**
     * Matches rows that need uploading or that the server does not yet know about, deleted rows
     * included, so soft-deleted babies get sent too. Unlike the other list queries, a failure
     * returns null rather than an empty list.
     */
    public List<Baby> getAllBabiesWhoRequireUploading() {
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();

            Where where = queryBuilder.where();
            where.eq("babyRequiresUploading", true);
            where.or().eq("isServerAwareOfThisBabysExistence", false);

            return queryBuilder.query();
        } catch (SQLException sqlEx) {
        }
        return null;
    }

    /**
     * Non-deleted rows with no device binding; an empty list on error.
     */
    public List<Baby> getAllBabiesWithNoBinding() {
        Long startTime = System.currentTimeMillis();
        List<Baby> allBabiesWithNoBinding;
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("isDeviceBoundToThisBaby", false);
            where.and().eq("babyIsDeleted", false);
            allBabiesWithNoBinding = queryBuilder.query();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getAllBabiesWithNoBinding");
            return allBabiesWithNoBinding;
        } catch (SQLException sqlEx) {
        }
        return new ArrayList<>();
    }

    /**
     * Every row, deleted ones included; an empty list on error.
     */
    public List<Baby> getAllBabies() {
        Long startTime = System.currentTimeMillis();
        List<Baby> allBabiesWithNoBinding;
        try {
            allBabiesWithNoBinding = babyDao.queryForAll();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getAllBabies");
            return allBabiesWithNoBinding;
        } catch (SQLException sqlEx) {
        }
        return new ArrayList<>();
    }

    /**
     * Non-deleted rows in database order; the active-baby promotion picks element 0 of this list.
     */
    public List<Baby> getAllBabiesExcludingDeleted() {
        Long startTime = System.currentTimeMillis();
        List<Baby> allBabiesWhoAreDeleted;
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyIsDeleted", false);
            allBabiesWhoAreDeleted = queryBuilder.query();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getAllBabiesExcludingDeleted");
            return allBabiesWhoAreDeleted;
        } catch (SQLException sqlEx) {
        }
        return new ArrayList<>();
    }

    /**
     * Each name is prefixed with " / ", so names A and B give " / A / B". An empty table gives "",
     * and a null name adds the text "null".
     */
    public String getAllBabiesAsSingleString() {
        Long startTime = System.currentTimeMillis();
        List<Baby> allBabiesWithNoBinding;
        try {
            String allBabiesAsSingleString = "";
            allBabiesWithNoBinding = babyDao.queryForAll();
            Baby baby;
            for (Iterator<Baby> it = allBabiesWithNoBinding.iterator(); it.hasNext(); ) {
                baby = it.next();
                allBabiesAsSingleString = allBabiesAsSingleString + " / " + baby.getBabyName();
            }
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for getAllBabies");
            return allBabiesAsSingleString;
        } catch (SQLException sqlEx) {
        }
        return "";
    }

    //endregion

    public boolean deleteAllBabies() {
        // Hard delete, one statement per row. A failure stops the loop, leaves earlier rows
        // deleted, and returns false.
        Long startTime = System.currentTimeMillis();
        try {
            List<Baby> allBabies = babyDao.queryForAll();
            for (Baby baby : allBabies) {
                babyDao.delete(baby);
            }
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                    (System.currentTimeMillis() - startTime) + " required milliseconds to query data for deleteAllBabies");
            return true;
        } catch (SQLException sqlEx) {
        }
        return false;
    }

    /**
     * Soft delete: the row stays, flagged deleted and needing upload, so
     * getAllBabiesWhoRequireUploading picks it up. No other baby is made active here. An unknown
     * identifier gives a null baby and a NullPointerException to the caller.
     */
    public boolean deleteBabyAndMarkAsRequiringSynchronization(String babyUuid) {
        Long startTime = System.currentTimeMillis();
        Baby baby = getBaby(babyUuid);

        baby.setIsActiveBaby(false);
        baby.setBabyRequiresUploading(true);
        baby.setBabyIsDeleted(true);

        boolean result = saveOrUpdateBabyToDatabase(baby);

        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(),
                (System.currentTimeMillis() - startTime) + " required milliseconds to query data for deleteAllBabies");
        return result;
    }

    @Override
    public DatabaseHelper getHelper() {
        // Lazily obtains the helper from OpenHelperManager for the application and caches it in
        // this instance; the check is not synchronized.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
