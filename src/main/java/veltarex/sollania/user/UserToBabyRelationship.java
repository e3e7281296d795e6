/*
 * Maps one ORMLite row that links a user UUID to a baby UUID with a relationship type, which the
 * RelationshipType checks turn into permissions. Sync code fills rows through the setters and
 * stores them with createOrUpdate.
 */
package veltarex.sollania.user;

import com.j256.ormlite.field.DatabaseField;

public class UserToBabyRelationship
{
    /**
     * Public column names, so that DAO queries can refer to the same columns these fields map to.
     */
    public static final String BABY_UUID = "babyUuid";
    public static final String USER_UUID = "userUuid";
    public static final String RELATIONSHIP_TYPE = "relationshipType";

    /**
     * Generated by the database on insert, so on a new object it stays null until the row is
     * saved.
     */
    @DatabaseField(generatedId = true)
    Integer id;
    @DatabaseField(columnName = BABY_UUID)
    String babyUuid;
    @DatabaseField(columnName = USER_UUID)
    String userUuid;
    /**
     * ORMLite's default enum handling stores the constant's name. Renaming a constant would leave
     * existing rows unreadable as that value.
     */
    @DatabaseField(columnName = RELATIONSHIP_TYPE)
    RelationshipType relationshipType;

    /**
     * No-argument constructor that ORMLite uses to build objects when it reads rows.
     */
    public UserToBabyRelationship() {
    }

    public UserToBabyRelationship(String babyUuid, String userUuid, RelationshipType relationshipType) {
        this.babyUuid = babyUuid;
        this.userUuid = userUuid;
        this.relationshipType = relationshipType;
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public int getId() {
        return id;
    }

    public RelationshipType getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(RelationshipType relationshipType) {
        this.relationshipType = relationshipType;
    }
}
