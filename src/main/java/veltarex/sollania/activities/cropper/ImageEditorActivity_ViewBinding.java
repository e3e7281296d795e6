/*
 * Wires ImageEditorActivity's crop view, toolbar and three buttons from a root view, then releases
 * them again in unbind. The constructor looks up each view by id and assigns the two fields on the
 * target. It attaches one click listener per button, and each listener calls the matching target
 * method. The button views are kept in fields so unbind can detach those listeners. The base class
 * is bound first and unbound last.
 */
package veltarex.sollania.activities.cropper;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class ImageEditorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageEditorActivity target;

  private View view2131296294;

  private View view2131296292;

  private View view2131296293;

  @UiThread
  public ImageEditorActivity_ViewBinding(ImageEditorActivity target) {
    // With no root given, the activity window's decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageEditorActivity_ViewBinding(final ImageEditorActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'myToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.activity_cropper_select_picture_button, "method 'onSelectPictureClick'");
    view2131296294 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onSelectPictureClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_cropper_rotate_left, "method 'onRotateLeftClick'");
    view2131296292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_cropper_rotate_right, "method 'onRotateRightclick'");
    view2131296293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateRightclick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageEditorActivity target = this.target;
    // A second call finds target null and throws, rather than clearing views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.myToolbar = null;

    view2131296294.setOnClickListener(null);
    view2131296294 = null;
    view2131296292.setOnClickListener(null);
    view2131296292 = null;
    view2131296293.setOnClickListener(null);
    view2131296293 = null;

    super.unbind();
  }
}
