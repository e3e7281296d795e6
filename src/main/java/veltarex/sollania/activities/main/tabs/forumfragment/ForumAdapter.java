/*
 * Feeds the forum wall list, turning each ForumWallItem into either an intro card or a thread
 * card. getItemViewType picks the card from the item's runtime class, onCreateViewHolder inflates
 * the matching layout, and bindThreadCard fills it in. A thread card shows the first post as the
 * title and like target, the last post as the date and reply preview, plus tag chips and the
 * opening post's first picture. The view holder sets up clicks. A user with no active account goes
 * to the social connect screen; otherwise the click opens the reply or single-thread screen or
 * toggles the like. The like toggle changes the shared post object and the views at once, then
 * sends a sync broadcast from a background executor.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.ChipInfo;
import com.hootsuite.nachos.validator.ChipifyingNachoValidator;

import veltarex.sollania.R;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.application.ServerUrlResolver;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.base.IntentDecoratorAndReader;
import veltarex.sollania.debugging.RunnableElephant;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.social.Forum.ForumTagDTO;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.ForumViewHolder> {

    /**
     * View type for ForumTopicDTO items; getItemViewType returns it and onCreateViewHolder uses it
     * to choose the thread card layout.
     */
    public static final int TYPE_THREAD = 1;
    public static final int TYPE_INTRO = 50;
    /**
     * Both counts are zero, so adapter positions equal list indexes; getItemCount and
     * getPositionInAdapter still add them in.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;
    /**
     * Prints a day number and the full month name with no year, in the default locale.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");

    /**
     * Read by getItemViewType, the binders and the click listeners; the like listener changes
     * these DTOs in place. setWallItems only swaps this reference and calls no notify method, so
     * redrawing is left to the caller.
     */
    private List<ForumWallItem> wallItems;
    private BaseActivity baseActivity;
    private final ForumFragment forumFragment;
    private final ForumPictureUrlFactory urlFactory;
    /**
     * Device width minus two card margins and two content margins: a 1080 px device with 16 px and
     * 8 px margins gives 1080 - (32 + 16) = 1032.
     */
    private int pictureWidth;

    public ForumAdapter(List<ForumWallItem> wallItems, ForumFragment forumFragment) {
        this.wallItems = wallItems;
        this.baseActivity = forumFragment.getMainActivity();
        this.forumFragment = forumFragment;

        // Builds full picture URLs from bare filenames; bindThreadCard uses it for the thread
        // picture.
        urlFactory = new ForumPictureUrlFactory(new ServerUrlResolver(baseActivity.getSollaNiaApplication()));

        if (baseActivity != null) {
            final Resources resources = baseActivity.getResources();
            float margins = resources.getDimension(R.dimen.forum_card_lateral_margin) * 2f + resources.getDimension(R.dimen.forum_card_content_lateral_margin) * 2f;
            pictureWidth = baseActivity.getDeviceWidth() - (int) margins;
        }
    }

    public void setWallItems(List<ForumWallItem> wallItems) {
        this.wallItems = wallItems;
    }

    /**
     * Every click path calls this when there is no active user; the decorated intent makes the
     * connect screen show a snackbar asking the user to connect first.
     */
    protected void startSocialConnectActivity() {
        final Intent socialConnectIntent = SocialConnectActivity.makeIntent(baseActivity,
                SocialConnectActivity.SocialConnectSituation.EnterFromForum);
        final Intent socialConnectIntentDecorated =
                IntentDecoratorAndReader.decorate(socialConnectIntent, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
        baseActivity.startActivity(socialConnectIntentDecorated);
    }

    protected void activateTopicLikeTextView(TextView wallCardLikeTextview, ForumTopicDTO forumTopicDTO) {
        // The active state always shows the number, even "0", in coral.
        final String numberOfLikes = String.valueOf(forumTopicDTO.getPosts().get(0).getNumberOfLikes()); //for thread, it's in the reply n0

        wallCardLikeTextview.setText(numberOfLikes);
        wallCardLikeTextview.setTextColor(baseActivity.getResources().getColor(R.color.coral));
    }

    protected void deactiveTopicLikeTextView(TextView wallCardLikeTextview, ForumTopicDTO forumTopicDTO) {
        final String numberOfLikes = String.valueOf(forumTopicDTO.getPosts().get(0).getNumberOfLikes());

        // The inactive state hides a zero count: 0 likes shows blank, 3 shows "3", in dark grey.
        wallCardLikeTextview.setText(numberOfLikes.equals("0") ? "" : numberOfLikes);
        wallCardLikeTextview.setTextColor(baseActivity.getResources().getColor(R.color.GreyDark));
    }

    /**
     * activateLikeIcon and deactivateLikeIcon only swap the heart drawable; the bind code and the
     * like listener call them together with the matching text method.
     */
    protected void activateLikeIcon(ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.ic_favorite_checked);
    }

    protected void deactivateLikeIcon(ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.ic_favorite);
    }

    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {
        final int type = getItemViewType(position);
        // Intro cards have fixed content; their only behaviour is the click set up in the view
        // holder.
        if (type == TYPE_INTRO)
            return; //nothing to bind
        else if (type == TYPE_THREAD)
            bindThreadCard(holder, position);
    }

    @SuppressLint("StringFormatMatches")
    private void bindThreadCard(ForumViewHolder holder, int position) {
        // The cast relies on getItemViewType having mapped this position to TYPE_THREAD, which
        // happens only for ForumTopicDTO items.
        final ForumTopicDTO wallItem = (ForumTopicDTO) wallItems.get(position);

        holder.authorName.setText(wallItem.getUserDisplayName());
        // The opening post's message is the card title; this and the later get(0) calls need at
        // least one post in the list.
        holder.threadTitle.setText(wallItem.getPosts().get(0).getMessage());


        // The date comes from the last post. A thread with replies shows its newest reply's time;
        // a thread with one post shows its own time.
        final long lastPostTime = wallItem.getPosts().get(wallItem.getPosts().size() - 1).getPostTime();
        final String dateLastPostTime = sdf.format(new Date(lastPostTime));
        holder.dateTextView.setText(dateLastPostTime);

        ViewUtilities.assignRoundBabyPictureWithPicassoNoResizing(wallItem.getUserPictureUrl(), this.baseActivity, holder.threadAuthorImage);
        setNachoTagViewParameters(holder.tagChips, wallItem.getTags());

        // The reply preview appears only when there is at least one reply beyond the opening post.
        if (wallItem.getPosts() != null && wallItem.getPosts().size() > 1) {
            holder.replyContainer.setVisibility(View.VISIBLE);
            // With exactly two posts the single reply is already in the preview, so the "more
            // replies" line is hidden.
            if (wallItem.getPosts().size() == 2) {
                holder.moreRepliesTextView.setVisibility(View.GONE);
            } else {
                holder.moreRepliesTextView.setVisibility(View.VISIBLE);
                final String stringFormat = baseActivity.getString(R.string.forum_show_more_replies);
                // The format argument is the post count minus the opening post: five posts give 4.
                final String numberOfMoreRepliesStringFormat = String.format(stringFormat, wallItem.getPosts().size() - 1);
                holder.moreRepliesTextView.setText(numberOfMoreRepliesStringFormat);
            }
            // The preview text, author name and picture all come from the last post in the list.
            holder.lastReplyContentText.setText(wallItem.getPosts().get(wallItem.getPosts().size() - 1).getMessage());
            holder.lastReplyAuthorName.setText(wallItem.getPosts().get(wallItem.getPosts().size() - 1).getUserDisplayName());
            ViewUtilities.assignRoundBabyPictureWithPicassoNoResizing(wallItem.getPosts().get(wallItem.getPosts().size() - 1).getUserPictureUrl(), this.baseActivity, holder.lastReplyAuthorImage);
        } else {
            holder.replyContainer.setVisibility(View.GONE);
        }

        // The like state is read from the opening post's flag, the same flag the like listener
        // flips.
        if (wallItem.getPosts().get(0).isLikedByThisUser()) {
            activateLikeIcon(holder.likeIcon);
            activateTopicLikeTextView(holder.wallCardLikeTextview, wallItem);
        } else {
            deactivateLikeIcon(holder.likeIcon);
            deactiveTopicLikeTextView(holder.wallCardLikeTextview, wallItem);
        }


        // Only the first picture of the opening post is shown; a null or empty picture list hides
        // the image view.
        if (wallItem.getPosts().get(0).getPictures() != null && wallItem.getPosts().get(0).getPictures().size() > 0) {
            holder.threadPicture.setVisibility(View.VISIBLE);

            final String pictureFilename = wallItem.getPosts().get(0).getPictures().get(0).getFilename();
            final String url = urlFactory.makeUrl(pictureFilename);
            ViewUtilities.assignForumPicture(url, baseActivity, holder.threadPicture);
        } else {
            holder.threadPicture.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the chip view on each bind from the topic's tags. Tags starting with "LANG-" never
     * become chips. If every tag is skipped, the view is still made visible with an empty chip
     * list; a null or empty list hides it.
     */
    private void setNachoTagViewParameters(NachoTextView view, List<ForumTagDTO> tags) {
        if (tags != null && tags.size() > 0) {
            List<ChipInfo> tagsList = new ArrayList<>(tags.size());
            for (ForumTagDTO t : tags) {
                if (t.getTag().startsWith("LANG-"))
                    continue;
                // Each chip keeps its ForumTagDTO as the chip's data object.
                tagsList.add(new ChipInfo(t.getTag(), t));
            }
            view.setTextWithChips(tagsList);
            view.setPasteBehavior(0);
            view.addChipTerminator(' ', -1);
            view.setNachoValidator(new ChipifyingNachoValidator());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type would leave rowView null; getItemViewType produces only the two
        // handled types or throws.
        View rowView = null;
        if (viewType == TYPE_THREAD) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_thread_card, parent, false);
        } else if (viewType == TYPE_INTRO) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_intro_card, parent, false);
        }

        return new ForumViewHolder(rowView, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which with zero header and footer gives 0 rows.
        if (wallItems == null) {
            return HEADER_COUNT + FOOTER_COUNT;
        }
        return wallItems.size() + HEADER_COUNT + FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the item's class, and any other class throws an Error instead of
        // producing a row.
        final ForumWallItem item = wallItems.get(position);
        if (item instanceof ForumTopicDTO)
            return TYPE_THREAD;
        else if (item instanceof ForumIntroCard) {
            return TYPE_INTRO;
        } else {
            throw new Error("Unexpected item type: " + item.getClass().getSimpleName());
        }

    }

    /**
     * Inner (non-static) class so its listeners can use the adapter's wallItems, baseActivity,
     * forumFragment and helper methods. Both layouts are searched with the same IDs, and any view
     * missing from a layout leaves its field null.
     */
    public class ForumViewHolder extends RecyclerView.ViewHolder {

        public TextView authorName;
        public ImageView threadAuthorImage;
        public TextView dateTextView;
        public TextView threadTitle;
        public TextView lastReplyAuthorName;
        public TextView lastReplyContentText;
        public TextView moreRepliesTextView;
        public TextView wallCardLikeTextview;
        public ImageView threadPicture;
        public ImageView lastReplyAuthorImage;
        public ImageView likeIcon;
        public View replyContainer;
        public View rootContainer;
        public NachoTextView tagChips;
        public View replyButtonContainer;
        public View likeButtonContainer;

        public ForumViewHolder(View v, int viewType) {
            super(v);

            assignFields(v);

            // An intro card's root opens the fragment's new-thread flow; no other listener is set
            // on intro cards.
            if (viewType == TYPE_INTRO) {
                rootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        forumFragment.startNewForumThread();
                    }
                });
            }

            // Only thread cards get the reply, like and open-thread listeners, since they use
            // views the intro layout is not asked for.
            if (viewType == TYPE_THREAD) {
                setReplyButtonClickListener();
                setLikeClickListener();
                setSingleThreadScreenClickListener();
            }
        }

        protected void setReplyButtonClickListener() {
            replyButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder was removed or its position waits for a layout
                    // pass; going on would index the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    final SollaNiaUser activeUser = baseActivity.getUserDao().getActiveUser();
                    if (activeUser == null) {
                        startSocialConnectActivity();
                    } else {
                        final ForumTopicDTO forumTopicDTO = (ForumTopicDTO) wallItems.get(getPositionInAdapter()); //go reply to this
                        final Intent intent = ForumReplyActivity.makeIntent(baseActivity, forumTopicDTO);

                        // The result returns to baseActivity under request code 111, the same code
                        // the single-thread screen uses.
                        baseActivity.startActivityForResult(intent, 111);
                    }
                }
            });
        }

        protected void setLikeClickListener() {
            likeButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This guard and the active-user check run before any state changes, so a
                    // logged-out tap leaves the like untouched.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    if (baseActivity.getUserDao().getActiveUser() == null) {
                        startSocialConnectActivity();
                        return;
                    }

                    final ForumTopicDTO forumTopicDTO = (ForumTopicDTO) wallItems.get(getPositionInAdapter());
                    final boolean toggledLike;

                    // The direction comes from the current flag, and the count and views change
                    // immediately: a liked post with 5 likes drops to 4 with the grey icon, and an
                    // unliked one with 0 rises to 1 in coral.
                    if (forumTopicDTO.getPosts().get(0).isLikedByThisUser()) {
                        toggledLike = false;
                        forumTopicDTO.getPosts().get(0).setNumberOfLikes(forumTopicDTO.getPosts().get(0).getNumberOfLikes() - 1);

                        deactivateLikeIcon(likeIcon);
                        deactiveTopicLikeTextView(wallCardLikeTextview, forumTopicDTO);

                    } else {
                        toggledLike = true;
                        forumTopicDTO.getPosts().get(0).setNumberOfLikes(forumTopicDTO.getPosts().get(0).getNumberOfLikes() + 1);

                        activateLikeIcon(likeIcon);
                        activateTopicLikeTextView(wallCardLikeTextview, forumTopicDTO);
                    }

                    // The sync runs off the main thread. The final toggledLike holds the new
                    // state, so the broadcast carries it whenever the task runs.
                    baseActivity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                        @Override
                        public void run() {
                            // The activity and the user are checked again inside the task because
                            // it runs later, on another thread.
                            if (baseActivity == null || baseActivity.getUserDao() == null)
                                return;
                            final SollaNiaUser activeUser = baseActivity.getUserDao().getActiveUser();

                            if (activeUser == null) {
                                ForumAdapter.this.startSocialConnectActivity();
                                return;
                            }
                            // The like is keyed by the opening post's id and the active user's
                            // uuid.
                            final ForumLike forumLike = new ForumLike(forumTopicDTO.getPosts().get(0).getPostId(), activeUser.getUserUuid());
                            forumLike.setUserLikesThisPost(toggledLike);
                            Broadcasts.safelySendBroadcast(baseActivity, ForumInteractionReceiver.makeIntentSyncUpLike(baseActivity, forumLike));
                        }
                    });

                    // The flag is flipped only after the view update and the task submission, both
                    // of which depend on the old value; after this line a rebind shows the new
                    // state.
                    forumTopicDTO.getPosts().get(0).setLikedByThisUser(!forumTopicDTO.getPosts().get(0).isLikedByThisUser());
                    LoggingUtilities.DiscreteLog("Clicked like eh");
                }
            });
        }

        /**
         * One listener shared by several views opens the single-thread screen for this holder's
         * current item.
         */
        protected void setSingleThreadScreenClickListener() {
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    final SollaNiaUser activeUser = baseActivity.getUserDao().getActiveUser();
                    if (activeUser == null) {
                        ForumAdapter.this.startSocialConnectActivity();
                        return;
                    }

                    final ForumTopicDTO forumTopicDTO = (ForumTopicDTO) wallItems.get(getPositionInAdapter());
                    final Intent forumSingleThreadActivityIntent = ForumSingleThreadActivity.makeIntent(baseActivity, forumTopicDTO);
                    baseActivity.startActivityForResult(forumSingleThreadActivityIntent, 111);
                }
            };

            // Attached to the root and to three inner views, so taps on the chips, title or reply
            // text also open the thread.
            rootContainer.setOnClickListener(onClickListener);
            tagChips.setOnClickListener(onClickListener);
            threadTitle.setOnClickListener(onClickListener);
            lastReplyContentText.setOnClickListener(onClickListener);
        }

        /**
         * Turns the holder's adapter position into a list index by adding HEADER_COUNT, which is
         * zero here.
         */
        private int getPositionInAdapter() {
            return getAdapterPosition() + HEADER_COUNT;
        }

        /**
         * Looks up every field by ID whatever the view type, so the holder works for both layouts.
         */
        protected void assignFields(View v) {
            rootContainer = v.findViewById(R.id.forum_card_root_container);

            tagChips = (NachoTextView) v.findViewById(R.id.wall_card_tag_chips);

            replyButtonContainer = v.findViewById(R.id.wall_card_reply_container);
            likeButtonContainer = v.findViewById(R.id.wall_card_like_container);

            replyContainer = v.findViewById(R.id.wall_card_forum_reply_container);

            threadAuthorImage = (ImageView) v.findViewById(R.id.wall_card_author_round_picture);
            lastReplyAuthorImage = (ImageView) v.findViewById(R.id.wall_card_last_reply_author_picture);
            threadPicture = (ImageView) v.findViewById(R.id.wall_card_post_picture);
            likeIcon = (ImageView) v.findViewById(R.id.wall_card_like_button);
            wallCardLikeTextview = (TextView) v.findViewById(R.id.wall_card_like_textview);
            authorName = (TextView) v.findViewById(R.id.wall_card_author_name);
            dateTextView = (TextView) v.findViewById(R.id.wall_card_date);
            threadTitle = (TextView) v.findViewById(R.id.wall_card_thread_title);
            moreRepliesTextView = (TextView) v.findViewById(R.id.wall_card_number_replies_textview);
            lastReplyAuthorName = (TextView) v.findViewById(R.id.wall_card_last_reply_author_name);
            lastReplyContentText = (TextView) v.findViewById(R.id.wall_card_first_reply_text);
        }
    }
}
