/*
 * Wraps an ORMLite Dao for Feedback, giving a create-or-update save and a query for rows still
 * flagged for upload. The database helper is fetched lazily on first use and then cached.
 */
package veltarex.sollania.feedback;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.persistance.BaseDao;
import veltarex.sollania.persistance.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class FeedbackDao extends BaseDao{
    private DatabaseHelper databaseHelper = null;
    private Dao<Feedback, Integer> feedbackDao;

    public FeedbackDao(SollaNiaApplication application) {
        super(application);
        // The Dao is taken once, through getHelper, at construction and reused by every later
        // call.
        this.feedbackDao = getHelper().getFeedbackDao();
    }

    /**
     * Reports an SQLException as false instead of throwing it, so callers must check the result
     * themselves.
     */
    public boolean saveOrUpdateFeedback(Feedback feedback) {
        try {
            feedbackDao.createOrUpdate(feedback);
        } catch (SQLException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns an empty list when no row matches, but null when the query fails, so callers must
     * handle both. The column name must match the Feedback mapping.
     */
    public List<Feedback> getAllFeedbacksThatRequireUploading() {
        List<Feedback> list = null;
        try {
            QueryBuilder<Feedback, Integer> builder = feedbackDao.queryBuilder();
            builder.where().eq("feedbackRequiresUploading", true);
            list = builder.query();
        } catch (SQLException e) {
            // Query failed: null is returned
        }
        return list;
    }

    //--------------------- BASE TEMPLATE FUNCTIONS -------------------------------------------------
    @Override
    public Dao getDao() {
        return feedbackDao;
    }

    @Override
    public DatabaseHelper getHelper() {
        // OpenHelperManager.getHelper is called only on the first use; every later call returns
        // the cached helper.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
