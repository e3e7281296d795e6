/*
 * Connects this activity's two caption text views and its two click targets, the icon container
 * and the save button, to the activity's fields and handlers. It first lets the base event binding
 * attach its own views. unbind reverses every step and then hands over to the base class, so a
 * binding can be cleared exactly once.
 */
package veltarex.sollania.Activities.EventActivities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class AbstractPonctualEventActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  private AbstractPonctualEventActivity target;

  /**
   * Kept so that unbind can detach the listener from the icon container.
   */
  private View view2131231005;

  private View view2131231006;

  @UiThread
  public AbstractPonctualEventActivity_ViewBinding(AbstractPonctualEventActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractPonctualEventActivity_ViewBinding(final AbstractPonctualEventActivity target,
      View source) {
    // The base event views are bound first, so they are in place before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has another type.
    target.timeCaption = Utils.findRequiredViewAsType(source, R.id.activity_ponctual_time_caption, "field 'timeCaption'", TextView.class);
    target.headerCaption = Utils.findRequiredViewAsType(source, R.id.component_ponctual_event_panel_caption, "field 'headerCaption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.event_activity_ponctual_activity_icon_container, "method 'onActivityIconContainerClick'");
    view2131231005 = view;
    // The debouncing listener drops clicks that follow one another too quickly, which adds to the
    // activity's own animation guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityIconContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_activity_ponctual_save_button, "method 'onSaveButtonClick'");
    view2131231006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractPonctualEventActivity target = this.target;
    // A second unbind fails here, because target was set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeCaption = null;
    target.headerCaption = null;

    view2131231005.setOnClickListener(null);
    view2131231005 = null;
    view2131231006.setOnClickListener(null);
    view2131231006 = null;

    // Runs after this class has cleaned up, so the base views are released last.
    super.unbind();
  }
}
