/*
 * Connects DiaperActivity's layout to its fields and click handlers. The constructor looks up each
 * required view, casts it into the matching field and attaches a debouncing click listener that
 * calls the activity's handler. The views that carry listeners are also kept here so unbind can
 * detach the listeners. Unbind then nulls the activity's fields and delegates to the base binding.
 * Unbind may run only once after construction.
 */
package veltarex.sollania.activities.event.diaper;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity_ViewBinding;

public class DiaperActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private DiaperActivity target;

  /**
   * Views whose click listeners must be removed on unbind.
   */
  private View view2131296418;

  private View view2131296419;

  private View view2131296420;

  private View view2131296421;

  private View view2131296422;

  @UiThread
  public DiaperActivity_ViewBinding(DiaperActivity target) {
    // Without an explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaperActivity_ViewBinding(final DiaperActivity target, View source) {
    // The base binding binds its own views before this one.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, so a
    // missing view surfaces at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.component_diaper_diaper_container, "field 'diaperIconContainer' and method 'onDiaperClick'");
    target.diaperIconContainer = Utils.castView(view, R.id.component_diaper_diaper_container, "field 'diaperIconContainer'", FrameLayout.class);
    view2131296418 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not run onDiaperClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiaperClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_diaper_pee_button, "field 'peeButton' and method 'onPeeButtonClicked'");
    target.peeButton = Utils.castView(view, R.id.component_diaper_pee_button, "field 'peeButton'", TextView.class);
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_diaper_poo_button, "field 'pooButton' and method 'onPooButtonClicked'");
    target.pooButton = Utils.castView(view, R.id.component_diaper_poo_button, "field 'pooButton'", TextView.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPooButtonClicked();
      }
    });
    // The changed-at caption has a field but no click handler, so it is not stored for unbind.
    target.diaperChangedAtCaption = Utils.findRequiredViewAsType(source, R.id.component_diaper_diaper_changed_at_caption, "field 'diaperChangedAtCaption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.component_diaper_time_caption, "field 'diaperTimeCaption' and method 'onTimeCaptionClick'");
    target.diaperTimeCaption = Utils.castView(view, R.id.component_diaper_time_caption, "field 'diaperTimeCaption'", TextView.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeCaptionClick();
      }
    });
    // The save button has only a click handler and no field in the activity.
    view = Utils.findRequiredView(source, R.id.component_diaper_save, "method 'onSaveButtonClick'");
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    DiaperActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diaperIconContainer = null;
    target.peeButton = null;
    target.pooButton = null;
    target.diaperChangedAtCaption = null;
    target.diaperTimeCaption = null;

    // Listeners are removed so the views no longer reference the activity.
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
