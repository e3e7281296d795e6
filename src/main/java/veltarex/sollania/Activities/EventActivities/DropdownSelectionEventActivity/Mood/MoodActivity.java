/*
 * Mood event screen that reuses the dropdown-selection event flow and supplies only the
 * mood-specific parts. Static factories build launch intents, each adding one optional extra or
 * action: a tracking helper, an ongoing event, a baby id, or the expand action. The mood is kept
 * on the baby event as JSON extra info holding a MoodData with an encoded value. The dropdown
 * dialog writes that value, and populateElasticPanelWithEventData reads it back into the dropdown
 * text.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownSelectionEventActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;

public class MoodActivity extends DropdownSelectionEventActivity {

    /**
     * Plain launch intent with no extras; every other factory in this class starts from it and
     * adds one extra or an action.
     */
    public static Intent makeVanillaIntent(Context context) {
        return new Intent(context, MoodActivity.class);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper parentTrackingHelper) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("TrackingHelper", parentTrackingHelper);
        return intent;
    }

    /**
     * Unlike the no-argument overload, this one sets no action and only attaches the event under
     * the "ongoingBabyEvent" key.
     */
    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent babyEvent) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("ongoingBabyEvent", babyEvent);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context) {
        Intent intent = makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
        return intent;
    }

    /**
     * The application object serves as the context, and only the baby id is attached, so no
     * tracking helper travels with a notification launch.
     */
    public static Intent makeNotificationIntent(SollaNiaApplication application, String activeBabyUuid) {
        Intent intent = makeVanillaIntent(application);
        intent.putExtra("babyUuid", activeBabyUuid);
        return intent;
    }

    @Override
    protected ActivityType getActivityType() {
        return ActivityType.Mood;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mood;
    }

    @Override
    protected void populateElasticPanelWithEventData(BabyEvent babyEvent) {
        // Gson returns null for null or empty JSON, and the ternary maps that to an empty string
        // so the neutral label is shown.
        MoodData moodData = getGson().fromJson(babyEvent.getJsonExtraInfo(), MoodData.class);
        String locallyStoredMood = moodData == null ? "" : moodData.getMood();
        String persistedMoodAsDisplayableString;
        if (locallyStoredMood == null || locallyStoredMood.equals("")) {
            persistedMoodAsDisplayableString = getString(R.string.activity_mood_selector_neutral);
        } else {
            try {
                // A stored value that BabyMood does not recognise is displayed as is, for example
                // a raw label saved by the selection fallback below.
                persistedMoodAsDisplayableString = BabyMood.convertEncodedValueToLocalizedString(resources, locallyStoredMood);
            } catch (MoodNotFoundException e) {
                persistedMoodAsDisplayableString = locallyStoredMood;
            }
        }
        dropdownTextview.setText(persistedMoodAsDisplayableString);
    }

    @Override
    protected void fetchDataFromUiAndPersistItOnThisObject(BabyEvent babyEvent) {
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker() {
        // The tracking action is the enum constant's name, so it reads "Mood".
        return getActivityType().name();
    }

    @Override
    protected boolean dataValidationFails() {
        return false;
    }

    @Override
    protected void displayInvalidDataDialog() {

    }

    @Override
    public void handleOnDropdownContainerClick() {
        // Lists every mood as a localized label; picking one immediately rewrites the displayed
        // event's JSON extra info and the dropdown text.
        new MaterialDialog.Builder(activity)
                .items(BabyMood.listAllEnumsAsLocalizedStrings(resources))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        String encodedValue;
                        try {
                            // Maps the chosen label back to its encoded value; if the label is
                            // unknown, the label itself is stored, and
                            // populateElasticPanelWithEventData then shows it unchanged.
                            encodedValue = BabyMood.convertStringToEncodedValue(resources, text.toString());
                        } catch (MoodNotFoundException e) {
                            encodedValue = text.toString();
                        }
                        MoodData moodData = new MoodData(encodedValue);
                        getCurrentlyDisplayedBabyEvent().setJsonExtraInfo(getGson().toJson(moodData));
                        dropdownTextview.setText(text);
                    }
                })
                .show();
    }

}
