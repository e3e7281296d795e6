/*
 * Reads and updates locally stored users through an ORMLite DAO taken from the application's
 * database helper. The save method keeps a single active user by clearing the active flag on every
 * row before setting it on the given user. Lookups return the first matching row, and each query
 * or update method turns a SQLException into a null or false result instead of throwing.
 */
package veltarex.sollania.user;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.persistance.BaseDao;

import java.sql.SQLException;

public class UserDao extends BaseDao
{
    /**
     * Set once in the constructor from the helper and returned by getDao.
     */
    private Dao<SollaNiaUser, Integer> userDao = null;

    public UserDao (SollaNiaApplication sollaNiaApplication) {
        super(sollaNiaApplication);
        this.userDao = getHelper().getUserDao();
    }

    @Override
    public Dao getDao() {
        return userDao;
    }

    public String getActiveUserEmail () {
        // Start time handed to printTicTacLog together with the method's label.
        Long start = System.currentTimeMillis();

        try {
            QueryBuilder<SollaNiaUser, Integer> queryBuilder = userDao.queryBuilder();
            queryBuilder.where().eq(SollaNiaUser.IS_ACTIVE_USER, true);
            // queryForFirst gives null when no row is active, so callers get null both when no
            // user is active and when the query fails.
            SollaNiaUser userInfo = userDao.queryForFirst(queryBuilder.prepare());
            printTicTacLog(start, "getActiveUserEmail");

            if (userInfo != null) {
                return userInfo.getEmail();
            } else {
                return null;
            }

        } catch (SQLException e) {
            return null;
        }
    }

    public SollaNiaUser getActiveUser () {
        Long start = System.currentTimeMillis();

        try {
            QueryBuilder<SollaNiaUser, Integer> queryBuilder = userDao.queryBuilder();
            queryBuilder.where().eq(SollaNiaUser.IS_ACTIVE_USER, true);
            SollaNiaUser user = userDao.queryForFirst(queryBuilder.prepare());
            printTicTacLog(start, "getActiveUser");

            return user;

        } catch (SQLException e) {
            return null;
        }
    }

    public SollaNiaUser getUser (String userUuid) {
        Long start = System.currentTimeMillis();

        try {
            QueryBuilder<SollaNiaUser, Integer> queryBuilder = userDao.queryBuilder();
            // Matches on the user UUID column. If several rows share a UUID, only the first is
            // returned.
            queryBuilder.where().eq(SollaNiaUser.USER_UUID, userUuid);
            SollaNiaUser user = userDao.queryForFirst(queryBuilder.prepare());
            printTicTacLog(start, "getActiveUser");

            return user;

        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Synchronized so that two saves through this method cannot interleave between clearing and
     * setting the flag, which could leave two rows active.
     */
    public synchronized boolean saveOrUpdateUserAndMakeItOnlyActiveUser (SollaNiaUser user) {
        try {
            removeActiveUserFlagFromActiveUser();

            user.setActiveUser(true);
            // createOrUpdate inserts the user or updates the row with the same id, so the flag set
            // just above is stored either way.
            userDao.createOrUpdate(user);

            return true;

        } catch (SQLException e) {
            return false;
        }
    }

    public boolean removeActiveUserFlagFromActiveUser () {

        Long start = System.currentTimeMillis();

        try {
            UpdateBuilder<SollaNiaUser, Integer> updateBuilder = userDao.updateBuilder();
            // One UPDATE clears every active row at once. If several rows are active, all are
            // reset, and no active row is not an error.
            updateBuilder.where().eq(SollaNiaUser.IS_ACTIVE_USER, true);
            updateBuilder.updateColumnValue(SollaNiaUser.IS_ACTIVE_USER, false);
            updateBuilder.update();

            printTicTacLog(start, "removeActiveUserFlagFromActiveUser");

            return true;

        } catch (SQLException e) {
            return false;
        }
    }
}
