package veltarex.sollania.DailyTip;

import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyTipInteractionService extends BaseIntentService {

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public DailyTipInteractionService() {
        super(DailyTipInteractionService.class.getSimpleName());
    }

    public DailyTipInteractionService(String name) {
        super(name);
    }

    /**
     * No action is set, and none is needed, because onHandleIntent processes any non-null intent
     * the same way.
     */
    public static Intent makeIntent(ContextWrapper applicationContext) {
        Intent intent = new Intent(applicationContext, DailyTipInteractionService.class);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            super.onHandleIntent(intent);
            List<DailyTipInteraction> dailyTipInteractionList = getDailyTipInteractionDao().getAllTipsThatRequireUploading();
            // Keys are agent UUIDs, which are also used as the baby UUID for client lookup. For
            // example, interactions with agents A, B, A give {A: [first, third], B: [second]}, and
            // so two upload calls.
            HashMap<String, List<DailyTipInteraction>> mapOfBabyEventListsByBabyUuid = new HashMap<>();
            for (DailyTipInteraction dailyTipInteraction : dailyTipInteractionList) {
                // The first interaction seen for a UUID creates that UUID's list; later ones only
                // append to it.
                if (mapOfBabyEventListsByBabyUuid.get(dailyTipInteraction.getAgentUuid()) == null) {
                    mapOfBabyEventListsByBabyUuid.put(dailyTipInteraction.getAgentUuid(), new ArrayList<>());
                }
                mapOfBabyEventListsByBabyUuid.get(dailyTipInteraction.getAgentUuid()).add(dailyTipInteraction);
            }

            for (Map.Entry<String, List<DailyTipInteraction>> mapEntry : mapOfBabyEventListsByBabyUuid.entrySet()) {
                uploadDailyTipInteractions(mapEntry.getKey(), mapEntry.getValue());
            }
        }
    }


    /**
     * successStatus starts false, so a thrown exception leaves the whole group flagged.
     * Connection-refused failures log only the message as an error, while other failures log a
     * fixed label plus the full stack trace.
     */
    private void uploadDailyTipInteractions(String babyUuid, List<DailyTipInteraction> interactionList) {
        boolean successStatus = false;
        try {
            successStatus = getRetrofitClientForBaby(babyUuid).saveDailyTipInteractionsOnServer(interactionList);
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("ECONNREFUSED")) {
                LoggingUtilities.LogError(getClass().getSimpleName(), e.getMessage());
            } else {
                LoggingUtilities.DiscreteLog("DailyTipInteractionService", "getRetrofitClient(babyUuid).saveDailyTipInteractionsOnServer(interactionList)");
                LoggingUtilities.DiscreteLog("DailyTipInteractionService", Log.getStackTraceString(e));
            }
        }
        if (successStatus) {
            // Flags are cleared in memory first, then persisted one row at a time by the DAO's
            // collection overload.
            for (DailyTipInteraction interaction : interactionList) {
                interaction.setRequiresUploading(false);
            }
            getDailyTipInteractionDao().saveOrUpdate(interactionList);
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
            LoggingUtilities.LogInfo(DailyTipInteractionService.class.getSimpleName(), interactionList.size() + " daily tip interactions successfully saved on the server!!");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
        }
    }
}
