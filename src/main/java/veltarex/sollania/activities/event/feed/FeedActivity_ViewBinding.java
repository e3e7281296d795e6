/*
 * Wires a FeedActivity to its layout: the constructor looks up each required view under a root,
 * stores most of them in the activity's fields, and attaches click listeners that forward taps to
 * activity methods. Each view that gets a listener is also kept in a private field here, so unbind
 * can detach that listener after it has nulled the activity's fields. Binding and unbinding are
 * chained to BaseEventActivity_ViewBinding. The base binds first in the constructor and is unbound
 * last in unbind. A lookup that finds no view, or finds a view of the wrong type, throws, so the
 * layout must contain every one of them.
 */
package veltarex.sollania.activities.event.feed;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity_ViewBinding;

/**
 * Extends the base binding so that the base's own lookups and listeners run in the same pass. An
 * instance binds exactly one activity and can be unbound only once.
 */
public class FeedActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  /**
   * The bound activity. It is non-null from construction until unbind, which sets it to null and
   * then treats null as its already-unbound check.
   */
  private FeedActivity target;

  /**
   * Each view field below holds a view that received a click listener in the constructor. They
   * exist so that unbind can call setOnClickListener(null) on exactly the same instances.
   */
  private View view2131230767;

  private View view2131230916;

  private View view2131230900;

  private View view2131230917;

  private View view2131230925;

  private View view2131230923;

  private View view2131230906;

  private View view2131230909;

  private View view2131230908;

  private View view2131230913;

  private View view2131230911;

  private View view2131230896;

  private View view2131230898;

  private View view2131230897;

  private View view2131230899;

  private View view2131230935;

  private View view2131230936;

  private View view2131230921;

  private View view2131230922;

  private View view2131230905;

  private View view2131230929;

  private View view2131230924;

  private View view2131230934;

  private View view2131230927;

  private View view2131230930;

  private View view2131230926;

  private View view2131230928;

  private View view2131230931;

  private View view2131230903;

  private View view2131230919;

  private View view2131230932;

  private View view2131230902;

  private View view2131230920;

  /**
   * Binds against the window's decor view, so every id is searched across the whole window. Call
   * it only after the activity's content view is set; otherwise the required lookups find nothing
   * and throw.
   */
  @UiThread
  public FeedActivity_ViewBinding(FeedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs the binding under an explicit root view. The source must contain every id below,
   * since each lookup is required and throws IllegalStateException, naming the field or method in
   * its message, when the view is absent.
   */
  @UiThread
  public FeedActivity_ViewBinding(final FeedActivity target, View source) {
    // The base binding runs before any lookup here, so the views it binds are already set on
    // target when this body starts.
    super(target, source);

    // Stored for unbind only. The click listeners below capture the final parameter instead, so
    // they would keep calling the activity after this field is cleared; that is why unbind must
    // also remove them.
    this.target = target;

    // Reused for each view that needs both a field and a listener. The untyped lookup result goes
    // to the listener and the private field, and it is cast separately for the activity field.
    View view;
    // There is no listener here, so a single typed lookup is enough. A view that exists but is not
    // an ImageView makes the cast throw IllegalStateException.
    target.alarmIcon = Utils.findRequiredViewAsType(source, R.id.activity_feed_alarm, "field 'alarmIcon'", ImageView.class);
    // alarmContainer is assigned the raw lookup result without castView, so it needs no particular
    // widget type.
    view = Utils.findRequiredView(source, R.id.activity_feed_alarm_container, "field 'alarmContainer' and method 'onAlarmClick'");
    target.alarmContainer = view;
    view2131230767 = view;
    // In ButterKnife the debouncing listener's enabled flag is shared by all its instances, so a
    // click that arrives before the previous click's posted re-enable has run is dropped. Two fast
    // taps, even on different views, therefore give one handler call. The View argument is
    // ignored, so the handler is not told which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmClick();
      }
    });
    // Find and cast are split so that the same untyped View can go to both the private field and
    // the typed activity field. castView throws if the view is not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.component_feed_left_breast, "field 'leftBreastActionIconContainer' and method 'onLeftBreastClick'");
    target.leftBreastActionIconContainer = Utils.castView(view, R.id.component_feed_left_breast, "field 'leftBreastActionIconContainer'", FrameLayout.class);
    view2131230916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBreastClick();
      }
    });
    // The bottle, pump, solids and right-breast containers repeat the find, cast, store and listen
    // sequence. Only the id, the activity field and the handler differ.
    view = Utils.findRequiredView(source, R.id.component_feed_bottle_container, "field 'bottleActionIconContainer' and method 'onBottleClick'");
    target.bottleActionIconContainer = Utils.castView(view, R.id.component_feed_bottle_container, "field 'bottleActionIconContainer'", FrameLayout.class);
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_pump_container, "field 'pumpActionIconContainer' and method 'onPumpClick'");
    target.pumpActionIconContainer = Utils.castView(view, R.id.component_feed_pump_container, "field 'pumpActionIconContainer'", FrameLayout.class);
    view2131230917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPumpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_container, "field 'solidsActionIconContainer' and method 'onSolidsClick'");
    target.solidsActionIconContainer = Utils.castView(view, R.id.component_feed_solids_container, "field 'solidsActionIconContainer'", FrameLayout.class);
    view2131230925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_right_breast_container, "field 'rightBreastIconContainer' and method 'onRightBreastClick'");
    target.rightBreastIconContainer = Utils.castView(view, R.id.component_feed_right_breast_container, "field 'rightBreastIconContainer'", FrameLayout.class);
    view2131230923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBreastClick();
      }
    });
    // The play/pause control is a single ImageView with a single handler, onPlayClick.
    view = Utils.findRequiredView(source, R.id.component_feed_breast_play, "field 'breastPlayOrPauseButton' and method 'onPlayClick'");
    target.breastPlayOrPauseButton = Utils.castView(view, R.id.component_feed_breast_play, "field 'breastPlayOrPauseButton'", ImageView.class);
    view2131230906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    // The stop button calls onSaveClick, the same handler that the bottle, pump and solids save
    // views get further down. The separate breast save button below has its own handler,
    // onBreastSaveClick.
    view = Utils.findRequiredView(source, R.id.component_feed_breast_stop, "field 'breastStopButton' and method 'onSaveClick'");
    target.breastStopButton = Utils.castView(view, R.id.component_feed_breast_stop, "field 'breastStopButton'", ImageView.class);
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_breast_save, "field 'breastSaveButton' and method 'onBreastSaveClick'");
    target.breastSaveButton = Utils.castView(view, R.id.component_feed_breast_save, "field 'breastSaveButton'", ImageView.class);
    view2131230908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBreastSaveClick();
      }
    });
    // Views bound without a listener get no private field here, so unbind only nulls them on the
    // activity.
    target.breastActionButtonContainer = Utils.findRequiredViewAsType(source, R.id.component_feed_event_action_button_container, "field 'breastActionButtonContainer'", ViewGroup.class);
    target.breastControlsContainer = Utils.findRequiredViewAsType(source, R.id.component_feed_controls_container_breast, "field 'breastControlsContainer'", LinearLayout.class);
    // The pump and bottle panels both call onElasticPanelClick with no argument, so the handler
    // receives an identical call for either panel. The breast and solids containers take no
    // clicks.
    view = Utils.findRequiredView(source, R.id.component_feed_controls_container_pump, "field 'pumpControlsContainer' and method 'onElasticPanelClick'");
    target.pumpControlsContainer = Utils.castView(view, R.id.component_feed_controls_container_pump, "field 'pumpControlsContainer'", LinearLayout.class);
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onElasticPanelClick();
      }
    });
    target.solidsControlsContainer = Utils.findRequiredViewAsType(source, R.id.component_feed_controls_container_solids, "field 'solidsControlsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.component_feed_controls_container_bottle, "field 'bottleControlsContainer' and method 'onElasticPanelClick'");
    target.bottleControlsContainer = Utils.castView(view, R.id.component_feed_controls_container_bottle, "field 'bottleControlsContainer'", LinearLayout.class);
    view2131230911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onElasticPanelClick();
      }
    });
    // All four note buttons, for bottle, pump, breast and solids, call onNoteButtonClick with no
    // argument. Any choice between feed types in that handler must come from the activity's own
    // state rather than from which button fired.
    view = Utils.findRequiredView(source, R.id.component_feed_activity_bottle_note_button, "field 'bottleNoteButton' and method 'onNoteButtonClick'");
    target.bottleNoteButton = Utils.castView(view, R.id.component_feed_activity_bottle_note_button, "field 'bottleNoteButton'", TextView.class);
    view2131230896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_activity_pump_note_button, "field 'pumpNoteButton' and method 'onNoteButtonClick'");
    target.pumpNoteButton = Utils.castView(view, R.id.component_feed_activity_pump_note_button, "field 'pumpNoteButton'", TextView.class);
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_activity_breast_note_button, "field 'breastNoteButton' and method 'onNoteButtonClick'");
    target.breastNoteButton = Utils.castView(view, R.id.component_feed_activity_breast_note_button, "field 'breastNoteButton'", TextView.class);
    view2131230897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_activity_solids_note_button, "field 'solidsNoteButton' and method 'onNoteButtonClick'");
    target.solidsNoteButton = Utils.castView(view, R.id.component_feed_activity_solids_note_button, "field 'solidsNoteButton'", TextView.class);
    view2131230899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    // Unit labels for the bottle and pump quantities are display-only here and get no listener.
    target.bottleUnitLabel = Utils.findRequiredViewAsType(source, R.id.component_feed_bottle_unit_label, "field 'bottleUnitLabel'", TextView.class);
    target.pumpUnitLabel = Utils.findRequiredViewAsType(source, R.id.component_feed_pump_unit_label, "field 'pumpUnitLabel'", TextView.class);
    // The formula and maternal milk buttons each get their own handler, so the activity can tell
    // the two choices apart by which method runs.
    view = Utils.findRequiredView(source, R.id.component_feedbottle_formula_button, "field 'formulaMilkButton' and method 'onFormulaMilkButtonClick'");
    target.formulaMilkButton = Utils.castView(view, R.id.component_feedbottle_formula_button, "field 'formulaMilkButton'", TextView.class);
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormulaMilkButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feedbottle_maternal_button, "field 'maternalMilkButton' and method 'onMaternalMilkButtonClick'");
    target.maternalMilkButton = Utils.castView(view, R.id.component_feedbottle_maternal_button, "field 'maternalMilkButton'", TextView.class);
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaternalMilkButtonClick();
      }
    });
    // The pump's left and right breast labels are clickable TextViews, each routed to a separate
    // handler.
    view = Utils.findRequiredView(source, R.id.component_feed_pumping_left_breast, "field 'pumpLeftBreastLabel' and method 'onLeftBreastPumpingClick'");
    target.pumpLeftBreastLabel = Utils.castView(view, R.id.component_feed_pumping_left_breast, "field 'pumpLeftBreastLabel'", TextView.class);
    view2131230921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBreastPumpingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_pumping_right_breast, "field 'pumpRightBreastLabel' and method 'onRightBreastPumpingClick'");
    target.pumpRightBreastLabel = Utils.castView(view, R.id.component_feed_pumping_right_breast, "field 'pumpRightBreastLabel'", TextView.class);
    view2131230922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBreastPumpingClick();
      }
    });
    // Three Space views are bound only so that the activity can reach them; none of them gets a
    // listener.
    target.breastActionButtonBuffer1 = Utils.findRequiredViewAsType(source, R.id.feeding_breast_buffer_space_1, "field 'breastActionButtonBuffer1'", Space.class);
    target.breastActionButtonBuffer2 = Utils.findRequiredViewAsType(source, R.id.feeding_breast_buffer_space_2, "field 'breastActionButtonBuffer2'", Space.class);
    target.breastActionButtonBuffer3 = Utils.findRequiredViewAsType(source, R.id.feeding_breast_buffer_space_3, "field 'breastActionButtonBuffer3'", Space.class);
    // The ongoing-time caption is both an activity field and a click target that calls
    // onTimeCaptionClick.
    view = Utils.findRequiredView(source, R.id.component_feed_breast_ongoing_time, "field 'breastOngoingTime' and method 'onTimeCaptionClick'");
    target.breastOngoingTime = Utils.castView(view, R.id.component_feed_breast_ongoing_time, "field 'breastOngoingTime'", TextView.class);
    view2131230905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeCaptionClick();
      }
    });
    // The captions, the two quantity inputs and the flash label use typed lookups. The two inputs
    // must be EditText in the layout, or the cast throws.
    target.bottleHeaderCaption = Utils.findRequiredViewAsType(source, R.id.component_feed_bottle_header_caption, "field 'bottleHeaderCaption'", TextView.class);
    target.breastHeaderCaption = Utils.findRequiredViewAsType(source, R.id.component_feed_breast_progress_caption, "field 'breastHeaderCaption'", TextView.class);
    target.breastSubHeaderCaption = Utils.findRequiredViewAsType(source, R.id.component_feed_breast_sub_header, "field 'breastSubHeaderCaption'", TextView.class);
    target.bottleMilkQuantityEditText = Utils.findRequiredViewAsType(source, R.id.component_feed_bottle_quantity_input_text, "field 'bottleMilkQuantityEditText'", EditText.class);
    target.pumpQuantityEditText = Utils.findRequiredViewAsType(source, R.id.component_feed_pump_quantity_input_text, "field 'pumpQuantityEditText'", EditText.class);
    target.solidsTypeFlashLabel = Utils.findRequiredViewAsType(source, R.id.component_feed_solids_type_flash_label, "field 'solidsTypeFlashLabel'", TextView.class);
    // Each solids icon is an ImageView with its own handler, one per food type, so the method
    // called is what tells the activity which type was tapped.
    view = Utils.findRequiredView(source, R.id.component_feed_solids_jar, "field 'solidsJarIcon' and method 'onSolidsJarClick'");
    target.solidsJarIcon = Utils.castView(view, R.id.component_feed_solids_jar, "field 'solidsJarIcon'", ImageView.class);
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsJarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_cereals, "field 'solidsCerealsIcon' and method 'onSolidsCerealsClick'");
    target.solidsCerealsIcon = Utils.castView(view, R.id.component_feed_solids_cereals, "field 'solidsCerealsIcon'", ImageView.class);
    view2131230924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsCerealsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_vegetables, "field 'solidsVegetablesIcon' and method 'onSolidsVegetablesClick'");
    target.solidsVegetablesIcon = Utils.castView(view, R.id.component_feed_solids_vegetables, "field 'solidsVegetablesIcon'", ImageView.class);
    view2131230934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsVegetablesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_fruits, "field 'solidsFruitsIcon' and method 'onSolidsFruitsClick'");
    target.solidsFruitsIcon = Utils.castView(view, R.id.component_feed_solids_fruits, "field 'solidsFruitsIcon'", ImageView.class);
    view2131230927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsFruitsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_juice, "field 'solidsJuiceIcon' and method 'onSolidsJuiceClick'");
    target.solidsJuiceIcon = Utils.castView(view, R.id.component_feed_solids_juice, "field 'solidsJuiceIcon'", ImageView.class);
    view2131230930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsJuiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_dairies, "field 'solidsDairiesIcon' and method 'onSolidsDairiesClick'");
    target.solidsDairiesIcon = Utils.castView(view, R.id.component_feed_solids_dairies, "field 'solidsDairiesIcon'", ImageView.class);
    view2131230926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsDairiesClick();
      }
    });
    // The grains icon is routed to onSolidsCarbsClick; the handler name differs from the field
    // name.
    view = Utils.findRequiredView(source, R.id.component_feed_solids_grains, "field 'solidsGrainsIcon' and method 'onSolidsCarbsClick'");
    target.solidsGrainsIcon = Utils.castView(view, R.id.component_feed_solids_grains, "field 'solidsGrainsIcon'", ImageView.class);
    view2131230928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsCarbsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_meat, "field 'solidsMeatIcon' and method 'onSolidsMeatClick'");
    target.solidsMeatIcon = Utils.castView(view, R.id.component_feed_solids_meat, "field 'solidsMeatIcon'", ImageView.class);
    view2131230931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsMeatClick();
      }
    });
    // The scroll view is bound for the activity's use only, with no listener.
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    // The bottle, pump and solids save views are found only for their listener. The description
    // names just the method, no activity field receives them, and the private field here is their
    // only stored reference. All three, like the breast stop button, call onSaveClick.
    view = Utils.findRequiredView(source, R.id.component_feed_bottle_save, "method 'onSaveClick'");
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_pump_save, "method 'onSaveClick'");
    view2131230919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_save, "method 'onSaveClick'");
    view2131230932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    // Tapping the bottle or pump quantity row calls a row-specific handler. The rows themselves
    // are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.component_feed_bottle_quantity_row, "method 'onMilkQuantityRowClick'");
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMilkQuantityRowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_pump_quantity_row, "method 'onPumpQuantityRowClick'");
    view2131230920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPumpQuantityRowClick();
      }
    });
  }

  /**
   * Tears down in three steps: the activity's view fields, then the listeners, then the base
   * binding. A second call throws instead of repeating any of this.
   */
  @Override
  public void unbind() {
    // A local copy lets the field be cleared first while the lines below still reach the activity.
    FeedActivity target = this.target;
    // Because the field is nulled on the first call, a repeated unbind lands here and throws
    // before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field that the constructor set, so the activity no longer references
    // views from this layout.
    target.alarmIcon = null;
    target.alarmContainer = null;
    target.leftBreastActionIconContainer = null;
    target.bottleActionIconContainer = null;
    target.pumpActionIconContainer = null;
    target.solidsActionIconContainer = null;
    target.rightBreastIconContainer = null;
    target.breastPlayOrPauseButton = null;
    target.breastStopButton = null;
    target.breastSaveButton = null;
    target.breastActionButtonContainer = null;
    target.breastControlsContainer = null;
    target.pumpControlsContainer = null;
    target.solidsControlsContainer = null;
    target.bottleControlsContainer = null;
    target.bottleNoteButton = null;
    target.pumpNoteButton = null;
    target.breastNoteButton = null;
    target.solidsNoteButton = null;
    target.bottleUnitLabel = null;
    target.pumpUnitLabel = null;
    target.formulaMilkButton = null;
    target.maternalMilkButton = null;
    target.pumpLeftBreastLabel = null;
    target.pumpRightBreastLabel = null;
    target.breastActionButtonBuffer1 = null;
    target.breastActionButtonBuffer2 = null;
    target.breastActionButtonBuffer3 = null;
    target.breastOngoingTime = null;
    target.bottleHeaderCaption = null;
    target.breastHeaderCaption = null;
    target.breastSubHeaderCaption = null;
    target.bottleMilkQuantityEditText = null;
    target.pumpQuantityEditText = null;
    target.solidsTypeFlashLabel = null;
    target.solidsJarIcon = null;
    target.solidsCerealsIcon = null;
    target.solidsVegetablesIcon = null;
    target.solidsFruitsIcon = null;
    target.solidsJuiceIcon = null;
    target.solidsDairiesIcon = null;
    target.solidsGrainsIcon = null;
    target.solidsMeatIcon = null;
    target.horizontalScrollView = null;

    // Each listener closes over the activity, so removing it stops the view from keeping the
    // activity reachable. Every one of these fields was assigned in the constructor and is nulled
    // only here, and the guard above allows a single pass, so none is null when
    // setOnClickListener(null) runs.
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
    view2131230916.setOnClickListener(null);
    view2131230916 = null;
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230917.setOnClickListener(null);
    view2131230917 = null;
    view2131230925.setOnClickListener(null);
    view2131230925 = null;
    view2131230923.setOnClickListener(null);
    view2131230923 = null;
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131230911.setOnClickListener(null);
    view2131230911 = null;
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131230897.setOnClickListener(null);
    view2131230897 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131230921.setOnClickListener(null);
    view2131230921 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131230905.setOnClickListener(null);
    view2131230905 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;
    view2131230924.setOnClickListener(null);
    view2131230924 = null;
    view2131230934.setOnClickListener(null);
    view2131230934 = null;
    view2131230927.setOnClickListener(null);
    view2131230927 = null;
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131230926.setOnClickListener(null);
    view2131230926 = null;
    view2131230928.setOnClickListener(null);
    view2131230928 = null;
    view2131230931.setOnClickListener(null);
    view2131230931 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230920.setOnClickListener(null);
    view2131230920 = null;

    // Base teardown runs last, after this class has released its views, the reverse of the
    // constructor, where the base ran first.
    super.unbind();
  }
}
