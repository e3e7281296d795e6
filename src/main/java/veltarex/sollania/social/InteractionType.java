package veltarex.sollania.social;

/**
 * States a user's interaction with a content item can be in.
 */
public enum InteractionType {

    /**
     * Indicates an item was LIKED by the user.
     */
    LIKED,

    /**
     * Indicates a LIKED status was taken away.
     */
    NO_LONGER_LIKED,

    /**
     * Indicates an item was SEEN by the user.
     */
    SEEN;
}
