/*
 * Gesture listener that forwards horizontal flings on a RecyclerView to a FlingCallback, handing
 * over the view and layout manager given at construction so the callback can scroll them.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import veltarex.sollania.utilities.LoggingUtilities;

public class FlingGestureInterceptor extends GestureDetector.SimpleOnGestureListener {
  RecyclerView recyclerView;
  LinearLayoutManager linearLayoutManager;
  FlingCallback flingCallback;

  public FlingGestureInterceptor(RecyclerView recyclerView,
      LinearLayoutManager linearLayoutManager, FlingCallback flingCallback) {
    this.recyclerView = recyclerView;
    this.linearLayoutManager = linearLayoutManager;
    this.flingCallback = flingCallback;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "raw Y = " + e.getRawY());
    // Returning true claims the touch; GestureDetector only reports later events such as onFling
    // after onDown returns true.
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    /*
     * Without a start event or a callback, fall back to the default handling.
     */

    if (e1 == null) {
      return super.onFling(e1, e2, velocityX, velocityY);
    }

    if (flingCallback == null) {
      return super.onFling(e1, e2, velocityX, velocityY);
    }

    // Positive horizontal velocity means the finger moved right. Zero velocity calls neither
    // callback but still consumes the fling.
    if (velocityX > 0) {
      flingCallback.onFlingRight(velocityX, velocityY, recyclerView, linearLayoutManager);
    } else if (velocityX < 0) {
      flingCallback.onFlingLeft(velocityX, velocityY, recyclerView, linearLayoutManager);
    }

    return true;
  }
}
