/*
 * Shows the active baby's profile (name, age, birthdate, latest weight, height and head size, and
 * picture) and turns taps on those views into edits, screen launches and sharing. The annotated
 * view fields and click handlers are wired by ProfileFragment_ViewBinding, which sets the fields
 * back to null on unbind. onActivityCreated loads the picture once, while onResume refreshes the
 * metrics from the main activity and then the text captions. onCurrentBabyModification refreshes
 * name, birthdate and age when the active baby changes. Name edits are saved through the
 * activity's baby DAO and broadcast, and partner sharing posts the entered email with the active
 * baby's UUID on a background executor.
 */
package veltarex.sollania.activities.main.tabs.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.activities.main.BabyProfiledata;
import veltarex.sollania.activities.onboarding.OnboardingActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyUploaderReceiver;
import veltarex.sollania.babypicture.BabyListData;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.base.BaseTabFragment;
import veltarex.sollania.debugging.RunnableElephant;
import veltarex.sollania.networking.Requests.ShareBabyByEmailRequest;
import veltarex.sollania.permission.PhonePermissionManager;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.datetimepicker.StartDatePicker;
import veltarex.sollania.utilities.AgeUtilities;
import veltarex.sollania.utilities.DialogUtilities;
import veltarex.sollania.utilities.FileUtilities;
import veltarex.sollania.utilities.InputUtilities;
import veltarex.sollania.utilities.LocalizationUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.PermissionUtilities;
import veltarex.sollania.utilities.PictureUtilities;
import veltarex.sollania.utilities.StringUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.io.File;
import java.util.List;

public class ProfileFragment extends BaseTabFragment {

	/**
	 * The ten view fields below are filled by ProfileFragment_ViewBinding from the
	 * fragment_profile layout and set back to null when it unbinds, so they can be used only
	 * between binding and unbinding.
	 */
	@BindView(R.id.profile_birthdate_caption)
	TextView birthdayCaption;

	@BindView(R.id.profile_baby_name)
	TextView babyNameCaption;

	@BindView(R.id.profile_age_caption)
	TextView babyAgeCaption;

	@BindView(R.id.profile_change_picture_caption)
	TextView changePhotoCaption;

	@BindView(R.id.fragment_profile_share_baby_with_partner_text)
	TextView shareBabyCaption;

	@BindView(R.id.profile_birthdate_value)
	TextView babyBirthDateValueCaption;

	@BindView(R.id.profile_height_value)
	TextView babyHeightValueCaption;

	@BindView(R.id.profile_weight_value)
	TextView babyWeightValueCaption;

	@BindView(R.id.profile_head_value)
	TextView babyHeadValueCaption;

	@BindView(R.id.fragment_settings_your_baby_picture)
	ImageView babyPictureView;

	/**
	 * Taken from the parent activity's support fragment manager on the first onActivityCreated and
	 * kept for later calls.
	 */
	FragmentManager fragmentManager;

	private ProfileFragment fragment;
	/**
	 * Held so the input callback can dismiss the share dialog itself, because autoDismiss is
	 * turned off for it.
	 */
	MaterialDialog babyShareWithPartnerDialog;
	/**
	 * Positive button of the share dialog, used as the anchor view for the invalid-email snackbar.
	 */
	View babySharePositiveButton;

	/**
	 * Attaches an empty argument bundle; nothing in this class reads arguments back.
	 */
	public static ProfileFragment newInstance() {
		ProfileFragment fragment = new ProfileFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@OnClick(R.id.fragment_settings_picture_container)
	void onBabyPictureClick() {
		getMainActivity().onBabyPictureChangeInitiatedFlow();
	}

	@OnClick(R.id.profile_metrics_and_birthdate_values_container)
	void onShareClick() {
		// Tapping the metrics and birthdate block opens the measurement screen through its plain
		// intent.
		startActivity(MeasureActivity.makeVanillaIntent(context));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only results for request code 233 are handled; results for other codes are ignored.
		if (requestCode == 233) {
			// Holds the result of isEachRequestGranted over all grant results; when it is false,
			// the denial is tracked and the explanatory message is shown below.
			boolean atLeaseOnePermissionDenied = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);

			// The picture picker opens only once storage write access is granted, and the camera
			// permission state is passed to it as a flag.
			if (PermissionUtilities.isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				boolean permissionAwarded = PermissionUtilities.isPermissionAwarded(context, Manifest.permission.CAMERA);
				Uri uri = PictureUtilities.startOpenImageBottomSheet(parentActivity.getPackageManager(), getResources(), parentActivity, permissionAwarded, true);
				//Keep a copy of the file uri in the preferences.
				getApplication().getSharedPreferencesUtilities().setLastPictureTakenUri(uri);
			} else {
				// Without storage permission, the user gets the explanatory message instead of the
				// picker.
				PhonePermissionManager phonePermissionManager = new PhonePermissionManager();
				phonePermissionManager.displayExplanatoryMessage(getActivity(), fragmentRootView);
			}

			if (!atLeaseOnePermissionDenied) {
				parentActivity.trackEvent("Baby Profile", "Picture Change Initiated Permissions Denied");
				PhonePermissionManager phonePermissionManager = new PhonePermissionManager();
				phonePermissionManager.displayExplanatoryMessage(getActivity(), fragmentRootView);
			}
		}
	}

