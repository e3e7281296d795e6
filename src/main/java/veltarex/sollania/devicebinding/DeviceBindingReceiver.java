/*
 * On receiving an intent, blocks until no baby records are pending upload. It then builds a
 * binding for every baby the DAO reports as unbound, and for every stored user not flagged as
 * bound, and sends each one to the server. Both binding kinds get their common device fields from
 * populateGenericDeviceBindingFields, which waits until a cloud messaging token is stored in
 * shared preferences. A binding is skipped when the owner id, token or device id is missing. After
 * a successful upload, the baby or user is flagged as bound and saved; a failed upload is only
 * logged and leaves that record unflagged.
 */
package veltarex.sollania.devicebinding;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import veltarex.sollania.baby.Baby;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.List;
import java.util.Locale;

/**
 * Creates, when necessary, the bindings between the babies / users and this device on the server side.
 */
public class DeviceBindingReceiver extends BaseBroadcastReceiver {
    public static final String TAG = DeviceBindingReceiver.class.toString();

    /**
     * The intent has no action. asyncProcessOnReceive rejects only a null intent, so this intent
     * runs the full pass.
     */
    public static Intent makeIntentUploadNewDeviceBindings(Context context) {
        return new Intent(context, DeviceBindingReceiver.class);
    }

    /**
     * Ensures that all babies manipulated on this device are up-to-date on the server side
     * before creating the new baby bindings on the server side.
     */
    private void ensureAllBabiesAreUploaded() {
        // Polls the DAO every 8 seconds with no time limit, so the pass blocks for as long as any
        // baby still requires uploading. An exception from sleep, such as an interruption, is
        // logged and the loop goes on polling.
        while (getBabyDao().getAllBabiesWhoRequireUploading().size() != 0) {
            try {
                LoggingUtilities.DiscreteLog(TAG, "Sleeping in DeviceBindingReceiver");

                // Wait for the pending baby records to be uploaded to the server.
                Thread.sleep(8000);
            }
            catch (Exception e) {
                LoggingUtilities.LogError(TAG, e.toString());
            }
        }
    }

    private void createAndUploadDeviceBindings() {
        // Check if the current baby needs device binding uploading. If yes, do so.
        List<Baby> babiesWithNoBinding = getBabyDao().getAllBabiesWithNoBinding();

        // Each baby is handled on its own. uploadDeviceBinding catches its own exceptions, so one
        // failed upload does not stop the rest.
        for (Baby baby : babiesWithNoBinding) {
            uploadDeviceBinding(baby);
        }
    }

    /**
     * Check if the current user needs device to user binding. If yes, create it.
     */
    private void checkIfUserNeedsDeviceBinding() {
        // Unlike babies, users are not filtered by a query; all are loaded and then checked one by
        // one against isDeviceBoundToThisUser.
        List<SollaNiaUser> sollaNiaUsers = getSollaNiaApplication().getUserDao().findAll();
        for (SollaNiaUser existingSollaNiaUser : sollaNiaUsers) {
            if (!existingSollaNiaUser.isDeviceBoundToThisUser()) {
                uploadDeviceBinding(existingSollaNiaUser);
            }
        }
    }

    /**
     * Generic, so baby and user bindings get the same device fields and each caller keeps its
     * concrete type. The same object is changed and returned. The token wait must come first, or
     * the token read below could be null.
     */
    private <T extends BaseDeviceBinding> T populateGenericDeviceBindingFields(T newDeviceBinding) {
        waitForGcmTokenToBeObtained();
        newDeviceBinding.setDeviceLanguage(Locale.getDefault().getLanguage());
        newDeviceBinding.setDeviceType("AND");
        newDeviceBinding.setDeviceCloudMessagingIdentifier(getSharedPreferencesUtilities().getStringFromPreferences("GcmToken"));
        newDeviceBinding.setDeviceUniqueId(getSharedPreferencesUtilities().getStringFromPreferences("DeviceUuid"));

        // SDK_INT is stored as its decimal text; for example, API level 28 becomes "28".
        newDeviceBinding.setOsVersion(new Integer(Build.VERSION.SDK_INT).toString());
        newDeviceBinding.setDeviceName(HardwareUtilities.getDeviceName());
        newDeviceBinding.setApplication(SupportedApplication.resolveApplication(getSollaNiaApplication()));
        return newDeviceBinding;
    }

