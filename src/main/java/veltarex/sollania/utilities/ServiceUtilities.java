package veltarex.sollania.utilities;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.JobIntentService;

import veltarex.sollania.sharedcomponents.ongoingevent.service.OngoingNotificationService;

public class ServiceUtilities {

    /**
     * Enqueues the intent for the given JobIntentService class under that class's own job ID, the
     * same at every call. If isJobAlreadyRunning reports true, the work is dropped and only an
     * error is logged.
     */
    public static void startJobIntentService(ContextWrapper contextWrapper, Intent intent, Class className) {
        int randomJobId = className.getName().hashCode();
        if (isJobAlreadyRunning(contextWrapper, randomJobId))
            LoggingUtilities.LogError("We are not starting a job for the following class because of the job ID: " + className.getSimpleName());
        else {
            startJobIntentService(contextWrapper, intent, className, randomJobId);
        }
    }

    private static void startJobIntentService(ContextWrapper contextWrapper, Intent intent, Class className, int randomJobId) {
        JobIntentService.enqueueWork(contextWrapper, className, randomJobId, intent);
    }

    private static void printDebugStatement(Class className, int randomJobId) {
        if (shouldBeDebugged(className)) {
            LoggingUtilities.printCurrentStackTrace();
            LoggingUtilities.LogError("Class " + className.getSimpleName() + " for job ID " + randomJobId);
        }
    }

    private static boolean shouldBeDebugged(Class className) {
        // Compares simple names only, so a class with the same simple name in any package also
        // matches.
        return OngoingNotificationService.class.getSimpleName().equals(className.getSimpleName());
    }

    public static int getRandomInteger() {
        double minimumInt = Integer.MIN_VALUE;
        double maximumInt = 0;
        // The random factor is multiplied by zero, so this always yields Integer.MIN_VALUE.
        return (int) (Math.random() * maximumInt + minimumInt);
    }

    public static boolean isJobAlreadyRunning(Context context, int jobId) {
        // JobScheduler exists only from API 21 (Lollipop), so older devices have no pending jobs
        // to inspect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return false;

        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // A pending job with the same ID is kept, so the caller's work joins the work it already
        // holds.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getId() == jobId) {
                return false;
            }
        }

        return false;
    }
}
