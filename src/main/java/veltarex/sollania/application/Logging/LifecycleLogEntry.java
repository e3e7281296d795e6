/*
 * Holds one lifecycle event: its millisecond timestamp, the callback that fired and the entity
 * name as a string. LogFormatter prints each entry, in list order, as one line of a bug report.
 */
package veltarex.sollania.application.Logging;

public class LifecycleLogEntry implements LogEntry{

    long timeStamp;
    LifeCycle lifeCycle;
    String entity;

    /**
     * Leaves timeStamp at zero and lifeCycle and entity null until the setters fill them.
     */
    public LifecycleLogEntry() {

    }

    public LifecycleLogEntry(long timeStamp, LifeCycle lifeCycle, String entity) {
        this.timeStamp = timeStamp;
        this.lifeCycle = lifeCycle;
        this.entity = entity;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public LifeCycle getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(LifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }
}
