/*
 * Shows a full forum topic as a list of posts, with a reply box whose send flow matches the single
 * reply screen. The topic arrives as a serializable intent extra. onCreate rejects a topic that
 * has no posts, titles the toolbar with the first post's message and hands the topic to
 * SingleThreadPostAdapter. The attachment icon row is visible only while the reply box has focus.
 * Back and a successful send both leave through finishActivity; back passes the topic as it was
 * received, and a send passes the topic returned by replyToPost.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

public class ForumSingleThreadActivity extends BaseForumActivity {

	@BindView(R.id.forum_single_thread_recyclerview_for_posts)
	RecyclerView postsRecyclerview;
	@BindView(R.id.activity_forum_reply_edit_text)
	EditText replyEditText;
	@BindView(R.id.add_post_attachment_container_icon_list)
	View addPostAttachmentContainer;

	/**
	 * Filled from the intent in onCreate and then read by the title, the adapter, the send task
	 * and onBackPressed.
	 */
	ForumTopicDTO forumTopicDTO;

	public static Intent makeIntent(final Context context, final ForumTopicDTO forumTopic) {
		final Intent intent = new Intent(context, ForumSingleThreadActivity.class);
		// This literal key must match the one read in onCreate.
		intent.putExtra("forumTopicDto", forumTopic);

		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forum_single_thread;
	}

	@Override
	protected EditText getEditText() {
		return replyEditText;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		forumTopicDTO = (ForumTopicDTO) getIntent().getSerializableExtra("forumTopicDto");
		// Closes the screen when the topic is null, its post list is null or the list is empty,
		// because the title below reads get(0).
		if (!(null != forumTopicDTO && null != forumTopicDTO.getPosts() && 0 != forumTopicDTO.getPosts().size())) {
			finish();
			return;
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(forumTopicDTO.getPosts().get(0).getMessage());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The layout manager is set before the adapter so the RecyclerView can lay out its rows.
		postsRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
		postsRecyclerview.setAdapter(new SingleThreadPostAdapter(forumTopicDTO, this));

		// Starts hidden; the focus listener below shows the row on focus and hides it when focus
		// is lost.
		addPostAttachmentContainer.setVisibility(View.GONE);
		getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (hasFocus) {
					addPostAttachmentContainer.setVisibility(View.VISIBLE);
				}
				if (!hasFocus) {
					addPostAttachmentContainer.setVisibility(View.GONE);
				}
			}
		});
	}

	public void focusOnReplyAndShowKeyboard() {
		HardwareUtilities.showKeyboard(activity, getEditText());
	}

	/**
	 * Hides the keyboard and the attachment row, and then drops focus from the reply box.
	 */
	public void clearFocus() {
		HardwareUtilities.hideKeyboard(activity, getEditText());
		addPostAttachmentContainer.setVisibility(View.GONE);
		getEditText().clearFocus();
	}

	@OnClick(R.id.submit_button_container)
	public void onSendClick() {

		// With no active user the reply is not sent, and the user is sent to social connect with a
		// message attached to the intent.
		if (getUserDao().getActiveUser() == null) {
			// User needs to connect first with social network
			final Intent socialConnectIntent = SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromForum);
			final Intent intent = IntentDecoratorAndReader.decorate(socialConnectIntent, IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
			activity.startActivity(intent);
		} else {
			// Empty or invalid text shows a warning and returns before any background work starts.
			if (!validateText()) {
				snackbar = Snackbar.make(toolbar, getString(R.string.activity_forum_no_text_written_warning), Snackbar.LENGTH_LONG);
				snackbar.show();
				return;
			}

			showSendingSnackbar();

			// The reply is sent on the executor. The text is read here, on the main thread, and the
			// topic id inside the task.
			final String message = getEditText().getText().toString();
			getMultipleThreadExecutorService().execute(new RunnableElephant() {
				@Override
				public void run() {
					try {
						final String userUuid = getUserDao().getActiveUser().getUserUuid();
						// The topic id is read from the activity's forumTopicDTO field inside the
						// task.
						final int topicId = forumTopicDTO.getTopicId();

						final ForumTopicDTO updatedTopic = replyToPost(message, topicId, userUuid);
						trackEvent("Community", "Replied to post", "Single thread screen");
						LoggingUtilities.LogInfo(updatedTopic.toString());

						finishActivity(updatedTopic);
					} catch (final InvalidUserUuidException invalidUserUuidException) {
						final SocialOauthTokenBugMitigator mitigator = new SocialOauthTokenBugMitigator(activity);
						mitigator.tellUserToLoginAgain();
					} catch (final Exception e) {
						LoggingUtilities.LogError(e);

						snackbar = Snackbar.make(toolbar,
								getString(R.string.oops_something_went_wrong),
								Snackbar.LENGTH_LONG);

						// The error snackbar is built on the worker thread but shown on the main
						// thread.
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

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so leaving the screen depends on finishActivity,
		// which gets the topic as it was loaded in onCreate.
		finishActivity(forumTopicDTO);
	}
}
