/*
 * Social networks that sign-in code names, as when showing the syncing dialog.
 */
package veltarex.sollania.sharedcomponents.authentication;

public enum SocialNetwork {
    Facebook,
    Google
}
