/*
 * Builds and immediately shows MaterialDialogs: a titled progress dialog, and a titled list for
 * switching between babies whose rows come from SwitchBabyListAdapter.
 */
package veltarex.sollania.utilities;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.babypicture.BabyListData;
import veltarex.sollania.sharedcomponents.switchbabylist.BabyListClickHandler;
import veltarex.sollania.sharedcomponents.switchbabylist.SwitchBabyListAdapter;

import java.util.List;

public class DialogUtilities {

    /**
     * The bar is always indeterminate because progress(true, 0) is set, and the flag only chooses
     * the indeterminate style. show() builds and displays the dialog, so the caller keeps the
     * returned instance to dismiss it.
     */
    public static MaterialDialog makeIndeterminateProgressDialog(String content, Context context, boolean indeterminate) {
        return new MaterialDialog.Builder(context)
                .title(content)
                .progress(true, 0)
                .progressIndeterminateStyle(indeterminate)
                .show();
    }

    /**
     * The adapter renders adapterList and passes row clicks to clickHandler. The returned dialog
     * is already showing.
     */
    public static MaterialDialog showSwitchBabyMaterialDialog(Context context, List<BabyListData> adapterList, BabyListClickHandler clickHandler) {
        return new MaterialDialog.Builder(context)
                .title(context.getResources().getString(R.string.profile_switch_baby))
                .adapter(new SwitchBabyListAdapter(context, adapterList, clickHandler), null)
                .show();
    }
}