	@OnClick(R.id.profile_baby_name)
	void onBabyNameClick() {
		// The input is prefilled with the current name, and the true flag allows an empty entry to
		// be confirmed.
		new MaterialDialog.Builder(context)
				.title(R.string.profile_change_baby_name)
				.positiveText(R.string.dialog_note_positive_button)
				.negativeText(R.string.dialog_note_negative_button)
				.input(null, parentActivity.getActiveBabyName(), true, new MaterialDialog.InputCallback() {
					@Override
					public void onInput(MaterialDialog dialog, CharSequence input) {
						// An unchanged name does nothing, so no save, upload request or broadcast
						// happens.
						if (!input.toString().equals(parentActivity.getActiveBabyName())) {
							// The baby object is renamed and flagged before the DAO save, so the
							// stored record carries both the new name and the upload flag, and the
							// uploader broadcast is sent only after the save.
							parentActivity.getActiveBaby().setBabyName(input.toString());
							parentActivity.getActiveBaby().setBabyRequiresUploading(true);
							parentActivity.getBabyDao().saveOrUpdateBabyToDatabaseAndMarkItAsNeedingUploading(parentActivity.getActiveBaby());
							Broadcasts.safelySendBroadcast(parentActivity, BabyUploaderReceiver.makeIntent(context, "CheckIfBabiesNeedUploading"));
							// The activity's cached name, the caption and the changed-baby
							// broadcast come last, after the data has been persisted.
							parentActivity.setActiveBabyName(input.toString());
							updateBabyNameCaption(input.toString());
							Broadcasts.broadcastChangedBaby(parentActivity.getActiveBaby(), parentActivity);
						}
					}
				})
				.show();
	}

	public void updateBabyNameCaption(String babyName) {
		babyNameCaption.setText(babyName);
	}

	@OnClick(R.id.profile_birthdate_value)
	void onBabyBirthdayClick() {
		// The picker starts on the active baby's current birthdate; this method itself never
		// touches the birthdate caption.
		StartDatePicker
				.newInstance(parentActivity.getActiveBabyBirthdate())
				.show(parentActivity.getSupportFragmentManager(), "TimePickerDialog");
	}

	@OnClick(R.id.profile_switch_baby)
	void onSwitchBabyClick() {
		// Loads every baby's name and picture location from the DAO to fill the switch dialog.
		List<BabyListData> babyPictureList = parentActivity.getBabyPictureDao().getAllBabyNamesAndPictureLocations();
		MaterialDialog switchBabyMaterialDialog = DialogUtilities.showSwitchBabyMaterialDialog(context, babyPictureList, getMainActivity());
		// The dialog is handed to the main activity, which keeps it as its active dialog.
		getMainActivity().setActiveMaterialDialog(switchBabyMaterialDialog);
	}

