/*
 * Binds FeedbackActivity's views and click handler after its base class's bindings, and clears
 * those fields again on unbind. bind looks up each required view by id and casts it into the
 * matching field. It also routes taps on the send-button container to the activity.
 */
package veltarex.sollania.Activities.Feedback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class's own lookups.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so a
    // missing view stops binding here.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.feedback_activity_email_field, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.feedback_activity_email_field, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.feedback_activity_feedback_field, "field 'feedbackField'");
    target.feedbackField = finder.castView(view, R.id.feedback_activity_feedback_field, "field 'feedbackField'");
    view = finder.findRequiredView(source, R.id.feedback_activity_send_button_container, "method 'onSendContainerClick'");
    // The debouncing listener drops a repeated tap that arrives before it re-enables, so a rapid
    // double tap sends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSendContainerClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the four view fields are nulled here; the click listener stays on the container view.
    target.rootLayout = null;
    target.toolbar = null;
    target.emailField = null;
    target.feedbackField = null;
  }
}
