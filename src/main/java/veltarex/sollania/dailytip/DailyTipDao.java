/*
 * Data access for DailyTip through an ORMLite Dao taken from the shared DatabaseHelper. Read
 * methods catch SQLException, log it and return null, and saveOrUpdate returns false instead.
 * getTodaysTip(Baby) first reuses a tip already seen today. Otherwise it picks a random
 * undisplayed tip that fits the baby's age, stamps and marks it, and saves it, so later calls on
 * the same day return that same tip.
 */
package veltarex.sollania.dailytip;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.persistance.BaseDao;
import veltarex.sollania.persistance.DatabaseHelper;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DailyTipDao extends BaseDao {

	/**
	 * Filled lazily by getHelper(), which the constructor calls to obtain the tip Dao.
	 */
	private DatabaseHelper databaseHelper = null;
	private Dao<DailyTip, Integer> dailyTipDao;

	public DailyTipDao(SollaNiaApplication application) {
		super(application);
		this.dailyTipDao = getHelper().getDailyTipDao();
	}

	/**
	 * createOrUpdate inserts a new row or overwrites the row with the same id, replacing all its
	 * mapped columns.
	 */
	public boolean saveOrUpdate(DailyTip dailyTipItem) {
		try {
			this.dailyTipDao.createOrUpdate(dailyTipItem);
			return true;
		} catch (SQLException e) {
			LoggingUtilities.LogError(getClass().getSimpleName(), e.toString());
			return false;
		}
	}

	/**
	 * Returns null, not an empty list, when the query fails, so callers must tell failure apart
	 * from no rows.
	 */
	public List<DailyTip> getAll() {
		try {
			return dailyTipDao.queryBuilder().query();
		} catch (SQLException e) {
			LoggingUtilities.LogError("SQL exception", e.toString());
		}
		return null;
	}

	/**
	 * Get a list of all daily tips which have an id number that is higher or equal to this number (tipNumber)
	 */
	public List<DailyTip> getAllStartingAtTipNumber(int tipNumber) {
		// The ge comparison is inclusive, e.g. tipNumber 5 returns ids 5, 6, 7 and so on.
		try {
			QueryBuilder<DailyTip, Integer> queryBuilder = dailyTipDao.queryBuilder();
			queryBuilder.where().ge(DailyTip.COLUMN_ID, tipNumber);
			return queryBuilder.query();
		} catch (SQLException e) {
			LoggingUtilities.LogError("SQL exception", e.toString());
		}
		return null;
	}

	/**
	 * Reads ids with a raw SQL query and parses the first column of each row as an Integer.
	 */
	public List<Integer> getAllIds() {
		try {
			QueryBuilder<DailyTip, Integer> queryBuilder = dailyTipDao.queryBuilder();
			GenericRawResults<String[]> rawResult = dailyTipDao.queryRaw("select id from DailyTip ");
			List<String[]> listOfIds = rawResult.getResults();
			// No rows gives an empty list; only a SQLException gives null.
			if(listOfIds == null || listOfIds.size() == 0) {
				return new ArrayList<Integer>();
			}
			List<Integer> returnList = new ArrayList<Integer>();
			for(String[] s : listOfIds) {
				// A non-numeric value would throw NumberFormatException, which the SQLException
				// handler does not catch.
				returnList.add(Integer.valueOf(s[0]));
			}
			return returnList;
		} catch (SQLException e) {
			LoggingUtilities.LogError("SQL exception", e.toString());
		}
		return null;
	}

	/**
	 * queryForId returns null when no row has this id, so null means either a missing tip or a
	 * failed query.
	 */
	public DailyTip getById(int tipId) {
		try {
			DailyTip returnTip = dailyTipDao.queryForId(tipId);
			return returnTip;
		} catch (SQLException e) {
			LoggingUtilities.LogError("SQL exception", e.toString());
		}
		return null;
	}

	public DailyTip getTodaysTip(Baby baby) {
		if(baby == null) {
			return null;
		}
		try {
			// A tip already seen today is returned whatever the baby's age, which keeps one tip
			// per day.
			DailyTip todaysTip = getTodaysTip();
			if(todaysTip != null) {
				return todaysTip;
			}
			QueryBuilder<DailyTip, Integer> queryBuilder = dailyTipDao.queryBuilder();


			long currentMillis = System.currentTimeMillis();

			// Negative ages are clamped to 0, so tips whose range starts at day 0 still match.
			int babyAgeInDays = DateUtilities.getDayDifference(currentMillis, baby.getDateOfBirthMillis());
			if(babyAgeInDays < 0) {
				babyAgeInDays = 0;
			}

			// Keeps undisplayed tips where min ≤ age ≤ max. E.g. a baby of age 10 matches a tip
			// with range 7–14 but not one with 11–20.
			queryBuilder.where().eq(DailyTip.COLUMN_TIP_WAS_DISPLAYED, false).and()
			.le(DailyTip.COLUMN_TARGET_AGE_MIN_DAYS, babyAgeInDays).and()
			.ge(DailyTip.COLUMN_TARGET_AGE_MAX_DAYS, babyAgeInDays);
			List<DailyTip> listOfDailyTip = queryBuilder.query();
			if(listOfDailyTip == null || listOfDailyTip.size() == 0) {
				return null;	// No undisplayed tip matches the baby's age
			}
			DailyTip returnDailyTip = DailyTipUtilities.randomTip(listOfDailyTip);
			// Stamping and marking the tip before saving is what lets getTodaysTip() find it on
			// the next call. If the save fails it is only logged, and the tip is still returned.
			returnDailyTip.setSeenByUserOn(System.currentTimeMillis());
			returnDailyTip.setHasBeenDisplayed(true);
			this.saveOrUpdate(returnDailyTip);
			return returnDailyTip;
		} catch (SQLException e) {
			LoggingUtilities.LogError("SQL exception", e.toString());
		}
		return null;

	}

	/* Returns null unless the user has already seen something today. */
	private DailyTip getTodaysTip() {
		try {
			QueryBuilder<DailyTip, Integer> queryBuilder = dailyTipDao.queryBuilder();
			queryBuilder.where().between(DailyTip.COLUMN_TIMESTAMP_USER_SAW_CONTENT, DateUtilities.todayStartOfDay(), DateUtilities.todayEndOfDay());
			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			LoggingUtilities.LogError("SQL exception", e.toString());
		}
		return null;
	}

	/**
	 * Exposes the raw tip Dao to BaseDao callers.
	 */
	@Override
	public Dao getDao() {
		return this.dailyTipDao;
	}

	/**
	 * Caches the helper from OpenHelperManager, using the application inherited from BaseDao, so
	 * later calls reuse one instance.
	 */
	@Override
	public DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
		}
		return databaseHelper;
	}
}
