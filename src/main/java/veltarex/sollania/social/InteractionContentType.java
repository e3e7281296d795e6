/*
 * The kinds of content a social interaction can refer to.
 */
package veltarex.sollania.social;

public enum InteractionContentType {
    NEWS,
    PARTNER_ARTICLE
}
