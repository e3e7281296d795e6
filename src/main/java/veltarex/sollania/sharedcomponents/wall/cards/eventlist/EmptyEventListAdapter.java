/*
 * RecyclerView adapter that always shows two placeholder rows: a card header at position 0 and a
 * get-started caption at position 1. getItemViewType maps each position to one of two view types,
 * and onCreateViewHolder inflates the matching layout. The ViewHolder constructor sets the caption
 * text once, when the holder is created. onBindViewHolder does nothing, because neither row
 * changes with its position.
 */
package veltarex.sollania.sharedcomponents.wall.cards.eventlist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import veltarex.sollania.R;

public class EmptyEventListAdapter extends RecyclerView.Adapter<EmptyEventListAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GET_STARTED_CAPTION = 1;
    /**
     * A fixed count of two, matching the header and caption positions 0 and 1.
     */
    private static final int ROW_COUNT_FOR_THE_VIEW_SUPPORTED_BY_THE_ADAPTER = 2;

    private String cardLabel;

    public EmptyEventListAdapter(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_HEADER or TYPE_GET_STARTED_CAPTION, so one of the
        // branches runs.
        View view = null;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_card_header, parent, false);
        } else if (viewType == TYPE_GET_STARTED_CAPTION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_empty_event_list_get_started_row, parent, false);
        }

        return new EmptyEventListAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return ROW_COUNT_FOR_THE_VIEW_SUPPORTED_BY_THE_ADAPTER;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_GET_STARTED_CAPTION;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView cardContent;

        public ViewHolder(View parent, int viewType) {
            super(parent);

            // Only caption rows look up the text view, so header holders keep cardContent null.
            // The holder is an inner, non-static class, which lets it read the adapter's
            // cardLabel.
            if (viewType == TYPE_GET_STARTED_CAPTION) {
                cardContent = (TextView) parent.findViewById(R.id.component_eventlist_empty_row_content);
                cardContent.setText(cardLabel);
            }
        }

    }
}
