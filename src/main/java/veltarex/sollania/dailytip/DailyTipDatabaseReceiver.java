/*
 * Broadcast receiver that seeds the tip table with the tips built by DailyTipFactory. Seeding is
 * throttled through a shared-preferences timestamp so it runs at most once per 15 days.
 * makeIntentPopulateDatabase builds the explicit intent aimed at this receiver. The receive hook
 * then checks the throttle and upserts each factory tip through a fresh DailyTipDao.
 */
package veltarex.sollania.dailytip;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.constants.C;
import veltarex.sollania.utilities.LoggingUtilities;

public class DailyTipDatabaseReceiver extends BaseBroadcastReceiver {

	private static final String KEY_ACTION = "RequiredAction";
	private static final String ACTION_POPULATE_DATABASE = "PopulateDatabase";

	/**
	 * Explicit intent targeting this class and tagged with the populate action under KEY_ACTION.
	 */
	public static Intent makeIntentPopulateDatabase(final Context context) {
		Intent intent = new Intent( context, DailyTipDatabaseReceiver.class );
		intent.putExtra(KEY_ACTION, ACTION_POPULATE_DATABASE);
		return intent;
	}

	/* Returns true if tips were saved within the last 15 days; otherwise records now as the last update time. */
	private boolean shouldNotSaveTipsAgain() {
		long lastTimestampWhereTipsUpdated = 0;
		lastTimestampWhereTipsUpdated = getSharedPreferencesUtilities().getLongFromPreferences("lastTipUpdate");
		// E.g. a last update 10 days ago gives true and the run is skipped, while 16 days ago
		// gives false and the timestamp is reset to now.
		if(lastTimestampWhereTipsUpdated + C.TimeInMillis.DAY * 15L > System.currentTimeMillis()) {
			return true; // It's under 15 days.
		}
		getSharedPreferencesUtilities().writeLongToPreferences("lastTipUpdate", System.currentTimeMillis());
		return false;
	}

	@Override
	public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
		if (intent == null) {
			return;
		}
		if(shouldNotSaveTipsAgain()) {
			return;
		}

		// A new DAO is built on each run, using the application taken from the base receiver.
		DailyTipDao dailyTipDao = new DailyTipDao(getSollaNiaApplication());
		DailyTipFactory dailyTipFactory = new DailyTipFactory();

		// Each upsert overwrites an existing row with the factory object's values, including its
		// display and seen fields. A failed save returns false, which is ignored, so the remaining
		// tips are still attempted.
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip001());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip002());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip003());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip004());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip005());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip006());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip007());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip008());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip009());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip010());

		dailyTipDao.saveOrUpdate(dailyTipFactory.tip011());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip012());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip013());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip014());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip015());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip016());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip017());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip018());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip019());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip020());

		dailyTipDao.saveOrUpdate(dailyTipFactory.tip021());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip022());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip023());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip024());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip025());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip026());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip027());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip028());
		dailyTipDao.saveOrUpdate(dailyTipFactory.tip030());

		// Logged once all upserts have been attempted, whether or not each one succeeded.
		LoggingUtilities.LogInfo("makeDailyTipContent", "Finished saving all items");
	}
}
