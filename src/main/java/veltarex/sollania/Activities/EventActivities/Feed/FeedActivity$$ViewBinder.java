/*
 * Connects the feed screen's layout views to FeedActivity's fields and sends their clicks to its
 * handler methods. bind first lets the base binder do its part, then, for one id after another,
 * looks up a required view in source, casts it to the type of its field on target and stores it.
 * Clickable views also get a DebouncingOnClickListener that calls one no-argument method on
 * target, and several views share a handler. unbind clears the same fields after the base class
 * has cleared its own, so the fields are usable only between the two calls.
 */
package veltarex.sollania.Activities.EventActivities.Feed;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity$$ViewBinder;
import veltarex.sollania.R;

/**
 * The type bound on T means target already has every field and handler method named below, so the
 * assignments and calls are checked at compile time rather than looked up by reflection.
 */
public class FeedActivity$$ViewBinder<T extends veltarex.sollania.Activities.EventActivities.Feed.FeedActivity> extends BaseEventActivity$$ViewBinder<T> {
  /**
   * target is declared final so each anonymous listener can capture it. Views are bound strictly
   * in source order, so if one id is absent from the layout, findRequiredView throws partway
   * through and the fields assigned before it stay set while the later ones stay unset. For
   * example, a layout missing component_feed_solids_meat leaves every field up to solidsGrainsIcon
   * bound and horizontalScrollView unbound.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so views it owns are already in place before this class attaches
    // the feed-specific ones, and a missing base view fails bind before any field here is touched.
    super.bind(finder, target, source);

    // A single local is reused for every lookup. Each castView receives the view from the lookup
    // directly above it, so a find and its cast must stay adjacent when reordering.
    View view;
    // The description string is used only in the error message when the id is missing or the cast
    // fails. It names both the field and the method so that either binding can be traced back from
    // a failure.
    view = finder.findRequiredView(source, R.id.component_feed_left_breast, "field 'leftBreastActionIconContainer' and method 'onLeftBreastClick'");
    // castView uses the same id as the lookup; it is passed again only so the error can report
    // which view had the wrong type.
    target.leftBreastActionIconContainer = finder.castView(view, R.id.component_feed_left_breast, "field 'leftBreastActionIconContainer'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable it posted after the previous click. That gate is shared by all such listeners, so
    // a fast double tap on this view, or a tap here and on another bound view in the same frame,
    // reaches target only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLeftBreastClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_bottle_container, "field 'bottleActionIconContainer' and method 'onBottleClick'");
    target.bottleActionIconContainer = finder.castView(view, R.id.component_feed_bottle_container, "field 'bottleActionIconContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBottleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_pump_container, "field 'pumpActionIconContainer' and method 'onPumpClick'");
    target.pumpActionIconContainer = finder.castView(view, R.id.component_feed_pump_container, "field 'pumpActionIconContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPumpClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_solids_container, "field 'solidsActionIconContainer' and method 'onSolidsClick'");
    target.solidsActionIconContainer = finder.castView(view, R.id.component_feed_solids_container, "field 'solidsActionIconContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSolidsClick();
      }
    });
    // The right-breast container follows the same pattern as the left one above but calls its own
    // handler, onRightBreastClick, so the two sides can be told apart without inspecting the
    // clicked view.
    view = finder.findRequiredView(source, R.id.component_feed_right_breast_container, "field 'rightBreastIconContainer' and method 'onRightBreastClick'");
    target.rightBreastIconContainer = finder.castView(view, R.id.component_feed_right_breast_container, "field 'rightBreastIconContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRightBreastClick();
      }
    });
    // One view serves as both play and pause, so onPlayClick gets no argument saying which state
    // it is in. The activity itself must hold that state.
    view = finder.findRequiredView(source, R.id.component_feed_breast_play, "field 'breastPlayOrPauseButton' and method 'onPlayClick'");
    target.breastPlayOrPauseButton = finder.castView(view, R.id.component_feed_breast_play, "field 'breastPlayOrPauseButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    // The breast stop button is routed to onSaveClick, the same handler later attached to the
    // bottle, pump and solids save views. That handler therefore cannot learn from its arguments
    // which panel triggered it.
    view = finder.findRequiredView(source, R.id.component_feed_breast_stop, "field 'breastStopButton' and method 'onSaveClick'");
    target.breastStopButton = finder.castView(view, R.id.component_feed_breast_stop, "field 'breastStopButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    // The breast save button has its own handler, onBreastSaveClick, separate from the shared
    // onSaveClick used by the stop button and the other panels' save views.
    view = finder.findRequiredView(source, R.id.component_feed_breast_save, "field 'breastSaveButton' and method 'onBreastSaveClick'");
    target.breastSaveButton = finder.castView(view, R.id.component_feed_breast_save, "field 'breastSaveButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBreastSaveClick();
      }
    });
    // These two containers are stored without a listener, so tapping them does nothing unless the
    // activity adds its own listener.
    view = finder.findRequiredView(source, R.id.component_feed_event_action_button_container, "field 'breastActionButtonContainer'");
    target.breastActionButtonContainer = finder.castView(view, R.id.component_feed_event_action_button_container, "field 'breastActionButtonContainer'");
    view = finder.findRequiredView(source, R.id.component_feed_controls_container_breast, "field 'breastControlsContainer'");
    target.breastControlsContainer = finder.castView(view, R.id.component_feed_controls_container_breast, "field 'breastControlsContainer'");
    // The pump and bottle control panels both call onElasticPanelClick. The solids panel bound
    // between them is stored but given no listener.
    view = finder.findRequiredView(source, R.id.component_feed_controls_container_pump, "field 'pumpControlsContainer' and method 'onElasticPanelClick'");
    target.pumpControlsContainer = finder.castView(view, R.id.component_feed_controls_container_pump, "field 'pumpControlsContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onElasticPanelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_controls_container_solids, "field 'solidsControlsContainer'");
    target.solidsControlsContainer = finder.castView(view, R.id.component_feed_controls_container_solids, "field 'solidsControlsContainer'");
    // This is the second panel routed to onElasticPanelClick. Since the handler takes no view, it
    // cannot tell the bottle panel from the pump panel.
    view = finder.findRequiredView(source, R.id.component_feed_controls_container_bottle, "field 'bottleControlsContainer' and method 'onElasticPanelClick'");
    target.bottleControlsContainer = finder.castView(view, R.id.component_feed_controls_container_bottle, "field 'bottleControlsContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onElasticPanelClick();
      }
    });
    // All four note buttons (bottle, pump, breast and solids) call the same onNoteButtonClick. Any
    // per-panel behaviour must come from state the activity keeps, not from which button was
    // pressed.
    view = finder.findRequiredView(source, R.id.component_feed_activity_bottle_note_button, "field 'bottleNoteButton' and method 'onNoteButtonClick'");
    target.bottleNoteButton = finder.castView(view, R.id.component_feed_activity_bottle_note_button, "field 'bottleNoteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_activity_pump_note_button, "field 'pumpNoteButton' and method 'onNoteButtonClick'");
    target.pumpNoteButton = finder.castView(view, R.id.component_feed_activity_pump_note_button, "field 'pumpNoteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_activity_breast_note_button, "field 'breastNoteButton' and method 'onNoteButtonClick'");
    target.breastNoteButton = finder.castView(view, R.id.component_feed_activity_breast_note_button, "field 'breastNoteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_activity_solids_note_button, "field 'solidsNoteButton' and method 'onNoteButtonClick'");
    target.solidsNoteButton = finder.castView(view, R.id.component_feed_activity_solids_note_button, "field 'solidsNoteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    // The unit labels and quantity fields are bound only as references. The activity reads and
    // writes them, but they raise no clicks through this binder.
    view = finder.findRequiredView(source, R.id.component_feed_bottle_unit_label, "field 'bottleUnitLabel'");
    target.bottleUnitLabel = finder.castView(view, R.id.component_feed_bottle_unit_label, "field 'bottleUnitLabel'");
    view = finder.findRequiredView(source, R.id.component_feed_pump_unit_label, "field 'pumpUnitLabel'");
    target.pumpUnitLabel = finder.castView(view, R.id.component_feed_pump_unit_label, "field 'pumpUnitLabel'");
    // The formula and maternal milk choices use separate handlers, so each press states which kind
    // of milk was picked.
    view = finder.findRequiredView(source, R.id.component_feedbottle_formula_button, "field 'formulaMilkButton' and method 'onFormulaMilkButtonClick'");
    target.formulaMilkButton = finder.castView(view, R.id.component_feedbottle_formula_button, "field 'formulaMilkButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFormulaMilkButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feedbottle_maternal_button, "field 'maternalMilkButton' and method 'onMaternalMilkButtonClick'");
    target.maternalMilkButton = finder.castView(view, R.id.component_feedbottle_maternal_button, "field 'maternalMilkButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMaternalMilkButtonClick();
      }
    });
    // The left and right pumping labels are clickable even though their fields are named as
    // labels. Each calls its own side-specific handler.
    view = finder.findRequiredView(source, R.id.component_feed_pumping_left_breast, "field 'pumpLeftBreastLabel' and method 'onLeftBreastPumpingClick'");
    target.pumpLeftBreastLabel = finder.castView(view, R.id.component_feed_pumping_left_breast, "field 'pumpLeftBreastLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLeftBreastPumpingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_pumping_right_breast, "field 'pumpRightBreastLabel' and method 'onRightBreastPumpingClick'");
    target.pumpRightBreastLabel = finder.castView(view, R.id.component_feed_pumping_right_breast, "field 'pumpRightBreastLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRightBreastPumpingClick();
      }
    });
    // The three buffer spaces are stored without listeners, giving the activity references to
    // spacing views in the breast action button row.
    view = finder.findRequiredView(source, R.id.feeding_breast_buffer_space_1, "field 'breastActionButtonBuffer1'");
    target.breastActionButtonBuffer1 = finder.castView(view, R.id.feeding_breast_buffer_space_1, "field 'breastActionButtonBuffer1'");
    view = finder.findRequiredView(source, R.id.feeding_breast_buffer_space_2, "field 'breastActionButtonBuffer2'");
    target.breastActionButtonBuffer2 = finder.castView(view, R.id.feeding_breast_buffer_space_2, "field 'breastActionButtonBuffer2'");
    view = finder.findRequiredView(source, R.id.feeding_breast_buffer_space_3, "field 'breastActionButtonBuffer3'");
    target.breastActionButtonBuffer3 = finder.castView(view, R.id.feeding_breast_buffer_space_3, "field 'breastActionButtonBuffer3'");
    // The running-time caption is a tap target as well as a display, calling onTimeCaptionClick.
    view = finder.findRequiredView(source, R.id.component_feed_breast_ongoing_time, "field 'breastOngoingTime' and method 'onTimeCaptionClick'");
    target.breastOngoingTime = finder.castView(view, R.id.component_feed_breast_ongoing_time, "field 'breastOngoingTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimeCaptionClick();
      }
    });
    // Header, sub-header and input fields are plain references with no listeners.
    view = finder.findRequiredView(source, R.id.component_feed_bottle_header_caption, "field 'bottleHeaderCaption'");
    target.bottleHeaderCaption = finder.castView(view, R.id.component_feed_bottle_header_caption, "field 'bottleHeaderCaption'");
    view = finder.findRequiredView(source, R.id.component_feed_breast_progress_caption, "field 'breastHeaderCaption'");
    target.breastHeaderCaption = finder.castView(view, R.id.component_feed_breast_progress_caption, "field 'breastHeaderCaption'");
    view = finder.findRequiredView(source, R.id.component_feed_breast_sub_header, "field 'breastSubHeaderCaption'");
    target.breastSubHeaderCaption = finder.castView(view, R.id.component_feed_breast_sub_header, "field 'breastSubHeaderCaption'");
    view = finder.findRequiredView(source, R.id.component_feed_bottle_quantity_input_text, "field 'bottleMilkQuantityEditText'");
    target.bottleMilkQuantityEditText = finder.castView(view, R.id.component_feed_bottle_quantity_input_text, "field 'bottleMilkQuantityEditText'");
    view = finder.findRequiredView(source, R.id.component_feed_pump_quantity_input_text, "field 'pumpQuantityEditText'");
    target.pumpQuantityEditText = finder.castView(view, R.id.component_feed_pump_quantity_input_text, "field 'pumpQuantityEditText'");
    view = finder.findRequiredView(source, R.id.component_feed_solids_type_flash_label, "field 'solidsTypeFlashLabel'");
    target.solidsTypeFlashLabel = finder.castView(view, R.id.component_feed_solids_type_flash_label, "field 'solidsTypeFlashLabel'");
    // Each solids category icon has a dedicated handler, so the chosen category is carried by the
    // method called, not by an argument.
    view = finder.findRequiredView(source, R.id.component_feed_solids_jar, "field 'solidsJarIcon' and method 'onSolidsJarClick'");
    target.solidsJarIcon = finder.castView(view, R.id.component_feed_solids_jar, "field 'solidsJarIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSolidsJarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_solids_cereals, "field 'solidsCerealsIcon' and method 'onSolidsCerealsClick'");
    target.solidsCerealsIcon = finder.castView(view, R.id.component_feed_solids_cereals, "field 'solidsCerealsIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSolidsCerealsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_solids_vegetables, "field 'solidsVegetablesIcon' and method 'onSolidsVegetablesClick'");
    target.solidsVegetablesIcon = finder.castView(view, R.id.component_feed_solids_vegetables, "field 'solidsVegetablesIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSolidsVegetablesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_solids_fruits, "field 'solidsFruitsIcon' and method 'onSolidsFruitsClick'");
    target.solidsFruitsIcon = finder.castView(view, R.id.component_feed_solids_fruits, "field 'solidsFruitsIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSolidsFruitsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_solids_juice, "field 'solidsJuiceIcon' and method 'onSolidsJuiceClick'");
    target.solidsJuiceIcon = finder.castView(view, R.id.component_feed_solids_juice, "field 'solidsJuiceIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSolidsJuiceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_solids_dairies, "field 'solidsDairiesIcon' and method 'onSolidsDairiesClick'");
    target.solidsDairiesIcon = finder.castView(view, R.id.component_feed_solids_dairies, "field 'solidsDairiesIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSolidsDairiesClick();
      }
    });
    // The grains icon calls onSolidsCarbsClick. The field name and the handler name differ, so
    // searching for one will not find the other.
    view = finder.findRequiredView(source, R.id.component_feed_solids_grains, "field 'solidsGrainsIcon' and method 'onSolidsCarbsClick'");
    target.solidsGrainsIcon = finder.castView(view, R.id.component_feed_solids_grains, "field 'solidsGrainsIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSolidsCarbsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.component_feed_solids_meat, "field 'solidsMeatIcon' and method 'onSolidsMeatClick'");
    target.solidsMeatIcon = finder.castView(view, R.id.component_feed_solids_meat, "field 'solidsMeatIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSolidsMeatClick();
      }
    });
    // The scroll view is the last field bound. From here on, views are looked up only to attach
    // listeners and are not stored on target.
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    // The bottle save view is not kept in a field, so unbind has nothing to clear for it. Its
    // listener, along with the pump and solids save listeners below, calls the shared onSaveClick.
    view = finder.findRequiredView(source, R.id.component_feed_bottle_save, "method 'onSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    // The pump save view follows the same pattern as the bottle save view above: looked up, given
    // a listener to onSaveClick, and not stored.
    view = finder.findRequiredView(source, R.id.component_feed_pump_save, "method 'onSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    // The solids save view is the last of the views routed to onSaveClick. Like the bottle and
    // pump save views, it has no field on target.
    view = finder.findRequiredView(source, R.id.component_feed_solids_save, "method 'onSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    // Tapping anywhere on the bottle or pump quantity row calls a row-specific handler. The row
    // views themselves are not stored.
    view = finder.findRequiredView(source, R.id.activity_feed_bottle_quantity_row, "method 'onMilkQuantityRowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMilkQuantityRowClick();
      }
    });
    // The pump quantity row is the final binding, so a missing id here fails bind only after every
    // field above has been assigned.
    view = finder.findRequiredView(source, R.id.activity_feed_pump_quantity_row, "method 'onPumpQuantityRowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPumpQuantityRowClick();
      }
    });
  }

  /**
   * unbind only resets field references. The click listeners installed by bind stay on their views
   * and keep their reference to target.
   */
  @Override public void unbind(T target) {
    // The base class clears its fields first, then this class clears the feed fields. Neither step
    // depends on the other, since they touch disjoint fields.
    super.unbind(target);

    // The fields are cleared in the same order they were bound. Views bound only for clicks have
    // no entry here because they were never stored.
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
  }
}
