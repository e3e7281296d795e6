/*
 * Supplies the rows of a baby list on a settings screen. Each call to getView inflates a fresh row
 * and fills it with the baby's name. When the picture file exists, it also loads a round picture
 * through Picasso. Clicking a row passes that baby's UUID to the click handler. The adapter keeps
 * its own reference to the list it hands to ArrayAdapter, and getBaby reads positions from it.
 */
package veltarex.sollania.activities.settings.Components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.R;
import veltarex.sollania.babypicture.BabyListData;
import veltarex.sollania.sharedcomponents.switchbabylist.BabyListClickHandler;
import veltarex.sollania.utilities.FileUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.List;

public class SettingsBabyListAdapter extends ArrayAdapter<BabyListData> {
  private final List<BabyListData> babyListDatas;
  private final Context context;
  private final BabyListClickHandler babyListClickHandler;

  public SettingsBabyListAdapter(final Context context,
                                final List<BabyListData> babyListDatas,
                                final BabyListClickHandler babyListClickHandler) {
    // The row layout id is -1 because getView never asks the superclass for a view and inflates
    // its own layout instead.
    super(context, -1, babyListDatas);
    this.babyListDatas = babyListDatas;
    this.context = context;
    this.babyListClickHandler = babyListClickHandler;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call and convertView is ignored, so a row never shows a
    // picture left over from another baby when this baby has no picture file.
    final View rowView = inflater.inflate(R.layout.activity_settings_baby_list_row, parent, false);
    final ImageView pictureView = (ImageView) rowView.findViewById(R.id.dialog_switch_baby_picture);
    final TextView nameView = (TextView) rowView.findViewById(R.id.dialog_switch_baby_name);

    // The baby is captured once here, so the click listener below always reports the baby that was
    // at this position when the row was built.
    final BabyListData babyListData = getBaby(position);

    rowView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        babyListClickHandler.onBabySwitch(babyListData.getBabyUuid());
      }
    });

    // If the picture file is missing, the image view keeps whatever the row layout gives it.
    if (FileUtilities.pictureExists(babyListData.getPictureLocation())) {
      ViewUtilities.assignRoundBabyPictureWithPicasso(babyListData.getPictureLocation(), context, pictureView);
    }
    nameView.setText(babyListData.getBabyName());

    return rowView;
  }

  private BabyListData getBaby(final int position) {
    return babyListDatas.get(position);
  }
}
