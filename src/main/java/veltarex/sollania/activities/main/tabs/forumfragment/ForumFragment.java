/*
 * Shows the forum wall as a list of topics that can be filtered by tag, refreshed with a swipe and
 * added to through a write button. Server loads run on the activity's executor: updateForumThreads
 * fetches up to 40 topics for the selected tag into wallItems, and updateTags fills the
 * ForumTagManager with the top tags behind an added all-topics entry. Changes to wallItems reach
 * the list through postWallUpdate, which on the main thread hands the adapter a clone rather than
 * the live list. The dataIsLoading and fragmentIsVisible flags together decide when the progress
 * dialog shows.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.base.BaseTabFragment;
import veltarex.sollania.base.IntentDecoratorAndReader;
import veltarex.sollania.debugging.RunnableCitrus;
import veltarex.sollania.debugging.RunnablePlane;
import veltarex.sollania.social.Forum.ForumDTO;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.social.Forum.TagFollowCountDTO;
import veltarex.sollania.utilities.DialogUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseTabFragment {

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static ForumFragment newInstance() {
        ForumFragment fragment = new ForumFragment();

        // Supply parameters as an argument.
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.fragment_reports_share_chart_fab)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.fragment_wall_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.forum_follow_tag_checkbox)
    NinjaCheckbox tagCheckbox;
    @BindView(R.id.forum_follow_tag_container)
    View followTagContainer;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayoutManager linearLayoutManager;
    ForumTagManager forumTagManager;
    ForumAdapter forumAdapter;
    MaterialDialog progressDialog;

    boolean fragmentIsVisible;
    boolean dataIsLoading;

    /**
     * Label of the tag entry that means no filter. getAllTagsAllowed picks one by forum language,
     * and getForumTag turns a match back into a null tag for the request.
     */
    public static final String ALL_TAGS_ALLOWED_EN = "All topics";
    public static final String ALL_TAGS_ALLOWED_FR = "Tous sujets";
    public static final String ALL_TAGS_ALLOWED_PL = "Wszystkie tematy";

    /**
     * Snapshot the adapter shows. postWallUpdate replaces it on each update from wallItems, which
     * the loading threads change.
     */
    List<ForumWallItem> deepCopyOfWallContentList = new ArrayList<>();
    WallItemList wallItems = new WallItemList();

    /**
     * Self reference set in onActivityCreated and used inside anonymous runnables, where this
     * would mean the runnable.
     */
    ForumFragment forumFragment;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A forum screen started with request code 111 gives back its topic as it now stands: a new
        // topic goes on top, a topic already listed is replaced where it is.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra(BaseForumActivity.RESULT_FORUM_TOPIC) != null) {
            wallItems.add(0, (ForumTopicDTO) data.getSerializableExtra(BaseForumActivity.RESULT_FORUM_TOPIC));
            postWallUpdate();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the manager on stop makes getForumTagManager build a new one from the main
        // activity's toolbar views on next use.
        forumTagManager = null;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);

        // Menu visibility serves as the tab-visible signal. If a load is running when the tab
        // comes into view, the dialog shows at once.
        fragmentIsVisible = visible;
        conditionallyShowLoadingDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        forumFragment = this;

        linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The manager is made here on the main thread. Otherwise getForumTag would build it lazily
        // from the loading thread.
        makeNewForumTagManager();

        updateForumThreads();
        updateTags();

        String locale = HardwareUtilities.getIso3LanguageForum(parentActivity);
        if ("pol".equals(locale.toLowerCase())) {
        }

        // Posts an initial update so the adapter is attached while the loads started above run in
        // the background.
        postWallUpdate();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A 5-pixel dead band keeps small scroll jitter from toggling the button.
                // Scrolling down by 6 hides it, scrolling up by 6 shows it, and moves from -5 to 5
                // leave it as it is.
                if (dy > 5) {
                    floatingActionButton.hide();
                } else if (dy < -5) {
                    floatingActionButton.show();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh keeps the existing items. The refreshing spinner is turned off in
                // the loader's finally block.
                updateForumThreads();
            }
        });
    }

    public ForumTagManager getForumTagManager() {
        // Rebuilt lazily after onStop has dropped it.
        if (forumTagManager == null) {
            makeNewForumTagManager();
        }

        return forumTagManager;
    }

    @OnClick(R.id.fragment_reports_share_chart_fab)
    void onWriteClick() {
        startNewForumThread();
    }

    /**
     * A signed-in user gets the add-thread screen under request code 111, which onActivityResult
     * matches. Without an active user the social connect screen opens instead, marked to show a
     * snackbar telling the user to connect first.
     */
    public void startNewForumThread() {
        if (getBaseActivity().getUserDao().getActiveUser() != null) {
            getBaseActivity().startActivityForResult(ForumAddThreadActivity.makeIntent(getBaseActivity()), 111);
        } else {
            Intent decoratedConnectIntent = IntentDecoratorAndReader.decorate(SocialConnectActivity.makeIntent(getBaseActivity(), SocialConnectActivity.SocialConnectSituation.EnterFromForum), IntentDecoratorAndReader.SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
            getBaseActivity().startActivity(decoratedConnectIntent);
        }
    }

    protected void makeNewForumTagManager() {
        forumTagManager = new ForumTagManager(getMainActivity().getChangeContainer(), getMainActivity().getToolbarTitle(), getMainActivity(), this);
    }

    public void updateForumThreads() {
        updateForumThreads(false);
    }

    /**
     * Runs on the activity's executor service. dataIsLoading is set before the request so that a
     * tab made visible meanwhile still shows the dialog.
     */
    public void updateForumThreads(final boolean removeExistingMessages) {
        getBaseActivity().getMultipleThreadExecutorService().execute(new RunnableCitrus() {
            @Override
            public void run() {
                try {
                    dataIsLoading = true;
                    conditionallyShowLoadingDialog();

                    String tag = getForumTag();

                    String languageString = HardwareUtilities.getIso3LanguageForum(getBaseActivity());
                    // Asks for at most 40 topics in the forum language, either for the selected
                    // tag or for all tags when getForumTag returns null. execute() blocks this
                    // worker thread until the reply arrives.
                    ForumDTO wallDto = getBaseActivity().getActiveBabyRetrofitClient().getForumTopics(tag, languageString, 40, null).execute().body();

                    // Clearing happens only after a reply, so a request that throws leaves the old
                    // list in place.
                    if (removeExistingMessages) {
                        wallItems.clear();
                    }

                    if (wallDto.getForumTopicDTOs() != null && wallDto.getForumTopicDTOs().size() > 0) {
                        wallItems.refreshThreadList(wallDto.getForumTopicDTOs());
                    }

                    // The flag is cleared here before postWallUpdate and again in finally, so it
                    // drops even when the request throws.
                    dataIsLoading = false;
                    postWallUpdate();

                } catch (Exception e) {
                    LoggingUtilities.LogError(e);
                } finally {
                    dataIsLoading = false;
                    // The dialog and the refresh indicator are changed on the main thread.
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            safeDismissDialog();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }

            // Maps the localized all-topics entry to null so that no tag is sent. For example,
            // with forum language fra, a selected tag of Tous sujets sends null, while any other
            // tag is sent as its text.
            private String getForumTag() {
                String allTags = getAllTagsAllowed(parentActivity);

                if (getForumTagManager().getSelectedTag().getTag().equals(allTags)) {
                    return null;
                } else {
                    return getForumTagManager().getSelectedTag().getTag();
                }
            }
        });
    }

    /**
     * Any forum language other than fra or pol falls back to the English label.
     */
    public static String getAllTagsAllowed(Context context) {
        String forumLocale = HardwareUtilities.getIso3LanguageForum(context);
        switch (forumLocale) {
            case "fra":
                return ALL_TAGS_ALLOWED_FR;
            case "pol":
                return ALL_TAGS_ALLOWED_PL;
            default:
                return ALL_TAGS_ALLOWED_EN;
        }
    }

    /**
     * Fetches the top tags in the forum language and puts the all-topics entry first, with a
     * follow count of -1, before handing the list to the tag manager. On failure the error is only
     * logged and the manager is not updated.
     */
    protected void updateTags() {
        getBaseActivity().getMultipleThreadExecutorService().execute(new RunnableCitrus() {
            @Override
            public void run() {
                try {
                    List<TagFollowCountDTO> forumTagsDTOS = getBaseActivity().getActiveBabyRetrofitClient().getTopTags(HardwareUtilities.getIso3LanguageForum(parentActivity));

                    // Add the "All tags" tag
                    forumTagsDTOS.add(0, new TagFollowCountDTO(getAllTagsAllowed(parentActivity), -1));
                    getForumTagManager().setTagFollowCountDTOS(forumTagsDTOS);

                } catch (Exception e) {
                    LoggingUtilities.LogError(e);
                }
            }
        });
    }

    /**
     * Does nothing before the first dialog has been made.
     */
    protected void safeDismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the dialog only while a load runs and the tab is visible, dismissing any earlier one
     * first so progressDialog holds at most one. This is called from both the loading thread and
     * setMenuVisibility, so the work is posted to the main thread.
     */
    private void conditionallyShowLoadingDialog() {
        if (dataIsLoading && fragmentIsVisible) {
            getBaseActivity().getMainThreadHandler().post(new RunnablePlane() {
                @Override
                public void run() {
                    try {
                        safeDismissDialog();
                        progressDialog = DialogUtilities.makeIndeterminateProgressDialog(getString(R.string.forum_loader_text), getBaseActivity(), true);
                    } catch (Exception e) {
                        LoggingUtilities.LogInfo(e);
                    }
                }
            });
        }
    }

    /**
     * Works two posts deep. The outer run takes the snapshot, creates the adapter on first use and
     * returns if the main activity is gone. The inner run sets the adapter on the first update and
     * afterwards swaps in the new snapshot and signals a full data change.
     */
    public void postWallUpdate() {
        parentActivity.getMainThreadHandler().post(new RunnablePlane() {
            @Override
            public void run() {
                parentActivity.addTrackedEventToLog("postWallUpdate() in ForumFragment");

                // The adapter is given the result of clone, not wallItems itself, which the
                // loading threads keep changing.
                deepCopyOfWallContentList = ReflectionUtils.clone(wallItems);

                if (forumAdapter == null) {
                    forumAdapter = new ForumAdapter(deepCopyOfWallContentList, forumFragment);
                }

                if (getMainActivity() == null) {
                    return;
                }

                getMainActivity().getMainThreadHandler().post(new RunnableCitrus() {
                    @Override
                    public void run() {
                        try {
                            if (recyclerView.getAdapter() == null) {
                                recyclerView.setAdapter(forumAdapter);
                            } else {
                                forumAdapter.setWallItems(deepCopyOfWallContentList);
                                forumAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            LoggingUtilities.LogError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the live list, not the snapshot the adapter shows.
     */
    public WallItemList getWallItems() {
        return wallItems;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum;
    }

    public void refreshUi() {
        postWallUpdate();
    }

    public NinjaCheckbox getTagCheckbox() {
        return tagCheckbox;
    }

    public View getFollowTagContainer() {
        return followTagContainer;
    }
}
