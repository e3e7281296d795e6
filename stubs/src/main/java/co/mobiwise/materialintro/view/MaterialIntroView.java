// Stand-in for the MaterialIntroView library (not served by any registry here): a tutorial overlay
// that dims the activity, rings the target view and shows an info text; a tap removes it and tells
// the listener.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;

public class MaterialIntroView extends FrameLayout {

    private static final String INTRO_ID = "material_intro_view";

    private final TextView infoView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private View target;
    private MaterialIntroListener listener;

    MaterialIntroView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        setBackgroundColor(0xB3000000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);

        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        infoView.setGravity(Gravity.CENTER);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        infoView.setPadding(pad, pad, pad, pad);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (listener != null) {
            // Always passes the fixed id "material_intro_view"; the MaterialIntroView library
            // passes the usage id given to its builder.
            listener.onUserClicked(INTRO_ID);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Puts the info text below the target, or above it when the target is in the lower half.
        if (target != null && target.getWidth() > 0) {
            int[] own = new int[2];
            getLocationInWindow(own);
            target.getLocationInWindow(location);
            int targetTop = location[1] - own[1];
            int targetBottom = targetTop + target.getHeight();
            int textHeight = infoView.getMeasuredHeight();
            int textTop = targetBottom + textHeight <= getHeight() && targetTop < getHeight() / 2
                    ? targetBottom : Math.max(0, targetTop - textHeight);
            infoView.layout(0, textTop, getWidth(), textTop + textHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target != null && target.getWidth() > 0) {
            int[] own = new int[2];
            getLocationInWindow(own);
            target.getLocationInWindow(location);
            float cx = location[0] - own[0] + target.getWidth() / 2f;
            float cy = location[1] - own[1] + target.getHeight() / 2f;
            float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + ringPaint.getStrokeWidth() * 2;
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
    }

    public static class Builder {

        private final Activity activity;
        private String infoText;
        private View target;
        private MaterialIntroListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setInfoText(String infoText) {
            this.infoText = infoText;
            return this;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            this.listener = listener;
            return this;
        }

        /** Adds the overlay on top of the activity's window content and returns it. */
        public MaterialIntroView show() {
            // Shows at once and again on every call; the library waits a delay before showing and,
            // given a usage id, shows an intro only once.
            MaterialIntroView view = new MaterialIntroView(activity);
            view.infoView.setText(infoText);
            view.target = target;
            view.listener = listener;
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
