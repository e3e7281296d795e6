/*
 * Connects FeedbackActivity's root layout, email field and feedback field to the matching views in
 * the window. Clicks on the send container go to onSendContainerClick through a debouncing
 * listener. unbind undoes this in order: it clears the activity's fields and the click listener,
 * then lets the superclass release its own bindings.
 */
package veltarex.sollania.activities.feedback;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

@SuppressWarnings("ALL")
public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedbackActivity target;

  private View sendButtonContainerView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The one-argument form searches the whole decor view, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.feedback_activity_email_field, "field 'emailField'", EditText.class);
    target.feedbackField = Utils.findRequiredViewAsType(source, R.id.feedback_activity_feedback_field, "field 'feedbackField'", EditText.class);
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.feedback_activity_send_button_container, "method 'onSendContainerClick'");
    sendButtonContainerView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap sends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.emailField = null;
    target.feedbackField = null;

    // Removing the listener drops its captured reference to the activity along with the view.
    sendButtonContainerView.setOnClickListener(null);
    sendButtonContainerView = null;

    super.unbind();
  }
}