    private void waitForGcmTokenToBeObtained() {
        // Loops until a non-null token is stored, checking every 8 seconds. An empty string ends
        // the wait too, but both validity checks then reject the binding.
        while (getSharedPreferencesUtilities().getStringFromPreferences("GcmToken") == null) {
            try {
                LoggingUtilities.LogInfo(TAG, "Waiting for device GCM");
                Thread.sleep(8000);
            }
            catch (Exception e) {
                LoggingUtilities.LogError(TAG, e.toString());
            }
        }
    }

    /**
     * Steps run in a fixed order: build the binding, fill its device fields (which may block),
     * validate it, upload it, then flag and save the baby.
     */
    private void uploadDeviceBinding(Baby baby) {
        BabyDeviceBinding babyDeviceBinding = new BabyDeviceBinding();
        babyDeviceBinding.setBabyIdDeviceIsTiedTo(baby.getBabyUniqueIdentifier());
        populateGenericDeviceBindingFields(babyDeviceBinding);

        // An invalid binding returns without a log and without flagging the baby, so a later pass
        // will try again.
        if (isBabyBindingInvalide(babyDeviceBinding)) return;
        try {
            // Try sending data to the server
            LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Attempting to upload the new binding to the server ");
            // The Retrofit client is chosen by the baby's unique identifier, not by the active
            // baby.
            getRetrofitClientForBaby(babyDeviceBinding.getBabyIdDeviceIsTiedTo()).createNewDeviceBindingToBaby(babyDeviceBinding);

            // Save this information locally
            baby.setIsDeviceBoundToThisBaby(true);
            // The baby is flagged and saved only after the server call returns without throwing,
            // so the local record reflects a binding that really exists.
            getBabyDao().saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
            LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Device binding successfully saved on the server!!");
            LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
        } catch (Exception e) {
            LoggingUtilities.LogError("DeviceBindingReceiver", e.getMessage());
        }
    }

    private boolean isBabyBindingInvalide(BabyDeviceBinding babyDeviceBinding) {
        // Skips the binding when the baby id, token or device unique id is null, or when the token
        // is empty. For example, a token of "" gives true. An empty device id is not checked.
        if (babyDeviceBinding.getBabyIdDeviceIsTiedTo() == null ||
                babyDeviceBinding.getDeviceCloudMessagingIdentifier() == null ||
                babyDeviceBinding.getDeviceCloudMessagingIdentifier().isEmpty() ||
                babyDeviceBinding.getDeviceUniqueId() == null) {
            return true;
        }
        return false;
    }

    // TODO: remove code duplication. Create type specific binding HTTP calls using generics! Hint: interfaces!
    private void uploadDeviceBinding(SollaNiaUser user) {
        UserDeviceBinding userDeviceBinding = new UserDeviceBinding();
        userDeviceBinding.setUserIdDeviceIsTiedTo(user.getUserUuid());
        // populateGenericDeviceBindingFields returns the very object it was given, so both
        // variables refer to one binding.
        UserDeviceBinding newUserDeviceBinding = populateGenericDeviceBindingFields(userDeviceBinding);
        if (isUserBindingInvalid(newUserDeviceBinding)) return;
        try {
            // Try sending data to the server
            LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Attempting to upload the new binding to the server ");
            // The client is obtained for this particular user.
            getSollaNiaApplication().getRetrofitClientForUser(user).createNewDeviceBindingToUser(newUserDeviceBinding);

            // Save this information locally
            user.setDeviceBoundToThisUser(true);
            // Assigning the DAO result back to the parameter changes only this local variable, not
            // the caller's list element.
            user = (SollaNiaUser) getSollaNiaApplication().getUserDao().createOrUpdate(user);

            LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
            LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Device to user binding successfully saved on the server!!");
            LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
        } catch (Exception e) {
            LoggingUtilities.LogError("DeviceBindingReceiver", e.getMessage());
        }
    }

    private boolean isUserBindingInvalid(UserDeviceBinding babyDeviceBinding) {
        // Applies the same rules as the baby check, here to the user id.
        if (babyDeviceBinding.getUserIdDeviceIsTiedTo() == null ||
                babyDeviceBinding.getDeviceCloudMessagingIdentifier() == null ||
                babyDeviceBinding.getDeviceCloudMessagingIdentifier().isEmpty() ||
                babyDeviceBinding.getDeviceUniqueId() == null) {
            return true;
        }
        return false;
    }

    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
        // The order matters: pending babies are uploaded first, then baby bindings are made, then
        // user bindings. Each step can block for a long time on the polling waits.
        if (intent == null) return;
        ensureAllBabiesAreUploaded();
        createAndUploadDeviceBindings();
        checkIfUserNeedsDeviceBinding();
    }
}
