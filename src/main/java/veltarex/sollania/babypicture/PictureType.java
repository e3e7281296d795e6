/*
 * Lists the picture kinds a timestamp request can name.
 */
package veltarex.sollania.babypicture;

public enum PictureType {
    PROFILE_PICTURE
}
