/*
 * Queries the table that links users to babies, through the helper's relationship Dao, and
 * combines it with a BabyDao to find babies that no user owns. Lookups match on babyUuid together
 * with either userUuid or relationshipType and return the first matching row. On SQLException,
 * most methods report the error and return null or an empty list, but isOwnershipOverBabyClaimed
 * throws it to its caller.
 */
package veltarex.sollania.user;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.persistance.BaseDao;
import veltarex.sollania.utilities.TimeUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserToBabyDao extends BaseDao {

    /**
     * This field initializer runs after super(application) returns, so getHelper must already work
     * once the BaseDao constructor has finished.
     */
    private Dao<UserToBabyRelationship, Integer> relationshipDao = getHelper().getUserToBabyDao();

    private BabyDao babyDao;

    public UserToBabyDao(SollaNiaApplication application) {
        super(application);
        // Created per instance, and used only to list the non-deleted babies.
        babyDao = new BabyDao(application);
    }

    @Override
    public Dao getDao() {
        return relationshipDao;
    }

    /**
     * Runs one relationship query for each non-deleted baby and keeps the babies with no matching
     * row. The time taken is logged from tic.
     */
    public List<Baby> findAllBabiesWithNoRelationship() {
        long tic = TimeUtilities.now();
        try {
            List<Baby> allBabies = babyDao.getAllBabiesExcludingDeleted();
            List<Baby> babiesWhoHaveNoOwner = new ArrayList<>();
            for (Baby baby : allBabies) {
                if (!isOwnershipOverBabyClaimed(baby.getBabyUniqueIdentifier())) {
                    babiesWhoHaveNoOwner.add(baby);
                }
            }
            printTicTacLog(tic, "findAllBabiesWithNoRelationship");
            return babiesWhoHaveNoOwner;
        } catch (SQLException e) {
            // A failure in any of the per-baby queries throws away the partial list and returns an
            // empty one.
            reportError(e);
            return new ArrayList<>();
        }
    }

    /**
     * Tells us if a baby is already owned by some user
     */
    public boolean isOwnershipOverBabyClaimed(String babyUuid) throws SQLException {
        QueryBuilder<UserToBabyRelationship, Integer> qb = getQueryBuilder();
        qb.where().eq("babyUuid", babyUuid);
        List<UserToBabyRelationship> relationship = qb.query();
        // Returns true when at least one row has this babyUuid; both a null result and an empty
        // result count as unclaimed.
        return !(relationship == null || relationship.size() == 0);
    }

    public UserToBabyRelationship getUserToBabyRelationship(String previousUserUuid, String babyUuid) {
        UserToBabyRelationship relationship;
        try {
            QueryBuilder<UserToBabyRelationship, Integer> qb = getQueryBuilder();
            Where<UserToBabyRelationship, Integer> where = qb.where();
            where.eq("babyUuid", babyUuid);
            where.and();
            where.eq("userUuid", previousUserUuid);
            // queryForFirst returns null when no row matches both the baby and the user.
            relationship = qb.queryForFirst();
        } catch (SQLException e) {
            reportError(e);
            relationship = null;
        }
        return relationship;
    }

    public UserToBabyRelationship getUserWithSufficientRelationshipToBaby(String babyUuid, RelationshipType relationshipType) {
        UserToBabyRelationship relationship;
        try {
            QueryBuilder<UserToBabyRelationship, Integer> qb = getQueryBuilder();
            Where<UserToBabyRelationship, Integer> where = qb.where();

            where.eq("babyUuid", babyUuid);
            where.and();
            where.eq("relationshipType", relationshipType);

            relationship = qb.queryForFirst();
        } catch (SQLException e) {
            reportError(e);
            relationship = null;
        }

        return relationship;
    }
}
