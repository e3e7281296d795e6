package veltarex.sollania.activities.main.tabs.forumfragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.networking.OkHttpClientFactory;
import veltarex.sollania.networking.SollaNiaApi;
import veltarex.sollania.networking.SynchronousCallAdapterFactory;
import veltarex.sollania.networking.UnauthenticatedBmApi;
import veltarex.sollania.sharedcomponents.authentication.GoogleLoginRequest;
import veltarex.sollania.social.Forum.ForumTopicDTO;
import veltarex.sollania.social.Forum.NewTopicRequest;
import veltarex.sollania.stubs.server.AppServerStandIn;
import veltarex.sollania.user.BabyOwnershipRequest;
import veltarex.sollania.user.RelationshipType;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.user.UserToBabyRelationship;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forum tests: a baby so the main screen opens, the device's user connected through the stand-in's
 * Google login, other forum members known to the server only, and a bounded wait.
 */
public abstract class ForumTestCase extends SollaNiaTestCase {

    /** A fresh server for each test, so topics and follows of one test don't show in another. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        server = new AppServerStandIn().start();
        System.setProperty("sollania.server", server.baseUrl());
    }

    /** The active baby, on this device and on the server, as onboarding leaves it. */
    protected static Baby addActiveBaby() {
        Baby baby = new Baby("Lea", "F", System.currentTimeMillis() - 100L * 24 * 3600 * 1000, System.currentTimeMillis(), false);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        application().getUnauthenticatedRetrofitClient().createNewBaby(baby);
        return baby;
    }

    /** Logs in with Google as a user the stand-in vouches for, the way the app does. */
    private static SollaNiaUser googleLogin(String firstName) {
        String googleToken = "google-" + UUID.randomUUID();
        JsonObject user = new JsonObject();
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", "Martin");
        server.addSocialNetworkUser("Google", googleToken, user);
        return application().getUnauthenticatedRetrofitClient()
                .authenticateWithGoogleToken(new GoogleLoginRequest().setToken(googleToken)).getSollaNiaUserDTO();
    }

    /** The device's user: saved as the active user, parent of the active baby. */
    protected static SollaNiaUser connectUser(String firstName) {
        SollaNiaUser connected = googleLogin(firstName);
        application().getUserDao().saveOrUpdateUserAndMakeItOnlyActiveUser(connected);
        // A connected parent claims the baby, as UserSynchronizationReceiver does.
        String babyUuid = application().getBabyDao().getActiveBabyUuid();
        if (application().getRetrofitClientForUser(connected.getUserUuid()).requestBabyOwnership(new BabyOwnershipRequest(babyUuid))) {
            application().getUserToBabyDao().createOrUpdate(new UserToBabyRelationship(babyUuid, connected.getUserUuid(), RelationshipType.Parent));
        }
        return application().getUserDao().getActiveUser();
    }

    /** A device user whose token the server answers with 426 (log in again). */
    protected static void connectStaleUser() {
        SollaNiaUser stale = new SollaNiaUser();
        stale.setToken(new UnauthenticatedBmApi().fetchBabyUuidToken(application().getBabyDao().getActiveBabyUuid(),
                application().getSharedPreferencesUtilities(), application(), true));
        application().getUserDao().saveOrUpdateUserAndMakeItOnlyActiveUser(stale);
    }

    protected static SollaNiaApi apiOf(SollaNiaUser user) {
        return application().getRetrofitClientForUser(user.getUserUuid());
    }

    /** Another forum member, known to the server only; the API as that member. */
    protected static SollaNiaApi someoneElse(String firstName) {
        return new Retrofit.Builder()
                .baseUrl(server.baseUrl())
                .client(new OkHttpClientFactory().makeUserClient(googleLogin(firstName).getToken()))
                .addCallAdapterFactory(new SynchronousCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SollaNiaApi.class);
    }

    protected static ForumTopicDTO postTopic(SollaNiaApi author, String message, String... tags) throws Exception {
        String json = new Gson().toJson(new NewTopicRequest(message, Arrays.asList(tags), "eng"));
        return author.postNewTopic(RequestBody.create(MediaType.parse("application/json"), json), null, null, null, null, null)
                .execute().body();
    }

    protected static ForumTopicDTO reply(SollaNiaApi author, int topicId, String message) throws Exception {
        return author.replyToPost(topicId, message).execute().body();
    }

    /** The main screen opened on the forum tab (it finishes itself behind the licence check). */
    protected static ForumFragment openForumTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.makeIntentForForumFragment(application())).setup().get();
        waitUntil(() -> forumTabOf(main) != null);
        return forumTabOf(main);
    }

    private static ForumFragment forumTabOf(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ForumFragment && ((ForumFragment) fragment).recyclerView != null) {
                return (ForumFragment) fragment;
            }
        }
        return null;
    }

    protected static void waitUntilListed(final ForumFragment forum, final int count) throws Exception {
        waitUntil(() -> forum.recyclerView.getAdapter() != null && forum.recyclerView.getAdapter().getItemCount() == count);
    }

    /** The holder view at that position, after laying the list out on a phone-sized screen. */
    protected static View rowAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row of that text in the list of the dialog on screen. */
    protected static MaterialDialog tapDialogItem(String item) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        rowAt(dialog.getRecyclerView(), dialog.getItems().indexOf(item)).performClick();
        return dialog;
    }

    /** A tap, with the main looper run before and after (ButterKnife takes one tap per frame). */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
