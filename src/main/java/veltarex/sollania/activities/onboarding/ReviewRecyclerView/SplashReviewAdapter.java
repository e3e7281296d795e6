/*
 * Shows a list of SplashReview items as rows of a RecyclerView, binding each row's image, author
 * and text from the list entry at the same index. Tapping a row scrolls the owning RecyclerView
 * smoothly to the next row, or from the last row back to the first, so the list can be stepped
 * through by taps.
 */
package veltarex.sollania.activities.onboarding.ReviewRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.R;

import java.util.List;

public class SplashReviewAdapter extends RecyclerView.Adapter<SplashReviewAdapter.SplashViewHolder>{

    /**
     * Both counts are zero, so adapter positions equal list indexes; they are still added in
     * getItemCount and subtracted in onBindViewHolder.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;

    private static final int TYPE_REVIEW = 1;

    private List<SplashReview> splashReviews;
    /**
     * Kept so row click handlers can scroll the list that shows this adapter.
     */
    private RecyclerView recyclerView;

    public SplashReviewAdapter(List<SplashReview> reviews, RecyclerView recyclerView){
        this.splashReviews = reviews;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(SplashViewHolder viewHolder, final int i) {

        final int dataIndex = i - HEADER_COUNT;

        viewHolder.icon.setImageResource(splashReviews.get(dataIndex).getPictureResourceId());
        viewHolder.authorName.setText(splashReviews.get(dataIndex).getAuthorName());
        viewHolder.reviewText.setText(splashReviews.get(dataIndex).getReview());
    }

    @Override
    public SplashViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View dataView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_splash_review, viewGroup, false);
        return new SplashViewHolder(dataView, type);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return splashReviews == null ? 0 : splashReviews.size() + HEADER_COUNT + FOOTER_COUNT;
    }

    /**
     * Non-static so the click listener can call the adapter's getItemCount and reach its
     * recyclerView.
     */
    public class SplashViewHolder extends RecyclerView.ViewHolder{

        public View rootContainer;
        public TextView reviewText;
        public TextView authorName;
        public ImageView icon;

        public SplashViewHolder(View itemView, int viewType) {

            super(itemView);

            rootContainer = itemView.findViewById(R.id.root_container);
            icon = (ImageView) itemView.findViewById(R.id.recyclerview_splash_review_image);
            authorName = (TextView) itemView.findViewById(R.id.recyclerview_splash_review_author_name);
            reviewText = (TextView) itemView.findViewById(R.id.recyclerview_splash_review_textview);

            rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int numberOfItems = getItemCount();
                    int currentPositionInTheList = getAdapterPosition();

                    // With three rows, tapping position 1 scrolls to 2 and tapping position 2
                    // wraps to 0; a position of -1 from getAdapterPosition also ends up scrolling
                    // to 0.
                    if(currentPositionInTheList < numberOfItems-1){
                        recyclerView.smoothScrollToPosition(currentPositionInTheList + 1);
                    } else {
                        recyclerView.smoothScrollToPosition(0);
                    }

                }
            });
        }
    }
}
