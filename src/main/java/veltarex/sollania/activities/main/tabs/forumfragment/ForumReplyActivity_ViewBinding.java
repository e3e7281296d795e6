/*
 * Binds ForumReplyActivity's views from a root view: it first runs the base binding, then fills
 * the original message, reply box and recycler view fields, and wires the toolbar's right-hand
 * container to onSendClick. unbind reverses this in the opposite order and can run only once per
 * binding.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class ForumReplyActivity_ViewBinding extends BaseForumActivity_ViewBinding {
  private ForumReplyActivity target;

  private View sendButtonView;

  @UiThread
  public ForumReplyActivity_ViewBinding(ForumReplyActivity target) {
    // Uses the window's decor view as the root, so the views must already be in the window's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumReplyActivity_ViewBinding(final ForumReplyActivity target, View source) {
    // The base class binds its own fields first.
    super(target, source);

    this.target = target;

    target.originalMessageTextView = Utils.findRequiredViewAsType(source, R.id.activity_forum_reply_original_message, "field 'originalMessageTextView'", TextView.class);
    target.replyEditText = Utils.findRequiredViewAsType(source, R.id.activity_forum_reply_edit_text, "field 'replyEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_forum_pictures_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Each required lookup fails with the quoted description if the id is not present in the root
    // view.
    sendButtonView = Utils.findRequiredView(source, R.id.activity_toolbar_right_hand_side_container, "method 'onSendClick'");
    // The debouncing listener ignores taps that come too soon after one is handled, so a double
    // tap does not start two sends.
    sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { target.onSendClick(); }
    });
  }

  @Override
  public void unbind() {
    ForumReplyActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.originalMessageTextView = null;
    target.replyEditText = null;
    target.recyclerView = null;

    // The listener is removed so the view no longer holds a reference to the activity.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    super.unbind();
  }
}
