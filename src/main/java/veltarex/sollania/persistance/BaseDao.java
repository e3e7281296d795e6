/*
 * Gives each concrete DAO timed ORMLite reads and writes over the Dao it returns from getDao().
 * The database helper is fetched lazily and cached on the instance. A SQLException never reaches
 * the caller: it goes through reportError, and the caller gets null, an empty list or a null
 * object instead. Timings are logged after each operation that succeeds.
 */
package veltarex.sollania.persistance;

import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.crashorbug.IssueType;
import veltarex.sollania.utilities.BugReportUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseDao
{

	protected DatabaseHelper databaseHelper = null;
	protected SollaNiaApplication application;
	public static final String SQL_EXCEPTION = "SQL Exception: ";

	public BaseDao(SollaNiaApplication application)
	{
		this.application = application;
	}

	public DatabaseHelper getHelper()
	{
		// Fetched on first use and then kept, so later calls on this instance return the same
		// helper.
		if (databaseHelper == null)
		{
			databaseHelper = OpenHelperManager.getHelper(application,
					DatabaseHelper.class);
		}
		return databaseHelper;
	}

	protected QueryBuilder getQueryBuilder()
	{
		return getDao().queryBuilder();
	}

	public <T> T queryForId(Object objectId)
	{
		Long tic = System.currentTimeMillis();
		T objectInDatabase = null;
		try
		{
			// If the query throws, the result stays null, the same value as when no row matches
			// the id.
			objectInDatabase = (T) this.getDao().queryForId(objectId);
			LoggingUtilities.DiscreteLog(
					this.getClass().getSimpleName(),
					(System.currentTimeMillis() - tic)
							+ " required milliseconds to query data for queryForId");

		}
		catch (SQLException e)
		{
			reportError(e);
		}

		return objectInDatabase;
	}

	public <T> List<T> findAll()
	{
		Long tic = System.currentTimeMillis();
		// Starting with an empty list means a failed query returns an empty list rather than null.
		List<T> wrappers = new ArrayList<>();
		try
		{
			wrappers = this.getDao().queryForAll();
			printTicTacLog(tic, "findAll()");
		}
		catch (SQLException e)
		{
			reportError(e);
		}
		return wrappers;
	}

	public abstract Dao getDao();

	public <T> T createOrUpdate(Object object)
	{
		Long tic = System.currentTimeMillis();
		try
		{
			this.getDao().createOrUpdate(object);
			printTicTacLog(tic, "createOrUpdate()");
		}
		catch (SQLException e)
		{
			reportError(e);
			// Null tells the caller that the write failed. On success the same object that was
			// passed in is returned.
			object = null;
		}
		return (T) object;
	}

	public <T> Collection<T> createOrUpdate(Collection<T> objectList)
	{
		if (objectList != null)
		{
			long tic = System.currentTimeMillis();
			for (T item : objectList)
			{
				// Each item is written on its own, so a failure is reported for that item and the
				// loop goes on with the rest.
				this.createOrUpdate(item);
			}
			printTicTacLog(tic, "createOrUpdate() collection");
			// The input collection is returned as given, with items whose write failed still in
			// it.
			return objectList;
		}
		// A null collection gives null back, with nothing written or logged.
		return objectList;
	}

	/**
	 * Logs the exception under a title naming this DAO
	 */
	protected void sqlLogError(Exception e)
	{
		String title = SQL_EXCEPTION + this.getClass().getSimpleName();
		LoggingUtilities.LogError(title, e.toString());
	}

	protected void printTicTacLog(Long tic, String methodName)
	{
		LoggingUtilities.VeryDiscreteLog(this.getClass().getSimpleName(),
				(System.currentTimeMillis() - tic)
						+ " required milliseconds to query data for "
						+ methodName);
	}

	protected void reportError(Exception exception) {
		// Defaults to empty extra info and the Db_problem issue type.
		reportError(exception, "", IssueType.Db_problem);
	}

	protected void reportError(Exception exception, IssueType issueType) {
		reportError(exception, "", issueType);
	}

	protected void reportError(Exception exception, String extraInfo)
	{
		reportError(exception, extraInfo, IssueType.Db_problem);
	}

	protected void reportError(Exception exception, String extraInfo, IssueType issueType)
	{
		// The bug report is saved and sent first, then the full stack trace is logged, then a
		// short line under this DAO's name.
		BugReportUtilities.saveBugAndSendIt(application, exception, extraInfo, issueType);
		LoggingUtilities.LogError("SQL exception: ", Log.getStackTraceString(exception));
		sqlLogError(exception);
	}
}
