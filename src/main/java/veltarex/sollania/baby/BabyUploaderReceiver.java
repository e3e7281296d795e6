/*
 * A broadcast receiver that, whatever intent it gets, sends every locally flagged baby to the
 * server. Babies the server does not know yet are created through the unauthenticated client; the
 * rest are updated through the client for that baby's identifier. Only after a successful call are
 * the flags cleared and the row saved through BabyDao. A failure is logged and leaves the row
 * flagged for the next run.
 */
package veltarex.sollania.baby;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.utilities.LoggingUtilities;

import java.io.Serializable;
import java.util.List;

public class BabyUploaderReceiver extends BaseBroadcastReceiver {
    String intentAction;
    public interface IntentExtras {
        /**
         * Extra key under which makeIntent stores the optional Serializable baby.
         */
        String BABY ="Baby";
    }

    public interface IntentActions {
        /**
         * Action value callers pass to makeIntent; onReceive does not check it.
         */
        String CHECK_IF_BABIES_NEED_UPLOADING = "CheckIfBabiesNeedUploading";
    }

    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
        uploadBabiesIfTheyRequire();
    }

    /**
     * Builds an explicit intent addressed to this receiver; the public overload passes a null baby
     * extra.
     */
    private static Intent makeIntent(Context context, String intentAction, Serializable babyObject) {
        Intent intent = new Intent(context, BabyUploaderReceiver.class);
        intent.setAction(intentAction);
        intent.putExtra(IntentExtras.BABY, babyObject);
        return intent;
    }

    public static Intent makeIntent(Context context, String intentAction) {
        return makeIntent(context, intentAction, null);
    }

    private void uploadBabiesIfTheyRequire() {
        List<Baby> babiesWhoRequireUploading = getBabyDao().getAllBabiesWhoRequireUploading();

        // getAllBabiesWhoRequireUploading returns null on a query error, so this check skips the
        // pass; an empty list simply loops zero times.
        if (babiesWhoRequireUploading == null) {
            return;
        }

        for (Baby baby : babiesWhoRequireUploading) {
            // Rows known to the server are updated, and the others are created.
            if (baby.isServerAwareOfThisBabysExistence) {
                updateBaby(baby);
            } else {
                uploadNewBaby(baby);
            }
        }
    }

    private void uploadNewBaby(Baby baby) {
        LoggingUtilities.DiscreteLog(BabyUploaderReceiver.class.toString(), "Attempting to create a new baby to the server: " + baby.getBabyName());
        boolean uploadSuccessful = false;
        try {
            uploadSuccessful = getSollaNiaApplication().getUnauthenticatedRetrofitClient().createNewBaby(baby);
        } catch (Exception ex) {
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Unable to create a new baby to the server");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), ex != null && ex.getMessage() != null ? ex.getMessage() : "");
        }

        // Clearing both flags takes the row out of the next getAllBabiesWhoRequireUploading
        // result; any exception leaves it there.
        if (uploadSuccessful) {
            baby.setBabyRequiresUploading(false);
            baby.setIsServerAwareOfThisBabysExistence(true);
            getBabyDao().saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Baby succesfully created on the server: " + baby.getBabyName());
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
        }
    }

    private void updateBaby(Baby baby) {
        LoggingUtilities.DiscreteLog(BabyUploaderReceiver.class.toString(), "Attempting to update the baby to the server!!!");
        boolean uploadSuccessful = false;
        try {
            uploadSuccessful = getRetrofitClientForBaby(baby.getBabyUniqueIdentifier()).updateBaby(baby);
        } catch (Exception ex) {
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Unable to update the baby to the server");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), ex.getMessage());
        }

        if (uploadSuccessful) {
            // isServerAwareOfThisBabysExistence is already true on this path, so only the upload
            // flag needs clearing.
            baby.setBabyRequiresUploading(false);
            getBabyDao().saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Baby succesfully updated on the server!!");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
        }
    }
}
