/*
 * Records forum likes locally and pushes every pending like or unlike to the server. A sync-like
 * intent carries one ForumLike, which is stamped with the active user, flagged for upload and
 * saved. Then, for any action, all flagged likes are sent, each with the client for its own user,
 * and each is unflagged only when the call reports success. A like that fails stays flagged and is
 * tried again on the next broadcast.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;

import java.util.List;

public class ForumInteractionReceiver extends BaseBroadcastReceiver {

    private static final String ACTION_SYNC_UP_LIKE = "SYNC_LIKE";
    private static final String ACTION_SYNC_UP_ALL_PENDING_LIKES = "SYNC_ALL_PENDING_LIKES";

    private static final String EXTRA_KEY_FORUM_LIKE = "FORUM_LIKE";

    public static Intent makeIntentSyncUpLike(Context context, ForumLike forumLike) {
        Intent intent = new Intent(context, ForumInteractionReceiver.class);
        intent.setAction(ACTION_SYNC_UP_LIKE);
        intent.putExtra(EXTRA_KEY_FORUM_LIKE, forumLike);

        return intent;
    }

    public static Intent makeIntentSyncUpAllPendingLikes(Context context){
        Intent intent = new Intent(context, ForumInteractionReceiver.class);
        intent.setAction(ACTION_SYNC_UP_ALL_PENDING_LIKES);

        return intent;
    }

    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
        // A null intent does no work, not even the pending upload.
        if (null == intent) {
            return;
        }

        if (ACTION_SYNC_UP_LIKE.equals(intent.getAction())) {
            String userUuid = getSollaNiaApplication().getUserDao().getActiveUser().getUserUuid();
            ForumLike forumLike = (ForumLike) intent.getSerializableExtra(EXTRA_KEY_FORUM_LIKE);

            forumLike.setUserUuid(userUuid);
            forumLike.setObjectRequiresUploading(true);

            getSollaNiaApplication().getForumLikeDao().createOrUpdate(forumLike);
        }

        List<ForumLike> forumLikesToUpload = getSollaNiaApplication().getForumLikeDao().findAllRequiringUpload();
        for (ForumLike like : forumLikesToUpload) {
            try {
                boolean uploadOperationSucceeded;

                // The stored flag picks the call: true sends a like and false deletes the like, so
                // the latest state of each post is what gets uploaded.
                if (like.isUserLikesThisPost()) {
                    uploadOperationSucceeded = getSollaNiaApplication().getRetrofitClientForUser(like.getUserUuid()).likeTopic(like.getPostId(), true);
                } else {
                    uploadOperationSucceeded = getSollaNiaApplication().getRetrofitClientForUser(like.getUserUuid()).deleteTopicLike(like.getPostId());
                }

                if (uploadOperationSucceeded) {
                    // Only a success clears the flag. A false result or an exception leaves it set
                    // for the next run.
                    like.setObjectRequiresUploading(false);
                    getSollaNiaApplication().getForumLikeDao().createOrUpdate(like);
                }
            } catch (Exception e) {
                // ignored, will retry later on
            }
        }
    }
}
