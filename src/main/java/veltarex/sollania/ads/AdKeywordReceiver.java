/*
 * Downloads ad keywords for the device's ISO-3 language through the active baby's Retrofit client.
 * It replaces the stored keywords for that language and records a sync timestamp. The broadcast
 * path builds an explicit intent and skips the download while a recent sync is recorded. The
 * static method can also be called directly, bypassing that check. Any failure is logged and
 * swallowed.
 */
package veltarex.sollania.ads;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.List;

public class AdKeywordReceiver extends BaseBroadcastReceiver {
  public final static String ACTION_DOWNLOAD_KEYWORDS = "downloadKeywords";

  public static Intent makeIntentDownloadKeywords(Context context) {
    // The intent names this receiver's class explicitly, so only this receiver gets it.
    Intent intent = new Intent(context, AdKeywordReceiver.class);
    intent.setAction(ACTION_DOWNLOAD_KEYWORDS);
    return intent;
  }

  public static void downloadAndPersistKeywords(SollaNiaApplication sollaNiaApplication) {
    try {
      final String iso3Language = HardwareUtilities.getIso3Language(sollaNiaApplication);
      final List<AdKeyword> adKeywords = sollaNiaApplication.getActiveBabyRetrofitClient().getAdKeywords(new AdKeywordRequest(iso3Language));

      // Old keywords for the language are deleted only when the server returned some, so an empty
      // answer leaves the stored keywords in place.
      if (adKeywords != null && adKeywords.size() > 0) {
        sollaNiaApplication.getAdKeywordDao().deleteForLanguage(iso3Language);
      }

      sollaNiaApplication.getAdKeywordDao().createOrUpdate(adKeywords);
      // The timestamp is written only after the persist call returns, so it is recorded even when
      // the server returned no keywords.
      sollaNiaApplication.getSharedPreferencesUtilities().recordSyncedAdKeywordsTimestamp();
    } catch (Exception e) {
      LoggingUtilities.DiscreteLog(e);
    }
  }

  @Override
  public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
    if (intent == null) {
      return;
    }

    // This skips the network call while the stored timestamp still counts as recent.
    if (getSharedPreferencesUtilities().hasUserSyncedAdKeywordsLately()) {
      return;
    }

    downloadAndPersistKeywords(getSollaNiaApplication());
  }
}
