/*
 * Screen for recording a mood event, built on the shared dropdown-selection event screen. Static
 * factories build the launch Intents with optional extras, and populateElasticPanelWithEventData
 * shows an existing event's stored mood. Clicking the dropdown opens a list dialog whose choice is
 * written straight into the displayed event's JSON extra info. Because the value is stored at
 * selection time, the UI fetch step and the validation hooks do nothing.
 */
package veltarex.sollania.activities.event.dropdownselection.mood;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.dropdownselection.DropdownSelectionEventActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.tracking.TrackingHelper;

public class MoodActivity extends DropdownSelectionEventActivity {
    public static Intent makeVanillaIntent(Context context) {
        return new Intent(context, MoodActivity.class);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * Puts the event in the "ongoingBabyEvent" extra of a plain intent; this overload sets no
     * action.
     */
    public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context) {
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    /**
     * Used from notifications: the baby's UUID travels in the "babyUuid" extra.
     */
    public static Intent makeNotificationIntent(SollaNiaApplication application, String babyUuid) {
        Intent intent = makeVanillaIntent(application);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Mood;
    }

    @Override
    protected void populateElasticPanelWithEventData(BabyEvent event) {
        // The extra info holds MoodData JSON with the encoded enum name, e.g. a stored mood of
        // "Calm" displays the localized Calm label. If parsing yields no object, mood falls back
        // to the empty string.
        MoodData moodData = getGson().fromJson(event.getJsonExtraInfo(), MoodData.class);
        String mood = (moodData == null) ? "" : moodData.getMood();

        String displayedMoodString;
        // A missing or empty mood shows the neutral label. An encoded value that BabyMood does not
        // know is shown as the raw stored text rather than failing.
        if (mood == null || mood.equals("")) {
            displayedMoodString = getString(R.string.activity_mood_selector_neutral);
        } else {
            try {
                displayedMoodString = BabyMood.convertEncodedValueToLocalizedString(resources, mood);
            } catch (MoodNotFoundException ex) {
                displayedMoodString = mood;
            }
        }

        dropdownTextview.setText(displayedMoodString);
    }

    @Override
    protected String getTrackingActionForCategoryBabyEventTracker() {
        // Returns the enum name, "Mood", as the tracking action.
        return getActivityType().name();
    }

    @Override
    protected boolean dataValidationFails() {
        //No validation, we always have data since we default to Neutral mood
        return false;
    }

    @Override
    protected void displayInvalidDataDialog() {
        //No validation, we always have data since we default to Neutral mood
    }

    @Override
    public void handleOnDropdownContainerClick() {
        // Lists the labels in BabyMood order. The callback gets the clicked label text and maps it
        // back to the encoded name, so the saved JSON does not depend on the locale.
        new MaterialDialog.Builder(activity)
                .items(BabyMood.listAllEnumsAsLocalizedStrings(resources))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        String encodedValue;
                        try {
                            encodedValue = BabyMood.convertStringToEncodedValue(resources, text.toString());
                        } catch (MoodNotFoundException ex) {
                            //Not supposed to happen, but in case there's an error lets use the raw text
                            encodedValue = text.toString();
                        }

                        MoodData moodData = new MoodData(encodedValue);
                        // Replaces the displayed event's whole extra info with the new MoodData,
                        // which is why fetchDataFromUiAndPersistItOnThisObject has nothing to
                        // copy.
                        getCurrentlyDisplayedBabyEvent().setJsonExtraInfo(getGson().toJson(moodData));

                        //Refresh view (dropdown text)
                        dropdownTextview.setText(text);
                    }
                })
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mood;
    }

    @Override
    protected void fetchDataFromUiAndPersistItOnThisObject(BabyEvent target) {
        //Data already persisted when selecting mood from dropdown
        //Data isn't stored in an EditText
    }
}
