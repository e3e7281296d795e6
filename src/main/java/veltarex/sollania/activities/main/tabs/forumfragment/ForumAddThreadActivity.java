/*
 * Screen for writing a new forum thread. The user enters text in an EditText and may pick tags
 * from a fixed, language-dependent list, which are shown as chips; picture parts come from the
 * base forum activity. On send it checks the text, then a background executor posts a JSON topic
 * request with five picture slots through Retrofit and finishes with the created thread. The tag
 * choice lives in selectedTags: the dialog callback replaces it, updateChips renders it and the
 * send task reads it when it runs.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.ChipInfo;
import com.hootsuite.nachos.validator.ChipifyingNachoValidator;

import veltarex.sollania.R;
import veltarex.sollania.activities.lifecycle.SocialOauthTokenBugMitigator;
import veltarex.sollania.debugging.RunnableApple;
import veltarex.sollania.debugging.RunnableElephant;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.social.Forum.NewTopicRequest;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class ForumAddThreadActivity extends BaseForumActivity {

    public static Intent makeIntent(Context context) {
        return new Intent(context, ForumAddThreadActivity.class);
    }

    @BindView(R.id.activity_forum_add_thread_edit_text)
    EditText editText;
    @BindView(R.id.tag_chips)
    NachoTextView nachoTextView;
    /**
     * Lowercase ISO3 code of the device language; getAllowedTags uses it to choose the tag list.
     */
    String language;
    /**
     * Makes onResume focus the text and open the keyboard only the first time.
     */
    boolean firstTime = true;

    /**
     * The two lists match by index, so one dialog position means the same tag in either language;
     * the tags sent are the labels of the current language.
     */
    List<String> allowedTagsEnglish = Arrays.asList("Baby", "Toddler", "Event", "Social");
    List<String> allowedTagsFrench = Arrays.asList("Bébé", "Bambin", "Événement", "Social");

    /**
     * Holds tag labels rather than indexes; getPositionOfSelectedTags turns them back into indexes
     * for the dialog.
     */
    List<String> selectedTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any call to getAllowedTags, which switches on it.
        this.language = HardwareUtilities.getIso3Language(this).toLowerCase();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.activity_add_thread_title));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_bright);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // At start selectedTags is empty, so this shows an empty chip view.
        updateChips(selectedTags);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstTime) {
            editText.requestFocus();
            HardwareUtilities.showKeyboard(activity, editText);
            firstTime = false;
        }
    }

    @OnClick(R.id.activity_forum_add_thread_button)
    public void onSendClick(final View view) {
        // validateText comes from the base activity; on failure nothing is sent and a warning
        // snackbar appears.
        if (!validateText()) {
            snackbar = Snackbar.make(toolbar, getString(R.string.activity_forum_no_text_written_warning), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }

        // The user uuid and text are read on the main thread before the background task starts.
        final String userUuid = getUserDao().getActiveUser().getUserUuid();
        final String topicText = editText.getText().toString();

        HardwareUtilities.hideKeyboard(context, view);

        showSendingSnackbar();

        getMultipleThreadExecutorService().execute(new RunnableElephant() {
            @Override
            public void run() {
                try {
                    final List<RequestBody> pictures = getTypedFiles();

                    // The body is the JSON of text, tags and forum language, plus five picture
                    // slots filled by safelyGetTypedFile for indexes 0 to 4.
                    final Response<ForumTopicDTO> response =
                            getRetrofitClientForUser(userUuid).postNewTopic(
                                    RequestBody.create(
                                            MediaType.parse("application/json"),
                                            new Gson().toJson(new NewTopicRequest(topicText, getTags(), HardwareUtilities.getIso3LanguageForum(activity).toLowerCase()))),
                                    safelyGetTypedFile(pictures, 0),
                                    safelyGetTypedFile(pictures, 1),
                                    safelyGetTypedFile(pictures, 2),
                                    safelyGetTypedFile(pictures, 3),
                                    safelyGetTypedFile(pictures, 4)).execute();

                    // A 426 response makes the user log in again and returns before the body is
                    // read.
                    if (response.code() == 426) {
                        new SocialOauthTokenBugMitigator(ForumAddThreadActivity.this.activity).tellUserToLoginAgain();
                        return;
                    }

                    final ForumTopicDTO createdThread = response.body();
                    LoggingUtilities.LogInfo(createdThread.toString());

                    trackEvent("Community", "Added thread", "Add thread screen");
                    finishActivity(createdThread);
                } catch (Exception e) {
                    LoggingUtilities.LogError(e);
                    snackbar = Snackbar.make(toolbar, getString(R.string.oops_something_went_wrong), Snackbar.LENGTH_LONG);
                    getMainThreadHandler().post(new RunnableApple() {
                        @Override
                        public void run() {
                            snackbar.show();
                        }
                    });
                }
            }


            // With no tags selected, the topic is sent with the single general tag from resources.
            private List<String> getTags() {
                if (ForumAddThreadActivity.this.selectedTags == null || ForumAddThreadActivity.this.selectedTags.size() == 0) {
                    return Arrays.asList(getString(R.string.forum_tag_general));
                }
                return ForumAddThreadActivity.this.selectedTags;
            }
        });
    }

    /**
     * Turns selected labels into indexes in the current allowed list so the dialog can pre-check
     * them; a label not in that list gives -1.
     */
    Integer[] getPositionOfSelectedTags() {
        List<Integer> integers = new ArrayList<>();
        for (String s : selectedTags) {
            integers.add(getAllowedTags().indexOf(s));
        }
        return integers.toArray(new Integer[integers.size()]);
    }

    @OnClick({R.id.activity_forum_add_thread_button_add_tags_button, R.id.activity_forum_add_thread_button_add_tags_textview})
    public void OnTagSelectorButtonClick() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.forum_select_tags))
                .items(getAllowedTags())
                .itemsCallbackMultiChoice(getPositionOfSelectedTags(), new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        System.out.println(which);
                        // The list is replaced, not cleared, and refilled from the checked
                        // indexes: in English, which = [0, 2] gives [Baby, Event].
                        ForumAddThreadActivity.this.selectedTags = new ArrayList<>();
                        for (Integer w : which) {
                            selectedTags.add(getAllowedTags().get(w));
                        }

                        updateChips(selectedTags);

                        // Returning true accepts the selection.
                        return true;
                    }
                })
                .positiveText(getString(R.string.forum_ok))
                .show();
    }

    /**
     * Rebuilds the chips from plain strings, using each tag as both the chip text and its data.
     */
    protected void updateChips(List<String> strings) {
        final List<ChipInfo> listChips = new ArrayList<>(strings.size());
        for (String tag : strings) {
            listChips.add(new ChipInfo(tag, tag));
        }
        nachoTextView.setTextWithChips(listChips);
        nachoTextView.setPasteBehavior(0);
        nachoTextView.addChipTerminator(' ', -1);
        nachoTextView.setNachoValidator(new ChipifyingNachoValidator());
    }

    @Override
    protected EditText getEditText() {
        return editText;
    }

    /**
     * "fra" gives the French list; "eng" and every other language give the English one.
     */
    private final List<String> getAllowedTags() {
        switch (language) {
            case "fra":
                return allowedTagsFrench;
            case "eng":
                return allowedTagsEnglish;
            default:
                return allowedTagsEnglish;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_add_thread;
    }

}
