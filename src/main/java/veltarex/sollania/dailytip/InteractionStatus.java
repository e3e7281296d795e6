/*
 * The three states a DailyTipInteraction records in interactionStatus.
 */
package veltarex.sollania.dailytip;

public enum InteractionStatus {
    SEEN,
    LIKED,
    UNLIKED;
}
