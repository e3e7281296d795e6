/*
 * Gives access to the stored ForumLike rows and finds the ones still waiting for upload.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.persistance.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ForumLikeDao extends BaseDao {

    /**
     * Typed ORMLite DAO keyed by ForumLike's string id.
     */
    private final Dao<ForumLike, String> forumLikeDao;

    public ForumLikeDao(SollaNiaApplication application) {
        super(application);
        forumLikeDao = getHelper().getForumLikeDao();
    }

    @Override
    public Dao getDao() {
        return forumLikeDao;
    }

    /**
     * Selects rows whose upload flag is true. An SQL error yields an empty list, so the caller
     * uploads nothing that time.
     */
    public List<ForumLike> findAllRequiringUpload(){
        try {
            QueryBuilder<ForumLike, String> queryBuilder = forumLikeDao.queryBuilder();
            queryBuilder.where().eq(ForumLike.OBJECT_REQUIRES_UPLOADING, true);

            return queryBuilder.query();
        } catch (SQLException e) {
            return new ArrayList<>();
        }

    }
}
