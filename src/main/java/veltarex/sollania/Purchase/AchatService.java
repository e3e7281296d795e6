/*
 * Runs purchase synchronisation as an intent service: two static helpers start it with an upload
 * or a download action, and onHandleIntent dispatches on that action. Upload turns a store
 * Purchase into an Achat tied to the active baby and saves it locally marked as pending. It then
 * posts the Achat on the application's shared executor and clears the mark on success. Download
 * fetches purchases for the active user and for each non-deleted baby, and stores order ids not
 * already stored. Ad-free and awesome SKUs set preference flags along both paths, and
 * RetrofitError failures are dropped without a report.
 */
package veltarex.sollania.Purchase;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.DebuggingHelpers.RunnablePineapple;
import veltarex.sollania.Purchase.Billing.Purchase;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;

public class AchatService extends BaseIntentService
{
	/**
	 * The extra key and the two actions onHandleIntent recognises; an intent with any other action
	 * gets only the base handling.
	 */
	private static final String EXTRA_PURCHASE_OBJECT = "PURCHASE_OBJECT";
	private static final String ACTION_SYNC_DOWN_DATA_FROM_SERVER = "syncDownFromServer";
	private static final String ACTION_SYNC_UP_TO_SERVER_IF_NEEDED = "syncUpToServer";

	/**
	 * Created lazily by getAchatDao and reused for the life of the service.
	 */
	private AchatDao achatDao;

	public AchatService()
	{
		super(AchatService.class.getSimpleName());
	}

	public AchatService(String name)
	{
		super(name);
	}

	@Override
	protected boolean shouldTrackLifeCycle()
	{ return true; }

	/**
	 * onHandleIntent reads the purchase back with getSerializableExtra and casts it, so it travels
	 * as a Serializable extra.
	 */
	private static Intent makeIntentEnsurePurchaseIsSavedOnServer(Context context, Purchase purchase)
	{
		Intent intent = new Intent(context, AchatService.class);
		intent.putExtra(EXTRA_PURCHASE_OBJECT, purchase);
		intent.setAction(ACTION_SYNC_UP_TO_SERVER_IF_NEEDED);
		return intent;
	}

	private static Intent makeIntentSyncDownwards(Context context)
	{
		Intent intent = new Intent(context, AchatService.class);
		intent.setAction(ACTION_SYNC_DOWN_DATA_FROM_SERVER);
		return intent;
	}

	public static void checkIfPurchaseIsSavedOnServer(ContextWrapper context, Purchase purchase)
	{
		context.startService(makeIntentEnsurePurchaseIsSavedOnServer(context, purchase));
	}

