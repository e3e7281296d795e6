/*
 * Defines the three kinds of link a user can have to a baby and maps each kind to the permissions
 * it grants through three static checks.
 */
package veltarex.sollania.user;

public enum RelationshipType
{
    Parent,
    Caregiver,
    HealthcareProvider;

    /**
     * Only Parent may modify the baby itself. A null argument throws NullPointerException from the
     * switch instead of reaching default.
     */
    public static boolean canModifyBaby(RelationshipType babyUserRelationship) {
        switch (babyUserRelationship) {
            case Parent:
                return true;
            case Caregiver:
                return false;
            case HealthcareProvider:
                return false;
            default:
                return false;
        }
    }

    /**
     * Every declared type may read all baby data, so default is reached by no current constant.
     */
    public static boolean canReadAllBabyData(RelationshipType babyUserRelationship) {
        switch (babyUserRelationship) {
            case Parent:
                return true;
            case Caregiver:
                return true;
            case HealthcareProvider:
                return true;
            default:
                return false;
        }
    }

    /**
     * Parent and Caregiver may change a baby's events, while HealthcareProvider may only read
     * them.
     */
    public static boolean canModifyBabyEvents(RelationshipType babyUserRelationship) {
        switch (babyUserRelationship) {
            case Parent:
                return true;
            case Caregiver:
                return true;
            case HealthcareProvider:
                return false;
            default:
                return false;
        }
    }
}
