package veltarex.sollania;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import veltarex.sollania.baby.Baby;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests of the sync receivers and tasks: sends broadcasts the way the app does, waits for the
 * executors with a bounded poll, and makes babies the way the onboarding saves them.
 */
public abstract class ServerSyncTestCase extends SollaNiaTestCase {

    protected static void send(Intent intent) {
        Broadcasts.safelySendBroadcast(application(), intent);
        idleMainLooper();
    }

    protected static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls for up to 10 s, idling the main looper so broadcasts from other threads arrive. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idleMainLooper();
            Boolean holds = condition.call();
            if (holds != null && holds) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting until " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * A new baby saved as the onboarding saves it: the only active baby, flagged for upload.
     */
    protected static Baby newLocalBaby(String name) {
        Baby baby = new Baby(true);
        baby.setBabyName(name);
        baby.setSex(Baby.FEMALE);
        baby.setDateOfBirthMillis(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        return baby;
    }

    /**
     * A baby the server already holds (created through the app's own unauthenticated client),
     * stored locally as uploaded.
     */
    protected static Baby babyKnownToServer(String name) {
        Baby baby = newLocalBaby(name);
        application().getUnauthenticatedRetrofitClient().createNewBaby(baby);
        baby.setBabyRequiresUploading(false);
        baby.setIsServerAwareOfThisBabysExistence(true);
        application().getBabyDao().saveOrUpdateBabyToDatabase(baby);
        return baby;
    }

    /**
     * Logs in through the app's Facebook path, for a user the stand-in knows by that token, once
     * the work started with the app is done; returns after the work the login starts. Returns the
     * user's uuid.
     */
    protected static String logInWithFacebook(String facebookToken, String firstName) throws Exception {
        waitForBackgroundWork();
        com.google.gson.JsonObject user = new com.google.gson.JsonObject();
        user.addProperty("firstName", firstName);
        user.addProperty("email", firstName.toLowerCase() + "@mail.example");
        String userUuid = server.addSocialNetworkUser("Facebook", facebookToken, user);
        com.facebook.AccessToken token = new com.facebook.AccessToken(facebookToken, "app", "fb-" + firstName,
                null, null, null, null, null, null);
        veltarex.sollania.user.UserUtilities.facebookConnectAndSynchronizeUser(application(),
                new com.facebook.login.LoginResult(token, new java.util.HashSet<String>(), new java.util.HashSet<String>()));
        waitForBackgroundWork();
        return userUuid;
    }

    /**
     * Points the app at a port where nothing listens, as when the server can't be reached.
     */
    protected static void serverUnreachable() throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty("sollania.server", "http://127.0.0.1:" + port + "/");
    }

    /**
     * Waits (at most 5 s) until the application's executors have nothing left to run.
     */
    protected static void waitForBackgroundWork() throws Exception {
        ThreadPoolExecutor general = (ThreadPoolExecutor) application().getGeneralMultipleThreadExecutor();
        ThreadPoolExecutor babyEvents = application().getBabyEventDaoSingleThreadExecutorService();
        long end = System.currentTimeMillis() + 5000;
        do {
            idleMainLooper();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end && general.getActiveCount() + babyEvents.getActiveCount()
                + general.getQueue().size() + babyEvents.getQueue().size() > 0);
    }

    /** Lets the background work of this test end before the base test case stops it. */
    @org.junit.After
    public void settle() throws Exception {
        System.setProperty("sollania.server", server.baseUrl());
        waitForBackgroundWork();
    }
}
