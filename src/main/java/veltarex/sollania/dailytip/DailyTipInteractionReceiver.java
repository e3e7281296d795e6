/*
 * Uploads pending daily tip interactions whenever this receiver is triggered.
 * asyncProcessOnReceive loads every interaction flagged requiresUploading from the DAO, groups
 * them into lists keyed by agentUuid, and passes each list to uploadDailyTipInteractions, which
 * sends it through the retrofit client for that uuid. The flags are cleared and the rows saved
 * back only when the server call returns true. When the call returns false or throws, the rows
 * keep their flag and are picked up again on a later broadcast.
 */
package veltarex.sollania.dailytip;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyTipInteractionReceiver extends BaseBroadcastReceiver {

    /**
     * Builds an explicit intent addressed to this receiver, for callers to broadcast.
     */
    public static Intent makeIntent(ContextWrapper contextWrapper) {
        return new Intent(contextWrapper, DailyTipInteractionReceiver.class);
    }

    private void uploadDailyTipInteractions(String babyUuid, List<DailyTipInteraction> interactionList){
        // Stays false if the call throws, which skips the flag clearing below.
        boolean isSavedOnServerSuccessfully = false;

        try {
            isSavedOnServerSuccessfully = getRetrofitClientForBaby(babyUuid).saveDailyTipInteractionsOnServer(interactionList);
        }catch(Exception ex){
            // A connection-refused failure gets a one-line error log with only its message; any
            // other exception, including one with a null message, is logged with its full stack
            // trace.
            if(ex.getMessage()!=null && ex.getMessage().contains("ECONNREFUSED")){
                LoggingUtilities.LogError(getClass().getSimpleName(), ex.getMessage());
            }else{
                LoggingUtilities.DiscreteLog("DailyTipInteractionReceiver", "getRetrofitClient(babyUuid).saveDailyTipInteractionsOnServer(interactionList)");
                LoggingUtilities.DiscreteLog("DailyTipInteractionReceiver", Log.getStackTraceString(ex));
            }
        }

        if(isSavedOnServerSuccessfully){
            for(DailyTipInteraction dailyTipInteraction : interactionList){
                dailyTipInteraction.setRequiresUploading(false);
            }

            getSollaNiaApplication().getDailyTipInteractionDao().saveOrUpdate(interactionList);
            LoggingUtilities.DiscreteLog(this.getClass().getSimpleName(), " ");
            LoggingUtilities.LogInfo(DailyTipInteractionReceiver.class.getSimpleName(), interactionList.size() + " daily tip interactions successfully saved on the server!!");
            LoggingUtilities.DiscreteLog(this.getClass().getSimpleName(), " ");
        }
    }

    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {

        // A null intent ends processing before any database read.
        if(intent == null){
            return;
        }

        List<DailyTipInteraction> interactionsThatRequireUploading = getSollaNiaApplication().getDailyTipInteractionDao().getAllTipsThatRequireUploading();

        HashMap<String, List<DailyTipInteraction>> babyInteractionsMap = new HashMap<String, List<DailyTipInteraction>>();

        if(interactionsThatRequireUploading==null || interactionsThatRequireUploading.size() == 0){
            return;
        }

        for(DailyTipInteraction dailyTipInteraction : interactionsThatRequireUploading){

            // HashMap accepts a null key, so interactions without an agentUuid form a single group
            // under null.
            if(babyInteractionsMap.get(dailyTipInteraction.getAgentUuid()) == null){
                babyInteractionsMap.put(dailyTipInteraction.getAgentUuid(), new ArrayList<DailyTipInteraction>());
            }

            babyInteractionsMap.get(dailyTipInteraction.getAgentUuid()).add(dailyTipInteraction);
        }

        for(Map.Entry<String, List<DailyTipInteraction>> entry : babyInteractionsMap.entrySet()){
            uploadDailyTipInteractions(entry.getKey(), entry.getValue());
        }

    }


}
