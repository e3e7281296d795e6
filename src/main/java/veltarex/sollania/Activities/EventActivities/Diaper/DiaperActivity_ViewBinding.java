/*
 * Connects the diaper screen's views: the diaper icon container, the pee and poo buttons and the
 * time caption are each stored in a field and also given a click handler. The changed-at caption
 * is only stored, and the save button only gets a click handler. Every lookup here is required, so
 * the layout must hold all six ids. The base event views are bound first, and unbind releases this
 * class's five listeners before handing over to the base class.
 */
package veltarex.sollania.Activities.EventActivities.Diaper;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity_ViewBinding;
import veltarex.sollania.R;

public class DiaperActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  private DiaperActivity target;

  private View view2131230878;

  private View view2131230879;

  private View view2131230880;

  private View view2131230882;

  private View view2131230881;

  @UiThread
  public DiaperActivity_ViewBinding(DiaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaperActivity_ViewBinding(final DiaperActivity target, View source) {
    // Binds the shared event views first, including the optional panel fields, which can end up
    // null.
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the description names both in
    // the message of the exception thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.component_diaper_diaper_container, "field 'diaperIconContainer' and method 'onDiaperClick'");
    // castView throws if the view found is not a FrameLayout, for example if the layout changes
    // the container's type.
    target.diaperIconContainer = Utils.castView(view, R.id.component_diaper_diaper_container, "field 'diaperIconContainer'", FrameLayout.class);
    view2131230878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiaperClick();
      }
    });
    // The pee and poo buttons are bound the same way: each goes into a TextView field and also
    // calls its own handler.
    view = Utils.findRequiredView(source, R.id.component_diaper_pee_button, "field 'peeButton' and method 'onPeeButtonClicked'");
    target.peeButton = Utils.castView(view, R.id.component_diaper_pee_button, "field 'peeButton'", TextView.class);
    view2131230879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_diaper_poo_button, "field 'pooButton' and method 'onPooButtonClicked'");
    target.pooButton = Utils.castView(view, R.id.component_diaper_poo_button, "field 'pooButton'", TextView.class);
    view2131230880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPooButtonClicked();
      }
    });
    // This caption is only stored in a field and gets no listener, so no view is kept for unbind.
    target.diaperChangedAtCaption = Utils.findRequiredViewAsType(source, R.id.component_diaper_diaper_changed_at_caption, "field 'diaperChangedAtCaption'", TextView.class);
    // Tapping the time caption calls onTimeCaptionClick on the activity.
    view = Utils.findRequiredView(source, R.id.component_diaper_time_caption, "field 'diaperTimeCaption' and method 'onTimeCaptionClick'");
    target.diaperTimeCaption = Utils.castView(view, R.id.component_diaper_time_caption, "field 'diaperTimeCaption'", TextView.class);
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeCaptionClick();
      }
    });
    // The save button is bound here to the diaper activity's own onSaveButtonClick, because this
    // binding extends the base event binding directly.
    view = Utils.findRequiredView(source, R.id.component_diaper_save, "method 'onSaveButtonClick'");
    view2131230881 = view;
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
    // A second call fails here, because target has already been cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diaperIconContainer = null;
    target.peeButton = null;
    target.pooButton = null;
    target.diaperChangedAtCaption = null;
    target.diaperTimeCaption = null;

    // Every listener here came from a required lookup, so none of these views can be null at this
    // point.
    view2131230878.setOnClickListener(null);
    view2131230878 = null;
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131230880.setOnClickListener(null);
    view2131230880 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;

    // The base bindings are released last, after every diaper-specific view has been detached.
    super.unbind();
  }
}
