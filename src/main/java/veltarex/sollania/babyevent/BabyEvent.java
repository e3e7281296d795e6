/*
 * Holds one tracked baby event as a row in an ORMLite table. Jackson can also serialize it,
 * leaving out null fields; primitive fields always have a value, so they are always written. For
 * timed events, durationMilliseconds holds a running total. While the event runs,
 * eventIsOngoingSince marks where the current span began, and incrementDuration adds the elapsed
 * span to the total. Identity rests on uuid alone, which serves as the primary key and as the only
 * input to equals and hashCode. compareTo orders events by time, and clone rebuilds a copy field
 * by field through the setters.
 */
package veltarex.sollania.babyevent;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.j256.ormlite.field.DatabaseField;

import veltarex.sollania.constants.C;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/*
Stores one baby event in the database for the user.
*/
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BabyEvent implements Serializable, Cloneable, Comparable<BabyEvent> {

    /**
     * Column name used by the annotation on jsonExtraInfo below, and public so other code can name
     * the same column.
     */
    public static final String COLUMN_JSON_EXTRA_INFO = "jsonExtraInfo";

    @DatabaseField(columnName = "endTime")
    private Long endTime;
    /**
     * The table forbids a null startTime, and compareTo depends on it whenever endTime is unset.
     */
    @DatabaseField(columnName = "startTime", canBeNull = false)
    private Long startTime;
    /**
     * Running total of tracked time: incrementDuration adds to it, and getEventDurationMinutes
     * converts it.
     */
    @DatabaseField
    private long durationMilliseconds;
    @DatabaseField(columnName = "eventOngoing")
    private boolean eventOngoing;
    @DatabaseField(columnName = "objectWasDeleted")
    private boolean objectWasDeletedByUser;
    /**
     * Epoch-millisecond point where the current running span began; incrementDuration measures
     * elapsed time from here.
     */
    @DatabaseField
    private long eventIsOngoingSince;
    @DatabaseField(columnName = "eventIsStopped")
    private boolean eventIsStopped;
    @DatabaseField
    private String note;
    @DatabaseField
    private boolean urinePresence;
    @DatabaseField
    private boolean fecesPresence;
    /**
     * When set through setFeedType, this holds only null or one of the five codes that setter
     * accepts.
     */
    @DatabaseField(columnName = "feedType")
    private String feedType;
    @DatabaseField(columnName = "feedQuantity")
    private double feedQuantity;
    @DatabaseField(columnName = "feedUnit")
    private String feedUnit;
    @DatabaseField
    private double height;
    @DatabaseField
    private String heightUnit;
    @DatabaseField
    private double weight;
    @DatabaseField
    private String weightUnit;
    @DatabaseField
    private String headUnit;
    @DatabaseField(columnName = "headSize")
    private double headCircumference;
    /**
     * Primary key of the table, and the only field that equals and hashCode look at.
     */
    @DatabaseField(canBeNull = false, columnName = "uuid", id = true, index = true)
    private String uuid;
    @DatabaseField(canBeNull = false, columnName = "babyId")
    private String babyId;
    /**
     * Stores the encoded string of an event type; toString chooses its output format from this
     * value.
     */
    @DatabaseField(canBeNull = false, columnName = "eventType")
    private String eventType;
    @DatabaseField
    private Long timeCreated;
    @DatabaseField
    private Long timeLastUpdated;
    @DatabaseField
    private boolean babyPotEaten;
    @DatabaseField
    private boolean cerealsEaten;
    @DatabaseField
    private boolean vegetablesEaten;
    @DatabaseField
    private boolean fruitsEaten;
    @DatabaseField
    private boolean dairiesEaten;
    @DatabaseField
    private boolean meatsEaten;
    @DatabaseField
    private boolean juiceEaten;
    @DatabaseField
    private boolean carbsEaten;
    @DatabaseField
    private boolean othersEaten;
    /**
     * Carries no DatabaseField annotation, so it is never written to the table; it lives only in
     * memory and in clones.
     */
    private boolean eventWasInteractedWithBefore;
    @DatabaseField(columnName = "requiresUploading")
    private boolean objectRequiresUploading;
    @DatabaseField(columnName = "extraInfo")
    private BabyEventExtra extraInfo;

    /**
     * The column may not be null, and as a primitive boolean it always has a value to store.
     */
    @DatabaseField(columnName = "syncNotificationWasSeen", canBeNull = false)
    private boolean syncNotificationWasSeen;
    @DatabaseField(columnName = COLUMN_JSON_EXTRA_INFO)
    private String jsonExtraInfo;

    /**
     * Divides the stored milliseconds by C.TimeInMillis.MINUTE and casts the result to int.
     */
    public int getEventDurationMinutes() {
        int floor = (int) Math.ceil(durationMilliseconds / C.TimeInMillis.MINUTE);
        return floor;
    }

    public boolean isObjectRequiresUploading() {
        return objectRequiresUploading;
    }

    public void setObjectRequiresUploading(boolean objectRequiresUploading) {
        this.objectRequiresUploading = objectRequiresUploading;
    }

    public long getDurationMilliseconds() {
        return durationMilliseconds;
    }

    public void setDurationMilliseconds(long durationMilliseconds) {
        this.durationMilliseconds = durationMilliseconds;
    }

    /**
     * Does not move eventIsOngoingSince, so a second call with a later time adds the first span
     * again unless the caller resets that field in between. Example: total 60000, since 1000,
     * referenceNow 31000 gives 90000.
     */
    public void incrementDuration(long referenceNow) {
        // Get the current duration and add the delta milliseconds between referenceNow and eventIsOngoingSince
        long newDurationMilliseconds = durationMilliseconds + (referenceNow - eventIsOngoingSince);
        // If referenceNow is earlier than eventIsOngoingSince by more than the stored total, the
        // sum goes negative, and 0 is stored instead.
        this.setDurationMilliseconds(newDurationMilliseconds >= 0 ? newDurationMilliseconds : 0);
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setHeadUnit(String headUnit) {
        this.headUnit = headUnit;
    }

    public void setHeadCircumference(double headCircumference) {
        this.headCircumference = headCircumference;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Stores the enum's encoded value, so getEventType afterwards returns that string rather than
     * the enum.
     */
    public void setEventType(EventType eventType) {
        this.eventType = eventType.getEncodedValue();
    }

    public void setTimeCreated(Long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setUrinePresence(boolean urinePresence) {
        this.urinePresence = urinePresence;
    }

    public void setFecesPresence(boolean fecesPresence) {
        this.fecesPresence = fecesPresence;
    }

    public void setFeedType(String feedType) {
        // Accepts null or one of five fixed codes. Any other value throws java.lang.Error, which a
        // catch of Exception does not intercept.
        if (feedType == null || feedType.equals("LB")
                || feedType.equals("BM")
                || feedType.equals("SO")
                || feedType.equals("RB")
                || feedType.equals("PU")) {
            this.feedType = feedType;
        } else {
            throw new Error("Feed encodedValue has to actually be a feed.  Make sure you used the proper encodedValue of value");
        }
    }

    public void setFeedQuantity(double feedQuantity) {
        this.feedQuantity = feedQuantity;
    }

    public void setFeedUnit(String feedUnit) {
        this.feedUnit = feedUnit;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public Long getTimeCreated() {
        return timeCreated;
    }

    public String getUuid() {
        return uuid;
    }

    public String getEventType() {
        return eventType;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setTimeLastUpdated(Long timeLastUpdated) {
        this.timeLastUpdated = timeLastUpdated;
    }

    public String getBabyId() {
        return babyId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getTimeLastUpdated() {
        return timeLastUpdated;
    }

    public boolean isUrinePresence() {
        return urinePresence;
    }

    public boolean isFecesPresence() {
        return fecesPresence;
    }

    public String getFeedType() {
        return feedType;
    }

    public double getFeedQuantity() {
        return feedQuantity;
    }

    public String getFeedUnit() {
        return feedUnit;
    }

    public String getHeadUnit() {
        return headUnit;
    }

    public double getHeight() {
        return height;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public double getWeight() {
        return weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public double getHeadCircumference() {
        return headCircumference;
    }

    public boolean isOthersEaten() {
        return othersEaten;
    }

    public void setOthersEaten(boolean othersEaten) {
        this.othersEaten = othersEaten;
    }

    public boolean isBabyPotEaten() {
        return babyPotEaten;
    }

    public void setBabyPotEaten(boolean babyPotEaten) {
        this.babyPotEaten = babyPotEaten;
    }

    public boolean isEventIsStopped() {
        return eventIsStopped;
    }

    public void setEventIsStopped(boolean eventIsStopped) {
        this.eventIsStopped = eventIsStopped;
    }

    public boolean isCerealsEaten() {
        return cerealsEaten;
    }

    public void setCerealsEaten(boolean cerealsEaten) {
        this.cerealsEaten = cerealsEaten;
    }

    public boolean isFruitsEaten() {
        return fruitsEaten;
    }

    public void setFruitsEaten(boolean fruitsEaten) {
        this.fruitsEaten = fruitsEaten;
    }

    public boolean isVegetablesEaten() {
        return vegetablesEaten;
    }

    public void setVegetablesEaten(boolean vegetablesEaten) {
        this.vegetablesEaten = vegetablesEaten;
    }

    public boolean isDairiesEaten() {
        return dairiesEaten;
    }

    public void setDairiesEaten(boolean dairiesEaten) {
        this.dairiesEaten = dairiesEaten;
    }

    public boolean isMeatsEaten() {
        return meatsEaten;
    }

    public boolean isEventOngoing() {
        return eventOngoing;
    }

    public boolean isObjectWasDeletedByUser() {
        return objectWasDeletedByUser;
    }

    public void setObjectWasDeletedByUser(boolean objectWasDeletedByUser) {
        this.objectWasDeletedByUser = objectWasDeletedByUser;
    }

    public void setIsEventOngoing(boolean isEventOngoing) {
        this.eventOngoing = isEventOngoing;
    }

    public void setMeatsEaten(boolean meatsEaten) {
        this.meatsEaten = meatsEaten;
    }

    public boolean isJuiceEaten() {
        return juiceEaten;
    }

    public void setJuiceEaten(boolean juiceEaten) {
        this.juiceEaten = juiceEaten;
    }

    public boolean isCarbsEaten() {
        return carbsEaten;
    }

    public void setCarbsEaten(boolean carbsEaten) {
        this.carbsEaten = carbsEaten;
    }

    /**
     * Floors a date to the start of its minutes-wide slot within the hour, working in the date's
     * own time zone. minutes must lie between 1 and 60 and divide 60 exactly, or an
     * IllegalArgumentException is thrown. Example with 15: 10:37:20 floors to 10:00, which is
     * 37.33 minutes back; 37.33 / 15 = 2.49, floored to 2, times 15 gives 30, so the result is
     * 10:30.
     */
    public static DateTime roundDate(DateTime date, int minutes) {
        if (minutes < 1 || 60 % minutes != 0) {
            throw new IllegalArgumentException("Minutes must be a factor of 60");
        }

        // Set up the return date
        DateTime returnDate = date;

        // Floor to the start of the hour
        returnDate = returnDate.hourOfDay().roundFloorCopy();

        // Minutes elapsed since the start of the hour
        Duration timeFromFloorHour = new Duration(returnDate, date);
        // Keeps seconds as a fraction of a minute, so a time such as 10:29:59 still floors into
        // the slot starting at 10:15 when minutes is 15.
        double minutesPast = (double) timeFromFloorHour.getMillis() / 60000.0;

        // Round down to a multiple of "minutes" (e.g. a quarter hour if minutes = 15)
        double roundedMinutesFloat = minutesPast / (double) minutes;
        int roundedMinutesPast = ((int) Math.floor(roundedMinutesFloat)) * minutes;

        // Adds only whole minutes to the hour boundary, so the original seconds and milliseconds
        // are dropped.
        returnDate = returnDate.plusMinutes(roundedMinutesPast);

        return returnDate;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof BabyEvent)) return false;

        BabyEvent babyEvent = (BabyEvent) object;

        // If this event's uuid is null, a NullPointerException is thrown; if only the other
        // event's uuid is null, the events compare unequal.
        return uuid.equals(babyEvent.uuid); // Equality can only be guaranteed for items which have been persisted to the db, uuid set
    }

    /**
     * Throws NullPointerException while uuid is null, so an event without a uuid cannot be placed
     * in a hash-based collection.
     */
    @Override
    public int hashCode() {
        // Only uuid is hashed, as equals compares only uuid.
        return uuid.hashCode();
    }

    public long getEventIsOngoingSince() {
        return eventIsOngoingSince;
    }

    public void setEventIsOngoingSince(long eventIsOngoingSince) {
        this.eventIsOngoingSince = eventIsOngoingSince;
    }

    @Override
    public String toString() {
        // Calling equals on the constant means a null eventType does not throw; it falls through
        // to the generic start/end form.
        if (EventType.Measure.getEncodedValue().equals(eventType)) {
            return toStringMeasures();
        } else if (EventType.Feeding.getEncodedValue().equals(eventType)) {
            return toStringFeeding();
        } else {
            return "Start: " + (startTime != null ? new Date(startTime) : "startTime is null") + "(" + eventType + ")" +
                    "   -->   " +
                    "End: " + (endTime != null ? new Date(endTime) : "endtime is null");
        }
    }

    /**
     * Builds a new instance through the setters instead of super.clone, and copies every instance
     * field, including the in-memory interaction flag. String, Long and enum values are immutable,
     * so sharing them gives an independent copy. The copy keeps the same uuid, so it equals the
     * original. Because setFeedType checks its input again, cloning can throw Error, while this
     * body itself never throws CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        BabyEvent clonedBabyEvent = new BabyEvent();

        clonedBabyEvent.setWeightUnit(weightUnit);
        clonedBabyEvent.setHeightUnit(heightUnit);
        clonedBabyEvent.setHeadUnit(headUnit);
        clonedBabyEvent.setHeadCircumference(headCircumference);
        clonedBabyEvent.setHeight(height);
        clonedBabyEvent.setWeight(weight);
        clonedBabyEvent.setBabyPotEaten(babyPotEaten);
        clonedBabyEvent.setCerealsEaten(cerealsEaten);
        clonedBabyEvent.setVegetablesEaten(vegetablesEaten);
        clonedBabyEvent.setFruitsEaten(fruitsEaten);
        clonedBabyEvent.setJuiceEaten(juiceEaten);
        clonedBabyEvent.setDairiesEaten(dairiesEaten);
        clonedBabyEvent.setCarbsEaten(carbsEaten);
        clonedBabyEvent.setMeatsEaten(meatsEaten);
        clonedBabyEvent.setOthersEaten(othersEaten);
        clonedBabyEvent.setUuid(uuid);
        clonedBabyEvent.setNote(note);
        clonedBabyEvent.setBabyId(babyId);
        clonedBabyEvent.setUrinePresence(urinePresence);
        clonedBabyEvent.setFecesPresence(fecesPresence);
        clonedBabyEvent.setTimeCreated(timeCreated);
        clonedBabyEvent.setTimeLastUpdated(timeLastUpdated);

        clonedBabyEvent.setStartTime(startTime);
        clonedBabyEvent.setEndTime(endTime);
        clonedBabyEvent.setIsEventOngoing(eventOngoing);
        clonedBabyEvent.setDurationMilliseconds(durationMilliseconds);
        clonedBabyEvent.setEventIsStopped(eventIsStopped);
        clonedBabyEvent.setEventIsOngoingSince(eventIsOngoingSince);

        clonedBabyEvent.setEventWasInteractedWithBefore(eventWasInteractedWithBefore);
        clonedBabyEvent.setObjectRequiresUploading(objectRequiresUploading);
        clonedBabyEvent.setObjectWasDeletedByUser(objectWasDeletedByUser);
        clonedBabyEvent.setEventType(this.eventType);
        clonedBabyEvent.setExtraInfo(extraInfo);

        clonedBabyEvent.setFeedUnit(feedUnit);
        clonedBabyEvent.setFeedType(feedType);
        clonedBabyEvent.setFeedQuantity(feedQuantity);


        clonedBabyEvent.setJsonExtraInfo(jsonExtraInfo);
        clonedBabyEvent.setSyncNotificationWasSeen(syncNotificationWasSeen);


        return clonedBabyEvent;
    }

    /**
     * Same start/end form as the default branch of toString, with the feed code added in
     * parentheses when feedType is set.
     */
    public String toStringFeeding() {
        return "Start: " + (startTime != null ? new Date(startTime) : "startTime is null") + "(" + eventType + ")"
                +
                (feedType != null ? String.format("     (%s)", feedType) : " ")
                +
                "   -->   " +
                "End: " + (endTime != null ? new Date(endTime) : "endtime is null");
    }

    /**
     * Lists only the nonzero measurements after the start date; in each template, the first {}
     * gets the value and the second gets the unit. Example: weight 3.5 in "kg" with height 0 gives
     * the date followed by "  Weight: 3.5 kg".
     */
    public String toStringMeasures() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(startTime != null ? new Date(startTime) : "startTime is null");
        if (weight != 0) {
            stringBuilder.append("  Weight: {} {}"
                    .replaceFirst("\\{\\}", String.valueOf(weight))
                    .replaceFirst("\\{\\}", weightUnit));
        }
        if (height != 0) {
            stringBuilder.append("  Height: {} {}"
                    .replaceFirst("\\{\\}", String.valueOf(height))
                    .replaceFirst("\\{\\}", heightUnit));
        }
        if (headCircumference != 0) {
            stringBuilder.append("  Head: {} {}"
                    .replaceFirst("\\{\\}", String.valueOf(headCircumference))
                    .replaceFirst("\\{\\}", headUnit));
        }

        return stringBuilder.toString();
    }

    public boolean isEventWasInteractedWithBefore() {
        return eventWasInteractedWithBefore;
    }

    public void setEventWasInteractedWithBefore(boolean eventWasInteractedWithBefore) {
        this.eventWasInteractedWithBefore = eventWasInteractedWithBefore;
    }

    public BabyEventExtra getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(BabyEventExtra extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Orders events by their end time, or by their start time when there is no end time.
     */
    @Override
    public int compareTo(BabyEvent rhs) {
        // Both sides are unboxed to long, so an event with neither time set throws
        // NullPointerException. Example: A has no end and starts at 100, B ends at 90; comparing A
        // to B gives 1, so A sorts after B.
        long lhsEndOrStart = endTime != null ? endTime : startTime;
        long rhsEndOrStart = rhs.endTime != null ? rhs.endTime : rhs.startTime;

        // An explicit three-way test yields -1, 0 or 1, whereas casting the difference of two
        // longs to int could overflow.
        int result = lhsEndOrStart < rhsEndOrStart ? -1
                : lhsEndOrStart == rhsEndOrStart ? 0
                : 1;

        return result;
    }

    public String getJsonExtraInfo() {
        return this.jsonExtraInfo;
    }

    /**
     * Returns this, so further calls can be chained after setting the JSON string.
     */
    public BabyEvent setJsonExtraInfo(String jsonExtraInfo) {
        this.jsonExtraInfo = jsonExtraInfo;
        return this;
    }

    public boolean isSyncNotificationWasSeen() {
        return this.syncNotificationWasSeen;
    }

    public void setSyncNotificationWasSeen(boolean syncNotificationWasSeen) {
        this.syncNotificationWasSeen = syncNotificationWasSeen;
    }

}
