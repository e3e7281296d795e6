/*
 * Shows the posts of one forum topic in a RecyclerView, where position 0 uses the main-post layout
 * and every other position uses the regular-post layout. onCreateViewHolder inflates a row for the
 * view type. The ForumViewHolder constructor looks up that row's views and wires the like, reply
 * and focus-clearing listeners, plus the follow listener on the first post only. onBindViewHolder
 * then fills the views from the ForumPostDTO at that position. Like and follow clicks change the
 * on-screen state, the shared postDTOs entries or the topicFollowed flag at once, and hand the
 * server-side work to the activity's executor service. Actions that need an account first check
 * for an active user and otherwise open the social-connect screen.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.R;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.application.ServerUrlResolver;
import veltarex.sollania.base.IntentDecoratorAndReader;
import veltarex.sollania.debugging.RunnableElephant;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.social.Forum.ForumPostDTO;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SingleThreadPostAdapter extends RecyclerView.Adapter<SingleThreadPostAdapter.ForumViewHolder> {
    
    /**
     * View type values returned by getItemViewType and passed to onCreateViewHolder and the
     * ForumViewHolder constructor; they pick the layout and decide which optional views a holder
     * looks up.
     */
    public static final int TYPE_REGULAR_POST = 1;
    public static final int TYPE_FIRST_POST = 10;
    
    /**
     * The list returned by topic.getPosts(), used both for the item count and for binding; like
     * clicks change its entries in place, so a later rebind shows the updated counts.
     */
    private List<ForumPostDTO> postDTOs;
    private ForumSingleThreadActivity activity;
    private final ForumPictureUrlFactory urlFactory;
    private final View.OnClickListener onClickListener;
    private final int topicId;
    /**
     * Sets the first-post checkbox on each bind and is updated on the main thread by the checkbox
     * listener, so a rebind keeps the user's latest choice rather than the value the topic was
     * loaded with.
     */
    private boolean topicFollowed;
    private final ForumTopicDTO forumTopicDTO;
    final ColorStateList colorStateList;
    
    /**
     * Both counts are zero, so the item count equals the post count and getPositionInAdapter
     * equals the adapter position; making either nonzero also needs onBindViewHolder and
     * getItemViewType, which index postDTOs by raw position, to be offset.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;
    
    public SingleThreadPostAdapter(ForumTopicDTO topic, final ForumSingleThreadActivity activity) {
        
        postDTOs = topic.getPosts();
        this.activity = activity;
        
        urlFactory = new ForumPictureUrlFactory(new ServerUrlResolver(activity.getSollaNiaApplication()));
        // A single listener shared by every holder and attached to the non-action views of each
        // row, so tapping a post's body or picture calls activity.clearFocus().
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                activity.clearFocus();
            }
        };
        
        this.topicId = topic.getTopicId();
        this.topicFollowed = topic.isTopicFollowed();
        this.forumTopicDTO = topic;
        // Tint for the follow checkbox: the negated attribute matches the unchecked state
        // (GreyLight) and the plain attribute matches the checked state (primary).
        this.colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[] {
                        activity.getResources().getColor(R.color.GreyLight),
                        activity.getResources().getColor(R.color.primary)
                }
        );
    }
    
    public class ForumViewHolder extends RecyclerView.ViewHolder {
        
        public View rootContainer;
        
        public View actionButtonContainer;
        public View likeButtonContainer;
        public View replyButtonContainer;
        
        public TextView authorName;
        public ImageView authorPicture;
        
        public ImageView likeIcon;
        public RecyclerView pictureRecyclerview;
        public TextView likeText;
        public TextView postDate;
        public TextView postTextContent;
    
        public NinjaCheckbox checkBox;
        public TextView followText;
    
        public View followButtonContainer;
        
        /**
         * assignFields must run first because every listener setup reads the fields it fills; the
         * follow setup runs only for the first post because followButtonContainer and followText
         * are looked up only for that type.
         */
        public ForumViewHolder(final View itemView, final int postType) {
            super(itemView);
    
            assignFields(itemView, postType);
            
            setLikeClickListener();
            setReplyButtonClickListener();
            setKeyboardDismissClickListener(rootContainer, authorPicture, postTextContent, pictureRecyclerview,
                    actionButtonContainer);
            
            if(postType == TYPE_FIRST_POST) {
                setCheckboxClickListener();
                setKeyboardDismissClickListener(checkBox);
            }
        }
    
        private void setKeyboardDismissClickListener(View... views) {
            for(View view : views)
                view.setOnClickListener(SingleThreadPostAdapter.this.onClickListener);
        }
    
        /**
         * checkBox is looked up for every row type, but the author name, date, follow text and
         * follow container are looked up only in the main-post layout and stay null in regular
         * rows, which is why onBindViewHolder touches them only in its TYPE_FIRST_POST branch.
         */
        protected void assignFields(View itemView, final int postType) {
            this.rootContainer = itemView.findViewById(R.id.root_container);
            this.likeButtonContainer = itemView.findViewById(R.id.like_container);
            this.replyButtonContainer = itemView.findViewById(R.id.reply_button_container);
            this.actionButtonContainer = itemView.findViewById(R.id.action_button_container);
    
            this.authorPicture = (ImageView) itemView.findViewById(R.id.author_picture);
            this.likeIcon = (ImageView) itemView.findViewById(R.id.forum_single_thread_topic_like_button);
            this.pictureRecyclerview = (RecyclerView) itemView.findViewById(R.id.picture_recyclerview);
            this.likeText = (TextView) itemView.findViewById(R.id.forum_single_thread_topic_like_textview);
            this.postTextContent = (TextView) itemView.findViewById(R.id.forum_post_text_content);
            this.checkBox = (NinjaCheckbox) itemView.findViewById(R.id.checkbox_follow_thread);
    
            if(postType == TYPE_FIRST_POST) {
                this.authorName = (TextView) itemView.findViewById(R.id.forum_single_thread_topic_author);
                this.postDate = (TextView) itemView.findViewById(R.id.forum_single_thread_date);
                this.followText = (TextView) itemView.findViewById(R.id.checkbox_follow_thread_text);
                this.followButtonContainer = itemView.findViewById(R.id.checkbox_follow_thread_container);
            }
        }

        protected void setReplyButtonClickListener() {
            replyButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // isUserNonExistent has already launched the social-connect screen when it
                    // returns true, so the click simply ends without focusing the reply box.
                    if(isUserNonExistent())
                        return;

                    activity.focusOnReplyAndShowKeyboard();
                }
            });
        }
    
        protected void setCheckboxClickListener() {
            // The checkbox does not take clicks or focus by itself; toggling goes through
            // onCheckboxClick, which flips the checked state and so triggers onCheckedChanged
            // below.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            
            checkBox.setSupportButtonTintList(colorStateList);
            
            final View.OnClickListener onCheckboxClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            };
            
            followButtonContainer.setOnClickListener(onCheckboxClick);
            checkBox.setOnClickListener(onCheckboxClick);
            
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    
                    // Network work runs off the main thread. Inside run, the branch reads
                    // checkBox.isChecked() at the time the task executes, not the isChecked
                    // argument.
                    activity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                        @Override
                        public void run() {
                            try {
                                SollaNiaUser user = activity.getActiveUser();
    
                                // With no active user, the task opens the social-connect screen
                                // with a snackbar message and returns without a network call; the
                                // colour and topicFollowed updates below still happen because they
                                // sit outside the task.
                                if (user == null) {
                                    Intent socialConnectIntent = SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromForum);
                                    socialConnectIntent = IntentDecoratorAndReader.decorate(socialConnectIntent, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
                                    activity.startActivity(socialConnectIntent);
                                    return;
                                }
    
                                if (checkBox.isChecked()) {
                                    // Subscribing sends topicId with an empty Object as the body.
                                    // Only after the call returns does the task track the event,
                                    // show the snackbar and mark the topic DTO as followed. If any
                                    // call throws, the catch below logs it, shows a generic error
                                    // and leaves the DTO flag unchanged.
                                    activity.getRetrofitClientForUser(user.getUserUuid()).subscribeToTopic(topicId, new Object());
                                    activity.trackEvent("Forum", "Topic suscribed", "Topic ID: " + topicId);
    
                                    activity.showSnackbarOnMainThread("Subscription successful!");
                                    forumTopicDTO.setTopicFollowed(true);
                                } else {
                                    activity.getRetrofitClientForUser(user.getUserUuid()).unsubscribeFromTopic(topicId);
                                    activity.trackEvent("Forum", "Topic unsuscribed", "Topic ID: " + topicId);
    
                                    activity.showSnackbarOnMainThread("Subscription cancelled!");
                                    forumTopicDTO.setTopicFollowed(false);
                                }
                                
                            } catch (Exception e) {
                                LoggingUtilities.LogError(e);
                                activity.showGenericSnackbarError();
                            }
                        }
                    });
                    
                    // Runs on the main thread right after scheduling, without waiting for the
                    // server, so the follow text colour and topicFollowed follow the checkbox
                    // immediately.
                    if(isChecked)
                        followText.setTextColor(activity.getResources().getColor(R.color.primary));
                    else
                        followText.setTextColor(activity.getResources().getColor(R.color.GreyLight));
                    
                    topicFollowed = isChecked;
                }
            });
        }
    
        protected void setLikeClickListener() {
            likeButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
    
                    if(isUserNonExistent()) return;
    
                    // The post is looked up by the holder's current position at click time, so a
                    // recycled holder acts on the post it is showing now.
                    final ForumPostDTO postDTO = postDTOs.get(getPositionInAdapter());
            
                    boolean topicIsLiked;
            
                    // The count and icon change before the server hears of it; for example, an
                    // unliked post with 3 likes becomes 4 with the coral text and checked icon,
                    // and topicIsLiked becomes true.
                    if (postDTO.isLikedByThisUser()) {
                        postDTO.setNumberOfLikes(postDTO.getNumberOfLikes() - 1);
                        deactivateLikeIcon(likeIcon);
                        deactiveTopicLikeTextView(
                                likeText,
                                getPositionInAdapter(),
                                postDTO
                        );
                
                        topicIsLiked = false;
                    } else {
                        postDTO.setNumberOfLikes(postDTO.getNumberOfLikes() + 1);
                        activateLikeIcon(likeIcon);
                        activateTopicLikeTextView(
                                likeText,
                                postDTO
                        );
                
                        topicIsLiked = true;
                    }

                    // The broadcast carries a ForumLike with the post id, the active user's uuid
                    // and the new liked state. Any exception here, including a missing active
                    // user, is only logged, and the on-screen change made above stays.
                    activity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                        @Override
                        public void run() {
                            try {
                                ForumLike like = new ForumLike(postDTO.getPostId(), activity.getUserDao().getActiveUser().getUserUuid());
                                like.setUserLikesThisPost(topicIsLiked);
                                Broadcasts.safelySendBroadcast(activity, ForumInteractionReceiver.makeIntentSyncUpLike(activity, like));
                            } catch (Exception e){
                                LoggingUtilities.LogError(e);
                            }
                            
                        }
                    });
            
                    // The stored flag flips after both branches and after the task is scheduled;
                    // the task already captured topicIsLiked, so it does not depend on this flip.
                    postDTO.setLikedByThisUser(!postDTO.isLikedByThisUser());
            
                    LoggingUtilities.DiscreteLog("Clicked like eh");
                }
            });
        }
        
        private int getPositionInAdapter(){
            // With HEADER_COUNT at zero this equals getAdapterPosition().
            final int adapterPosition = getAdapterPosition() - (SingleThreadPostAdapter.HEADER_COUNT);
            return adapterPosition;
        }
    }
    

    /**
     * Returns true and starts the social-connect screen, decorated to show the needs-to-connect
     * snackbar, when the user DAO has no active user; callers stop as soon as it returns true.
     */
    private boolean isUserNonExistent() {
        SollaNiaUser user = activity.getUserDao().getActiveUser();
        if(user == null) {
            Intent socialConnectIntent = SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromForum);
            socialConnectIntent = IntentDecoratorAndReader.decorate(socialConnectIntent, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
            activity.startActivity(socialConnectIntent);
            return true;
        }
        return false;
    }
    /**
     * The pattern gives a two-digit day followed by the full month name in the default locale, for
     * example "07 March"; it is only used while binding the first post.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
    
    protected void activateTopicLikeTextView(final TextView likeText, final ForumPostDTO postDTO) {
        likeText.setVisibility(View.VISIBLE);
        // Unlike the inactive style, this shows the count even when it is zero.
        likeText.setText(String.valueOf(postDTO.getNumberOfLikes()));
        likeText.setTextColor(activity.getResources().getColor(R.color.coral));
    }
    
    protected void deactiveTopicLikeTextView(final TextView likeText, final int position, final ForumPostDTO postDTO) {
        likeText.setVisibility(View.VISIBLE);
        likeText.setTextColor(activity.getResources().getColor(R.color.GreyDark));
        String likeCount = String.valueOf(postDTO.getNumberOfLikes());
        // A zero count is shown as empty text; for example, unliking a post that had 1 like leaves
        // the view visible but blank.
        if("0".equals(likeCount))
            likeCount = "";
    
        likeText.setText(likeCount);
    }
    
    protected void activateLikeIcon(final ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.ic_favorite_checked);
    }
    
    protected void deactivateLikeIcon(final ImageView likeIcon) {
        likeIcon.setImageResource(R.drawable.ic_favorite);
    }
    
    @Override
    public void onBindViewHolder(final ForumViewHolder postsViewHolder,
                                 final int position) {
    
        // Position 0 always binds as the first post and every other position binds as a regular
        // post.
        final int itemType = getItemViewType(position);

        final ForumPostDTO postItem = postDTOs.get(position);
        
        // Both row types show the author's round picture.
        ViewUtilities.assignRoundForumPicture(
                postItem.getUserPictureUrl(),
                activity,
                postsViewHolder.authorPicture
        );
        
        if (itemType == TYPE_REGULAR_POST) {
            
            // Html.fromHtml bolds the display name, followed by two spaces and the message; any
            // markup inside the message is interpreted as well.
            postsViewHolder.postTextContent.setText(Html.fromHtml("<b>" + postItem.getUserDisplayName() + "</b>" + "  " + postItem.getMessage()));
            
            if (postItem.getPictures() == null || postItem.getPictures().size() == 0)
                postsViewHolder.pictureRecyclerview.setVisibility(View.GONE);
            else
                postsViewHolder.pictureRecyclerview.setVisibility(View.VISIBLE);
        }
        
        if(itemType == TYPE_FIRST_POST) {
            int lastIndex = postDTOs.size() - 1;
            // The header date is taken from the post at the last index of postDTOs, not from the
            // post being bound at position 0.
            postsViewHolder.postDate.setText(sdf.format(new Date(postDTOs.get(lastIndex).getPostTime())));
            
            postsViewHolder.postTextContent.setText(postItem.getMessage());
            postsViewHolder.authorName.setText(postItem.getUserDisplayName());
            // The checkbox is set from the adapter's topicFollowed flag rather than from the post,
            // so it reflects the latest toggle.
            postsViewHolder.checkBox.setChecked(this.topicFollowed, true);
        }
    
        // Like state is reapplied on every bind because holders are recycled and may still show
        // the previous post's icon and colour.
        if (postItem.isLikedByThisUser()) {
            activateLikeIcon(postsViewHolder.likeIcon);
            activateTopicLikeTextView(
                    postsViewHolder.likeText,
                    postItem
            );
        } else {
            deactivateLikeIcon(postsViewHolder.likeIcon);
            deactiveTopicLikeTextView(
                    postsViewHolder.likeText,
                    position,
                    postItem
            );
        }
        
        if (postItem.getPictures() != null && postItem.getPictures().size() > 0) {
        
            postsViewHolder.pictureRecyclerview.setVisibility(View.VISIBLE);

            // On a holder's first bind, a layout manager and a picture adapter are created; later
            // binds of the same recycled holder reuse that adapter and only swap its pictures.
            if (postsViewHolder.pictureRecyclerview.getAdapter() == null) {
                postsViewHolder.pictureRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
                PostPictureListAdapter pictureListAdapter = new PostPictureListAdapter(postItem.getPictures(), activity);
                postsViewHolder.pictureRecyclerview.setAdapter(pictureListAdapter);
            }
            else {
                PostPictureListAdapter pictureListAdapter = ((PostPictureListAdapter) postsViewHolder.pictureRecyclerview.getAdapter());
                pictureListAdapter.refreshPictures(postItem.getPictures());
            }
        } else {
            postsViewHolder.pictureRecyclerview.setVisibility(View.GONE);
        }
    }
    
    @Override
    public ForumViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View itemView = null;
        
        // The view type decides which row layout is inflated and, through the holder constructor,
        // which views and listeners are set up.
        if (viewType == TYPE_REGULAR_POST) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_single_thread_screen_regular_post, viewGroup, false);
        } else if (viewType == TYPE_FIRST_POST) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_single_thread_screen_main_post, viewGroup, false);
        }
        
        return new ForumViewHolder(itemView, viewType);
    }
    
    @Override
    public int getItemCount() {
        // A null post list yields zero items; otherwise the count is the posts plus the header and
        // footer counts, both of which are zero here.
        return postDTOs == null
                ? 0
                : postDTOs.size() + HEADER_COUNT + FOOTER_COUNT;
    }
    
    @Override
    public int getItemViewType(final int position) {
        if (position == 0)
            return TYPE_FIRST_POST;
        
        return TYPE_REGULAR_POST;
    }
}
