/*
 * Carries a forum topic's first message and topic id to a reply screen and posts the user's reply
 * to that topic. makeIntent packs a ForumReplyData into the intent, and onCreate reads it back
 * into replyData, shows the message and sets up the toolbar. replyData is then read by the send
 * task, so onCreate must run before onSendClick. Sending first routes a user with no active
 * account to social connect, then checks the text, and then runs the network call on the executor.
 * A worker failure is reported to the user through the main thread handler.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.activities.lifecycle.SocialOauthTokenBugMitigator;
import veltarex.sollania.activities.main.tabs.forumfragment.Exception.InvalidUserUuidException;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.base.IntentDecoratorAndReader;
import veltarex.sollania.debugging.RunnableApple;
import veltarex.sollania.debugging.RunnableElephant;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.utilities.LoggingUtilities;

public class ForumReplyActivity extends BaseForumActivity {

    /**
     * Intent extra key; makeIntent writes it and onCreate reads it, so both must use this
     * constant.
     */
    private static final String REPLYDATA = "replydata";
    @BindView(R.id.activity_forum_pictures_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.activity_forum_reply_original_message)
    TextView originalMessageTextView;
    @BindView(R.id.activity_forum_reply_edit_text)
    EditText replyEditText;
    /**
     * Set once in onCreate from the intent and read later by the background send task.
     */
    ForumReplyData replyData;

    public static Intent makeIntent(final Context context, final ForumTopicDTO forumTopic) {
        // Requires the topic to have at least one post, because get(0) on an empty list throws
        // before any intent is built.
        final ForumReplyData data = new ForumReplyData(forumTopic.getPosts().get(0).getMessage(), forumTopic.getTopicId());

        return makeIntent(context, data);
    }


    public static Intent makeIntent(final Context context, final ForumReplyData data) {
        final Intent intent = new Intent(context, ForumReplyActivity.class);
        // Stored under REPLYDATA and read back in onCreate with getSerializableExtra.
        intent.putExtra(REPLYDATA, data);

        return intent;
    }

    @Override
    protected EditText getEditText() {
        return replyEditText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_reply;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives null; the screen then closes before any view or toolbar is
        // touched.
        replyData = (ForumReplyData) getIntent().getSerializableExtra(REPLYDATA);
        if (replyData == null) {
            finish();
            return;
        }

        originalMessageTextView.setText(replyData.getMessage());

        // The toolbar must be installed first, because getSupportActionBar returns null when no
        // action bar is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.forum_reply_activity_title));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_bright);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.activity_toolbar_right_hand_side_container)
    public void onSendClick() {
        // With no active user nothing is sent, and the typed text stays in the box while the
        // social connect screen opens.
        if (getUserDao().getActiveUser() == null) {
            // User needs to connect first with social network
            final Intent socialConnectIntent = SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromForum);
            final Intent intent = IntentDecoratorAndReader.decorate(socialConnectIntent, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
            activity.startActivity(intent);
        } else {
            // A failed validateText shows the warning and returns before the sending snackbar or
            // any executor work.
            if (!validateText()) {
                snackbar = Snackbar.make(toolbar, getString(R.string.activity_forum_no_text_written_warning), Snackbar.LENGTH_LONG);
                snackbar.show();
                return;
            }

            showSendingSnackbar();

            // The reply is sent on the executor, not the main thread. The message is read here, on
            // the main thread, and the topic id inside the task.
            final String message = replyEditText.getText().toString();
            getMultipleThreadExecutorService().execute(new RunnableElephant() {
                @Override
                public void run() {
                    try {
                        // The active user is looked up again inside the task; it was found
                        // non-null on the main thread just before.
                        final String userUuid = getUserDao().getActiveUser().getUserUuid();
                        final int topicId = replyData.getTopicId();

                        final ForumTopicDTO updatedTopic = replyToPost(message, topicId, userUuid);
                        trackEvent("Community", "Replied to post", "Reply screen");
                        LoggingUtilities.LogInfo(updatedTopic.toString());

                        // Reached only after replyToPost returns; the updated topic is passed on
                        // to finishActivity.
                        finishActivity(updatedTopic);
                    } catch (final InvalidUserUuidException invalidUserUuidException) {
                        // An invalid user uuid takes this path instead of the generic error
                        // snackbar.
                        final SocialOauthTokenBugMitigator mitigator = new SocialOauthTokenBugMitigator(activity);
                        mitigator.tellUserToLoginAgain();
                    } catch (final Exception e) {
                        // Any other failure is logged, and the snackbar is built here on the
                        // worker thread.
                        LoggingUtilities.LogError(e);

                        snackbar = Snackbar.make(toolbar,
                                getString(R.string.oops_something_went_wrong),
                                Snackbar.LENGTH_LONG);

                        // Only the show call is posted to the main thread handler.
                        getMainThreadHandler().post(new RunnableApple() {
                            @Override
                            public void run() {
                                snackbar.show();
                            }
                        });
                    }
                }
            });

        }
    }
}
