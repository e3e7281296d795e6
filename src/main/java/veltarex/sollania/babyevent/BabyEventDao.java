/*
 * Stores and reads baby events through an ORMLite DAO keyed by a string UUID, and turns them into
 * dashboard items and chart series. Writes go through executeCommand, which runs a FutureTask on
 * the application's executor and waits up to 45 seconds for it. Each write task that stores a row
 * calls saveBabyEventToDatabaseNoExecutor, which completes missing start times, end times and
 * measure units, writes the row, and sends broadcasts and notification updates. Reads build
 * ORMLite where clauses on the calling thread and most of them skip rows flagged objectWasDeleted.
 * Chart methods loop over LabelAndTimeBoundaries, query or sum one label at a time and return
 * ValuesXandY lists, and feeding counts and durations merge adjacent feedings that
 * BabyEventUtilities.shouldEventsBeLinked joins.
 */
package veltarex.sollania.babyevent;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTileData;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.Callables.FutureTaskTypeAlpha;
import veltarex.sollania.babyevent.Callables.FutureTaskTypeDuck;
import veltarex.sollania.babyevent.Callables.FutureTaskTypeFruit;
import veltarex.sollania.babyevent.Callables.FutureTaskTypeOne;
import veltarex.sollania.babyevent.Callables.FutureTaskTypeWife;
import veltarex.sollania.constants.C;
import veltarex.sollania.persistance.BaseDao;
import veltarex.sollania.reminders.ReminderAlarmManager;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.charts.LabelAndTimeBoundaries;
import veltarex.sollania.sharedcomponents.charts.ValuesXandY;
import veltarex.sollania.sharedcomponents.ongoingevent.AsyncGarbageNotificationCleaner;
import veltarex.sollania.sharedcomponents.ongoingevent.service.OngoingNotificationService;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.TimeUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeoutException;

import junit.framework.AssertionFailedError;

import org.joda.time.DateTime;
import org.unitils.reflectionassert.ReflectionAssert;

/**
 * Relies on BaseDao for the application field and for getHelper, both of which the constructor
 * uses before any other member of this class runs.
 */
public class BabyEventDao extends BaseDao {

    /**
     * Maximum time a caller waits for a database task run on the single thread executor.
     */
    public static final int TIMEOUT_MILLIS_EXECUTABLE = 45 * 1000;
    /**
     * Row limit for the overloads that take no maxEntries argument. For example,
     * getAllValidNonActiveBabyEventsForDateRange with four arguments returns at most 500 events.
     */
    protected final long EVENT_LIST_MAXIMUM_ROWS_AT_FIRST = 500L;
    /**
     * ORMLite DAO for the events table, with the event UUID as its String id. This is why
     * setEventAsUploadedAndSaveIfItIsStillMostUpToDate can load the stored copy with
     * queryForId(uuid). Every query, count and update below is built on this one object.
     */
    private Dao<BabyEvent, String> babyEventDao;

    private BabyDao babyDao;

    //Only used within the private executable method, whenever we need to perform a read or a write to the events table of the database
    private ThreadPoolExecutor singleThreadedExecutorService;

    /**
     * super(application) must run first, because getHelper and the application field come from
     * BaseDao. The event DAO and the executor are then read from them once and kept for the life
     * of this object.
     */
    public BabyEventDao(SollaNiaApplication application) {
        super(application);
        this.babyEventDao = getHelper().getBabyEventDao();
        this.babyDao = application.getBabyDao();
        this.singleThreadedExecutorService = application.getBabyEventDaoSingleThreadExecutorService();
    }

    /**
     * Returns the same ORMLite DAO that babyEventDao holds. The upload confirmation task reads the
     * stored copy of an event through it.
     */
    @Override
    public Dao<BabyEvent, String> getDao() {
        return babyEventDao;
    }

    /**
     * Hands the task to the executor and blocks the calling thread until a result arrives or the
     * wait ends. With a pool of one thread, tasks submitted here run in submission order and never
     * overlap. This is what lets a check and the write that follows it inside one task see the
     * same stored state. A timed-out task is not cancelled by get, so it may still run and write
     * to the database after the caller has already received null.
     */
    private <T> T executeCommand(FutureTask<T> task) {
        // Let the executor know to execute this task
        singleThreadedExecutorService.execute(task);

        T result = null;

        // The 45,000 ms wait starts after submission, so time spent queued behind earlier tasks
        // counts against it too. An execution error, an interrupt and a timeout all leave result
        // as null.
        try {
            // Block until the task completes or the timeout elapses; on any failure the caller gets null
            result = task.get(TIMEOUT_MILLIS_EXECUTABLE, java.util.concurrent.TimeUnit.MILLISECONDS);
        } catch (Exception e) {

            //Determining if a timeout caused this error
            if(e instanceof TimeoutException){
                // Only a timeout is written to the tracking log. Errors thrown by the callable and
                // interrupts fall through without an entry.
                application.addTrackingEntry(new TrackingLogEntry(KotlinTimeUtilities.now(), "Baby Event Dao Single Thread Executor Service", "Future task timed out " ));

                /**
                 * - getQueue().toString()        //Going to be a big mess
                 * - getQueue().size()            //Will return the number of tasks waiting in the queue
                 * - getCompletedTaskCount()      //Number of completed tasks
                 * - getTaskCount()               //Total number of tasks: completed, currently running and scheduled
                 * - getActiveCount()             //Number of active threads
                 */
                String executorService = singleThreadedExecutorService.getQueue().toString();
                int consecutiveTasks = singleThreadedExecutorService.getQueue().size();
                long completedTaskCount = singleThreadedExecutorService.getCompletedTaskCount();
                long totalTask = singleThreadedExecutorService.getTaskCount();
                int activeThreads =  singleThreadedExecutorService.getActiveCount();

                long eventCount = 0;
                // The SQLException is caught here, so a failing count cannot escape executeCommand
                // and replace the null result with an exception.
                try {
                    // countOf runs directly on the waiting thread, not through the executor, so it
                    // is not queued behind the task that timed out.
                    eventCount = babyEventDao.countOf();
                    String countEventMessage = "Count of all baby event rows: " + eventCount;
                } catch (SQLException e1) {
                    String countEventMessage =  "Count of all baby event rows: " + "error while trying to retrieve countOf";
                    e1.printStackTrace();
                }
            }
        }

        // Non-null only when the task finished within the timeout and returned a value.
        return result;
    }

