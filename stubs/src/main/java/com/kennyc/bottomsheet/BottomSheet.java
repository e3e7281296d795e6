// Stand-in for the kennyc BottomSheet library (not served by any registry here): a dialog at the
// bottom of the screen that lists the items of a menu resource under a title and reports the
// chosen one to its listener.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * A Dialog pinned to the bottom of the window that inflates the menu resource into a throwaway
 * PopupMenu's Menu and adds one clickable row for each visible item under an optional title;
 * Builder.show builds and shows it in one step. A row click tells the listener about the item,
 * marks the dismissal as following a choice and dismisses. The dismiss listener then passes that
 * code to onSheetDismissed: 0 after a choice, -1 otherwise. onSheetShown fires when the dialog
 * shows, and a null listener is skipped.
 */
public class BottomSheet extends Dialog {

    /** Reasons given to onSheetDismissed. */
    private static final int DISMISSED_BY_USER = -1;
    private static final int DISMISSED_AFTER_ITEM = 0;

    private final Object object;
    private final BottomSheetListener listener;
    private int dismissEvent = DISMISSED_BY_USER;

    private BottomSheet(Context context, int menuRes, String title, Object object, BottomSheetListener listener) {
        super(context);
        this.object = object;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The menu resource is inflated into a platform Menu, whose visible items become the rows.
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }

        int pad = dp(context, 16);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTextColor(0x8A000000);
            titleView.setPadding(pad, pad, pad, pad);
            list.addView(titleView);
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(0xDE000000);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(pad);
            row.setPadding(pad, pad, pad, pad);
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BottomSheet.this.listener != null) {
                        BottomSheet.this.listener.onSheetItemSelected(BottomSheet.this, item, BottomSheet.this.object);
                    }
                    dismissEvent = DISMISSED_AFTER_ITEM;
                    dismiss();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (BottomSheet.this.listener != null) {
                    BottomSheet.this.listener.onSheetShown(BottomSheet.this, BottomSheet.this.object);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (BottomSheet.this.listener != null) {
                    BottomSheet.this.listener.onSheetDismissed(BottomSheet.this, BottomSheet.this.object, dismissEvent);
                }
            }
        });
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        private final Context context;
        private int menuRes;
        private String title;
        private Object object;
        private BottomSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSheet(int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder object(Object object) {
            this.object = object;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            BottomSheet sheet = new BottomSheet(context, menuRes, title, object, listener);
            sheet.show();
            return sheet;
        }
    }
}
