/*
 * Feeds a RecyclerView with a list of baby activities, drawing EmptyTile entries as separator rows
 * and the rest as activity rows. In drag-and-drop mode, rows show the type icon, with the right
 * icon visible only on active rows. In that mode, onItemMove reorders the list and renumbers every
 * entry's position. Otherwise, rows show a checkbox, and a tap toggles the activity and tells the
 * owning EditEventsActivity to update its toolbar and track the change. The adapter keeps the list
 * it was given rather than a copy, so reorders and toggles show up in the caller's list.
 */
package veltarex.sollania.activities.editevents;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;

import java.util.Collections;
import java.util.List;

public class EditActivityAdapter extends RecyclerView.Adapter<EditActivityAdapter.EditActiviterViewHolder> implements ItemDragHelper {
  /**
   * No header or footer rows, so adapter positions index the list directly.
   */
  private static final int HEADER_COUNT = 0;
  private static final int FOOTER_COUNT = 0;
  /**
   * View type codes returned by getItemViewType and checked in onCreateViewHolder and
   * onBindViewHolder.
   */
  public static final int TYPE_SEPARATOR = 1;
  public static final int TYPE_ACTIVE_ACTIVITY = 3;
  public static final int TYPE_INACTIVE_ACTIVITY = 5;

  /**
   * Read by the click listener and onBindViewHolder; the setter does not rebind rows, so callers
   * must notify the adapter themselves.
   */
  boolean dragAndDropMode;

  private List<BabyActivity> babyActivities;
  private EditEventsActivity baseActivity;

  public EditActivityAdapter(List<BabyActivity> babyActivities, EditEventsActivity baseActivity, Boolean dragAndDropMode) {
    this.babyActivities = babyActivities;
    this.baseActivity = baseActivity;
    this.dragAndDropMode = dragAndDropMode;
  }

  public List<BabyActivity> getBabyActivities() {
    return babyActivities;
  }

  public void setBabyActivities(List<BabyActivity> babyActivities) {
    this.babyActivities = babyActivities;
  }

  public boolean getDragAndDropMode() {
    return dragAndDropMode;
  }

  public void setDragAndDropMode(boolean dragAndDropMode) {
    this.dragAndDropMode = dragAndDropMode;
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(babyActivities, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(babyActivities, i, i - 1);
      }
    }

    int newPosition = 0;
    for (BabyActivity babyActivity : babyActivities) {
      babyActivity.setPositionInList(newPosition);
      newPosition++;
    }

    // Reports the single move so the RecyclerView animates it; the method always returns true to
    // accept the move.
    notifyItemMoved(fromPosition, toPosition);
    return true;
  }

  @Override
  public void onBindViewHolder(EditActiviterViewHolder holder, int position) {

    int viewType = getItemViewType(position);
    if (viewType == TYPE_SEPARATOR) {
      // separators have nothing to bind
    } else {
      BabyActivity babyActivity = babyActivities.get(position);
      // Outside drag-and-drop mode, every non-separator row, active or not, gets the edit-mode
      // checkbox binding.
      if (dragAndDropMode && viewType == TYPE_ACTIVE_ACTIVITY) {
        bindActiveActivity(holder, babyActivity);
      } else if (dragAndDropMode && viewType == TYPE_INACTIVE_ACTIVITY) {
        bindInactiveActivity(holder, babyActivity);
      } else {
        bindEditModeActivity(holder, babyActivity);
      }
    }
  }

  private void bindEditModeActivity(EditActiviterViewHolder holder, BabyActivity babyActivity) {
    // Right icon hidden in edit mode; the left icon is the checkbox from resolveEditModeIcon.
    holder.rightIcon.setVisibility(View.GONE);
    holder.text.setText(ActivityTypeResourceResolver.resolveText(babyActivity, baseActivity));
    holder.leftIcon.setImageResource(ActivityTypeResourceResolver.resolveEditModeIcon(babyActivity));
  }

  private void bindActiveActivity(EditActiviterViewHolder holder, BabyActivity babyActivity) {
    // In drag-and-drop mode only active rows show the right icon; the inactive binding differs
    // just by hiding it.
    holder.rightIcon.setVisibility(View.VISIBLE);
    holder.text.setText(ActivityTypeResourceResolver.resolveText(babyActivity, baseActivity));
    holder.leftIcon.setImageResource(ActivityTypeResourceResolver.resolveIcon(babyActivity));
  }

  private void bindInactiveActivity(EditActiviterViewHolder holder, BabyActivity babyActivity) {
    holder.rightIcon.setVisibility(View.GONE);
    holder.text.setText(ActivityTypeResourceResolver.resolveText(babyActivity, baseActivity));
    holder.leftIcon.setImageResource(ActivityTypeResourceResolver.resolveIcon(babyActivity));
  }

  @Override
  public EditActiviterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View viewToInflate;
    // Separator rows get their own layout; all other view types share the activity row layout.
    if (viewType == TYPE_SEPARATOR) {
      viewToInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_activity_editor_separator, parent, false);
    } else {
      viewToInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_activity_editor, parent, false);
    }
    return new EditActiviterViewHolder(viewToInflate, viewType);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty; RecyclerView asks getItemViewType only for positions below this
    // count.
    if (babyActivities == null) {
      return 0;
    }

    return babyActivities.size() + HEADER_COUNT + FOOTER_COUNT;
  }

  @Override
  public int getItemViewType(int pos) {
    ActivityType activityType = babyActivities.get(pos).getActivityType();
    if (ActivityType.EmptyTile.equals(babyActivities.get(pos).getActivityType())) {
      return TYPE_SEPARATOR;
    } else if (babyActivities.get(pos).isActive()) {
      return TYPE_ACTIVE_ACTIVITY;
    } else {
      return TYPE_INACTIVE_ACTIVITY;
    }
  }

  public class EditActiviterViewHolder extends RecyclerView.ViewHolder {
    public ImageView leftIcon;
    public TextView text;
    public ImageView rightIcon;
    public View rootContainer;

    public EditActiviterViewHolder(View itemView, final int viewType) {
      super(itemView);
      rootContainer = itemView.findViewById(R.id.largest_container);
      leftIcon = (ImageView) itemView.findViewById(R.id.row_activity_editor_icon);
      text = (TextView) itemView.findViewById(R.id.row_activity_editor_text_description);
      rightIcon = (ImageView) itemView.findViewById(R.id.row_activity_editor_hamburger);

      rootContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (dragAndDropMode) return; // PREVENT on click from being "clicked" when we are in drag&drop mode
          // getAdapterPosition returns NO_POSITION while the row is being removed or before layout
          // catches up, so such clicks are dropped.
          int position = getAdapterPosition();
          if (position == RecyclerView.NO_POSITION) return;
          BabyActivity babyActivityClicked = babyActivities.get(position);

          // Toggles the shared list entry in place; notifyDataSetChanged rebinds every row, since
          // this row's checkbox and view type change.
          babyActivityClicked.setActive(!babyActivityClicked.isActive());
          EditActivityAdapter.this.notifyDataSetChanged();
          baseActivity.updateToolbarTitle();

          // Runs after the toggle, so isActive() already holds the new value, e.g. "Feed activity
          // was activated".
          baseActivity.trackEvent("Action", String.format("%s activity was %s", babyActivityClicked.getActivityType().toString(), babyActivityClicked.isActive() ? "activated" : "deactivated"));
        }
      });
    }
  }
}