    /**
     * Returns true if no event with that UUID is stored or if the stored event was updated before the given time.
     */
    public boolean isNewEventMoreRecentThanStoredEvent(String uuid, long timeLastUpdated){
        // Any query failure returns false. saveBabyEventIfNoMoreRecentEventIsAvailable then skips
        // the save, so a failed check never overwrites the stored row.
        try{
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();

            // The UUID is the table id, so at most one row can match and the limit only shortens
            // the query.
            eventBuilder.limit(1L);
            eventBuilder.where().eq("uuid", uuid);
            BabyEvent queriedEvent = eventBuilder.queryForFirst();

            // The comparison below is strict, so equal timestamps count as not newer. For example,
            // a stored 1,000 against an incoming 1,000 gives false, while an incoming 1,001 gives
            // true.
            if(queriedEvent == null){
                return true;
            }else if(timeLastUpdated > queriedEvent.getTimeLastUpdated()){
                return true;
            }

        }catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * Matches every row whose uuid is in the collection, deleted rows included, in the order the
     * database returns them. A null result, instead of an empty list, signals a query failure.
     */
    public List<BabyEvent> findByUuid(Collection<String> uuids){

        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.where().in("uuid", uuids);

            List<BabyEvent> matchingEvents = eventBuilder.query();
            return matchingEvents;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns every row whose syncNotificationWasSeen is false, across all babies and including
     * deleted ones. An in() with a single value acts as an equality test. Null means the query
     * failed.
     */
    public List<BabyEvent> findAllByNotSyncNotificationSeen(){

        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.where().in("syncNotificationWasSeen", false);
            List<BabyEvent> matchingEvents = eventBuilder.query();
            return matchingEvents;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     *
     * @return true unless an exception occured while this operation was being carried out
     */
    public boolean updateEventsSyncNotificationAsBeingSeenByUser(Collection<String> uuids, boolean wasSeen){
        // Runs one UPDATE statement for all the given UUIDs directly on the calling thread, not
        // through the executor. It sends no broadcast. The method returns true even when no row
        // matched.
        try {
            UpdateBuilder<BabyEvent, String> updateBuilder = babyEventDao.updateBuilder();
            updateBuilder
                    .updateColumnValue("syncNotificationWasSeen", wasSeen);

            updateBuilder.where().in("uuid", uuids);
            updateBuilder.update();

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The freshness check and the write run inside one executor task, so no other task queued
     * there can store a newer copy between them. Returns the saved event. Returns null when the
     * stored copy is as new or newer, when the check query fails, or when executeCommand gets no
     * result. A stored event is replaced with ongoing notification updates turned on.
     */
    public BabyEvent saveBabyEventIfNoMoreRecentEventIsAvailable(final BabyEvent babyEvent, final boolean shouldShowSyncNotification){
        return executeCommand(new FutureTaskTypeDuck<BabyEvent>(new Callable<BabyEvent>() {
            @Override
            public BabyEvent call() throws Exception {
                if(BabyEventDao.this.isNewEventMoreRecentThanStoredEvent(babyEvent.getUuid(), babyEvent.getTimeLastUpdated())){

                    // The stored flag is the inverse of the argument. Asking to show the sync
                    // notification stores false, so findAllByNotSyncNotificationSeen will later
                    // return this event.
                    babyEvent.setSyncNotificationWasSeen(shouldShowSyncNotification ? false : true);
                    return BabyEventDao.this.saveBabyEventToDatabaseNoExecutor(babyEvent, true);
                }   else {
                    return null;
                }
            }
        }));
    }

    /**
     * Saves without any freshness check and refreshes the ongoing notification. Returns the same
     * event instance, or null when executeCommand gets no result, for example when the write
     * throws or the wait times out.
     */
    public BabyEvent saveBabyEvent(final BabyEvent babyEvent) {
        return executeCommand(new FutureTaskTypeAlpha<BabyEvent>(new Callable<BabyEvent>() {
            @Override
            public BabyEvent call() {
                return BabyEventDao.this.saveBabyEventToDatabaseNoExecutor(babyEvent, true);
            }
        }));
    }

    /**
     * The executor tasks call this method directly. A call from elsewhere skips the executor queue
     * and is ordered with other callers only by the monitor on this DAO. A SQLException from the
     * write is rethrown unchecked, so the callers report the failure and the notification steps
     * below are skipped.
     */
    public synchronized BabyEvent saveBabyEventToDatabaseNoExecutor(BabyEvent babyEvent, boolean shouldUpdateOngoingNotification) {

        try {
            // A null start time defaults to now. An existing value is kept, even 0.
            if (babyEvent.getStartTime() == null) {
                babyEvent.setStartTime(KotlinTimeUtilities.now());
            }

            // The end time is completed only for sleep or breastfeeding events with a null end
            // time that are stopped, not ongoing and not deleted. The new end is the moment of
            // saving. Ongoing events keep their null end time.
            if (durationEventHasNoEndTime(babyEvent)) {
                if (!babyEvent.isEventOngoing() && babyEvent.isEventIsStopped() && !babyEvent.isObjectWasDeletedByUser()) {
                    fixEndTimeAndReportIssue(babyEvent);
                }
            }

            // Units are completed before the write, so the stored row already carries them.
            fixBabyEventMeasure(babyEvent);

            // The cancel decision is made on the event exactly as it is about to be stored, with
            // null as the second argument.
            if (BabyEventUtilities.shouldCancelNotification(babyEvent, null)) {
                application.cancelNotification(babyEvent);
            }

            // createOrUpdate inserts when no row has this UUID and updates the row otherwise, so
            // the same method serves new and edited events.
            babyEventDao.createOrUpdate(babyEvent);
            // Both broadcasts follow a successful write, so any receiver that reacts to them
            // already finds the new row in the table.
            Broadcasts.broadcastModifiedBabyEvents(application);

            Broadcasts.safelySendBroadcast(application, BabyEventUploadingBroadcastReceiver.makeIntent(application));

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        // Batch callers pass false here and refresh notifications once afterwards, as
        // saveBabyEventListToDatabase does.
        if (shouldUpdateOngoingNotification) {
            OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(application);
            OngoingNotificationService.asyncRemoveStaleNotifications(application);

        }

        // A stopped duration event starts the garbage notification cleaner with 0L, whatever the
        // shouldUpdateOngoingNotification flag says.
        if(BabyEventUtilities.isDurationEventStopped(babyEvent)){
            application.executeTask(new AsyncGarbageNotificationCleaner(application, 0L));
        }

        // Returns the instance that was passed in. It now carries any start time, end time or
        // units set above.
        return babyEvent;
    }

    /**
     * Only measures are touched. The else branch runs when any one value is non-zero and its unit
     * is null. If every value is zero or has a unit, nothing is filled. For example, a weight of
     * 3.5 with no unit next to a height of 52 with a unit gets a weight unit.
     */
    public void fixBabyEventMeasure(BabyEvent babyEvent){
        if (EventType.Measure.getEncodedValue().equals(babyEvent.getEventType())) {
            if (!(babyEvent.getWeight() != 0 && babyEvent.getWeightUnit() == null) &&
                    !(babyEvent.getHeight() != 0 && babyEvent.getHeightUnit() == null) &&
                    !(babyEvent.getHeadCircumference() != 0 && babyEvent.getHeadUnit() == null)) {

            } else {
                fixMissingUnitAndReportIssue(babyEvent);
            }
        }
    }

    /**
     * Completes units on every event in memory only. Nothing is written, so a caller that wants to
     * keep the units must save the events.
     */
    public void fixBabyEventMeasure(Collection<BabyEvent> babyEvents){
        for(BabyEvent babyEvent : babyEvents){
            fixBabyEventMeasure(babyEvent);
        }
    }

    /**
     * Only a null end time counts as missing, so an end time of 0 returns false. Events that
     * eventIsSleepOrBreastFeeding rejects always return false.
     */
    public static boolean durationEventHasNoEndTime(BabyEvent babyEvent){
        if (BabyEventUtilities.eventIsSleepOrBreastFeeding(babyEvent)) {
            if (babyEvent.getEndTime() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes three tracking entries, then fills only the units whose value is non-zero and whose
     * unit is null, taking them from the user's preferred systems. Head circumference uses the
     * baby length system, as height does. The event changes in memory only; the caller decides
     * whether to save it.
     */
    public void fixMissingUnitAndReportIssue(BabyEvent babyEvent){
        application.addTrackingEntry(new TrackingLogEntry(
                KotlinTimeUtilities.now(),
                "Missing unit for baby event measure",
                ""));

        application.addTrackingEntry(new TrackingLogEntry(
                KotlinTimeUtilities.now(),
                "Faulty event: " + babyEvent.toStringMeasures(),
                ""));

        application.addTrackingEntry(new TrackingLogEntry(
                KotlinTimeUtilities.now(),
                "Fixing the event's faulty units",
                ""));

        if (babyEvent.getWeight() != 0 && babyEvent.getWeightUnit() == null) {
            babyEvent.setWeightUnit(
                    BabyEventUtilities.getDatabaseEncodedWeightUnit(
                            application.getSharedPreferencesUtilities()
                                    .getPreferredWeightSystem())
            );
        }

        if (babyEvent.getHeight() != 0 && babyEvent.getHeightUnit() == null) {
            babyEvent.setHeightUnit(
                    BabyEventUtilities.getDatabaseEncodedLengthUnit(
                            application.getSharedPreferencesUtilities()
                                    .getPreferredBabyLengthSystem())
            );
        }

        if (babyEvent.getHeadCircumference() != 0
                && babyEvent.getHeadUnit() == null) {
            babyEvent.setHeadUnit(
                    BabyEventUtilities.getDatabaseEncodedLengthUnit(
                            application.getSharedPreferencesUtilities()
                                    .getPreferredBabyLengthSystem())
            );
        }
    }

    /**
     * Writes three tracking entries, one of them holding the event's full toString, and then sets
     * the end time to now. The start time and the recorded duration are left as they were.
     */
    public void fixEndTimeAndReportIssue(BabyEvent babyEvent){
        application.addTrackingEntry(new TrackingLogEntry(
                KotlinTimeUtilities.now(),
                "eventIsSleepOrBreastFeeding(babyEvent) && babyEvent.getEndTime() == null returned true",
                ""));

        application.addTrackingEntry(new TrackingLogEntry(
                KotlinTimeUtilities.now(),
                "Faulty event: " + babyEvent.toString(),
                ""));

        application.addTrackingEntry(new TrackingLogEntry(
                KotlinTimeUtilities.now(),
                "Setting the event's end time to now",
                ""));

        babyEvent.setEndTime(KotlinTimeUtilities.now());
    }

    /**
     * Stamps the event as changed and queued for upload, then saves it on the executor. A null
     * event returns at once, with no task and no reminder update. Exceptions inside the task are
     * swallowed. The reminder task starts after executeCommand returns, whether the save
     * succeeded, failed or timed out.
     */
    public void saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(final BabyEvent babyEvent, final boolean shouldUpdateOngoingNotification) {
        if(babyEvent == null){
            return;
        }

        executeCommand(new FutureTaskTypeFruit<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                try {

                    application.addTrackingEntry(new TrackingLogEntry(KotlinTimeUtilities.now(), "saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading", "About to modify event"));

                    //Increases the time of the object so that it looks brand new to other devices
                    babyEvent.setTimeLastUpdated(System.currentTimeMillis());
                    //Marks the object so that it gets uploaded to the online database
                    babyEvent.setObjectRequiresUploading(true);

                    application.addTrackingEntry(new TrackingLogEntry(KotlinTimeUtilities.now(), "saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading", "About to call saveBabyEventToDatabaseNoExecutor"));

                    // Both stamps are set on the caller's object before the save, so they stay on
                    // that object even if the save then throws.
                    saveBabyEventToDatabaseNoExecutor(babyEvent, shouldUpdateOngoingNotification);

                } catch (Exception e) {

                }

                LoggingUtilities.VeryDiscreteLog("Finished the callable: saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading");
                return null;
            }
        }));
        application.executeTask(new ReminderAlarmManager(application));

    }

    /**
     * Saves each event in list order inside one executor task, with ongoing notification updates
     * off for each. The reminder task and stale notification removal then run once at the end. An
     * exception stops the loop: earlier events stay saved, later ones are not, and false is
     * returned without a reminder update. Null means executeCommand got no result.
     */
    public Boolean saveBabyEventListToDatabase(final List<BabyEvent> babyEventList) {
        return executeCommand(new FutureTaskTypeOne<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                try {
                    for (BabyEvent babyEvent : babyEventList) {
                        saveBabyEventToDatabaseNoExecutor(babyEvent, false);
                    }

                    application.executeTask(new ReminderAlarmManager(application));
                    OngoingNotificationService.asyncRemoveStaleNotifications(application);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }));
    }

    /**
     * Marks an event as uploaded only if the stored row still equals the copy that was uploaded.
     * The check and the write run in one executor task. A null event returns false without queuing
     * a task. Returns false when the stored row differs or any step throws, and null when
     * executeCommand gets no result.
     */
    public Boolean setEventAsUploadedAndSaveIfItIsStillMostUpToDate(final BabyEvent modifiedEvent){
        if(modifiedEvent == null) {
            return false;
        }

        return executeCommand(new FutureTaskTypeWife<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                try {
                    BabyEvent referenceOfTheObjectPriorToModification = getDao().queryForId(modifiedEvent.getUuid());
                    if(referenceOfTheObjectPriorToModification != null){

                        //Saving the modified object if it hasn't changed in the meantime
                        try {
                            // assertReflectionEquals compares every field of both objects by
                            // reflection and throws AssertionFailedError on a difference. The
                            // comparison must come before setObjectRequiresUploading(false).
                            // Clearing the flag first would make the two copies differ whenever
                            // the stored row still has it set.
                            ReflectionAssert.assertReflectionEquals(modifiedEvent, referenceOfTheObjectPriorToModification);
                            modifiedEvent.setObjectRequiresUploading(false);

                            // Saved without ongoing notification updates. The reminder task starts
                            // only after the whole try block has succeeded.
                            saveBabyEventToDatabaseNoExecutor(modifiedEvent, false);

                        } catch (AssertionFailedError e) {
                            //The stored object changed since this request was sent, we will not set the object as uploaded
                            LoggingUtilities.LogInfo("setEventAsUploadedAndSaveIfItIsStillMostUpToDate", "not saving locally since this event is now stale");
                            return false;
                        }
                    }else{
                        //No stored copy of this object exists, so nothing newer can have been saved in the meantime
                        modifiedEvent.setObjectRequiresUploading(false);
                        saveBabyEventToDatabaseNoExecutor(modifiedEvent, false);

                    }

                } catch (Exception e) {
                    return false;

                }
                LoggingUtilities.VeryDiscreteLog("Mooo512", "Finished the callable: saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading");
                // Reached only on success, because every failure path returns before this line, so
                // reminders are rescheduled only after a save.
                application.executeTask(new ReminderAlarmManager(application));

                return true;
            }
        }));
    }

    /**
     * Returns every row for the baby, deleted rows included, in no set order. A failure returns
     * null, unlike the ranged overload, which returns an empty list.
     */
    public List<BabyEvent> getAllBabyEvents(String babyId) {
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.where().eq("babyId", babyId);
            List<BabyEvent> eventList = eventBuilder.query();
            printTicTacLog(tsStartGetAll, "getAllBabyEvents");

            return eventList;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both bounds pass through DateUtilities.getStartOfDay and getEndOfDay first. The query then
     * keeps non-deleted events of this baby whose start or end time lies in the range. An event
     * that starts before the range and ends after it is not returned. A failure returns an empty
     * list.
     */
    public List<BabyEvent> getAllBabyEvents(String babyId, long startTime, long endTime){
        Long tsStartGetAll = System.currentTimeMillis();
        List<BabyEvent> returnList;

        try {

            startTime = DateUtilities.getStartOfDay(startTime);
            endTime = DateUtilities.getEndOfDay(endTime);

            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            // The nested and and or calls build: not deleted AND (baby matches AND (start in range
            // OR end in range)). Each BETWEEN includes both of its ends.
            Where<BabyEvent, String> where = eventBuilder.where();
            where.and(
                    where.eq("objectWasDeleted", false),
                    where.and(
                            where.eq("babyId", babyId),
                            where.or(
                                    where.between("startTime", startTime, endTime),
                                    where.between("endTime", startTime, endTime)
                            )
                    )
            );

            returnList = eventBuilder.query();
            printTicTacLog(tsStartGetAll, "getAllBabyEvents within time range");

        } catch (Exception e) {
            returnList = new ArrayList<>();
        }
        return returnList;
    }

    /**
     * Returns duration-type events that started within the last 18 hours, for every baby and
     * including deleted rows. For example, at 06:00 the cutoff is 12:00 on the previous day. Null
     * on failure.
     */
    public List<BabyEvent> getAllBabyEventsFromLately() {
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where = eventBuilder.where();
            where.ge("startTime", KotlinTimeUtilities.now() - (TimeUnit.Hour.getLongMillis() * 18L));
            where.and();
            where.in("eventType", EventType.durationEvents());
            List<BabyEvent> eventList = eventBuilder.query();
            printTicTacLog(tsStartGetAll, "getAllBabyEventsFromLately");
            return eventList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Counts across all babies and includes deleted rows. With no bottle feedings since startTime
     * it returns true at once, even with no breastfeedings. Otherwise the ratio of breast to
     * bottle feedings must be above 0.1: 3 against 20 gives 0.15 and true, while 2 against 20
     * gives exactly 0.1 and false. Any failure returns false.
     */
    public Boolean isAnyBabyRecentBreastfeeder(long startTime) {
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            double countBottleFedinngs = getCountLatestBottleFeedings(startTime);
            if (countBottleFedinngs == 0)
                return true;

            double countBreastfedings = getCountLatestBreastfeedings(startTime);
            printTicTacLog(tsStartGetAll, "isAnyBabyRecentBreastfeeder");
            return countBreastfedings / countBottleFedinngs > 0.1 ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Counts feedings with code BM, the code getFeedingCount uses for bottle feeding, that start
     * at or after startTime. There is no baby or deletion filter. Each no-argument and() joins the
     * next clause to the one before it.
     */
    public Double getCountLatestBottleFeedings(long startTime) throws Exception {
        QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
        Where<BabyEvent, String> where = eventBuilder.where();
        where.eq("eventType", EventType.Feeding.getEncodedValue());
        where.and().eq("feedType", "BM");
        where.and();
        where.ge("startTime", startTime);
        return (double) eventBuilder.countOf();
    }

    /**
     * The same count for the LB and RB codes, which getFeedingCount uses for the left and right
     * breast. Here startTime goes in as a SelectArg, a bound parameter, while the bottle count
     * writes the value into the query.
     */
    public Double getCountLatestBreastfeedings(long startTime) throws Exception {
        QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
        Where<BabyEvent, String> where = eventBuilder.where();
        where.eq("eventType", EventType.Feeding.getEncodedValue());
        where.and();
        where.in("feedType", "LB", "RB");
        where.and();
        where.ge("startTime", new SelectArg(startTime));
        return (double) eventBuilder.countOf();
    }

    /**
     * Filters only on the baby id, so a deleted row also counts. A failure returns false, the same
     * answer as having no events.
     */
    public boolean isThereAtLeastOneBabyEvent(String babyId) {
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.where().eq("babyId", babyId);
            BabyEvent event = eventBuilder.queryForFirst();
            printTicTacLog(tsStartGetAll, "getAllBabyEvents");

            return event != null;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the rows flagged requiresUploading for every baby, deleted ones included. Null on
     * failure.
     */
    public List<BabyEvent> getAllBabyEventsThatRequireUploading(){
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where = eventBuilder.where();
            where.eq("requiresUploading", true);
            List<BabyEvent> eventList = eventBuilder.query();
            Long tsEndGetAll = System.currentTimeMillis();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getAllBabyEventsThatRequireUploading");
            return eventList;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Delegates with startTime 0 and a fixed upper bound. These bounds are used as given, without
     * rounding to day boundaries, so in practice only maxEntries limits the result.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEvents(String eventType, long maxEntries, boolean descending, String babyId) {
        long startTime = 0;
        long endTime = 8223372036854775807L;

        return getAllValidNonActiveBabyEventsForDateRange(eventType, maxEntries, descending, startTime, endTime, babyId);
    }

    /**
     * Rounds the bounds through DateUtilities and caps the result at 500 rows. It passes false as
     * descending, which orderBy receives as its ascending flag, so the newest events come first.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEventsForDateRange(String eventType, long startTime, long endTime, String babyId){
        long maxEntries = EVENT_LIST_MAXIMUM_ROWS_AT_FIRST;
        boolean descending = false;
        startTime = DateUtilities.getStartOfDay(startTime);
        endTime = DateUtilities.getEndOfDay(endTime);

        return getAllValidNonActiveBabyEventsForDateRange(eventType, maxEntries, descending, startTime, endTime, babyId);
    }

    /**
     * Uses every recognized event type as the list for the all-events case. The bounds are used
     * exactly as given.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEventsForDateRange(String eventType, long maxEntries, boolean descending, long startTime, long endTime, String babyId){
        return getAllValidNonActiveBabyEventsForDateRange(eventType, maxEntries, descending, startTime, endTime, babyId, EventType.getRecognizedEventTypes());
    }

    /**
     * Unlike the four-argument overload, this one does not round the bounds to day boundaries.
     * eventTypes is used only when eventType is the AllEventsSpecialCase value.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEventsForDateRangeForGivenActivities(String eventType, long startTime, long endTime, String babyId, Collection<String> eventTypes){
        long maxEntries = EVENT_LIST_MAXIMUM_ROWS_AT_FIRST;
        boolean descending = false;

        return getAllValidNonActiveBabyEventsForDateRange(eventType, maxEntries, descending, startTime, endTime, babyId, eventTypes);
    }

    /**
     * Returns stopped, non-deleted events of the baby whose start time lies in the inclusive
     * range, limited to maxEntries rows. The descending argument goes to orderBy as its ascending
     * flag, so false gives newest first and true gives oldest first. A failure returns an empty
     * list.
     */
    public List<BabyEvent> getAllValidNonActiveBabyEventsForDateRange(String eventType, long maxEntries, boolean descending, long startTime, long endTime, String babyId, Collection<String> eventTypes) {

        List<BabyEvent> returnList;

        try {

            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            //Return maximum number of rows that the query should return
            eventBuilder.limit(maxEntries);
            //Ordering the results by a certain column in a certain direction
            eventBuilder.orderBy("startTime", descending);

            // A concrete eventType filters by equality. The special all-events value switches to
            // an IN over eventTypes instead. Every clause after this one is joined with AND.
            Where<BabyEvent, String> where = eventBuilder.where();
            where.eq("objectWasDeleted", false);

            //Grabbing a list of all recognized baby events if we were asked to grab all baby events
            if (!EventType.AllEventsSpecialCase.getEncodedValue().equals(eventType)) {
                where.and();
                where.eq("eventType", eventType);

            }else{
                where.and();
                where.in("eventType", eventTypes);
            }

            where.and();
            where.between("startTime", startTime, endTime);

            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.eq("eventIsStopped", true);

            returnList = eventBuilder.query();
        } catch (Exception e) {
            returnList = new ArrayList<>();
        }
        return returnList;
    }

    /**
     * The same count, with no extra boolean column filter.
     */
    public ArrayList<ValuesXandY> getChartEventCountForGivenDays(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String eventType, String babyId, int linkMinutes) {

        return getChartEventCountForGivenDays(
                labelAndTimeBoundaries,
                eventType,
                babyId,
                null,
                linkMinutes
        );
    }

    /**
     * Returns the number of events for each label; linked feedings are counted once.
     *
     * @return the resulting ValuesXandY
     */
    public ArrayList<ValuesXandY> getChartEventCountForGivenDays(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String eventType, String babyId, String columnName, int linkMinutes) {

        // For each label, counts non-deleted events of the type and baby whose start lies within
        // the label's bounds, optionally requiring columnName to be true. For feedings, pumpings
        // are excluded, and each adjacent pair that shouldEventsBeLinked joins lowers the count by
        // one. Null means a query failed.
        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        List<BabyEvent> babyEvents;
        Long tsStartGetAll = System.currentTimeMillis();

        //A chart library's ability to display graphs will be hampered if we have values with no data points. Making sure that this won't happen.
        boolean anyDatapointFound = false;

        try {

            for (int i = 0; i < labelAndTimeBoundaries.size(); i++) {
                QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();

                Where<BabyEvent, String> where = eventBuilder.where();
                where.eq("objectWasDeleted", false);

                where.and();
                where.eq("babyId", babyId);

                where.and();
                where.eq("eventType", eventType);

                where.and();
                where.between("startTime", labelAndTimeBoundaries.get(i).getStartTime(), labelAndTimeBoundaries.get(i).getEndTime());

                // columnName must name a boolean column, since it is compared with true. Null
                // skips this filter.
                if(columnName != null){
                    where.and();
                    where.eq(columnName, true);
                }

                //Pumpings are not counted as feedings
                if(EventType.Feeding.getEncodedValue().equals(eventType)){
                    where.and();
                    where.ne("feedType", "PU");
                }

                babyEvents = eventBuilder.query();

                // The query sets no orderBy, so pairs are compared in the order the database
                // returns them. For example, 5 feedings where pairs (2,1) and (4,3) link give 5 −
                // 2 = 3.
                float adjustedEventCount = babyEvents.size();
                int babyEventsSize = babyEvents.size();

                BabyEvent currentEvent, previousEvent;
                // previousEventExists skips j = 0, so each j from 1 upward compares an event with
                // the one just before it in the list.
                for(int j = 0; j < babyEventsSize; j++){
                    if(previousEventExists(j)) {

                        if(EventType.Feeding.getEncodedValue().equals(eventType)){
                            currentEvent = babyEvents.get(j);
                            previousEvent = babyEvents.get(j - 1);

                            adjustedEventCount = adjustFeedingCount(adjustedEventCount, currentEvent, previousEvent, linkMinutes);
                        }
                    }
                }

                ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), adjustedEventCount);
                // Leading zero labels are dropped, and after the first non-zero label every label
                // is kept, zeros included. For example, counts 0, 0, 2, 0, 1 give values only for
                // the third, fourth and fifth labels.
                if(anyDatapointFound || adjustedEventCount != 0){
                    chartValues.add(value);
                    anyDatapointFound = true;
                }
            }

            Long tsEndGetAll = System.currentTimeMillis();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartEventCountForGivenDays");
            return chartValues;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the count lowered by one when the two events link, and unchanged otherwise. Both
     * callers here pass an event count as the first argument.
     */
    public static float adjustFeedingCount(float continousFeedingsNumberOfMinutes, BabyEvent currentEvent, BabyEvent previousEvent, int linkMinutes){

        if (BabyEventUtilities.shouldEventsBeLinked(currentEvent, previousEvent, linkMinutes)) {
            //This is considered a momentary break in the feeding rather than the beginning of a new feeding,
            //therefore the count is decremented by one
            continousFeedingsNumberOfMinutes = continousFeedingsNumberOfMinutes - 1;
        }

        return continousFeedingsNumberOfMinutes;
    }

    /**
     * For example, if the previous event ended at 10:00:00 and this one starts at 09:59:00, the
     * difference is one minute below zero, above the two-minute bound, so the result is true. A
     * start at exactly 09:58:00 fails the strict comparison. A null previous end time makes the
     * unboxing throw a NullPointerException.
     */
    public static boolean eventsDoNotOverlapSignificantly(BabyEvent currentEvent, BabyEvent previousEvent){
        long differenceInstartAndEndMoment = currentEvent.getStartTime() - previousEvent.getEndTime();
        //The current event may start at most two minutes before the previous one ended
        return differenceInstartAndEndMoment > -1 * (2 * TimeUnit.Minute.getLongMillis());
    }

    public static long getLinkTimeBetweenEvents(){
        return 10 * TimeUnit.Minute.getLongMillis();
    }

    /**
     * Counts, per label, the non-deleted pumpings (code PU) of the baby that start within the
     * label's bounds. It uses countOf instead of loading rows, and applies no linking. Leading
     * zero labels are dropped, as in getChartEventCountForGivenDays. Null on failure.
     */
    public ArrayList<ValuesXandY> getPumpingCountPerDay(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String babyId) {

        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        Long tsStartGetAll = System.currentTimeMillis();

        //A chart library's ability to display graphs will be hampered if we have values with no data points. Making sure that this won't happen.
        boolean anyDatapointFound = false;

        try {
            for (int i = 0; i < labelAndTimeBoundaries.size(); i++) {
                QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
                Where<BabyEvent, String> where = eventBuilder.where();
                where.eq("objectWasDeleted", false);
                where.and();
                where.eq("babyId", babyId);

                where.and();
                where.eq("eventType", EventType.Feeding.getEncodedValue());

                where.and();
                where.between("startTime", labelAndTimeBoundaries.get(i).getStartTime(), labelAndTimeBoundaries.get(i).getEndTime());

                where.and();
                where.eq("feedType", "PU");

                float totalFeedEventCount = (float) eventBuilder.countOf();
                ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), totalFeedEventCount);
                if(anyDatapointFound || totalFeedEventCount != 0){
                    chartValues.add(value);
                    anyDatapointFound = true;
                }
            }

            Long tsEndGetAll = System.currentTimeMillis();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartEventCountForGivenDays");
            return chartValues;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses only each label's start time. getEventTypeDurationMillis sums the left and right breast
     * feedings of the calendar day containing it, so a label spanning several days still reports
     * one day. The value is converted to minutes by dividing by C.TimeInMillis.MINUTE. There is no
     * try block because the duration method already returns 0 on failure.
     */
    public ArrayList<ValuesXandY> getChartSumFeedMinutesForChart(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String babyId){
        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();

        Long tsStartGetAll = System.currentTimeMillis();

        //A chart library's ability to display graphs will be hampered if we have values with no data points. Making sure that this won't happen.
        boolean oneValidDataPointFound = false;

        for(int i = 0; i < labelAndTimeBoundaries.size(); i++){

            //Only breastfeedings are counted here
            float feedDuration = getEventTypeDurationMillis(babyId, labelAndTimeBoundaries.get(i).getStartTime(), EventType.Feeding, FeedType.BothBreasts);
            float feedMinutes = (feedDuration == 0) ? 0 : (feedDuration / C.TimeInMillis.MINUTE);

            ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), feedMinutes);

            if(oneValidDataPointFound || (feedMinutes != 0)){
                chartValues.add(value);
                oneValidDataPointFound = true;
            }
        }

        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartEventCountForGivenDays");

        return chartValues;
    }

    /**
     * Counts non-deleted events of one type for one baby over all time. A failure returns 0, the
     * same as having no events.
     */
    public int getEventCount(String eventType, String babyId){
        int babyEventCount;
        Long tsStartGetAll = System.currentTimeMillis();

        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();

            Where<BabyEvent, String> where = eventBuilder.where();
            where.eq("objectWasDeleted", false);

            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.eq("eventType", eventType);
            babyEventCount = (int) eventBuilder.countOf();
        } catch (Exception e) {
            return 0;
        }

        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getEventCount");
        return babyEventCount;
    }

    /**
     * Counts the finished sleeps of the day containing startTime.
     */
    public int getSleepCount(String babyId, long startTime){
        int sleepCount;
        Long tsStartGetAll = System.currentTimeMillis();

        try {
            // Only sleeps that are not ongoing and not deleted count. The window runs from
            // midnight of that day to one millisecond before the next midnight, in Joda's default
            // time zone; minusDays(-1) adds a day. For example, a startTime at 14:30 covers
            // 00:00:00.000 to 23:59:59.999 of that date. Failures return 0.
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();

            Where<BabyEvent, String> where = eventBuilder.where();
            where.eq("objectWasDeleted", false);

            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.eq("eventOngoing", false);

            where.and();
            where.eq("eventType", EventType.Sleep.getEncodedValue());

            where.and();
            where.between("startTime", new DateTime(startTime).withTimeAtStartOfDay().getMillis(), new DateTime(startTime).minusDays(-1).withTimeAtStartOfDay().getMillis() - 1);

            Long totalSleepCount = eventBuilder.countOf();
            sleepCount = totalSleepCount.intValue();

        } catch (Exception e) {
            return 0;
        }

        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getSleepCount");
        return sleepCount;
    }

    /**
     * Delegates with no feed type, so it fits only non-feeding event types. With Feeding, reading
     * the null feed type throws inside the try, and the method returns 0.
     */
    public long getEventTypeDurationMillis(String babyId, long startTime, EventType eventType){
       return getEventTypeDurationMillis(babyId, startTime, eventType, (FeedType) null);
    }

    /**
     * Sums the durations of the given event type for the day containing startTime, including the parts of
     * events from the previous day that spill over into it.
     * The first query is for the events on the current day, the second for the previous day.
     */
    public long getEventTypeDurationMillis(String babyId, long startTime, EventType eventType, FeedType breastFeedingType) {
        Long sleepDurationMillis;
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder;
            Where<BabyEvent, String> where;

            eventBuilder = babyEventDao.queryBuilder();
            // All three boundaries are midnights in the default time zone: startToday begins the
            // day containing startTime, startTomorrow the next day and startYesterday the day
            // before.
            long startTomorrow = new DateTime(startTime).minusDays(-1).withTimeAtStartOfDay().getMillis();
            long startToday = new DateTime(startTime).withTimeAtStartOfDay().getMillis();
            long startYesterday = new DateTime(startTime).minusDays(1).withTimeAtStartOfDay().getMillis();

            where = eventBuilder.where();

            // For both breasts, the two equality clauses are joined by or(2) into (feedType = left
            // OR feedType = right), then ANDed with what follows. Any other feed type filters by
            // equality.
            if(eventType.equals(EventType.Feeding) && breastFeedingType.getType().equals(FeedType.BothBreasts.getType())){

                where.eq("feedType", FeedType.LeftBreast.getType());
                where.eq("feedType", FeedType.RightBreast.getType());
                where.or(2);
                where.and();
            }else if(eventType.equals(EventType.Feeding)){
                where.eq("feedType", breastFeedingType.getType());
                where.and();
            }

            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", babyId);
            where.and();
            where.eq("eventOngoing", false);
            where.and();
            where.between("startTime", startToday, startTomorrow - 1);
            where.and();
            where.eq("eventType", eventType.getEncodedValue());
            // Pumpings are excluded from every feeding sum, including the first query's feed type
            // filter.
            if(eventType.equals(EventType.Feeding)){
                where.and();
                where.ne("feedType", "PU");
            }
            // First pass: finished, non-deleted events that started today. Each adds its recorded
            // duration. One that ends after the next midnight adds only the part before that
            // midnight, capped at the recorded duration.
            List<BabyEvent> eventsToday = eventBuilder.query();
            sleepDurationMillis = 0L;

            for(BabyEvent event : eventsToday){
                if(event.getEndTime() != null && event.getEndTime() != 0 && event.getEndTime() > startTomorrow){
                    //The event spills over into the next day, only the part up to midnight counts
                    long periodSpilledOverYesterday = startTomorrow - event.getStartTime();
                    long theoreticalEventDuration = event.getEndTime() - event.getStartTime();

                    // This test always holds once the end is past midnight, so the result is the
                    // smaller of the time until midnight and the recorded duration. For example, a
                    // feeding from 23:00 to 01:00 with 90 recorded minutes gives min(60, 90) = 60,
                    // and one with 45 recorded minutes gives 45.
                    if(periodSpilledOverYesterday < theoreticalEventDuration){

                        if(periodSpilledOverYesterday >= event.getDurationMilliseconds()){
                            periodSpilledOverYesterday = event.getDurationMilliseconds();
                        }else{
                            periodSpilledOverYesterday = startTomorrow - event.getStartTime();
                        }
                    }

                    // A value of zero or below falls back to the full recorded duration.
                    if(periodSpilledOverYesterday <= 0){ periodSpilledOverYesterday = event.getDurationMilliseconds(); }
                    sleepDurationMillis += periodSpilledOverYesterday;

                }else{
                    //The event already entirely exists on the current day.
                    sleepDurationMillis += event.getDurationMilliseconds();
                }
            }
            // Second pass: non-deleted events that started yesterday and end after today's
            // midnight add only their share of today. Yesterday's events that end before midnight
            // add nothing.
            eventBuilder = babyEventDao.queryBuilder();

            where = eventBuilder.where();

            if(eventType.equals(EventType.Feeding) && breastFeedingType.getType().equals(FeedType.BothBreasts.getType())){
                where.eq("feedType", FeedType.LeftBreast.getType());
                where.eq("feedType", FeedType.RightBreast.getType());
                where.or(2);
                where.and();
            }else if(eventType.equals(EventType.Feeding)){
                where.eq("feedType", breastFeedingType.getType());
                where.and();
            }

            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", babyId);
            where.and();
            where.between("startTime", startYesterday, startToday - 1);
            where.and();
            where.eq("eventType", eventType.getEncodedValue());
            List<BabyEvent> eventsYesterday = eventBuilder.query();

            for(BabyEvent event : eventsYesterday){
                if(event.getEndTime() != null && event.getEndTime() != 0 && event.getEndTime() > startToday){
                    //The part of the event that spills over into the current day
                    long periodSpilledOverToday = event.getEndTime() - startToday;
                    long theoriticalEventDuration = event.getEndTime() - event.getStartTime();

                    // When the recorded duration is shorter than end minus start, today's share is
                    // the recorded duration minus the time before midnight, floored at 0. For
                    // example, 23:00 to 01:00 with 90 recorded minutes gives 90 − 60 = 30. With 50
                    // recorded minutes, the hour before midnight already exceeds it, so 0 is
                    // added.
                    if(event.getDurationMilliseconds() < theoriticalEventDuration){
                        //Only the part of the recorded duration left after midnight counts for the current day
                        periodSpilledOverToday = event.getDurationMilliseconds() - (startToday - event.getStartTime());
                        if(startToday - event.getStartTime() > event.getDurationMilliseconds()){
                            periodSpilledOverToday = 0;
                        }
                        sleepDurationMillis += periodSpilledOverToday;
                        continue;
                    }

                    // Otherwise the share is the end time minus midnight. For example, 23:00 to
                    // 01:00 with all 120 minutes recorded adds 60 to today.
                    if(periodSpilledOverToday <= 0){ periodSpilledOverToday = event.getDurationMilliseconds(); }
                    sleepDurationMillis += periodSpilledOverToday;
                }
            }
        } catch (Exception e) {
            // Any failure returns 0, which looks the same as a day with no events.
            return 0L;
        }
        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getSleepCount");

        return sleepDurationMillis;
    }

    /**
     * Sums every bottle feeding of the day, whatever its extra info.
     */
    public double getBottleMilkQuantity(String babyId, long startTime, String metricSystem){
        return getBottleMilkQuantity(babyId, startTime, metricSystem, BabyEventExtra.None);
    }

    /**
     * Sums, in the requested metric system, the quantities of non-deleted bottle feedings (code
     * BM) of the baby that start within the day containing startTime. The BETWEEN includes the
     * next midnight itself, so a feeding starting exactly then counts for both days. The For and
     * Mat values also require extraInfo to equal that value; any other value adds no filter.
     * Failures yield 0.
     */
    public double getBottleMilkQuantity(String babyId, long startTime, String metricSystem, BabyEventExtra babyEventExtra) {
        double totalQuantity;
        List<BabyEvent> queryResult;
        long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder;
            Where<BabyEvent, String> where;

            eventBuilder = babyEventDao.queryBuilder();
            long startTomorrow = new DateTime(startTime).minusDays(-1).withTimeAtStartOfDay().getMillis();
            long startToday = new DateTime(startTime).withTimeAtStartOfDay().getMillis();

            where = eventBuilder.where();

            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", babyId);
            where.and();
            where.between("startTime", startToday, startTomorrow);
            where.and();
            where.eq("eventType", EventType.Feeding.getEncodedValue());

            where.and();
            where.eq("feedType", "BM");
            switch (babyEventExtra){
                case For:
                    where.and();
                    where.eq("extraInfo", babyEventExtra);
                    break;
                case Mat:
                    where.and();
                    where.eq("extraInfo", babyEventExtra);
                    break;
                default:
                    break;
            }

            queryResult = eventBuilder.query();

            totalQuantity = 0;
            for(BabyEvent feeding : queryResult){
                // UnitUtilities converts each feeding's quantity for metricSystem before it is
                // added, so the total is in one unit.
                totalQuantity += UnitUtilities.getFeedingQuantityForGivenMetricSystem(feeding, metricSystem);
            }
        } catch (Exception e) {
            totalQuantity = 0;
        }
        return totalQuantity;
    }

    /**
     * The same daily sum for pumpings (code PU), with the same inclusive next-midnight bound and 0
     * on failure.
     */
    public double getPumpedMilkQuantity(String babyId, long startTime, String metricSystem) {
        double totalQuantity;
        List<BabyEvent> queryResult;
        long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder;
            Where<BabyEvent, String> where;

            eventBuilder = babyEventDao.queryBuilder();
            long startTomorrow = new DateTime(startTime).minusDays(-1).withTimeAtStartOfDay().getMillis();
            long startToday = new DateTime(startTime).withTimeAtStartOfDay().getMillis();

            where = eventBuilder.where();

            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", babyId);
            where.and();
            where.between("startTime", startToday, startTomorrow);
            where.and();
            where.eq("eventType", EventType.Feeding.getEncodedValue());

            where.and();
            where.eq("feedType", "PU");

            queryResult = eventBuilder.query();

            totalQuantity = 0;
            for(BabyEvent feeding : queryResult){
                totalQuantity += UnitUtilities.getFeedingQuantityForGivenMetricSystem(feeding, metricSystem);
            }
        } catch (Exception e) {
            totalQuantity = 0;
        }
        return totalQuantity;
    }

    /**
     * Returns finished, non-deleted events of the type whose start lies between midnight of
     * startTime's day and the midnight after endTime's day, both ends included, newest first.
     * Pumpings are left out for feedings. A failure gives an empty list; getPeriodBetweenEvents
     * sorts the result without checking for null.
     */
    public List<BabyEvent> getEventsForGivenDayRangeExceptPumpings(String babyId, long startTime, long endTime, EventType eventType) {

        List<BabyEvent> queryResult;
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder;
            Where<BabyEvent, String> where;

            eventBuilder = babyEventDao.queryBuilder();
            long startTomorrow = new DateTime(endTime).minusDays(-1).withTimeAtStartOfDay().getMillis();
            long startToday = new DateTime(startTime).withTimeAtStartOfDay().getMillis();

            eventBuilder.orderBy("startTime", false);
            where = eventBuilder.where();

            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("babyId", babyId);
            where.and();
            where.eq("eventOngoing", false);
            where.and();
            where.eq("eventType", eventType.getEncodedValue());
            where.and();
            where.between("startTime", startToday, startTomorrow);
            if(eventType.equals(EventType.Feeding)){
                where.and();
                where.ne("feedType", "PU");
            }

            queryResult = eventBuilder.query();

        } catch (Exception e) {
            queryResult = new ArrayList<>();
        }
        return queryResult;
    }

