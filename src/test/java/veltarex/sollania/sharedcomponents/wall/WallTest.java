package veltarex.sollania.sharedcomponents.wall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.support.customtabs.CustomTabsIntent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BundooNewsletterDialog;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.addevent.AddEventActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardFragment;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.dailytip.DailyTip;
import veltarex.sollania.dailytip.DailyTipIdToStringMap;
import veltarex.sollania.dailytip.InteractionStatus;
import veltarex.sollania.sharedcomponents.wall.cards.AwesomeVersionPurchase.AwesomeVersionPurchaseCard;
import veltarex.sollania.sharedcomponents.wall.cards.FacebookConnect.FacebookConnectCard;
import veltarex.sollania.sharedcomponents.wall.cards.News.WallNews;
import veltarex.sollania.sharedcomponents.wall.cards.News.WallNewsCard;
import veltarex.sollania.utilities.StringUtilities;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.BabyScene;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.EventListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h900dp")
public class WallTest extends BabyScene {

    /** The holders of the wall's cards, each scrolled into view in turn. */
    private static List<View> wallCards(MainActivity main) {
        RecyclerView wall = main.findViewById(R.id.fragment_dashboard_wall_recycler_view);
        List<View> cards = new ArrayList<>();
        for (int i = 0; wall.getAdapter() != null && i < wall.getAdapter().getItemCount(); i++) {
            wall.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = wall.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                cards.add(holder.itemView);
            }
        }
        return cards;
    }

    /** The row of an event-list card showing that event. */
    private static View eventRow(MainActivity main, BabyEvent event) {
        for (View card : wallCards(main)) {
            RecyclerView rows = card.findViewById(R.id.wall_event_list);
            if (rows == null || !(rows.getAdapter() instanceof EventListAdapter)) {
                continue;
            }
            for (int i = 0; i < rows.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = rows.getChildViewHolder(rows.getChildAt(i));
                List<BabyEvent> events = ((EventListAdapter) rows.getAdapter()).getBabyEventList();
                int position = holder.getAdapterPosition() - 1;
                if (holder.itemView.findViewById(R.id.component_event_list_row_ellipse_menu) != null
                        && position < events.size() && event.equals(events.get(position))) {
                    return holder.itemView;
                }
            }
        }
        return null;
    }

    private static void chooseInBottomSheet(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (TextView row : shownTexts(sheet.getWindow().getDecorView())) {
            if (row.getText().toString().equals(item)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("No item " + item + " in the bottom sheet");
    }

    /** Job 3: today's events on the wall; edit, edit time and delete with undo through the bottom sheet. */
    @Test
    public void todaysEventsAreEditedAndDeletedWithUndoThroughTheBottomSheet() throws Exception {
        addActiveBaby("Alma", "F");
        final BabyEvent feed = saveEvent(EventType.Feeding, "BM", 40, 30);
        saveEvent(EventType.Diaper, null, 20, 20);

        final MainActivity main = startMain();
        waitUntil("today's card shows the feed", () -> eventRow(main, feed) != null);

        eventRow(main, feed).findViewById(R.id.component_event_list_row_ellipse_menu).performClick();
        chooseInBottomSheet(main.getString(R.string.menu_eventlist_ellipse_edit));
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(EventActivityUtilities.ACTION_EDIT_BABY_EVENT, edit.getAction());
        assertEquals(feed, edit.getSerializableExtra(EventActivityUtilities.BABY_EVENT_KEY_FOR_EXTRAS));

        eventRow(main, feed).findViewById(R.id.component_event_list_row_ellipse_menu).performClick();
        chooseInBottomSheet(main.getString(R.string.menu_eventlist_ellipse_edit_time));
        assertEquals(EventActivityUtilities.ACTION_EDIT_BABY_EVENT_TIME, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        eventRow(main, feed).findViewById(R.id.component_event_list_row_ellipse_menu).performClick();
        chooseInBottomSheet(main.getString(R.string.menu_eventlist_ellipse_remove));
        waitUntil("the deletion is saved", () -> stored(feed).isObjectWasDeletedByUser());
        waitUntil("the feed leaves the wall", () -> eventRow(main, feed) == null);

        final Callable<TextView> undo = () -> shownText(main.getWindow().getDecorView(), main.getString(R.string.input_fragment_snackbar_undo));
        waitUntil("the snackbar offers an undo", () -> undo.call() != null);
        undo.call().performClick();
        waitUntil("the undo is saved", () -> !stored(feed).isObjectWasDeletedByUser());
        waitUntil("the feed is back on the wall", () -> eventRow(main, feed) != null);
    }

    /** Job 3: a partner article opens in a custom tab; back on the main screen its newsletter is offered once and the sign-up reaches the server. */
    @Test
    public void partnerArticleOpensInACustomTabAndTheNewsletterIsOfferedOnceOnReturn() throws Exception {
        addActiveBaby("Alma", "F");
        JsonObject article = new JsonObject();
        article.addProperty("title", "Your baby's first weeks");
        article.addProperty("description", "What to expect");
        article.addProperty("url", "https://www.bundoo.com/articles/first-weeks");
        article.addProperty("mainPictureUrl", "https://upload.wikimedia.org/wikipedia/commons/d/d2/Solid_white.png");
        article.addProperty("authorName", "Bundoo");
        article.addProperty("authorPictureUrl", server.baseUrl() + "authors/bundoo.png");
        server.addPartnerArticle("ENG", 0, 365, null, article);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        waitUntil("the article's card shows", () -> card(main, "Your baby's first weeks") != null);
        card(main, "Your baby's first weeks").findViewById(R.id.wall_card_root_container).performClick();
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://www.bundoo.com/articles/first-weeks", tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        waitUntil("the click reaches the server", () -> server.received("saveArticleClick").size() == 1);
        assertEquals("https://www.bundoo.com/articles/first-weeks",
                server.received("saveArticleClick").get(0).getAsJsonObject().get("articleUrl").getAsString());

        final int dialogsBefore = ShadowDialog.getShownDialogs().size();
        controller.pause().resume();
        waitUntil("the newsletter is offered", () -> ShadowDialog.getShownDialogs().size() == dialogsBefore + 1);
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        BundooNewsletterDialog form = (BundooNewsletterDialog) offer.getCustomView();
        assertEquals(new DateTime(baby.getDateOfBirthMillis()).toString("MM/dd/YYYY"), form.getSecondInputField().getText().toString());
        form.getFirstInputField().setText("parent@mail.example");
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the sign-up reaches the server", () -> server.received("registerBundooNewsletter").size() == 1);
        JsonObject signUp = server.received("registerBundooNewsletter").get(0).getAsJsonObject();
        assertEquals("parent@mail.example", signUp.get("email").getAsString());
        assertEquals(new DateTime(baby.getDateOfBirthMillis()).getDayOfMonth(), signUp.get("day").getAsInt());
        waitUntil("the offer closes", () -> !offer.isShowing());

        controller.pause().resume();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogsBefore + 1, ShadowDialog.getShownDialogs().size());
    }

    private static View card(MainActivity main, String containing) {
        for (View card : wallCards(main)) {
            if (shownText(card, containing) != null) {
                return card;
            }
        }
        return null;
    }

    /** Job 3: today's daily tip is on the wall, and liking it is kept. */
    @Test
    public void dailyTipCardShowsTodaysTipAndKeepsALike() throws Exception {
        addActiveBaby("Alma", "F");
        final MainActivity main = startMain();
        waitUntil("the daily tip shows", () -> tipCard(main) != null);
        final DailyTip tip = application().getDailyTipDao().getTodaysTip(baby);
        new DailyTipIdToStringMap();
        assertEquals(StringUtilities.replaceAllBracketPlaceHolders(main.getString(DailyTipIdToStringMap.resourceMap.get(tip.getTipId())), "Alma"),
                ((TextView) tipCard(main).findViewById(R.id.wall_card_content_text)).getText().toString());
        waitUntil("the tip is recorded as seen", () -> application().getDailyTipInteractionDao().getById(tip.getTipId()) != null);

        tipCard(main).findViewById(R.id.wall_tip_card_like_container).performClick();
        assertEquals(InteractionStatus.LIKED, application().getDailyTipInteractionDao().getById(tip.getTipId()).getInteractionStatus());
        assertTrue(application().getDailyTipDao().getById(tip.getTipId()).isUserLikedTip());
    }

    private static View tipCard(MainActivity main) {
        for (View card : wallCards(main)) {
            if (card.findViewById(R.id.wall_tip_card_like_container) != null && card.findViewById(R.id.wall_card_author_name) == null) {
                return card;
            }
        }
        return null;
    }

    /** Job 3: the news, purchase and Facebook-connect cards open their page or screen. */
    @Test
    public void newsPurchaseAndFacebookCardsOpenWhatTheyOffer() throws Exception {
        addActiveBaby("Alma", "F");
        final MainActivity main = startMain();
        final DashboardFragment dashboard = dashboard(main);
        waitUntil("the wall is up", () -> wallCards(main).size() > 1);
        dashboard.getWallContentList().safelyAddAtIndexIfNotAlreadyPresent(0, new WallNewsCard(new WallNews("News", "Widgets are here", "Put the timer on your home screen", false, "NewsWidgets", "https://news.example/post/widgets")));
        dashboard.getWallContentList().addCard(new AwesomeVersionPurchaseCard());
        dashboard.getWallContentList().addCard(new FacebookConnectCard());
        dashboard.postWallUpdate();
        waitUntil("the cards show", () -> card(main, "Widgets are here") != null);

        card(main, "Widgets are here").findViewById(R.id.wall_news_read_more_container).performClick();
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://news.example/post/widgets", tab.getDataString());

        cardWith(main, R.id.wall_card_title_text, main.getString(R.string.card_purchase_awesome_version_rationale)).findViewById(R.id.wall_card_root_container).performClick();
        assertSameIntent(AddEventActivity.makeIntentShowPurchaseDialog(main), shadowOf(main).getNextStartedActivity());

        card(main, main.getString(R.string.wall_social_connect_card_title)).findViewById(R.id.wall_card_root_container).performClick();
        assertSameIntent(SocialConnectActivity.makeIntent(main, SocialConnectActivity.SocialConnectSituation.EnterFromDashboardCard), shadowOf(main).getNextStartedActivity());
    }

    private static View cardWith(MainActivity main, int textId, String html) {
        for (View card : wallCards(main)) {
            View text = card.findViewById(textId);
            if (text instanceof TextView && ((TextView) text).getText().toString().equals(Html.fromHtml(html).toString())) {
                return card;
            }
        }
        return null;
    }

    private static void assertSameIntent(Intent expected, Intent actual) {
        assertEquals(expected.getComponent(), actual.getComponent());
        for (String key : expected.getExtras().keySet()) {
            assertEquals(expected.getExtras().get(key), actual.getExtras().get(key));
        }
    }
}
