/*
 * A record of one social interaction, stored through ORMLite annotations. It holds the interaction
 * identifier as its key, an interaction status under the type column, a content type, a timestamp,
 * a needSync flag and an agent uuid. The column names are public constants, so queries can use the
 * same names as the annotations. Its only constructor is the implicit no-argument one, which
 * ORMLite uses to build objects from rows.
 */
package veltarex.sollania.social;

import com.j256.ormlite.field.DatabaseField;

import veltarex.sollania.dailytip.InteractionStatus;

public class SocialInteraction {

    public static final String COLUMN_INTERACTION_IDENTIFIER = "id";
    public static final String COLUMN_INTERACTION_TYPE = "type";
    public static final String COLUMN_CONTENT_TYPE = "content";
    public static final String COLUMN_INTERACTION_TIMESTAMP = "timestamp";
    public static final String COLUMN_REQUIRES_UPLOADING = "needSync";
    public static final String COLUMN_AGENT_UUID = "agent";

    /**
     * id = true makes this field the table's primary key, so each identifier names at most one
     * row. index = true also adds an index on it.
     */
    @DatabaseField(columnName = COLUMN_INTERACTION_IDENTIFIER, id = true, index = true)
    String interactionIdentifier;

    @DatabaseField(columnName = COLUMN_INTERACTION_TYPE)
    InteractionStatus interactionType;

    @DatabaseField(columnName = COLUMN_CONTENT_TYPE)
    InteractionContentType interactionContentType;

    @DatabaseField(columnName = COLUMN_INTERACTION_TIMESTAMP)
    long timeStamp;

    /**
     * A primitive boolean, so a new object holds false until setRequiresUploading is called.
     */
    @DatabaseField(columnName = COLUMN_REQUIRES_UPLOADING)
    boolean requiresUploading;

    /**
     * Stored under the column name "agent".
     */
    @DatabaseField(columnName = COLUMN_AGENT_UUID)
    String agentUuid;

    public void setInteractionIdentifier(String interactionIdentifier) {
        this.interactionIdentifier = interactionIdentifier;
    }

    public void setInteractionType(InteractionStatus interactionType) {
        this.interactionType = interactionType;
    }

    public InteractionContentType getInteractionContentType() {
        return interactionContentType;
    }

    public void setInteractionContentType(InteractionContentType interactionContentType) {
        this.interactionContentType = interactionContentType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public InteractionStatus getInteractionType() {
        return interactionType;
    }

    public String getInteractionIdentifier() {
        return interactionIdentifier;
    }

    public boolean isRequiresUploading() {
        return requiresUploading;
    }

    public void setRequiresUploading(boolean requiresUploading) {
        this.requiresUploading = requiresUploading;
    }

    public String getAgentUuid() {
        return agentUuid;
    }

    public void setAgentUuid(String agentUuid) {
        this.agentUuid = agentUuid;
    }
}