	@OnClick(R.id.fragment_profile_share_baby_with_partner)
	public void onShareBabyClick() {
		parentActivity.trackEvent("Social", "Baby Access shared to other caregiver initiated");
		// With autoDismiss off, button presses leave the dialog open: the negative callback
		// dismisses it explicitly, and the input callback dismisses it only once the email passes
		// validation.
		babyShareWithPartnerDialog = new MaterialDialog.Builder(context)
				.title(getString(R.string.settings_email_share_dialog_title))
				.positiveText(getString(R.string.settings_email_share_button_caption))
				.autoDismiss(false)
				.negativeText(R.string.feedback_activity_button_cancel)
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						if (which.equals(DialogAction.NEGATIVE)) {
							dialog.dismiss();
						}
					}
				})
				.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
				.input(getString(R.string.settings_email_share_email_hint), null, false, new MaterialDialog.InputCallback() {
					@Override
					public void onInput(MaterialDialog email, final CharSequence input) {
						// A valid address closes the dialog; an invalid one leaves it open and
						// shows a snackbar anchored on its positive button.
						if (InputUtilities.isValidEmail(input)) {
							babyShareWithPartnerDialog.dismiss();

							// The shared flag is written before the request is sent, so it stays
							// set even if sending fails below.
							parentActivity.getSharedPreferencesUtilities().writePreferences("UserSharedBaby", true);

							// The network call runs on the application's executor, off the UI
							// thread.
							getApplication().getGeneralMultipleThreadExecutor().execute(new RunnableElephant() {
								@Override
								public void run() {
									// Start time for the duration printed after the attempt,
									// whether it succeeded or not.
									Long timerStart = System.currentTimeMillis();

									try {
										parentActivity.getActiveBabyRetrofitClient().shareBabyThroughEmail(new ShareBabyByEmailRequest(parentActivity.getActiveBabyUuid(), input.toString()));
										// getView() is checked again because the fragment's view
										// may be gone by the time the request returns.
										if (getView() != null) {
											Snackbar.make(getView(), getString(R.string.settings_email_sent_successfully) + " " + input.toString() + "!", Snackbar.LENGTH_LONG).show();
										}
										// Tracked only when the share call returned without
										// throwing.
										parentActivity.trackEvent("Social", "Baby Access shared to other caregiver");
									} catch (Exception e) {
										if (getView() != null) {
											Snackbar.make(getView(), getString(R.string.settings_email_we_couldnt_send_the_email), Snackbar.LENGTH_SHORT).show();
										}

										// Any failure is shown to the user and logged with its
										// message and stack trace; nothing is retried.
										LoggingUtilities.LogError(ProfileFragment.class.getSimpleName(), e.getMessage());
										LoggingUtilities.LogError(ProfileFragment.class.getSimpleName(), Log.getStackTraceString(e));
									}

									System.out.println((System.currentTimeMillis() - timerStart) + " required milliseconds to send an email and get the confirmation on the device");
								}
							});
						} else {
							Snackbar.make(babySharePositiveButton, getString(R.string.settings_invalid_email), Snackbar.LENGTH_SHORT).show();
						}
					}
				})
				.show();

		// Read only after show(), yet used from the input callback, which runs on a later button
		// press, so the field is set by then.
		babySharePositiveButton = babyShareWithPartnerDialog.getActionButton(DialogAction.POSITIVE);
	}

	@OnClick(R.id.fragment_profile_add_another_baby)
	void onAddBabyClick() {
		startActivity(OnboardingActivity.makeIntent(context, false));
	}

	public void setBabyPicture() {
		// Nothing happens until the fragment has a parent activity.
		if (parentActivity != null) {
			try {
				String babyPictureUri = getMainActivity().getActiveBabyPictureUri();

				// Without a picture file, only the caption switches to the add-photo text and the
				// image view is left as is.
				if (FileUtilities.pictureExists(babyPictureUri)) {
					changePhotoCaption.setText(getString(R.string.profile_change_photo));
					// Thumbnail path is the picture's name with a -96dp suffix, placed under a
					// thumbnails location.
					String thumbnailName = PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", babyPictureUri,
							"thumbnails");

					// A missing thumbnail is generated and the full picture is shown this time;
					// later calls find the thumbnail and load it instead.
					if (!PictureUtilities.fileExists(thumbnailName)) {
						PictureUtilities.makeBabyPictureThumbnails(babyPictureUri, getApplication(), true);
						ViewUtilities.assignRoundPictureWithDimens(new File(FileUtilities.removeFilePrefixFromFileUri(babyPictureUri)), context, babyPictureView,
								R.dimen.profile_fragment_baby_picture_diameter);
					} else {
						ViewUtilities.assignRoundPictureWithDimens(new File(FileUtilities.removeFilePrefixFromFileUri(thumbnailName)), context, babyPictureView,
								R.dimen.profile_fragment_baby_picture_diameter);
					}
				} else {
					changePhotoCaption.setText(getString(R.string.profile_add_photo));
				}
			} catch (Exception e) {
				// Any failure while loading is logged and swallowed, leaving the caption and image
				// in their current state.
				LoggingUtilities.LogError("setBabyPicture", Log.getStackTraceString(e));
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment manager is taken before the picture loads; the picture is loaded here once
		// rather than on each resume.
		assignFragmentManager(parentActivity);
		fragment = this;
		setBabyPicture();
	}

	public void updateBabyAgeTextView() {
		babyAgeCaption.setText(AgeUtilities.getAge(context, parentActivity.getActiveBabyBirthdate()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Metrics are assigned before the captions; if the activity has no profile data yet, only
		// its async load is requested, and the captions still refresh.
		assignDataMetricsToBabyProfile(getMainActivity().getBabyProfiledata());
		updateBabyDataTextViews();
	}

	protected void updateBabyDataTextViews() {
		updateBabyNameCaption(parentActivity.getActiveBabyName());
		updateBabyAgeTextView();

		// Polish users get only the first part; others get the first part, the baby's name and the
		// second part, joined by spaces.
		if (LocalizationUtilities.userIsPolish(parentActivity)) {
			shareBabyCaption.setText(getString(R.string.profile_share_baby_with_partner_part_1));
		} else {
			shareBabyCaption.setText(getString(R.string.profile_share_baby_with_partner_part_1) + " " + parentActivity.getActiveBabyName() + " " + getString(R.string
					.profile_share_baby_with_partner_part_2));
		}

		// Switches to the female wording; otherwise the caption gets back the male one.
		if(!parentActivity.isActiveBabyMale())
		{
			birthdayCaption.setText(R.string.profile_born_female);
		} else {
			birthdayCaption.setText(R.string.profile_born_male);
		}
	}

	public void assignDataMetricsToBabyProfile(BabyProfiledata babyProfiledata) {
		// With no data, the activity is asked to load the metrics asynchronously and nothing is
		// displayed now.
		if (babyProfiledata == null) {
			getMainActivity().asyncAssignBabyMetrics();
			return;
		}

		// Unbinding nulls all bound view fields together, so checking the weight field alone skips
		// updates that arrive after the views are gone.
		if (babyWeightValueCaption == null) {
			return;
		}

		// A null metric leaves its caption showing the previous text; weight keeps one non-zero
		// decimal, while height and head drop their decimals.
		if (babyProfiledata.getWeight() != null) {
			babyWeightValueCaption.setText(StringUtilities.keepOneNonZeroDecimal(babyProfiledata.getWeight()) + " " + babyProfiledata.getWeightUnit());
		}

		if (babyProfiledata.getHeight() != null) {
			babyHeightValueCaption.setText(StringUtilities.chopOffDecimals(babyProfiledata.getHeight()) + " " + babyProfiledata.getHeightUnit());
		}

		if (babyProfiledata.getHead() != null) {
			babyHeadValueCaption.setText(StringUtilities.chopOffDecimals(babyProfiledata.getHead()) + " " + babyProfiledata.getHeadUnit());
		}

		// The birthdate is refreshed whenever data is present, whichever metrics were null.
		updateBabyBirthdate(babyProfiledata.getBirthdateMillis());
	}

	public void updateBabyBirthdate(long birthdateMillis) {
		// Formats with the user's preferred date format, then turns every slash into a dot, so
		// slash-separated patterns appear dot-separated.
		String formattedDate = ViewUtilities.getDateFormattedString(getSharedPreferencesUtilities().getPreferredDateFormat(), birthdateMillis);
		formattedDate = formattedDate.replace("/", ".");
		babyBirthDateValueCaption.setText(formattedDate);
	}

	@Override
	protected void onBabyEventModification(Context context, Intent intent) {
	}

	@Override
	protected void onCurrentBabyModification(@NonNull Baby baby) {
		// Only name, birthdate and age are refreshed; the picture and metrics stay as they were.
		super.onCurrentBabyModification(baby);

		updateBabyNameCaption(baby.getBabyName());
		updateBabyBirthdate(baby.getDateOfBirthMillis());
		updateBabyAgeTextView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_profile;
	}

	private void assignFragmentManager(BaseActivity parentActivity) {
		// Only the first call assigns; later calls keep the manager already held.
		if (fragmentManager == null) {
			fragmentManager = parentActivity.getSupportFragmentManager();
		}
	}
}
