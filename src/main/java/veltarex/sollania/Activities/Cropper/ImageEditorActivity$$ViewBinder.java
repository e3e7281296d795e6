/*
 * Binds the image cropper screen's views and buttons to an ImageEditorActivity once the base
 * binder has bound its own views, and clears those fields again on unbind. bind looks up each view
 * by id in source and casts the crop view and toolbar into the target's fields. The
 * select-picture, rotate-left and rotate-right buttons get click listeners that call the matching
 * handler on the target. unbind clears only the two fields.
 */
package veltarex.sollania.Activities.Cropper;

import android.view.View;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class ImageEditorActivity$$ViewBinder<T extends veltarex.sollania.Activities.Cropper.ImageEditorActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    // The base class binds first, so its fields are set before this screen's.
    super.bind(finder, target, source);
    View view;
    // The description string names the field in the error that findRequiredView raises when the
    // layout lacks this id.
    view = finder.findRequiredView(source, R.id.cropImageView, "field 'cropImageView'");
    target.cropImageView = finder.castView(view, R.id.cropImageView, "field 'cropImageView'");
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'myToolbar'");
    target.myToolbar = finder.castView(view, R.id.activity_toolbar, "field 'myToolbar'");
    view = finder.findRequiredView(source, R.id.activity_cropper_select_picture_button, "method 'onSelectPictureClick'");
    // The debouncing listener drops a click that comes before the previous one has been re-enabled
    // on the main thread, so a double tap calls the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSelectPictureClick();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_cropper_rotate_left, "method 'onRotateLeftClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRotateLeftClick();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_cropper_rotate_right, "method 'onRotateRightclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRotateRightclick();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay on the views.
    super.unbind(target);
    target.cropImageView = null;
    target.myToolbar = null;
  }
}
