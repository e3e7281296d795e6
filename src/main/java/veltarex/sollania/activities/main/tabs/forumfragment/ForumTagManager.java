/*
 * Tracks which forum tag the user has selected, shows it in the toolbar, lets the user pick
 * another tag from a single-choice dialog, and follows or unfollows the selected tag through a
 * checkbox. The tag list is held in memory and also stored as JSON in shared preferences under
 * "Forum-Tags". The chosen tag name is stored under "Last-Selected-Tag", so the selection can be
 * restored from storage before a fresh list is passed to setTagFollowCountDTOS. Subscribe and
 * unsubscribe calls run on a background executor, then adjust the local follower count, store the
 * list and refresh. refresh posts every view update to the main thread.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.debugging.RunnableElephant;
import veltarex.sollania.social.Forum.TagFollowCountDTO;
import veltarex.sollania.utilities.HardwareUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ForumTagManager {

    /**
     * Shared Gson instance that turns the tag list into the "Forum-Tags" JSON and reads it back.
     */
    Gson gson = new Gson();
    private final BaseActivity baseActivity;
    /**
     * removeLanguageTags drops any tag whose name starts with this prefix, so such tags are never
     * offered in the dialog or stored.
     */
    public static final String LANGUAGE_TAG_PREFIX = "LANG-";
    /**
     * Can be a fallback object made by selectInitialTag (default name, count 0) rather than an
     * entry taken from tagFollowCountDTOS.
     */
    TagFollowCountDTO selectedTag;
    /**
     * Stays null until findTagByName loads it from storage or setTagFollowCountDTOS supplies it. A
     * list loaded from storage comes from Arrays.asList and so has a fixed size.
     */
    List<TagFollowCountDTO> tagFollowCountDTOS;
    TextView toolbarTitle;
    LinearLayout tagDropdownContainer;

    ForumFragment forumFragment;

    public ForumTagManager(final LinearLayout tagDropdownContainer, final TextView toolbarTitle, final BaseActivity baseActivity, final ForumFragment forumFragment) {
        this.tagDropdownContainer = tagDropdownContainer;
        this.toolbarTitle = toolbarTitle;
        this.baseActivity = baseActivity;
        this.forumFragment = forumFragment;
        // Runs before any listener is attached, so selectedTag is already set when the refresh at
        // the end of the constructor reads it.
        selectInitialTag();
        View.OnClickListener tagDropdownClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no list yet, either stored or from setTagFollowCountDTOS, a tap on the
                // dropdown does nothing.
                if (tagFollowCountDTOS == null) return;
                new MaterialDialog.Builder(baseActivity)
                        .title(R.string.forum_select_topic_title)
                        .items(makeTagNames(tagFollowCountDTOS))
                        .itemsCallbackSingleChoice(findPositionOfSelectedTag(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
                                // set new selected tag and hide dialog
                                selectedTag = findTagByName(charSequence.toString());
                                materialDialog.dismiss();

                                // update last known selected tag and update threads
                                toolbarTitle.setText(charSequence.toString());
                                // Saving the name lets selectInitialTag pick this tag again the
                                // next time the manager is created.
                                registerLastSelectedTag(charSequence);
                                forumFragment.updateForumThreads(true);
                                // A full refresh also resets the checkbox to the new tag's stored
                                // follow state, without firing the subscribe listener.
                                refresh();
                                return true;
                            }
                        })
                        .show();
            }
        };
        // Without a fragment or checkbox, the constructor stops here. The checkbox listener, the
        // tint, the dropdown click listener and the first refresh are then all left unset.
        if (forumFragment == null || forumFragment.getTagCheckbox() == null) return;
        forumFragment.getTagCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                //Subscribe to the tag
                if (checked) {
                    // The server call runs off the main thread. An exception at any step,
                    // including the network call, only shows the generic error snackbar, and the
                    // local count and flag are left unchanged.
                    baseActivity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                        @Override
                        public void run() {
                            try {
                                baseActivity.getRetrofitClientForUser(baseActivity.getActiveUser().getUserUuid())
                                        .subscribeToTag(selectedTag.getTag(), HardwareUtilities.getIso3LanguageForum(baseActivity), new Object());
                                baseActivity.trackEvent("Forum", "Tag subscription", selectedTag.getTag());
                                baseActivity.showSnackbarOnMainThread("Subscription successful!");
                                // The follower count is raised locally instead of being fetched
                                // again. For example, 12 followers becomes 13, and refresh(false)
                                // then shows "(13 people follow)".
                                changeLikeCountOnTag(selectedTag.getTag(), 1);
                                selectedTag.setUserLikesThisTag(true);
                                persistForumTags(tagFollowCountDTOS);
                                // Passing false updates the label only: the user has already
                                // ticked the box, and resetting its state is not needed.
                                refresh(false);
                            } catch (Exception e) {
                                baseActivity.showGenericSnackbarError();
                            }
                        }
                    });
                }
                //Unsubscribe from the tag
                else {
                    baseActivity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                        @Override
                        public void run() {
                            try {
                                baseActivity.getRetrofitClientForUser(baseActivity.getActiveUser().getUserUuid())
                                        .unsubscribeFromTag(selectedTag.getTag(), HardwareUtilities.getIso3LanguageForum(baseActivity));
                                baseActivity.trackEvent("Forum", "Tag unsuscribed", selectedTag.getTag());
                                baseActivity.showSnackbarOnMainThread("Subscription cancelled!");
                                selectedTag.setUserLikesThisTag(false);
                                persistForumTags(tagFollowCountDTOS);
                                // The count goes down by one, for example from 13 to 12.
                                // changeLikeCountOnTag stores the list again after the change.
                                changeLikeCountOnTag(selectedTag.getTag(), -1);
                                refresh(false);
                            } catch (Exception e) {
                                baseActivity.showGenericSnackbarError();
                            }
                        }
                    });
                }
            }
        });
        // The first state set matches any unchecked state and gives GreyLight. The second matches
        // checked and gives the primary colour.
        final ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        baseActivity.getResources().getColor(R.color.GreyLight),
                        baseActivity.getResources().getColor(R.color.primary)
                }
        );
        // The tint is applied on the main thread. Any exception there is ignored, so the checkbox
        // keeps its default colours.
        baseActivity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Tints the checkbox element
                try {
                    forumFragment.getTagCheckbox().setSupportButtonTintList(colorStateList);
                } catch (Exception ignored) {
                }
            }
        });
        tagDropdownContainer.setOnClickListener(tagDropdownClickListener);
        refresh();
    }

    protected void registerLastSelectedTag(final CharSequence charSequence) {
        baseActivity.getSharedPreferencesUtilities().writePreferences("Last-Selected-Tag", charSequence.toString());
    }

    public void refresh() {
        refresh(true);
    }

    /**
     * When the flag is true, the checkbox is set from the stored entry through
     * NinjaCheckbox.setChecked(..., true). This changes only its state and does not run the
     * subscribe or unsubscribe listener.
     */
    public void refresh(final boolean shouldRefreshTickboxState) {
        if (selectedTag == null) {
            selectInitialTag();
        }
        baseActivity.getMainThreadHandler().post(new RunnableElephant() {
            @Override
            public void run() {
                toolbarTitle.setText(selectedTag.getTag());
                // The default "all tags" selection cannot be followed, so the follow container is
                // hidden for it.
                if(selectedTag.getTag().equals(ForumFragment.getAllTagsAllowed(baseActivity))) {
                    forumFragment.getFollowTagContainer().setVisibility(View.GONE);
                } else {
                    forumFragment.getFollowTagContainer().setVisibility(View.VISIBLE);
                }
                // For a tag "Travel" with count 12, the label reads "Follow Travel (12 people
                // follow)".
                String message = String.format("Follow %s (%s people follow)", getSelectedTag().getTag(), getSelectedTag().getCount());
                forumFragment.getTagCheckbox().setText(message);
                forumFragment.getTagCheckbox().setVisibility(View.VISIBLE);
                if (shouldRefreshTickboxState) {
                    TagFollowCountDTO tagFollowCountDTO = getTagFollowCountDTOByName(getSelectedTag().getTag());
                    if (tagFollowCountDTO != null) {
                        forumFragment.getTagCheckbox().setChecked(tagFollowCountDTO.isUserLikesThisTag(), true);
                    }
                }
            }
        });
    }

    /**
     * Returns -1 when nothing is selected, and the dialog then opens with no row preselected.
     */
    private int findPositionOfSelectedTag() {
        if (selectedTag == null) {
            return -1;
        }
        return tagFollowCountDTOS.indexOf(selectedTag);
    }

    /**
     * If no list is stored, or the stored name matches no entry, the default tag name is saved as
     * the last selection and a placeholder with count 0 is used.
     */
    private void selectInitialTag() {
        // get last selected tag from preferences
        selectedTag = findTagByName(baseActivity.getSharedPreferencesUtilities().getStringFromPreferences("Last-Selected-Tag"));
        if (selectedTag == null) {
            registerLastSelectedTag(getDefaultTag(baseActivity));
            
            //Falls back to the default tag when no stored tag matches
            selectedTag = new TagFollowCountDTO(getDefaultTag(baseActivity), 0);
        }
    }

    private String getDefaultTag(Context context) {
        return ForumFragment.getAllTagsAllowed(context);
    }

    /**
     * Loads the list from storage on the first lookup only. After that the in-memory list is
     * reused, even if storage changes.
     */
    private TagFollowCountDTO findTagByName(String name) {
        if (tagFollowCountDTOS == null) {
            tagFollowCountDTOS = extractTagFollowCountFromStorage();
            if (tagFollowCountDTOS == null) {
                return null;
            }
        }
        return getTagFollowCountDTOByName(name);
    }

    private TagFollowCountDTO getTagFollowCountDTOByName(String name) {
        if(tagFollowCountDTOS == null)
            return null;
        for (TagFollowCountDTO tagFollowCountDTO : tagFollowCountDTOS) {
            // The name must match exactly and with the same case. The first matching entry is
            // returned.
            if (name.equals(tagFollowCountDTO.getTag())) {
                return tagFollowCountDTO;
            }
        }
        return null;
    }

    private List<String> makeTagNames(List<TagFollowCountDTO> tagFollowCountDTOS) {
        List<String> list = new ArrayList<>(tagFollowCountDTOS.size());
        for (TagFollowCountDTO tagFollowCountDTO : tagFollowCountDTOS) {
            list.add(tagFollowCountDTO.getTag());
        }
        return list;
    }

    public void setTagFollowCountDTOS(List<TagFollowCountDTO> tagFollowCountDTOS) {
        // filters out language tags
        tagFollowCountDTOS = removeLanguageTags(tagFollowCountDTOS);
        this.tagFollowCountDTOS = tagFollowCountDTOS;
        // The selected tag becomes the new list's entry of the same name, so following it changes
        // the entry that is shown and stored.
        final TagFollowCountDTO selectedTagInNewList = getTagFollowCountDTOByName(getSelectedTag().getTag());
        if (selectedTagInNewList != null) {
            selectedTag = selectedTagInNewList;
        }
        refresh();
        // The list is stored after filtering, so the stored copy has no language tags either.
        persistForumTags(tagFollowCountDTOS);
    }

    private List<TagFollowCountDTO> removeLanguageTags(List<TagFollowCountDTO> tagFollowCountDTOS) {
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would raise.
        Iterator<TagFollowCountDTO> iterator = tagFollowCountDTOS.iterator();
        while (iterator.hasNext()) {
            String tagName = iterator.next().getTag();
            if (tagName.startsWith(LANGUAGE_TAG_PREFIX)) {
                iterator.remove();
            }
        }
        return tagFollowCountDTOS;
    }

    protected void persistForumTags(final List<TagFollowCountDTO> tagFollowCountDTOS) {
        String json = gson.toJson(tagFollowCountDTOS);
        baseActivity.getSharedPreferencesUtilities().writePreferences("Forum-Tags", json);
    }

    /**
     * Returns null when nothing is stored under "Forum-Tags". Otherwise returns a fixed-size list
     * parsed from the JSON array.
     */
    protected List<TagFollowCountDTO> extractTagFollowCountFromStorage() {
        String json = baseActivity.getSharedPreferencesUtilities().getStringFromPreferences("Forum-Tags");
        if (json != null && !json.isEmpty()) {
            return Arrays.asList(gson.fromJson(json, TagFollowCountDTO[].class));
        } else{
            return null;
        }

    }
    /**
     * Does nothing unless a list is already stored. The change is made on the in-memory entry, and
     * the whole list is then stored again; an unknown tag leaves every count unchanged but is
     * still stored.
     */
    private void changeLikeCountOnTag(String tag, int change){
        String json = baseActivity.getSharedPreferencesUtilities().getStringFromPreferences("Forum-Tags");
        if (json != null && !json.isEmpty()) {
            TagFollowCountDTO tagFollowCountDTO = getTagFollowCountDTOByName(tag);
            if (tagFollowCountDTO != null) {
                tagFollowCountDTO.setCount(tagFollowCountDTO.getCount()+change);
            }
            persistForumTags(this.tagFollowCountDTOS);
        } else{
            return;
        }
    }

    /**
     * Never returns null, because selectInitialTag always assigns a tag, using a placeholder when
     * needed.
     */
    public TagFollowCountDTO getSelectedTag() {
        if (selectedTag == null) {
            selectInitialTag();
        }
        return selectedTag;
    }
}
