/*
 * Binds ForumSingleThreadActivity's views from a root view: it first runs the base binding, then
 * fills the reply box, posts list and attachment row fields, and wires the submit container's
 * clicks to onSendClick. unbind clears the fields and the listener and then runs the base unbind;
 * it throws if the binding was already cleared.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class ForumSingleThreadActivity_ViewBinding extends BaseForumActivity_ViewBinding {
  private ForumSingleThreadActivity target;

  private View sendButtonView;

  @UiThread
  public ForumSingleThreadActivity_ViewBinding(ForumSingleThreadActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumSingleThreadActivity_ViewBinding(final ForumSingleThreadActivity target, View source) {
    // The base class fields are bound before this class's own fields.
    super(target, source);

    this.target = target;

    target.replyEditText = Utils.findRequiredViewAsType(source, R.id.activity_forum_reply_edit_text, "field 'replyEditText'", EditText.class);
    target.postsRecyclerview = Utils.findRequiredViewAsType(source, R.id.forum_single_thread_recyclerview_for_posts, "field 'postsRecyclerview'", RecyclerView.class);
    // A plain View lookup, because only its visibility is changed.
    target.addPostAttachmentContainer = Utils.findRequiredView(source, R.id.add_post_attachment_container_icon_list, "field 'addPostAttachmentContainer'");
    // A missing submit container makes the lookup fail with this description instead of leaving a
    // null listener target.
    sendButtonView = Utils.findRequiredView(source, R.id.submit_button_container, "method 'onSendClick'");
    // Debouncing drops a tap that comes too soon after one is handled, which avoids duplicate
    // reply tasks.
    sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { target.onSendClick(); }
    });
  }

  @Override
  public void unbind() {
    ForumSingleThreadActivity target = this.target;
    // Guards against a second unbind, since target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replyEditText = null;
    target.postsRecyclerview = null;
    target.addPostAttachmentContainer = null;

    // The click listener is removed so the view no longer holds a reference to the activity.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    super.unbind();
  }
}
