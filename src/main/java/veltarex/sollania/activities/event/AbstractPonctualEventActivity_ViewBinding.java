/*
 * Assigns AbstractPonctualEventActivity's time and header captions and routes clicks on the
 * activity icon container and the save button to their handlers. It builds on the parent binding,
 * which handles the shared event-screen views. All four views are required, so a layout missing
 * any of them fails at bind time. unbind clears these four before letting the parent clear its
 * own.
 */
package veltarex.sollania.activities.event;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class AbstractPonctualEventActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  private AbstractPonctualEventActivity target;

  private View view2131296541;

  private View view2131296542;

  @UiThread
  public AbstractPonctualEventActivity_ViewBinding(AbstractPonctualEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractPonctualEventActivity_ViewBinding(final AbstractPonctualEventActivity target, View source) {
    // The parent binding runs first, so the shared fields are set before these.
    super(target, source);

    this.target = target;

    target.timeCaption = Utils.findRequiredViewAsType(source, R.id.activity_ponctual_time_caption, "field 'timeCaption'", TextView.class);
    target.headerCaption = Utils.findRequiredViewAsType(source, R.id.component_ponctual_event_panel_caption, "field 'headerCaption'", TextView.class);
    view2131296541 = Utils.findRequiredView(source, R.id.event_activity_ponctual_activity_icon_container, "method 'onActivityIconContainerClick'");
    // The debouncing listener drops quick repeat taps, so one burst cannot create an event and
    // collapse it again.
    view2131296541.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityIconContainerClick();
      }
    });
    view2131296542 = Utils.findRequiredView(source, R.id.event_activity_ponctual_save_button, "method 'onSaveButtonClick'");
    // The save button is also debounced, which helps avoid saving the same event twice from a
    // double tap.
    view2131296542.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractPonctualEventActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeCaption = null;
    target.headerCaption = null;

    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;

    // The parent's unbind runs last, mirroring the order used in the constructor.
    super.unbind();
  }
}
