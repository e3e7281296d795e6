/*
 * Stores, through ORMLite field annotations, one interaction with a daily tip: its time in millis,
 * the agent uuid, the interaction status and whether it still needs uploading.
 * DailyTipInteractionReceiver groups the flagged rows by agentUuid and clears the flag after a
 * successful upload.
 */
package veltarex.sollania.dailytip;

import com.j256.ormlite.field.DatabaseField;

public class DailyTipInteraction {

    /**
     * Public so that code outside this class can refer to the upload flag column by name.
     */
    public static final String COLUMN_REQUIRES_UPLOADING = "requiresUploading";

    /**
     * tipId is the id column, so the table holds at most one interaction per tip id.
     */
    @DatabaseField(id = true, index = true)
    private int tipId;

    @DatabaseField
    private long dateInMillis;

    @DatabaseField
    private String agentUuid;

    @DatabaseField
    private InteractionStatus interactionStatus;

    @DatabaseField(columnName = COLUMN_REQUIRES_UPLOADING)
    private boolean requiresUploading;

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public long getDateInMillis() {
        return dateInMillis;
    }

    public void setDateInMillis(long dateInMillis) {
        this.dateInMillis = dateInMillis;
    }

    public String getAgentUuid() {
        return agentUuid;
    }

    public void setAgentUuid(String agentUuid) {
        this.agentUuid = agentUuid;
    }

    public InteractionStatus getInteractionStatus() {
        return interactionStatus;
    }

    public void setInteractionStatus(InteractionStatus interactionStatus) {
        this.interactionStatus = interactionStatus;
    }

    public boolean isRequiresUploading() {
        return requiresUploading;
    }

    public void setRequiresUploading(boolean requiresUploading) {
        this.requiresUploading = requiresUploading;
    }
}
