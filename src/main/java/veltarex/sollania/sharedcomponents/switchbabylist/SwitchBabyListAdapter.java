/*
 * Turns a list of babies into rows that each show a picture, a name and a radio button, and
 * reports the UUID of a tapped row to a BabyListClickHandler. The radio state comes only from each
 * item's isActiveBaby flag when the row is bound. A tap does not change that state, so the
 * selection shown updates only after the list data changes and the rows are bound again. The row
 * and its radio button share one listener. That listener finds the baby from the holder's adapter
 * position at the moment of the tap, not from the position it had when bound.
 */
package veltarex.sollania.sharedcomponents.switchbabylist;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.R;
import veltarex.sollania.babypicture.BabyListData;
import veltarex.sollania.utilities.FileUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.List;

public class SwitchBabyListAdapter extends RecyclerView.Adapter<SwitchBabyListAdapter.SwitchBabyViewHolder> {

  private final List<BabyListData> babyListDatas;
  private final Context context;
  private final BabyListClickHandler babyListClickHandler;

  /**
   * Added to the adapter position before the list is indexed; at zero, a row's adapter position
   * equals its list index.
   */
  private static final int HEADER_COUNT = 0;

  public SwitchBabyListAdapter(Context context, List<BabyListData> babyListDatas, BabyListClickHandler babyListClickHandler) {
    this.babyListDatas = babyListDatas;
    this.context = context;
    this.babyListClickHandler = babyListClickHandler;
  }

  @Override
  public SwitchBabyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.dialog_switch_baby_row, parent, false);
    return new SwitchBabyViewHolder(view, viewType);
  }

  @Override
  public void onBindViewHolder(SwitchBabyViewHolder holder, int position) {
    BabyListData babyListData = getBaby(position);

    // The radio button is checked only for the active baby.
    holder.radioButton.setChecked(babyListData.isActiveBaby());

    // When no picture file exists, this method sets no image on the view.
    if (FileUtilities.pictureExists(babyListData.getPictureLocation())) {
      ViewUtilities.assignRoundBabyPictureWithPicasso(babyListData.getPictureLocation(), context, holder.pictureView);
    }

    holder.babyName.setText(babyListData.getBabyName());
  }

  @Override
  public int getItemCount() {
    return babyListDatas.size();
  }

  public class SwitchBabyViewHolder extends RecyclerView.ViewHolder {
    ImageView pictureView;
    TextView babyName;
    AppCompatRadioButton radioButton;

    public SwitchBabyViewHolder(View itemView, int viewType) {
      super(itemView);
      pictureView = (ImageView) itemView.findViewById(R.id.dialog_switch_baby_picture);
      babyName = (TextView) itemView.findViewById(R.id.dialog_switch_baby_name);
      radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.dialog_switch_radio_button);
      View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read at click time, so it follows any moves or insertions made after
          // the row was bound.
          final BabyListData clickedBaby = getBaby(getListPosition());
          babyListClickHandler.onBabySwitch(clickedBaby.getBabyUuid());
        }
      };
      itemView.setOnClickListener(clickListener);
      radioButton.setOnClickListener(clickListener);
    }

    private int getListPosition() {
      return getAdapterPosition() + HEADER_COUNT;
    }
  }

  private BabyListData getBaby(int position) {
    return babyListDatas.get(position);
  }
}
