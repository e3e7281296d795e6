/*
 * Two values telling whether the device screen is on or off.
 */
package veltarex.sollania.sharedcomponents.ongoingevent;

public enum ScreenState {
   ON,
   OFF,
}
