/*
 * Reads purchase rows (Achat) from the local ORMLite table, using a DAO taken once from the base
 * class's helper at construction. Each query method filters on one column and returns the matching
 * rows.
 */
package veltarex.sollania.purchase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.persistance.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AchatDao extends BaseDao {

    /**
     * Used by both queries and handed to BaseDao through getDao.
     */
    private final Dao<Achat, Integer> purchaseDao;

    public AchatDao(SollaNiaApplication application) {
        super(application);
        this.purchaseDao = getHelper().getAchatDao();
    }

    @Override
    public Dao getDao() {
        return purchaseDao;
    }

    public List<Achat> findAllByProductSku(String sku) {
        List<Achat> purchaseList = new ArrayList<>();

        try {
            QueryBuilder<Achat, Integer> queryBuilder = purchaseDao.queryBuilder();
            queryBuilder.where().eq("productSku", sku);
            purchaseList = queryBuilder.query();

        } catch (SQLException ex) {
            // Falls back to the empty list
        }

        return purchaseList;
    }

    public List<Achat> findAllByRequiresuploading() {
        List<Achat> purchaseList = new ArrayList<>();

        try {
            QueryBuilder<Achat, Integer> queryBuilder = purchaseDao.queryBuilder();
            // Selects purchases still flagged for upload; AchatReceiver sets this flag before
            // sending a purchase and clears it after a successful save.
            queryBuilder.where().eq("purchaseNeedsUploading", true);
            purchaseList = queryBuilder.query();

        } catch (SQLException ex) {
            // On a query error this returns null rather than an empty list, so callers must check
            // for null.
            return null;
        }

        return purchaseList;
    }

}
