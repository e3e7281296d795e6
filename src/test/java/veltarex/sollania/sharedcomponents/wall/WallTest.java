/*
 * Exercises the main screen's wall of cards under Robolectric: today's event list with its
 * bottom-sheet menu, the summary card, a partner article card with its newsletter offer, the daily
 * tip card, and the purchase and social-connect cards. The helpers scroll the wall's RecyclerView
 * position by position so every card gets bound, then search the cards for shown text. Most checks
 * poll with waitUntil because the wall fills and saves asynchronously. The last test builds a
 * WallContentList directly to check how events are sorted into per-day cards and when the tutorial
 * card appears.
 */
package veltarex.sollania.sharedcomponents.wall;

import android.content.Intent;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import veltarex.sollania.R;
import veltarex.sollania.activities.addevent.AddEventActivity;
import veltarex.sollania.activities.event.BundooNewsletterDialog;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardFragment;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.dailytip.DailyTip;
import veltarex.sollania.dailytip.DailyTipIdToStringMap;
import veltarex.sollania.dailytip.InteractionStatus;
import veltarex.sollania.sharedcomponents.BabyScene;
import veltarex.sollania.sharedcomponents.wall.cards.AwesomeVersionPurchase.AwesomeVersionPurchaseCard;
import veltarex.sollania.sharedcomponents.wall.cards.FacebookConnect.FacebookConnectCard;
import veltarex.sollania.sharedcomponents.wall.cards.WallContent;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.BottomSheetTextResolver;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.StringUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListUtilities.makeWallEventListIdentifierForSingleDay;

@Config(qualifiers = "w400dp-h900dp")
public class WallTest extends BabyScene {

