/*
 * Stores and reads interaction records (seen, liked, unliked) in a local database table through an
 * ORMLite DAO. The constructor fetches the DAO once from a lazily obtained DatabaseHelper, and
 * every other method uses it. Reads go through getById, which returns null both when no row
 * matches and when the query fails. Records written by the create and status-change methods are
 * flagged for upload, so getAllInteractionsThatRequireUploading returns them. SQL errors are
 * passed to reportError and never thrown to callers.
 */
package veltarex.sollania.social;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.dailytip.InteractionStatus;
import veltarex.sollania.persistance.BaseDao;
import veltarex.sollania.persistance.DatabaseHelper;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class SocialInteractionDao extends BaseDao {

    /**
     * Filled by getHelper on first use, so OpenHelperManager is asked for the helper only once per
     * instance.
     */
    private DatabaseHelper databaseHelper = null;
    private Dao<SocialInteraction, Integer> socialInteractionDao;

    public SocialInteractionDao(SollaNiaApplication application) {
        super(application);
        socialInteractionDao = getHelper().getSocialInteractionDao();
    }

    /**
     * Inserts or updates by the entity's id; a SQLException is reported and turned into false
     * rather than thrown.
     */
    public boolean saveOrUpdate(SocialInteraction socialInteraction) {
        boolean success = false;
        try {
            socialInteractionDao.createOrUpdate(socialInteraction);
            success = true;
        } catch (SQLException e) {
            reportError(e);
        }
        return success;
    }

    /**
     * Each item is saved on its own, so one failure is reported and skipped while the rest are
     * still saved; no overall result is returned.
     */
    public void saveOrUpdate(Collection<SocialInteraction> socialInteractions) {
        for (SocialInteraction socialInteraction : socialInteractions)
            saveOrUpdate(socialInteraction);
    }

    public void makeNewSocialInteractionAsSeen(String id, String parentUuidAgent) {
        SocialInteraction newSocialInteraction = new SocialInteraction();
        newSocialInteraction.setTimeStamp(System.currentTimeMillis());
        newSocialInteraction.setInteractionType(InteractionStatus.SEEN);
        newSocialInteraction.setRequiresUploading(true);
        newSocialInteraction.setInteractionIdentifier(id);
        newSocialInteraction.setAgentUuid(parentUuidAgent);
        saveOrUpdate(newSocialInteraction);
    }

    /**
     * Because getById also returns null on a query error, a failed lookup also leads to creating a
     * new SEEN record.
     */
    public void makeNewInteractionAsSeenIfNoneExists(String interactionUniqueIdentifier, String parentUuidAgent) {
        SocialInteraction previousInteractionOfUnkownStatus = getById(interactionUniqueIdentifier);
        if (previousInteractionOfUnkownStatus == null) {
            makeNewSocialInteractionAsSeen(interactionUniqueIdentifier, parentUuidAgent);
        }
    }

    /**
     * Checks if object is liked. If none exists, mark it as seen (as an existing interaction made the user find about it).
     */
    public boolean isObjectLikedCreateInteractionAsSeenIfNotPreviouslyExisting(String identifier, String parentUuidAgent) {
        boolean liked = false;
        SocialInteraction previousInteractionOfUnkownStatus = getById(identifier);
        if (previousInteractionOfUnkownStatus != null) {
            // An existing record counts as liked only when its status equals LIKED; when a new
            // SEEN record is created instead, the method returns false.
            liked = previousInteractionOfUnkownStatus.getInteractionType().equals(InteractionStatus.LIKED);
        } else {
            makeNewSocialInteractionAsSeen(identifier, parentUuidAgent);
        }
        return liked;
    }

    /**
     * Returns null if the query fails, which callers can tell apart from the empty list returned
     * for a table with no rows.
     */
    public List<SocialInteraction> getAll() {
        List<SocialInteraction> allInteractions = null;
        try {
            QueryBuilder<SocialInteraction, Integer> queryBuilder = socialInteractionDao.queryBuilder();
            allInteractions = queryBuilder.query();
        } catch (SQLException e) {
            reportError(e);
        }
        return allInteractions;
    }

    public List<SocialInteraction> getAllInteractionsThatRequireUploading() {
        List<SocialInteraction> allInteractionsThatNeedSync = null;
        try {
            // The column name is a literal, so it must match the name in SocialInteraction's
            // mapping.
            QueryBuilder<SocialInteraction, Integer> queryBuilder = socialInteractionDao.queryBuilder();
            Where<SocialInteraction, Integer> where = queryBuilder.where();
            where.eq("needSync", true);
            allInteractionsThatNeedSync = queryBuilder.query();
        } catch (SQLException e) {
            reportError(e);
        }
        return allInteractionsThatNeedSync;
    }

    public SocialInteraction getById(String id) {
        SocialInteraction existingFormat = null;
        try {
            QueryBuilder<SocialInteraction, Integer> queryBuilder = socialInteractionDao.queryBuilder();
            Where<SocialInteraction, Integer> where = queryBuilder.where();
            where.eq("id", id);
            existingFormat = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            reportError(e);
        }
        return existingFormat;
    }

    public boolean isItemLiked(String uniqueIdentifier) {
        // Precondition: a record must exist for the identifier, because the result of getById is
        // dereferenced directly.
        return getById(uniqueIdentifier).interactionType == InteractionStatus.LIKED;
    }

    /**
     * Always returns true; the outcome of the save inside changeInteractionStatus is not passed
     * back.
     */
    public boolean markAsUnliked(String id) {
        changeInteractionStatus(id, InteractionStatus.UNLIKED);
        return true;
    }

    public boolean markAsLiked(String id) {
        changeInteractionStatus(id, InteractionStatus.LIKED);
        return true;
    }

    /**
     * Precondition: a record with this id must exist. Setting the upload flag is what makes the
     * changed status appear in getAllInteractionsThatRequireUploading.
     */
    public void changeInteractionStatus(String id, InteractionStatus interactionStatus) {
        SocialInteraction socialInteraction = getById(id);
        socialInteraction.setInteractionType(interactionStatus);
        socialInteraction.setRequiresUploading(true);
        saveOrUpdate(socialInteraction);
    }


    /**
     * Returns true when no record existed and a SEEN one was built, even if saving it failed;
     * returns false when a record already exists, and leaves that record untouched.
     */
    public boolean markAsSeenIfDidntPreviouslyExist(String interactionUniqueIdentifier, String parentUuid) {
        boolean markedAsSeen = true;
        SocialInteraction socialInteraction = getById(interactionUniqueIdentifier);

        if (socialInteraction == null) {
            SocialInteraction newSocialInteractionAsSeen = new SocialInteraction();
            newSocialInteractionAsSeen.setInteractionIdentifier(interactionUniqueIdentifier);
            newSocialInteractionAsSeen.setAgentUuid(parentUuid);
            newSocialInteractionAsSeen.setTimeStamp(System.currentTimeMillis());
            newSocialInteractionAsSeen.setInteractionType(InteractionStatus.SEEN);
            newSocialInteractionAsSeen.setRequiresUploading(true);
            saveOrUpdate(newSocialInteractionAsSeen);
        } else {
            markedAsSeen = false;
        }
        return markedAsSeen;
    }

    @Override
    public Dao getDao() {
        return socialInteractionDao;
    }

    @Override
    public DatabaseHelper getHelper() {
        // Lazy lookup; the constructor triggers it when it fetches the DAO.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
