/*
 * Provides ORMLite access to stored daily tip interactions. It saves rows, lists all of them or
 * only those flagged for upload, finds one by id, and changes an interaction's status. Every
 * status change also sets the upload flag, which the upload service later reads and clears. SQL
 * exceptions go to reportError and become a false or null result instead of propagating. The
 * database helper is fetched lazily from OpenHelperManager and cached.
 */
package veltarex.sollania.dailytip;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.persistance.BaseDao;
import veltarex.sollania.persistance.DatabaseHelper;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class DailyTipInteractionDao extends BaseDao {

    private DatabaseHelper databaseHelper = null;
    /**
     * Field initializers run after the superclass constructor and in declaration order, so
     * databaseHelper is already null when this line calls getHelper. Placing this line above the
     * databaseHelper field would let that field's null initializer discard the helper just cached.
     */
    private Dao<DailyTipInteraction, Integer> dailyTipInteractionDao = getHelper().getDailyTipInteractionDao();

    public DailyTipInteractionDao(SollaNiaApplication applicationContext) {
        super(applicationContext);
    }

    /**
     * createOrUpdate inserts or updates the row by its id. The method returns true only if that
     * call does not throw.
     */
    public boolean saveOrUpdate(DailyTipInteraction article) {
        boolean success = false;
        try {
            dailyTipInteractionDao.createOrUpdate(article);
            success = true;
        } catch (SQLException e) {
            reportError(e);
        }
        return success;
    }

    /**
     * Per-item results are ignored; a failing item is reported and the remaining items are still
     * saved.
     */
    public void saveOrUpdate(Collection<DailyTipInteraction> dailyTipInteraction) {
        for (DailyTipInteraction dailyTip : dailyTipInteraction) {
            saveOrUpdate(dailyTip);
        }
    }

    /**
     * Returns null if the query fails and an empty list if there are no rows.
     */
    public List<DailyTipInteraction> getAll() {
        List<DailyTipInteraction> dailyTipInteractionList = null;
        try {
            QueryBuilder<DailyTipInteraction, Integer> queryBuilder = dailyTipInteractionDao.queryBuilder();
            dailyTipInteractionList = queryBuilder.query();
        } catch (SQLException e) {
            reportError(e);
        }
        return dailyTipInteractionList;
    }

    public List<DailyTipInteraction> getAllTipsThatRequireUploading() {
        List<DailyTipInteraction> dailyTipInteractionList = null;
        try {
            QueryBuilder<DailyTipInteraction, Integer> queryBuilder = dailyTipInteractionDao.queryBuilder();
            Where<DailyTipInteraction, Integer> where = queryBuilder.where();
            where.eq("requiresUploading", true);
            dailyTipInteractionList = queryBuilder.query();
        } catch (SQLException e) {
            reportError(e);
        }
        return dailyTipInteractionList;
    }

    public DailyTipInteraction getById(int tipId) {
        DailyTipInteraction dailyTipInteraction = null;
        try {
            // queryForId returns null when no row has this id.
            dailyTipInteraction = dailyTipInteractionDao.queryForId(tipId);
        } catch (SQLException e) {
            reportError(e);
        }
        return dailyTipInteraction;
    }

    /**
     * Always returns true, whatever the save outcome.
     */
    public boolean markAsUnliked(int tipId) {
        changeInteractionStatus(tipId, InteractionStatus.UNLIKED);
        return true;
    }

    /**
     * Precondition: a row with tipId must exist. Otherwise getById returns null and the next line
     * throws NullPointerException.
     */
    public void changeInteractionStatus(int tipId, InteractionStatus status) {
        DailyTipInteraction dailyTipInteraction = getById(tipId);
        dailyTipInteraction.setInteractionStatus(status);
        dailyTipInteraction.setRequiresUploading(true);
        saveOrUpdate(dailyTipInteraction);
    }

    public boolean markAsLiked(int tipId) {
        changeInteractionStatus(tipId, InteractionStatus.LIKED);
        return true;
    }

    /**
     * Returns true only when it creates a new SEEN row, stamped with the current time and flagged
     * for upload. babyUuid is stored as the agent UUID that the upload service groups by. An
     * existing row is left untouched, so a LIKED status is never reset to SEEN.
     */
    public boolean markAsSeenIfDidntPreviouslyExist(int tipId, String babyUuid) {
        boolean newObject = true;
        DailyTipInteraction dailyTipInteraction = getById(tipId);
        if (dailyTipInteraction == null) {
            DailyTipInteraction tip = new DailyTipInteraction();
            tip.setTipId(tipId);
            tip.setAgentUuid(babyUuid);
            tip.setDateInMillis(System.currentTimeMillis());
            tip.setInteractionStatus(InteractionStatus.SEEN);
            tip.setRequiresUploading(true);
            saveOrUpdate(tip);
        } else {
            // Nothing to do, tip already exists and nothing needs to be changed about it.
            newObject = false;
        }
        return newObject;
    }

    @Override
    public Dao getDao() {
        return dailyTipInteractionDao;
    }

    @Override
    public DatabaseHelper getHelper() {
        // The first call fetches the helper and later calls reuse the cached instance.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
