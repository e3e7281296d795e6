/*
 * Binds ForumAddThreadActivity's views from its layout and routes their clicks, on top of what the
 * superclass binding already sets up. The constructor looks up each required view under the source
 * root, stores the text field and the tag chip view into the activity, and wires three click
 * handlers. unbind undoes this in reverse and then lets the superclass clear its own part. The
 * view references kept here exist only so unbind can detach the listeners.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hootsuite.nachos.NachoTextView;

import veltarex.sollania.R;

public class ForumAddThreadActivity_ViewBinding extends BaseForumActivity_ViewBinding {
  private ForumAddThreadActivity target;

  private View tagChipsView;
  private View rightHandSideContainerView;
  private View tagSelectorView;

  @UiThread
  public ForumAddThreadActivity_ViewBinding(ForumAddThreadActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumAddThreadActivity_ViewBinding(final ForumAddThreadActivity target, View source) {
    super(target, source);

    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_forum_add_thread_edit_text, "field 'editText'", EditText.class);
    // The tag chip view is both a field and a click target, so it is found once as a plain View
    // and then cast. Tapping it opens the same tag selector as the tag_selector view below.
    View view = Utils.findRequiredView(source, R.id.tag_chips, "field 'nachoTextView' and method 'OnTagSelectorButtonClick'");
    target.nachoTextView = Utils.castView(view, R.id.tag_chips, "field 'nachoTextView'", NachoTextView.class);
    tagChipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTagSelectorButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_toolbar_right_hand_side_container, "method 'onSendClick'");
    rightHandSideContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_selector, "method 'OnTagSelectorButtonClick'");
    tagSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTagSelectorButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForumAddThreadActivity target = this.target;
    // target is nulled before anything else, so a second unbind fails here instead of acting on
    // cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.nachoTextView = null;

    tagChipsView.setOnClickListener(null);
    tagChipsView = null;
    rightHandSideContainerView.setOnClickListener(null);
    rightHandSideContainerView = null;
    tagSelectorView.setOnClickListener(null);
    tagSelectorView = null;

    super.unbind();
  }
}
