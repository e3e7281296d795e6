/*
 * Callback through which the baby switch list reports the chosen baby's UUID.
 */
package veltarex.sollania.sharedcomponents.switchbabylist;

public interface BabyListClickHandler {
  void onBabySwitch(String babyUuid);
}
