package veltarex.sollania.activities.main.tabs.forumfragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

/**
 * Binds the views shared by the forum screens. Both are optional: only the new-topic layout has
 * the picture button and its counter.
 */
public class BaseForumActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseForumActivity target;

  private View addPictureButtonView;

  @UiThread
  public BaseForumActivity_ViewBinding(BaseForumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseForumActivity_ViewBinding(final BaseForumActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.attachedPicturesCount = Utils.findOptionalViewAsType(source, R.id.forum_attached_pictures_count, "field 'attachedPicturesCount'", TextView.class);
    view = source.findViewById(R.id.forum_add_picture_button);
    // The click handler is attached only when the layout has the button.
    if (view != null) {
      addPictureButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddPictureClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseForumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachedPicturesCount = null;

    if (addPictureButtonView != null) {
      addPictureButtonView.setOnClickListener(null);
      addPictureButtonView = null;
    }

    super.unbind();
  }
}