    /**
     * Sums the sleep durations for the day containing startTime, including the parts of sleeps
     * from the previous day that spill over into it.
     * The first query is for the events on the current day, the second for the previous day.
     */
    public long getSleepTimeMillis(String babyId, long startTime) {
        Long sleepDurationMillis;
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder;
            Where<BabyEvent, String> where;

            eventBuilder = babyEventDao.queryBuilder();
            // These ranges are shifted by one millisecond compared with
            // getEventTypeDurationMillis. Today covers startToday + 1 through startTomorrow, and
            // yesterday covers startYesterday + 1 through startToday. A sleep that starts exactly
            // at midnight is therefore read by the yesterday query.
            long startTomorrow = new DateTime(startTime).minusDays(-1).withTimeAtStartOfDay().getMillis();
            long startToday = new DateTime(startTime).withTimeAtStartOfDay().getMillis();
            long startYesterday = new DateTime(startTime).minusDays(1).withTimeAtStartOfDay().getMillis();
            long twoDaysAgo = new DateTime(startTime).minusDays(2).withTimeAtStartOfDay().getMillis();

            where = eventBuilder.where();

            where.eq("objectWasDeleted", false);

            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.eq("eventOngoing", false);

            where.and();
            where.eq("eventType", EventType.Sleep.getEncodedValue());

            where.and();
            where.between("startTime", startToday + 1, startTomorrow);
            List<BabyEvent> eventsToday = eventBuilder.query();
            sleepDurationMillis = 0L;
            for(BabyEvent event : eventsToday){
                // A sleep that ends after the next midnight adds only the time until midnight,
                // with no cap at the recorded duration. For example, a sleep from 22:00 to 06:00
                // adds 2 hours to its start day here.
                if(event.getEndTime() != null && event.getEndTime() != 0 && event.getEndTime() > startTomorrow){
                    //The event spills over into the next day, only the part up to midnight counts
                    long periodSpilledOverYesterday = startTomorrow - event.getStartTime();
                    if(periodSpilledOverYesterday <= 0){ periodSpilledOverYesterday = event.getDurationMilliseconds(); }
                    sleepDurationMillis += periodSpilledOverYesterday;
                }else{
                    //The event already entirely exists on the current day.
                     sleepDurationMillis += event.getDurationMilliseconds();
                }
            }
            eventBuilder = babyEventDao.queryBuilder();

            where = eventBuilder.where();

            where.eq("objectWasDeleted", false);

            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.eq("eventType", EventType.Sleep.getEncodedValue());

            where.and();
            where.between("startTime", startYesterday + 1, startToday);
            List<BabyEvent> eventsYesterday = eventBuilder.query();

            for(BabyEvent event : eventsYesterday){
                // For example, the same 22:00 to 06:00 sleep, read from the previous day, adds 6
                // hours to today. Yesterday's sleeps that end before midnight add nothing.
                if(event.getEndTime() != null && event.getEndTime() != 0 && event.getEndTime() > startToday){
                    //The part of the event that spills over into the current day
                    long periodSpilledOverToday = event.getEndTime() - startToday;
                    if(periodSpilledOverToday <= 0){ periodSpilledOverToday = event.getDurationMilliseconds(); }
                    sleepDurationMillis += periodSpilledOverToday;
                }
             }
        } catch (Exception e) {
            return 0L;
        }
        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getSleepCount");
        return sleepDurationMillis;
    }

    /**
     * Counts finished, non-deleted diapers of the baby that start within the day of startTime,
     * next midnight included. Dirty requires fecesPresence and Wet requires urinePresence. All,
     * and any other value, add no filter, so a diaper with both flags counts under Dirty and under
     * Wet. Failures return 0.
     */
    public int getDiaperCount(String babyId, long startTime, DiaperType diaperType){
        int diaperEventCount;
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();

            Where<BabyEvent, String> where = eventBuilder.where();

            where.eq("objectWasDeleted", false);

            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.eq("eventOngoing", false);

            where.and();
            where.eq("eventType", EventType.Diaper.getEncodedValue());

            where.and();
            where.between("startTime", new DateTime(startTime).withTimeAtStartOfDay().getMillis(),  new DateTime(startTime).minusDays(-1).withTimeAtStartOfDay().getMillis());

            if(!diaperType.equals(DiaperType.All)){
                if(diaperType.equals(DiaperType.Dirty)){
                    where.and();
                    where.eq("fecesPresence", true);
                }else if(diaperType.equals(DiaperType.Wet)){
                    where.and();
                    where.eq("urinePresence", true);
                }
            }

            diaperEventCount = (int) eventBuilder.countOf();

        } catch (Exception e) {
            return 0;
        }

        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getDiaperCount");

        return diaperEventCount;
    }

    /**
     * Counts finished, non-deleted feedings of the day of startTime, next midnight included. The
     * switch maps each FeedingType to its feed code, and BOTH_BREASTS accepts either breast code.
     * A value without a case counts every feed code, pumpings included. Failures return 0.
     */
    public int getFeedingCount(String babyId, long startTime, FeedingType feedingType){
        int feedingCount;
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();

            Where<BabyEvent, String> where = eventBuilder.where();

            where.eq("objectWasDeleted", false);

            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.eq("eventOngoing", false);

            where.and();
            where.eq("eventType", EventType.Feeding.getEncodedValue());

            where.and();
            where.between("startTime", new DateTime(startTime).withTimeAtStartOfDay().getMillis(),  new DateTime(startTime).minusDays(-1).withTimeAtStartOfDay().getMillis());

            switch (feedingType){
                case LEFT_BREAST:
                    where.and();
                    where.eq("feedType", "LB");
                    break;
                case RIGHT_BREAST:
                    where.and();
                    where.eq("feedType", "RB");
                    break;
                case BOTH_BREASTS:
                    where.and();
                    where.in("feedType", "LB", "RB");
                    break;
                case BOTTLE_FEEDING:
                    where.and();
                    where.eq("feedType", "BM");
                    break;
                case SOLIDS_MEAL:
                    where.and();
                    where.eq("feedType", "SO");
                    break;
                case PUMPED_MILK:
                    where.and();
                    where.eq("feedType", "PU");
                    break;
                default:
                    break;
            }

            Long feedingCountOf = eventBuilder.countOf();
            feedingCount = feedingCountOf.intValue();

        } catch (Exception e) {
            return 0;
        }

        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getDiaperCount");

        return feedingCount;
    }

    /**
     * Counts non-deleted events of the type across all babies. Returns 0 on failure.
     */
    public int getEventCount(String eventType){
        int babyEventCount;
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            Where<BabyEvent, String> where = eventBuilder.where();
            where.eq("objectWasDeleted", false);
            where.and();
            where.eq("eventType", eventType);
            Long eventsOfTypeCount = eventBuilder.countOf();
            babyEventCount = eventsOfTypeCount.intValue();

        } catch (Exception e) {
            return 0;
        }
        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getEventCount");

        return babyEventCount;
    }

    /**
     * For each label, divides the summed recorded duration of breastfeedings by their count after
     * linking, which gives minutes per feeding. The sum comes from raw SQL, and the count comes
     * from a query built with addFeedingIsBreastFeedingConstraint; both leave out the PU, SO and
     * BM codes. Leading zero labels are dropped. Null on failure.
     */
    public ArrayList<ValuesXandY> getChartAverageFeedingDurationForGivenDays(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String babyId, int linkMinutes) {

        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        List<BabyEvent> babyEvents;
        Long tsStartGetAll = System.currentTimeMillis();

        //A chart library's ability to display graphs will be hampered if we have values with no data points. Making sure that this won't happen.
        boolean oneValidDataPointFound = false;
        float averageFeedingTimeMinutes;

        try {
            float sumOfDuration;

            for (int i = 0; i < labelAndTimeBoundaries.size(); i++) {

                sumOfDuration = 0;

                // queryRawValue binds the three ? placeholders, in order, to babyId and the
                // label's start and end, all passed as strings. Its long result becomes a float.
                sumOfDuration = babyEventDao.queryRawValue(
                        "select sum(durationMilliseconds) from BabyEvent where " +
                                "(babyId = ?) AND " +
                                "(startTime BETWEEN ? AND ?) AND " +
                                "(eventType = 'F') AND " +
                                "(NOT objectWasDeleted)" +
                                "AND (NOT feedType = 'PU') " +
                                "AND (NOT feedType = 'SO') " +
                                "AND (NOT feedType = 'BM') ",
                        babyId,
                        labelAndTimeBoundaries.get(i).getStartTime().toString(),
                        labelAndTimeBoundaries.get(i).getEndTime().toString());

                QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
                Where<BabyEvent, String> where = eventBuilder.where();
                where.eq("objectWasDeleted", false);
                where.and();
                where.eq("babyId", babyId);
                where.and();
                where.eq("eventType", EventType.Feeding.getEncodedValue());
                where.and();
                where.between("startTime", labelAndTimeBoundaries.get(i).getStartTime(), labelAndTimeBoundaries.get(i).getEndTime());

                where.and();
                where.ne("feedType", "PU");
                addFeedingIsBreastFeedingConstraint(where);

                List<BabyEvent> feedingsFromTimeRange = eventBuilder.query();

                float feedingsFromTimeRangeSize = feedingsFromTimeRange.size();
                float continousFeedingsFromTimeRangeSize = feedingsFromTimeRange.size();

                BabyEvent currentEvent, previousEvent;
                // The list query sets no orderBy, so linking compares events in database order, as
                // in getChartEventCountForGivenDays.
                for(int j = 0; j < feedingsFromTimeRangeSize; j++){

                    if(previousEventExists(j)) {
                        currentEvent = feedingsFromTimeRange.get(j);
                        previousEvent = feedingsFromTimeRange.get(j - 1);

                        continousFeedingsFromTimeRangeSize = adjustFeedingCount(continousFeedingsFromTimeRangeSize, currentEvent, previousEvent, linkMinutes);
                    }
                }

                // At most size − 1 pairs can link, so the count reaches 0 only when no feeding was
                // found, and the average is then 0. For example, a sum of 3,600,000 ms is 60
                // minutes; 4 feedings with one linked pair give a count of 3 and an average of 20
                // minutes.
                if(continousFeedingsFromTimeRangeSize != 0){
                    averageFeedingTimeMinutes = (sumOfDuration / 1000 / 60) / continousFeedingsFromTimeRangeSize;
                }else{
                    averageFeedingTimeMinutes = 0;
                }

                ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), averageFeedingTimeMinutes);

                if(oneValidDataPointFound || averageFeedingTimeMinutes != 0){
                    chartValues.add(value);
                    oneValidDataPointFound = true;
                }
            }

            Long tsEndGetAll = System.currentTimeMillis();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartAverageFeedingDurationForGivenDays");
            return chartValues;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns one value per event or per linked run inside each label, not one value per label, so
     * a label may appear many times or not at all. There is no leading-zero skipping. Events come
     * newest first because orderBy gets false as its ascending flag. Feedings are limited to
     * breastfeedings. A timeUnit other than MINUTE or HOUR adds nothing. Null on failure.
     */
    public ArrayList<ValuesXandY> getChartEventDurations(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String eventType, ChartTimeUnit timeUnit, String babyId, int linkMinutes) {

        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        List<BabyEvent> daysEvents = new ArrayList<BabyEvent>();
        Long tsStartGetAll = System.currentTimeMillis();

        try {
            for (int i = 0; i < labelAndTimeBoundaries.size(); i++) {

                QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
                eventBuilder.orderBy("startTime", false);

                Where<BabyEvent, String> where = eventBuilder.where();

                where.eq("babyId", babyId);

                where.and();
                where.eq("objectWasDeleted", false);

                where.and();
                where.eq("eventType", eventType);

                where.and();
                where.between("startTime", labelAndTimeBoundaries.get(i).getStartTime(), labelAndTimeBoundaries.get(i).getEndTime());

                //Breast feedings only
                if(EventType.Feeding.getEncodedValue().equals(eventType)){
                    addFeedingIsBreastFeedingConstraint(where);
                }

                daysEvents = eventBuilder.query();

                if (timeUnit.equals(ChartTimeUnit.MINUTE)) {

                    float minutesDuration;
                    for (int e = 0; e < daysEvents.size(); e++) {

                        BabyEvent initialEvent, consecutiveEvent;
                        minutesDuration = daysEvents.get(e).getEventDurationMinutes();

                        //Linked consecutive events are summed up into a single value; e advances along with ln
                        for(int ln = e; (ln+1) < daysEvents.size(); ln++){

                            //Set the right values for the initial and consecutive event
                            initialEvent = daysEvents.get(ln);
                            consecutiveEvent = daysEvents.get(ln + 1);

                            //The events are linked if the first event occurred soon after the second, without a real break to it
                            if(BabyEventUtilities.shouldEventsBeLinked(initialEvent, consecutiveEvent, linkMinutes)){

                                // Advancing e here makes the outer loop skip the event just
                                // merged. For example, durations of 10, 5 and 20 minutes where
                                // only the first pair links give the values 15 and then 20.
                                e++;
                                minutesDuration += daysEvents.get(e).getEventDurationMinutes();

                            }else{
                                break;
                            }

                        }

                        {
                            ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), minutesDuration);
                            chartValues.add(value);
                        }
                    }

                } else if (timeUnit.equals(ChartTimeUnit.HOUR)) {

                    float hoursDuration;
                    for (int e = 0; e < daysEvents.size(); e++) {

                        // Hours are produced per event, with no linking. For example, 90 minutes
                        // gives 1.5.
                        hoursDuration = daysEvents.get(e).getEventDurationMinutes() / 60.0F;
                        ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), hoursDuration);

                        chartValues.add(value);
                    }
                }

            }

            Long tsEndGetAll = System.currentTimeMillis();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartAverageFeedingDurationForGivenDays");

            return chartValues;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Appends three AND clauses that leave out the PU, BM and SO codes. It begins with and(), so
     * the where must already hold at least one clause. The raw Where type accepts the typed Where
     * that callers pass.
     */
    public static void addFeedingIsBreastFeedingConstraint(Where where) throws SQLException {
        where.and();
        where.ne("feedType", "PU");
        where.and();
        where.ne("feedType", "BM");
        where.and();
        where.ne("feedType", "SO");
    }

    /**
     * When bottle feeding, the quantity of milk feed is differenciated in formula and in mat milk bottle feeding
     */
    public ArrayList<ValuesXandY> getChartDailyMilkQuantities(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String babyId, String metricSystem, BabyEventExtra babyEventExtra) {

        // Each label contributes the bottle quantity of the day containing its start time,
        // filtered by babyEventExtra, and leading zero labels are dropped. getBottleMilkQuantity
        // returns 0 on failure, so a failure shows up as a zero point, not as a null list.
        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        Long tsStartGetAll = System.currentTimeMillis();

        //A chart library's ability to display graphs will be hampered if we have values with no data points. Making sure that this won't happen.
        boolean oneValidDataPointFound = false;

        for (int i = 0; i < labelAndTimeBoundaries.size(); i++) {

            float sumOfQuantity = (float) getBottleMilkQuantity(babyId, labelAndTimeBoundaries.get(i).getStartTime(), metricSystem, babyEventExtra);

            ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), sumOfQuantity);

            if (oneValidDataPointFound || (sumOfQuantity != 0)) {

                //Every zero value gets added to the chartValues once one past point was significant
                oneValidDataPointFound = true;
                chartValues.add(value);
            }

        }


        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartDailyMilkQuantities");

        return chartValues;
    }

    /**
     * Works like getChartDailyMilkQuantities, but for pumped quantities of the day containing each
     * label's start time.
     */
    public ArrayList<ValuesXandY> getChartDailyPumpedQuantities(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String babyId, String metricSystem) {

        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        Long tsStartGetAll = System.currentTimeMillis();

        //A chart library's ability to display graphs will be hampered if we have values with no data points. Making sure that this won't happen.
        boolean oneValidDataPointFound = false;

        for (int i = 0; i < labelAndTimeBoundaries.size(); i++) {

            float sumOfQuantity = (float) getPumpedMilkQuantity(babyId, labelAndTimeBoundaries.get(i).getStartTime(), metricSystem);

            ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), sumOfQuantity);

            if (oneValidDataPointFound || (sumOfQuantity != 0)) {

                //Every zero value gets added to the chartValues once one past point was significant
                oneValidDataPointFound = true;
                chartValues.add(value);
            }

        }


        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartDailyMilkQuantities");

        return chartValues;
    }

    /**
     * Each day's balance is the pumped quantity minus bottle feedings marked Mat. For example, 300
     * pumped and 120 fed gives 180. A day with 0 pumped and 120 fed gives −120, which is non-zero
     * and so starts the series.
     */
    public ArrayList<ValuesXandY> getChartDailyPumppBalances(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String babyId, String metricSystem) {

        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        Long tsStartGetAll = System.currentTimeMillis();

        //A chart library's ability to display graphs will be hampered if we have values with no data points. Making sure that this won't happen.
        boolean oneValidDataPointFound = false;

        for (int i = 0; i < labelAndTimeBoundaries.size(); i++) {

            float sumOfQuantity = (float) getPumpedMilkQuantity(babyId, labelAndTimeBoundaries.get(i).getStartTime(), metricSystem)
                    - (float) getBottleMilkQuantity(babyId, labelAndTimeBoundaries.get(i).getStartTime(), metricSystem, BabyEventExtra.Mat);

            ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), sumOfQuantity);

            if (oneValidDataPointFound || (sumOfQuantity != 0)) {

                //Every zero value gets added to the chartValues once one past point was significant
                oneValidDataPointFound = true;
                chartValues.add(value);
            }

        }


        Long tsEndGetAll = System.currentTimeMillis();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartDailyMilkQuantities");

        return chartValues;
    }

    /**
     * Returns one value per pumping, holding its quantity.
     */
    public ArrayList<ValuesXandY> getQuantitiesPerPumping(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String babyId) {

        // Each pumping in the label's range adds its raw getFeedQuantity, with no unit conversion,
        // unlike getPumpedMilkQuantity. Labels without pumpings add nothing. Null on failure.
        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        List<BabyEvent> queryResult;
        Long tsStartGetAll = System.currentTimeMillis();
        try {
            for (int i = 0; i < labelAndTimeBoundaries.size(); i++) {

                QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
                Where<BabyEvent, String> where = queryBuilder.where();

                where.eq("babyId", babyId);

                where.and();
                where.eq("objectWasDeleted", false);

                where.and();
                where.eq("eventType", EventType.Feeding.getEncodedValue());
                where.and();
                where.eq("feedType", "PU");

                where.and();
                where.between("startTime", labelAndTimeBoundaries.get(i).getStartTime(), labelAndTimeBoundaries.get(i).getEndTime());

                queryResult = queryBuilder.query();

                for (BabyEvent feeding : queryResult) {
                    ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), (float) feeding.getFeedQuantity());
                    chartValues.add(value);
                }
            }

            Long tsEndGetAll = System.currentTimeMillis();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getQuantitiesPerPumping");

            return chartValues;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For each label, takes the sleep duration of the day containing the label's start and divides
     * it by C.TimeInMillis.HOUR. Leading zero labels are dropped. For example, 37,800,000 ms gives
     * 10.5 when HOUR holds 3,600,000. The null feed type of the three-argument overload is fine
     * here because Sleep skips the feeding branches.
     */
    public ArrayList<ValuesXandY> getChartSumSleepHours(ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, String babyId) {

        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        Long tsStartGetAll = System.currentTimeMillis();

        //A chart library's ability to display graphs will be hampered if we have values with no data points. Making sure that this won't happen.
        boolean oneValidDataPointFound = false;

        try {
            long durationMillis;
            float durationHours;
            for (int i = 0; i < labelAndTimeBoundaries.size(); i++) {

                durationMillis = getEventTypeDurationMillis(babyId, labelAndTimeBoundaries.get(i).getStartTime(), EventType.Sleep);

                durationHours = (float) durationMillis / C.TimeInMillis.HOUR.longValue();

                //Values are added once a significant value has been found
                ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), durationHours);
                if (oneValidDataPointFound || (durationHours != 0)) {
                    chartValues.add(value);
                    oneValidDataPointFound = true;
                }
            }

            Long tsEndGetAll = System.currentTimeMillis();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartAverageFeedingDurationForGivenDays");
            return chartValues;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Retrieves all events of the given type in the date range of the chart.
     * For each event inside a label's time boundaries, the period since the end (or start) of the previous event is returned.
     */
    public ArrayList<ValuesXandY> getPeriodBetweenEvents(final ArrayList<LabelAndTimeBoundaries> labelAndTimeBoundaries, final String babyId, final EventType eventType, final TimeUnit timeUnit) {

        Long tsStartGetAll = System.currentTimeMillis();
        ArrayList<ValuesXandY> chartValues = new ArrayList<ValuesXandY>();
        // Starts above any label start, so the first label replaces it. With an empty label list
        // the outer loop never runs, and the result is empty.
        long firstDateLabelStartTime = 9999999999999999L;
        long lastDateLabelEndTime = 0;

        //Finding the whole time range covered by the date labels
        for(LabelAndTimeBoundaries dateLabel : labelAndTimeBoundaries){

            if(firstDateLabelStartTime > dateLabel.getStartTime()){
                firstDateLabelStartTime = dateLabel.getStartTime();
            }

            if(lastDateLabelEndTime < dateLabel.getEndTime()){
                lastDateLabelEndTime = dateLabel.getEndTime();
            }
        }

        // One query covers all labels, and Collections.sort then reorders the events by
        // BabyEvent's natural ordering, replacing the query's newest-first order.
        List<BabyEvent> eventsForGivenDayRange = getEventsForGivenDayRangeExceptPumpings(babyId, firstDateLabelStartTime, lastDateLabelEndTime, eventType);

        Collections.sort(eventsForGivenDayRange);

        try {
            BabyEvent previousEvent, currentEvent;
            for(int i = 0; i < labelAndTimeBoundaries.size(); i++){

                for(BabyEvent event : eventsForGivenDayRange){
                    if(TimeUtilities.isMomentBetweenTheseBoundaries(event.getStartTime(), labelAndTimeBoundaries.get(i).getStartTime(), labelAndTimeBoundaries.get(i).getEndTime())){

                        // indexOf returns the first element equal to the event under the list's
                        // equals test. The first event in the sorted list has no predecessor and
                        // gives no value.
                        int indexOfCurrentEvent = eventsForGivenDayRange.indexOf(event);

                        if(indexOfCurrentEvent >= 1) {

                            previousEvent = eventsForGivenDayRange.get(indexOfCurrentEvent - 1);

                            // The gap runs from the previous event's end, or from its start when
                            // the end is null, to this event's start, and is divided by
                            // timeUnit.getFloat(). Feedings are kept from 0 up to but not
                            // including 960 in that unit, and sleeps from 0 up to but not
                            // including 24. Other event types give no values. For example, if
                            // getFloat returns 60,000, a feeding ending at 10:00 followed by one
                            // at 12:30 gives 150.
                            long currentPeriod = event.getStartTime() - (previousEvent.getEndTime() != null ? previousEvent.getEndTime() : previousEvent.getStartTime());
                            float currentPeriodValue = currentPeriod / timeUnit.getFloat();

                            if(eventType.equals(EventType.Feeding) && currentPeriodValue < 16 * 60 && currentPeriodValue >= 0){
                                ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), currentPeriodValue);
                                chartValues.add(value);
                            }else if(eventType.equals(EventType.Sleep) && currentPeriodValue < 24 && currentPeriodValue >= 0){
                                ValuesXandY value = new ValuesXandY(labelAndTimeBoundaries.get(i).getLabel(), currentPeriodValue);
                                chartValues.add(value);
                            }
                        }
                    }

                }

            }
            Long tsEndGetAll = KotlinTimeUtilities.now();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (tsEndGetAll - tsStartGetAll) + " required milliseconds to query data for getChartAverageFeedingDurationForGivenDays");
            Long tsDebugTime = KotlinTimeUtilities.now();
            Long tsDebugStart = tsStartGetAll;
            return chartValues;
        } catch (Exception e) {
            return null;
        }
    }

    public List<BabyEvent> getLatestActiveEvents(String babyId) {
        return getLatestActiveEvents(babyId, EventType.getRecognizedEventTypes());
    }

    /**
     * Returns running, non-deleted events of the baby among the given types, newest first, up to
     * C.Database.Queries.maxReturnsInInputListFirstQuery rows. On failure, the empty list created
     * above is returned after the timing log in finally.
     */
    public List<BabyEvent> getLatestActiveEvents(String babyId, Collection<String> eventTypesCollection) {
        List<BabyEvent> queryResult = new ArrayList<BabyEvent>();

        Long tsGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.limit(C.Database.Queries.maxReturnsInInputListFirstQuery);
            queryBuilder.orderBy("startTime", false);

            Where<BabyEvent, String> where = queryBuilder.where();

            where.and(
                    where.eq("eventIsStopped", false),
                    where.eq("objectWasDeleted", false)
            );
            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.in("eventType", eventTypesCollection);

            List<BabyEvent> babyEvents = queryBuilder.query();

            return babyEvents;

        } catch (Exception e) {
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tsGetAll) + " required milliseconds to query data for getLatestActiveEvents");
        }

        return queryResult;
    }

    /**
     * Returns true when at least one running, non-deleted event of this type exists for the baby.
     * A failed query also gives false.
     */
    public boolean isAnyOtherEventCurrentlyOngoing(String babyId, EventType eventType){
        Long tsGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.limit(C.Database.Queries.maxReturnsInInputListFirstQuery);
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();

            where.and(
                    where.eq("eventIsStopped", false),
                    where.eq("objectWasDeleted", false)
            );
            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.eq("eventType", eventType.getEncodedValue());


            List<BabyEvent> babyEvents = queryBuilder.query();

            if(babyEvents==null || (babyEvents.size()==0)){
                return false;
            }else{
                return true;
            }

        } catch (Exception e) {
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tsGetAll) + " required milliseconds to query data for getLatestActiveEvents");
        }

        return false;
    }

    /**
     * Returns the newest running, non-deleted event of the type for the baby. Returns null when
     * there is none or the query fails.
     */
    public BabyEvent getAnyOtherEventCurrentlyOngoing(String babyId, EventType eventType){
        BabyEvent babyEvent;

        Long tsGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.limit(C.Database.Queries.maxReturnsInInputListFirstQuery);
            queryBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = queryBuilder.where();

            where.and(
                    where.eq("eventIsStopped", false),
                    where.eq("objectWasDeleted", false)
            );
            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.eq("eventType", eventType.getEncodedValue());

            babyEvent = queryBuilder.queryForFirst();
            return babyEvent;

        } catch (Exception e) {
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tsGetAll) + " required milliseconds to query data for getLatestActiveEvents");
        }

        return null;
    }

    public List<BabyEvent> getLatestActiveEventsForAllBabies() {
        return getLatestActiveEventsForAllBabies(EventType.getRecognizedEventTypes());
    }

    /**
     * Works like getLatestActiveEvents but with no baby filter, so running events of every baby
     * are returned.
     */
    public List<BabyEvent> getLatestActiveEventsForAllBabies(Collection<String> eventTypesCollection) {
        List<BabyEvent> queryResult = new ArrayList<BabyEvent>();

        Long tsGetAll = System.currentTimeMillis();
        try {
            QueryBuilder<BabyEvent, String> queryBuilder = babyEventDao.queryBuilder();
            queryBuilder.limit(C.Database.Queries.maxReturnsInInputListFirstQuery);
            queryBuilder.orderBy("startTime", false);

            Where<BabyEvent, String> where = queryBuilder.where();

            where.and(
                    where.eq("eventIsStopped", false),
                    where.eq("objectWasDeleted", false)
            );
            where.and();
            where.in("eventType", eventTypesCollection);

            List<BabyEvent> babyEvents = queryBuilder.query();

            return babyEvents;

        } catch (Exception e) {
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tsGetAll) + " required milliseconds to query data for getLatestActiveEvents");
        }

        return queryResult;
    }

    /**
     * Builds a tile from the activities and a parallel list holding one event per activity in the
     * same order, with null where no event exists. Any exception discards the whole tile and
     * returns null.
     */
    public DashboardTileData getDashboardEvents(List<BabyActivity> activitiesOfTile, String babyId, boolean shouldThereBeAnActiveEventOnGoing) {
        DashboardTileData dashboardTileData = null;
        BabyEvent babyEvent;
        List<BabyEvent> babyEventList;

        Long tsGetAll = System.currentTimeMillis();
        try {

            babyEventList = new ArrayList<BabyEvent>();
            for (BabyActivity babybabyActivityBabyEvent : activitiesOfTile) {

                babyEvent = getBabyEventForDashboard(babybabyActivityBabyEvent.getActivityType(), babyId, shouldThereBeAnActiveEventOnGoing);
                babyEventList.add(babyEvent);

            }
            dashboardTileData = new DashboardTileData();
            dashboardTileData.setBabyActivities(activitiesOfTile);
            dashboardTileData.setBabyEventList(babyEventList);


        } catch (Exception e) {
            return null;
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tsGetAll) + " required milliseconds to query data for getDashboardEvents");
        }

        return dashboardTileData;
    }

    /**
     * Maps each activity type to its dashboard event, with a null value where no event exists. A
     * repeated type keeps a single entry. Null on failure.
     */
    public Map<ActivityType, BabyEvent> getSummaryCardEvents(Collection<ActivityType> summaryCardActivityTypes, String babyId, boolean shouldThereBeAnActiveEventOnGoing){
        Map<ActivityType, BabyEvent> summaryCardsEventMap = null;
        Long tsGetAll = System.currentTimeMillis();
        BabyEvent correspondingEvent;

        try {
            summaryCardsEventMap = new HashMap<>();
            for (ActivityType summaryCardActivityType : summaryCardActivityTypes) {

                correspondingEvent = getBabyEventForDashboard(summaryCardActivityType, babyId, shouldThereBeAnActiveEventOnGoing);
                summaryCardsEventMap.put(summaryCardActivityType, correspondingEvent);

            }
        } catch (Exception e) {
            return null;
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tsGetAll) + " required milliseconds to query data for getDashboardEvents");
        }
        return summaryCardsEventMap;
    }

    /**
     * Works like getSummaryCardEvents with the flag forced to false, so no eventIsStopped filter
     * applies and a running event can be returned.
     */
    public Map<ActivityType, BabyEvent> getSummaryWidgetEvents(Collection<ActivityType> summaryWidgetActivityTypes, String babyId){
        Map<ActivityType, BabyEvent> summaryWidgetEventList = null;
        Long tsGetAll = System.currentTimeMillis();
        BabyEvent correspondingEvent;

        try {
            summaryWidgetEventList = new HashMap<>();
            for (ActivityType summaryWidgetActivityType: summaryWidgetActivityTypes) {

                correspondingEvent = getBabyEventForDashboard(summaryWidgetActivityType, babyId, false);
                summaryWidgetEventList.put(summaryWidgetActivityType, correspondingEvent);

            }
        } catch (Exception e) {
            return null;
        } finally {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tsGetAll) + " required milliseconds to query data for getDashboardEvents");
        }

        return summaryWidgetEventList;
    }

    /**
     * Most types return the newest event of the matching EventType. Feed merges linked feedings
     * using the link minutes from the preferences. Measure returns the newest weight measure and
     * ignores the flag. Types without a case give null.
     */
    public BabyEvent getBabyEventForDashboard(ActivityType activityType, String babyId, boolean shouldThereBeAnActiveEventOnGoing){
        BabyEvent babyEvent;
        switch (activityType){
            case Bath:
                babyEvent = getDashboardEvents(EventType.Bath.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Diaper:
                babyEvent = getDashboardEvents(EventType.Diaper.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Medication:
                babyEvent = getDashboardEvents(EventType.Medication.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Mood:
                babyEvent = getDashboardEvents(EventType.Mood.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Note:
                babyEvent = getDashboardEvents(EventType.Note.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Tummy:
                babyEvent = getDashboardEvents(EventType.Tummy.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Sleep:
                babyEvent = getDashboardEvents(EventType.Sleep.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Walk:
                babyEvent = getDashboardEvents(EventType.Walk.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Play:
                babyEvent = getDashboardEvents(EventType.Play.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Temperature:
                babyEvent = getDashboardEvents(EventType.Temperature.getEncodedValue(), babyId, shouldThereBeAnActiveEventOnGoing);
                break;
            case Feed:
                babyEvent = getDashboardEventFeeding(babyId, application.getSharedPreferencesUtilities().getFeedLinkMinutes(), shouldThereBeAnActiveEventOnGoing);

                break;
            case Measure:
                babyEvent = getLatestWeightMeasure(babyId);
                break;
            //Custom activities, special instructions and empty tiles have no event
            default:
                babyEvent = null;
        }
        return babyEvent;
    }

    /**
     * Returns the newest non-deleted event of the type for the baby, with pumpings left out for
     * feedings. When the flag is true, only rows with eventIsStopped true qualify, so a running
     * event is passed over for the last finished one. Null when nothing matches or the query
     * fails.
     */
    public BabyEvent getDashboardEvents(String eventTypeCriteria, String babyId, boolean shouldThereBeAnActiveEventOngoing) {
        BabyEvent babyEvent;
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.limit(1L);
            eventBuilder.orderBy("startTime", false);

            Where<BabyEvent, String> where = eventBuilder.where();

            where.and(
                    where.eq("eventType", eventTypeCriteria),
                    where.eq("objectWasDeleted", false)
            );
            if(shouldThereBeAnActiveEventOngoing){
                where.and();
                where.eq("eventIsStopped", true);
            }
            where.and();
            where.eq("babyId", babyId);

            if(eventTypeCriteria.equals(EventType.Feeding.getEncodedValue())){
                where.and();
                where.ne("feedType", "PU");
            }

            babyEvent = eventBuilder.queryForFirst();

        } catch (Exception e) {
            babyEvent = null;
        }
        return babyEvent;
    }

    /**
     * Reads the two newest non-deleted feedings, pumpings excluded. If they link, the newest is
     * returned with its start time replaced by the older one's, so the two show as one feeding.
     * Only the loaded object changes; nothing is saved. For example, 08:00 to 08:20 and 08:25 to
     * 08:40, if linked, give an event starting at 08:00 that keeps its 08:40 end.
     */
    public BabyEvent getDashboardEventFeeding(String babyId, int linkMinutes, boolean shouldThereBeAnActiveEventOngoing){

        BabyEvent returnableBabyEvent;
        List<BabyEvent> babyEvents;

        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.limit(2L);
            eventBuilder.orderBy("startTime", false);

            Where<BabyEvent, String> where = eventBuilder.where();

            where.and(
                    where.eq("eventType", EventType.Feeding.getEncodedValue()),
                    where.eq("objectWasDeleted", false)
            );
            if(shouldThereBeAnActiveEventOngoing) {
                where.and();
                where.eq("eventIsStopped", true);
            }
            where.and();
            where.eq("babyId", babyId);

            where.and();
            where.ne("feedType", "PU");

            babyEvents = eventBuilder.query();

            if(babyEvents == null){
                returnableBabyEvent = null;
            }else if (babyEvents != null && babyEvents.size() == 1) {
                returnableBabyEvent = babyEvents.get(0);
            }else if (babyEvents != null && babyEvents.size() > 1) {

                if(BabyEventUtilities.shouldEventsBeLinked(babyEvents.get(0), babyEvents.get(1), linkMinutes)){
                    //Linking these events so they get displayed as one: the latest event gets the start time of the previous one
                    returnableBabyEvent = babyEvents.get(0);
                    returnableBabyEvent.setStartTime(babyEvents.get(1).getStartTime());

                }else{
                    returnableBabyEvent = babyEvents.get(0);
                }
            }else if(babyEvents.size() == 0){
                returnableBabyEvent = null;
            }else{
                returnableBabyEvent = null;
            }

        } catch (Exception e) {
            returnableBabyEvent = null;
        }
        return returnableBabyEvent;
    }

    /**
     * Returns the newest non-deleted event of the type for the baby, running events and pumpings
     * included. Null when none exists or on failure.
     */
    public BabyEvent getLatestValidEvent(String babyId, String eventType) {
        BabyEvent babyEvent;
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.limit(1L);
            eventBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = eventBuilder.where();
            where.and(
                    where.eq("babyId", babyId),
                    where.eq("eventType", eventType),
                    where.eq("objectWasDeleted", false)
            );
            babyEvent = eventBuilder.queryForFirst();
        } catch (Exception e) {
            babyEvent = null;
        }
        return babyEvent;
    }

    /**
     * Returns measures with non-zero height and weight, newest first. Missing units are then
     * filled on the loaded objects only and not saved. Null on failure.
     */
    public List<BabyEvent> getMeasuresForWhoBmiChart(String babyId){
        List<BabyEvent> babyEvents;
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = eventBuilder.where();
            where.and(
                    where.eq("babyId", babyId),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    where.ne("height", 0.0F),
                    where.ne("weight", 0.0F),
                    where.eq("objectWasDeleted", false)
            );
            babyEvents = eventBuilder.query();
            //Fills in missing units of the measures
            fixBabyEventMeasure(babyEvents);
        } catch (Exception e) {
            babyEvents = null;
        }
        return babyEvents;
    }

    /**
     * columnName must name a numeric measure column. Only rows where it is non-zero are returned,
     * newest first, and units are not completed here.
     */
    public List<BabyEvent> getMeasuresForWhoChart(String babyId, String columnName){
        List<BabyEvent> babyEvents;
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = eventBuilder.where();
            where.and(
                    where.eq("babyId", babyId),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    where.ne(columnName, 0.0F),
                    where.eq("objectWasDeleted", false)
            );
            babyEvents = eventBuilder.query();

        } catch (Exception e) {
            babyEvents = null;
        }
        return babyEvents;
    }

    /**
     * Returns the newest non-deleted measure with a non-zero weight, compared against the float
     * 0.0F. Null when none exists or on failure.
     */
    public BabyEvent getLatestWeightMeasure(String babyId) {
        BabyEvent babyEvent;
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.limit(1L);
            eventBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = eventBuilder.where();
            where.and(
                    where.eq("babyId", babyId),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    where.ne("weight", 0.0F),
                    where.eq("objectWasDeleted", false)
            );
            babyEvent = eventBuilder.queryForFirst();
        } catch (Exception e) {
            babyEvent = null;
        }
        return babyEvent;
    }


    /**
     * A failed query also reads as having no weight measure.
     */
    public boolean isBabyHavingAnyWeightMeasure(String babyId) {
        return getLatestWeightMeasure(babyId) != null;
    }

    /**
     * The same lookup as getLatestWeightMeasure, but on the height column.
     */
    public BabyEvent getLatestHeightMeasure(String babyId) {
        BabyEvent babyEvent;
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.limit(1L);
            eventBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = eventBuilder.where();
            where.and(
                    where.eq("babyId", babyId),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    where.ne("height", 0.0F),
                    where.eq("objectWasDeleted", false)
            );
            babyEvent = eventBuilder.queryForFirst();
        } catch (Exception e) {
            babyEvent = null;
        }
        return babyEvent;
    }

    /**
     * The same lookup as getLatestWeightMeasure, but on the headSize column.
     */
    public BabyEvent getLatestHeadMeasure(String babyId) {
        BabyEvent babyEvent;
        try {
            QueryBuilder<BabyEvent, String> eventBuilder = babyEventDao.queryBuilder();
            eventBuilder.limit(1L);
            eventBuilder.orderBy("startTime", false);
            Where<BabyEvent, String> where = eventBuilder.where();
            where.and(
                    where.eq("babyId", babyId),
                    where.eq("eventType", EventType.Measure.getEncodedValue()),
                    where.ne("headSize", 0.0F),
                    where.eq("objectWasDeleted", false)
            );
            babyEvent = eventBuilder.queryForFirst();
        } catch (Exception e) {
            babyEvent = null;
        }
        return babyEvent;
    }


    /**
     * True for every position except 0, so index loops compare each element from the second onward
     * with the one before it. Negative positions also return true.
     */
    public boolean previousEventExists(int position){
        return position != 0;
    }
}