    /**
     * Collects the bound view of every card; each position is scrolled to and the main looper
     * idled so the RecyclerView binds it, and positions still without a holder are skipped.
     */
    private static List<View> wallCards(MainActivity main) {
        RecyclerView wall = main.findViewById(R.id.fragment_dashboard_wall_recycler_view);
        List<View> cards = new ArrayList<>();
        // A null adapter ends the loop at once, giving an empty list before the wall is set up.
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

    /**
     * Returns the first card that shows a view containing the given text, or null, so waits can
     * poll until it appears.
     */
    private static View card(MainActivity main, String containing) {
        for (View card : wallCards(main)) {
            if (shownText(card, containing) != null) {
                return card;
            }
        }
        return null;
    }

    private static View eventRow(MainActivity main, String label) {
        for (View card : wallCards(main)) {
            ViewGroup rows = card.findViewById(R.id.wall_event_list);
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                // Only children holding the ellipse menu count as event rows, so other views in
                // the list that happen to show the label are not matched.
                if (rows.getChildAt(i).findViewById(R.id.component_event_list_row_ellipse_menu) != null && shownText(rows.getChildAt(i), label) != null) {
                    return rows.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Opens the row's menu, then clicks each text in the latest dialog whose text equals the
     * item's string; there is no early exit, so every match is clicked.
     */
    private static void chooseInBottomSheet(MainActivity main, String label, int item) {
        eventRow(main, label).findViewById(R.id.component_event_list_row_ellipse_menu).performClick();
        for (TextView row : shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (row.getText().toString().equals(main.getString(item))) {
                row.performClick();
            }
        }
    }

    /** Today's events on the wall; edit, edit time and delete with undo through the bottom sheet. */
    @Test
    public void todaysEventsAreEditedAndDeletedWithUndoThroughTheBottomSheet() throws Exception {
        addActiveBaby("Alma", "F");
        final BabyEvent feed = saveEvent(EventType.Feeding, "BM", 40, 30);
        final MainActivity main = startMain();
        final String bottle = main.getString(R.string.component_eventlist_bottle);
        waitUntil("today's card shows the feed", () -> eventRow(main, bottle) != null);

        chooseInBottomSheet(main, bottle, R.string.menu_eventlist_ellipse_edit);
        // The edit entry must start an activity for result, carrying the edit action and the same
        // feed as a serialized extra.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(EventActivityUtilities.ACTION_EDIT_BABY_EVENT, edit.getAction());
        assertEquals(feed, edit.getSerializableExtra(EventActivityUtilities.BABY_EVENT_KEY_FOR_EXTRAS));
        chooseInBottomSheet(main, bottle, R.string.menu_eventlist_ellipse_edit_time);
        assertEquals(EventActivityUtilities.ACTION_EDIT_BABY_EVENT_TIME, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        chooseInBottomSheet(main, bottle, R.string.menu_eventlist_ellipse_remove);
        // The removal is expected to set the user-deletion flag on the stored event rather than
        // drop it, which is why the undo below can clear the flag.
        waitUntil("the deletion is saved", () -> stored(feed).isObjectWasDeletedByUser());
        waitUntil("the feed leaves the wall", () -> eventRow(main, bottle) == null);
        final String undo = main.getString(R.string.input_fragment_snackbar_undo);
        waitUntil("the snackbar offers an undo", () -> shownText(main.getWindow().getDecorView(), undo) != null);
        shownText(main.getWindow().getDecorView(), undo).performClick();
        waitUntil("the undo is saved", () -> !stored(feed).isObjectWasDeletedByUser());
        waitUntil("the feed is back on the wall", () -> eventRow(main, bottle) != null);

        // A play time, as another device may send it, is named in its sheet's title.
        BabyEvent play = saveEvent(EventType.Play, null, 20, 10);
        // The sheet title must start with the play activity's name followed by a colon and space.
        assertTrue(new BottomSheetTextResolver(application()).makeTitle(play).startsWith(main.getString(R.string.activity_name_play) + ": "));
    }

    /** The summary card names what it counts: the day's diapers, the wet and the dirty ones, and bottles in ounces. */
    @Test
    public void summaryCardCountsTheDaysDiapersThenTheWetAndDirtyOnes() throws Exception {
        addActiveBaby("Alma", "F");
        BabyEvent wet = saveEvent(EventType.Diaper, null, 1, 1);
        wet.setUrinePresence(true);
        // The diaper is saved again after urinePresence is set, since saveEvent stored it before
        // the change.
        application().getBabyEventDao().saveBabyEvent(wet);
        // The imperial liquid system is chosen, so the 30 ml bottle, about 1.06 imperial fluid
        // ounces, is expected to show as 1oz.
        application().getSharedPreferencesUtilities().putPreferredLiquidSystem("Imp");
        BabyEvent bottle = saveEvent(EventType.Feeding, "BM", 3, 2);
        bottle.setFeedQuantity(30);
        bottle.setFeedUnit("ml");
        application().getBabyEventDao().saveBabyEvent(bottle);
        final MainActivity main = startMain();
        // The expected text counts one diaper in total, one wet and none dirty.
        waitUntil("the summary card counts the wet diaper", () -> card(main, "1 diapers, 1 wet, 0 dirty") != null);
        waitUntil("the summary card shows the bottle in ounces", () -> card(main, "1oz by bottle") != null);
    }

    /** A partner article opens in a custom tab; back on the main screen its newsletter is offered once and the sign-up reaches the server. */
    @Test
    public void partnerArticleOpensInACustomTabAndTheNewsletterIsOfferedOnceOnReturn() throws Exception {
        addActiveBaby("Alma", "F");
        String url = "https://www.bundoo.com/articles/first-weeks";
        // Gson reads this relaxed JSON, with unquoted keys and single-quoted values, into the
        // article the test server hands out.
        server.addPartnerArticle("ENG", 0, 365, null, new Gson().fromJson("{title: 'First weeks', description: 'What to expect', url: '" + url
                + "', mainPictureUrl: 'https://upload.wikimedia.org/wikipedia/commons/d/d2/Solid_white.png', authorName: 'Bundoo', authorPictureUrl: '"
                + server.baseUrl() + "bundoo.png'}", JsonObject.class));

        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        final MainActivity main = controller.get();
        waitUntil("the article's card shows", () -> card(main, "First weeks") != null);
        card(main, "First weeks").findViewById(R.id.wall_card_root_container).performClick();
        // Clicking the card must open the article's address in a custom tab, the session extra
        // telling it apart from a plain view intent.
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(url, tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        // The click is also expected to be reported to the server with the article's address.
        waitUntil("the click reaches the server", () -> server.received("saveArticleClick").size() == 1);
        assertEquals(url, server.received("saveArticleClick").get(0).getAsJsonObject().get("articleUrl").getAsString());

        // The dialog count is taken first, so the next check can prove exactly one new dialog
        // appears.
        final int dialogsBefore = ShadowDialog.getShownDialogs().size();
        // Pausing and resuming returns to the main screen, which is when the newsletter offer is
        // expected.
        controller.pause().resume();
        waitUntil("the newsletter is offered", () -> ShadowDialog.getShownDialogs().size() == dialogsBefore + 1);
        final MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        BundooNewsletterDialog form = (BundooNewsletterDialog) offer.getCustomView();
        DateTime birth = new DateTime(baby.getDateOfBirthMillis());
        // The form's second field is expected to be prefilled with the baby's birth date in
        // month/day/year order.
        assertEquals(birth.toString("MM/dd/YYYY"), form.getSecondInputField().getText().toString());
        form.getFirstInputField().setText("parent@mail.example");
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the sign-up reaches the server", () -> server.received("registerBundooNewsletter").size() == 1);
        JsonObject signUp = server.received("registerBundooNewsletter").get(0).getAsJsonObject();
        assertEquals("parent@mail.example", signUp.get("email").getAsString());
        // The sign-up sent to the server must carry the entered address and the birth day of
        // month.
        assertEquals(birth.getDayOfMonth(), signUp.get("day").getAsInt());
        waitUntil("the offer closes", () -> !offer.isShowing());

        // A second return must not offer the newsletter again; the short sleep and idle give any
        // late dialog time to show before the count is checked.
        controller.pause().resume();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogsBefore + 1, ShadowDialog.getShownDialogs().size());
    }

    /** Today's daily tip is on the wall, and liking it is kept. */
    @Test
    public void dailyTipCardShowsTodaysTipAndKeepsALike() throws Exception {
        addActiveBaby("Alma", "F");
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        final MainActivity main = controller.get();
        // The tips are stored in the background at the first start; the wall shows one from its next update.
        waitUntil("the tips are stored", () -> application().getDailyTipDao().getDao().countOf() > 0);
        controller.pause().resume();
        new DailyTipIdToStringMap();
        // A one-element array lets the lambdas store and read the tip, since a lambda can only
        // capture effectively final locals.
        final DailyTip[] tip = new DailyTip[1];
        // The card is found by the tip's resource text with its bracket placeholders filled with
        // the baby's name.
        final Callable<View> tipCard = () -> card(main, StringUtilities.replaceAllBracketPlaceHolders(
                main.getString(DailyTipIdToStringMap.resourceMap.get(tip[0].getTipId())), "Alma"));
        waitUntil("today's tip shows", () -> (tip[0] = application().getDailyTipDao().getTodaysTip(baby)) != null && tipCard.call() != null);
        // Showing the tip is expected to create an interaction record for it before any like.
        waitUntil("the tip is recorded as seen", () -> application().getDailyTipInteractionDao().getById(tip[0].getTipId()) != null);

        tipCard.call().findViewById(R.id.wall_tip_card_like_container).performClick();
        // A like must be kept in two places: the interaction status and the tip's own liked flag.
        assertEquals(InteractionStatus.LIKED, application().getDailyTipInteractionDao().getById(tip[0].getTipId()).getInteractionStatus());
        assertTrue(application().getDailyTipDao().getById(tip[0].getTipId()).isUserLikedTip());
    }

    /** The purchase and Facebook-connect cards, which the wall adds by chance, open their screens. */
    @Test
    public void purchaseAndFacebookCardsOpenTheirScreens() throws Exception {
        addActiveBaby("Alma", "F");
        final MainActivity main = startMain();
        DashboardFragment dashboard = dashboard(main);
        // Waiting for more than one card ensures the wall's first fill is done, so the added cards
        // are not lost in it.
        waitUntil("the wall is up", () -> wallCards(main).size() > 1);
        dashboard.getWallContentList().addCard(new AwesomeVersionPurchaseCard());
        dashboard.getWallContentList().addCard(new FacebookConnectCard());
        // Cards added to the content list show only after this update is posted.
        dashboard.postWallUpdate();
        // The rationale resource holds markup, so it is turned into the plain text the card shows
        // before searching.
        final String purchase = Html.fromHtml(main.getString(R.string.card_purchase_awesome_version_rationale)).toString();
        waitUntil("the cards show", () -> card(main, purchase) != null);
        card(main, purchase).findViewById(R.id.wall_card_root_container).performClick();
        // Intent has no value equality, so the local assertSame compares component and extras as
        // text.
        assertSame(AddEventActivity.makeIntentShowPurchaseDialog(main), shadowOf(main).getNextStartedActivity());
        card(main, main.getString(R.string.wall_social_connect_card_title)).findViewById(R.id.wall_card_root_container).performClick();
        assertSame(SocialConnectActivity.makeIntent(main, SocialConnectActivity.SocialConnectSituation.EnterFromDashboardCard), shadowOf(main).getNextStartedActivity());
    }

    private static void assertSame(Intent expected, Intent actual) {
        assertEquals(expected.getComponent() + " " + expected.getExtras(), actual.getComponent() + " " + actual.getExtras());
    }

    /**
     * A bare diaper event with only a UUID, type and start time, enough for sorting it into a
     * day's card.
     */
    private static BabyEvent event(long startTime) {
        BabyEvent event = new BabyEvent();
        event.setUuid(UUID.randomUUID().toString());
        event.setEventType(EventType.Diaper);
        event.setStartTime(startTime);
        return event;
    }

    /** Events join their day's card (its first moment included) or a new card on top; the tutorial card goes and comes back. */
    @Test
    public void eventsGoToTheirDaysCardAndTheTutorialReturnsWhenTheLastOneGoes() {
        // Built straight from the application, with no screen, so the card logic is checked
        // synchronously.
        WallContentList<WallContent> wall = new WallContentList<>(application(), "baby", EventType.AllEventsSpecialCase.getEncodedValue(), true);
        long today = DateUtilities.getStartOfDay(System.currentTimeMillis());
        String todaysCard = makeWallEventListIdentifierForSingleDay(today);
        // One second before today's midnight, which falls in yesterday.
        String yesterdaysCard = makeWallEventListIdentifierForSingleDay(today - 1000);
        // Starts the empty wall with its tutorial card.
        wall.addOrRemoveTutorialCard();
        BabyEvent morning = event(today + 9 * 3600 * 1000L);
        wall.addBabyEventToProperCardOrCreateNewCard(morning);
        // The 9 a.m. event creates today's card at the top.
        assertEquals(todaysCard, ((WallContent) wall.get(0)).getIdentifier());
        BabyEvent midnight = event(today);
        wall.addBabyEventToProperCardOrCreateNewCard(midnight);
        // An event at exactly midnight joins today's card, and the size of one shows the tutorial
        // card is gone; the list keeps time order, midnight before morning.
        assertEquals(1, wall.size());
        assertEquals(Arrays.asList(midnight, morning), wall.getWallEventList(todaysCard));
        BabyEvent yesterday = event(today - 1000);
        wall.addBabyEventToProperCardOrCreateNewCard(yesterday);
        // An event from an earlier day gets a new card at index 0.
        assertEquals(0, wall.indexOf(yesterdaysCard));

        wall.removeItemFromEventList(todaysCard, morning);
        wall.removeItemFromEventList(todaysCard, midnight);
        // A card whose last event is removed leaves the wall.
        assertEquals(-1, wall.indexOf(todaysCard));
        wall.removeItemFromEventList(yesterdaysCard, yesterday);
        assertEquals(1, wall.size());
        // With no event cards left, the tutorial card is back as the only item.
        assertTrue(wall.containsEmptyCardTutorial());
        // Asked for the top, a card goes under the tutorial card, and only once.
        wall.safelyAddAtIndexIfNotAlreadyPresent(0, new FacebookConnectCard());
        wall.safelyAddAtIndexIfNotAlreadyPresent(0, new FacebookConnectCard());
        assertTrue(wall.get(1) instanceof FacebookConnectCard);
        assertEquals(2, wall.size());
    }
}