	public static void synchronizeDownwardsPurchases(ContextWrapper context)
	{
		context.startService(makeIntentSyncDownwards(context));
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// A null intent is skipped entirely, including the base class handling.
		if (intent != null)
		{
			super.onHandleIntent(intent);
			if (ACTION_SYNC_UP_TO_SERVER_IF_NEEDED.equals(intent.getAction()))
			{
				final Purchase purchase = (Purchase) intent.getSerializableExtra(EXTRA_PURCHASE_OBJECT);

				if (purchase != null)
				{
					// The ad-free flag is written before any baby lookup or network call, so it is
					// kept even when nothing is uploaded.
					if (purchase.getSku().equals(Sku.AdFreeForever.getSkuString()))
					{
						getSharedPreferencesUtilities().writePreferences("AdFreePackagePurchased", Boolean.valueOf(true));
					}
					final Achat achat = AchatUtilities.convertPurchaseToAchat(purchase);
					final Baby baby = getBabyDao().getActiveBaby();

					// Without an active baby the purchase is neither stored nor uploaded.
					if (baby != null)
					{
						achat.setBabyUuid(baby.getBabyUniqueIdentifier());
						achat.setBabyName(baby.getBabyName());
						// The row is saved as pending before the upload, so a failed upload leaves
						// it marked for a later attempt.
						achat.setPurchaseNeedsUploading(true);
						getAchatDao().createOrUpdate(achat);

						getSollaNiaApplication().getGeneralMultipleThreadExecutor().submit(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									// Runs on the shared executor with the baby's own client; only
									// after the call returns is the pending mark cleared and the
									// row saved again.
									getSollaNiaApplication().getRetrofitClient(baby.getBabyUniqueIdentifier()).savePurchase(Arrays.asList(achat));
									achat.setPurchaseNeedsUploading(false);
									getAchatDao().createOrUpdate(achat);
								}
								catch (Exception e)
								{
									// A RetrofitError leaves the row pending with no report; any
									// other exception is sent as a caught-exception bug.
									if (!(e instanceof RetrofitError))
									{
										BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), e, IssueType.CaughtException);
									}
								}
							}
						});
					}
				}
			}
			else if (ACTION_SYNC_DOWN_DATA_FROM_SERVER.equals(intent.getAction()))
			{
				getSollaNiaApplication().getGeneralMultipleThreadExecutor().submit(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// This call only queues the download as a further executor task and
							// returns.
							synchronizePurchasesForAllBabies(getSollaNiaApplication());
						}
						catch (Exception error)
						{
							if (error != null && error instanceof RetrofitError)
							{
								return;
							}
							BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), error, IssueType.CaughtException);
						}

						// Reapplies purchase flags from every stored Achat, not only the
						// downloaded ones.
						List<Achat> retrievedAchats = getAchatDao().findAll();
						for (Achat achat : retrievedAchats)
						{
							updateSharedPreferencesByAddingPurchaseFlags(getSollaNiaApplication(), achat);
						}
					}
				});
			}
		}
	}

	/**
	 * Takes care of downloading all purchases for a user
	 */
	public static void synchronizePurchasesForAllBabies(final SollaNiaApplication application)
	{
		// Everything runs inside an executor task, so callers never see its exceptions; they are
		// only logged.
		application.getGeneralMultipleThreadExecutor().execute(new RunnablePineapple()
		{
			@Override
			public void run()
			{
				try
				{
					SollaNiaUser sollaNiaUser = application.getUserDao().getActiveUser();
					if (sollaNiaUser != null)
					{
						List<Achat> active_baby_purchases = application.getUserRetrofitClient(sollaNiaUser).getPurchases();
						persistPurchases(active_baby_purchases);
					}
					// Any exception from the user fetch or from one baby's fetch skips the babies
					// that follow.
					List<Baby> allNonDeletedBabies = application.getBabyDao().getAllBabiesExcludingDeleted();
					for (Baby baby : allNonDeletedBabies)
					{
						List<Achat> active_baby_purchases = application.getRetrofitClient(baby.getBabyUniqueIdentifier()).getPurchases();
						persistPurchases(active_baby_purchases);
					}
				}
				catch (Exception exception)
				{
					LoggingUtilities.DiscreteLog(exception);
				}
			}

			protected void persistPurchases(List<Achat> active_baby_purchases)
			{
				if (active_baby_purchases != null && active_baby_purchases.size() > 0)
				{
					for (Achat original_active_baby_purchase : active_baby_purchases)
					{
						// Flags are applied before the duplicate check, so purchases already
						// stored still refresh preferences.
						AchatService.updateSharedPreferencesByAddingPurchaseFlags(application, original_active_baby_purchase);
						// Order id is the key: a purchase already stored is left as it is, keeping
						// its local pending mark.
						Achat existing_achat = application.getAchatDao().queryForId(original_active_baby_purchase.getOrderId());
						if (existing_achat == null)
						{
							// New rows from the server need no upload and are marked as defined by
							// the server.
							original_active_baby_purchase.setPurchaseNeedsUploading(false);
							original_active_baby_purchase.setPurchaseDefinedByServer(true);
							application.getAchatDao().createOrUpdate(original_active_baby_purchase);
							LoggingUtilities.QuickLog("Downloaded a purchase # " + original_active_baby_purchase.getOrderId() + " for baby " + original_active_baby_purchase.getBabyName());
						}
						else
						{
							LoggingUtilities.QuickLog("Not registering again info on purchase " + original_active_baby_purchase.getOrderId() + " for baby " + original_active_baby_purchase.getBabyName());
						}
					}
				}
			}
		});
	}

	public static void updateSharedPreferencesByAddingPurchaseFlags(SollaNiaApplication application, Achat achat)
	{
		// AdFreeForever and AwesomeVersion both register the awesome version;
		// AwesomeVersionDiscounted and PlayNBO set nothing.
		if (Sku.AdFreeForever.getSkuString().equals(achat.getSku()) || Sku.AwesomeVersion.getSkuString().equals(achat.getSku()))
		{
			application.getSharedPreferencesUtilities().registerAwesomeVersionPurchase();
		}
	}

	/**
	 * Also called from executor tasks, which share the one instance once it has been created.
	 */
	public AchatDao getAchatDao()
	{
		if (achatDao == null)
		{
			achatDao = new AchatDao(getSollaNiaApplication());
		}
		return achatDao;
	}
}
