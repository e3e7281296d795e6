/*
 * A RecyclerView adapter that shows the pictures of a forum post, one row per ForumPictureDTO.
 * Each image is loaded from a URL built from the picture's filename. Tapping a picture or its row
 * calls clearFocus on the activity. refreshPictures replaces the list and redraws every row. The
 * header and footer counts are zero, so an adapter position is the same as the list index.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import veltarex.sollania.R;
import veltarex.sollania.application.ServerUrlResolver;
import veltarex.sollania.social.Forum.ForumPictureDTO;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.List;

public class PostPictureListAdapter extends RecyclerView.Adapter<PostPictureListAdapter.ForumViewHolder> {
    private final ForumPictureUrlFactory urlFactory;
    private List<ForumPictureDTO> pictureDTOs;
    public static final int TYPE_PICTURE = 1;
    private ForumSingleThreadActivity baseActivity;
    /**
     * Both counts are 0, so getItemCount equals the list size and positions need no offset.
     */
    private static final int FOOTER_COUNT = 0;
    private static final int HEADER_COUNT = 0;
    private final View.OnClickListener onClickListener;

    /**
     * The list may be null; getItemCount then reports 0 rows.
     */
    public PostPictureListAdapter(List<ForumPictureDTO> pictureDTOs, ForumSingleThreadActivity baseActivity) {
        this.pictureDTOs = pictureDTOs;
        this.baseActivity = baseActivity;
        this.urlFactory = new ForumPictureUrlFactory(new ServerUrlResolver(baseActivity.getSollaNiaApplication()));
        // A single listener shared by every picture and row container.
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.clearFocus();
            }
        };
    }

    public void refreshPictures(List<ForumPictureDTO> pictureDTOs) {
        this.pictureDTOs = pictureDTOs;
        // Every row is bound again, because the old and new lists are not compared.
        this.notifyDataSetChanged();
    }

    private void setKeyboardDismissClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_PICTURE:
                // The view is hidden before the new image is requested, so a recycled row does not
                // keep showing its old picture.
                holder.picture.setVisibility(View.INVISIBLE);
                // position is used directly as the list index, which is correct because
                // HEADER_COUNT is 0.
                ViewUtilities.assignForumPicture(urlFactory.makeUrl(pictureDTOs.get(position).getFilename()), baseActivity, holder.picture);
        }
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case TYPE_PICTURE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forum_picture_recyclerview, parent, false);
                break;
        }
        return new ForumViewHolder(v, viewType);
    }

    @Override
    public int getItemCount() {
        if(pictureDTOs==null) {
            return 0;
        } else {
            return pictureDTOs.size() + HEADER_COUNT + FOOTER_COUNT;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is a picture row.
        return TYPE_PICTURE;
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder {
        public View rootContainer;
        public ImageView picture;

        public ForumViewHolder(View view, int viewType) {
            super(view);
            assignFields(view);
            // assignFields must run first; otherwise picture and rootContainer are still null when
            // the listeners are attached.
            setKeyboardDismissClickListener(picture, rootContainer);
        }

        private int getPositionInAdapter() {
            return getAdapterPosition() - HEADER_COUNT;
        }

        protected void assignFields(View view) {
            picture = (ImageView) view.findViewById(R.id.picture);
            rootContainer = view.findViewById(R.id.root_container);
        }
    }
}
