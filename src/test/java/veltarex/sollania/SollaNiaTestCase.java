package veltarex.sollania;

import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.persistance.DatabaseHelper;
import veltarex.sollania.stubs.server.AppServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the program as the manifest joins it (SollaNiaApplication first), pointed at the server
 * stand-in on this machine. The database helper is released after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SollaNiaTestCase {

    protected static AppServerStandIn server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new AppServerStandIn().start();
        System.setProperty("sollania.server", server.baseUrl());
    }

    /**
     * JobIntentService keeps, across tests, the job scheduler of the first test that enqueued a
     * job: each test's jobs must go to its own.
     */
    @Before
    public void forgetJobSchedulersOfEarlierTests() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sollania.server");
    }

    /**
     * Every DAO takes a reference on the shared helper, so one release leaves it open for the next
     * test; release until the helper is closed. Before each test too: work an earlier test left
     * running may have opened it again on that test's database. The helper is locked first, as
     * such work does while it creates the database, so the two never wait on each other.
     */
    @Before
    @After
    public void releaseDatabase() {
        DatabaseHelper helper = OpenHelperManager.getHelper(application(), DatabaseHelper.class);
        synchronized (helper) {
            while (helper.isOpen()) {
                OpenHelperManager.releaseHelper();
            }
        }
    }

    /**
     * Work this test queued must not reach the next test's database, and what it posted to the main
     * looper (ButterKnife re-enables taps there) must not be left for the next test.
     */
    @After
    public void stopBackgroundWork() {
        shadowOf(Looper.getMainLooper()).idle();
        // Receivers the platform still holds from this test may hand later broadcasts to these
        // executors: those tasks are dropped, not thrown at the next test.
        for (ThreadPoolExecutor executor : new ThreadPoolExecutor[]{
                (ThreadPoolExecutor) application().getGeneralMultipleThreadExecutor(),
                application().getBabyEventDaoSingleThreadExecutorService()}) {
            executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
            executor.shutdownNow();
        }
    }

    /** Idles the main looper until the condition holds, for at most 5 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("Timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static SollaNiaApplication application() {
        return (SollaNiaApplication) RuntimeEnvironment.getApplication();
    }
}
