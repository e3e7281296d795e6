/*
 * Receives horizontal flings split by direction, together with the list and its layout manager, so
 * the implementer can scroll them.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public interface FlingCallback {
  public void onFlingLeft(float velocityX, float velocityY, RecyclerView recyclerView,
      LinearLayoutManager linearLayoutManager);

  public void onFlingRight(float velocityX, float velocityY, RecyclerView recyclerView,
      LinearLayoutManager linearLayoutManager);
}
