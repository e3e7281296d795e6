/*
 * Shows a vertical feed of heterogeneous cards (event lists, social-connect, upgrade offer, daily
 * tips, partner articles, news, summary carousels, charts) below one empty header row, driven by a
 * list of WallContent items. getItemViewType maps each item's runtime class to an int type,
 * onCreateViewHolder inflates a layout for that type, and the WallViewHolder constructor looks up
 * the views and attaches click, touch and broadcast listeners once per holder. onBindViewHolder
 * then fills those views from the item at adapter position minus the header. Click handlers
 * re-read the list at click time, so they share wallContentList with the binders. For summary
 * carousels the constructor may also start a timed swipe demonstration on a background executor
 * and stop it through two broadcast receivers.
 */
package veltarex.sollania.sharedcomponents.wall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Transformation;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.activities.addevent.AddEventActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.SummaryCardUpdatedText;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.Callables.FutureTaskTypeDuck;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.constants.C;
import veltarex.sollania.dailytip.DailyTip;
import veltarex.sollania.dailytip.DailyTipCategory;
import veltarex.sollania.dailytip.DailyTipIdToStringMap;
import veltarex.sollania.debugging.RunnablePencil;
import veltarex.sollania.feedback.FeedbackUtilities;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.charts.SollaNiaChartUtilities;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;
import veltarex.sollania.sharedcomponents.CircleTransform;
import veltarex.sollania.sharedcomponents.UnscrollableRecyclerView;
import veltarex.sollania.sharedcomponents.wall.cards.articles.ArticleClick;
import veltarex.sollania.sharedcomponents.wall.cards.articles.ArticleClickUploadTask;
import veltarex.sollania.sharedcomponents.wall.cards.articles.ArticleMeta;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;
import veltarex.sollania.sharedcomponents.wall.cards.articles.WallPartnerArticleCard;
import veltarex.sollania.sharedcomponents.wall.cards.AwesomeVersionPurchase.AwesomeVersionPurchaseCard;
import veltarex.sollania.sharedcomponents.wall.cards.DailyTip.WallTipCard;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.BottomSheetTextResolver;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.EmptyEventListAdapter;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.EventListAdapter;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.EventListClickHandler;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.WallEventListCardContent;
import veltarex.sollania.sharedcomponents.wall.cards.FacebookConnect.FacebookConnectCard;
import veltarex.sollania.sharedcomponents.wall.cards.News.WallNews;
import veltarex.sollania.sharedcomponents.wall.cards.News.WallNewsCard;
import veltarex.sollania.sharedcomponents.wall.cards.SimpleChartCard;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.FlingGestureInterceptor;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.SummaryCard;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.SummaryList;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.SummaryListAdapter;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.SummaryListFlingCallback;
import veltarex.sollania.sharedcomponents.wall.cards.WallContent;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.IntentUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.StringUtilities;
import veltarex.sollania.utilities.TimeUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.List;
import java.util.concurrent.Callable;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Adapter position p maps to list index p - HEADER_COUNT: with three items there are four rows,
 * row 0 is the header and row 2 binds wallContentList.get(1).
 */
public class WallAdapter extends RecyclerView.Adapter<WallAdapter.WallViewHolder> {

	/**
	 * Read directly by binders and click handlers with no copy, so structural changes must be
	 * followed by a notify call before the next layout.
	 */
	private List<WallContent> wallContentList;

	private BaseActivity baseActivity;
	private String babySex;

	private EventListClickHandler eventListClickHandler;
	/**
	 * A single CircleTransform instance is reused for every article author picture.
	 */
	private Transformation circleTransform;
	/**
	 * Built once from the application object and passed into every EventListAdapter created by
	 * bindEventList.
	 */
	private BottomSheetTextResolver bottomSheetTextResolver;

	//== Viewholder Type Declaration ==
	private static final int TYPE_HEADER = 1;
	/**
	 * Each distinct value gets its own view pool in RecyclerView, so holders are only recycled
	 * between items of the same type.
	 */
	private static final int TYPE_EVENT_LIST = 10;
	private static final int TYPE_FACEBOOK_CONNECT = 30;
	private static final int TYPE_AWESOME_VERSION_PURCHASE = 35;


	private static final int TIP_CARD = 40;
	private static final int TYPE_ARTICLE_PARTNER = 50;
	private static final int TYPE_NEWS = 60;
	/**
	 * Male and female summaries inflate the same layout and bind the same way, but as separate
	 * types their holders are pooled separately.
	 */
	private static final int TYPE_SUMMARY_CARD_MALE = 71;
	private static final int TYPE_SUMMARY_CARD_FEMALE = 72;
	private static final int TYPE_SIMPLE_CHART = 90;

	/**
	 * Exactly one empty header row sits at adapter position 0, so every list lookup subtracts this
	 * value.
	 */
	private static final int HEADER_COUNT = 1;
	/**
	 * Counted in getItemCount only; with zero no footer row is produced.
	 */
	private static final int FOOTER_COUNT = 0;

	/**
	 * Timestamp of the last recursivelyNotifyDatasetChanged call; at 0 the recent-change test in
	 * bindSummaryCard stays false until the first such call.
	 */
	private long lastDataChange = 0;

	/**
	 * May stay null until setSummaryCardUpdatedText is called; it is forwarded as-is to every new
	 * SummaryListAdapter.
	 */
	private SummaryCardUpdatedText summaryCardUpdatedText;

	/**
	 * Set in the constructor only; the swipe demonstration starts only when this exceeds 1.
	 */
	int numberOfSummaryCards = 0;
	boolean userHasSeenSummaryCardIntro;
	/**
	 * Holds the stored display count only when the intro has not been seen; otherwise it keeps its
	 * initial value, which the start condition never reaches because it checks the seen flag
	 * first.
	 */
	long mumberOfTimesSummaryTutorialWasShown = -123456;
	public boolean isIntroViewDisabled;

	/**
	 * The preference reads happen here, so the intro gate for every summary holder created later
	 * uses these snapshot values rather than live preferences.
	 */
	public WallAdapter(List<WallContent> wallContentList, BaseActivity baseActivity, EventListClickHandler eventListClickHandler, String babySex) {
		this.wallContentList = wallContentList;
		this.baseActivity = baseActivity;
		this.babySex = babySex;
		this.eventListClickHandler = eventListClickHandler;
		this.circleTransform = new CircleTransform();
		this.bottomSheetTextResolver = new BottomSheetTextResolver(baseActivity.getSollaNiaApplication());
		// getItemId is not overridden, so items have no stable ids and notifyDataSetChanged
		// rebinds every visible row.
		setHasStableIds(false);

		this.userHasSeenSummaryCardIntro = baseActivity.getSharedPreferencesUtilities().hasUserSeenSummaryCardIntro();
		if (!userHasSeenSummaryCardIntro) {
			this.mumberOfTimesSummaryTutorialWasShown = baseActivity.getSharedPreferencesUtilities().getSummaryTutorialNumberOfDisplays();
		}

		//Calculate number of summary cards each card:
		for (WallContent wallContentView : wallContentList) {
			// If several SummaryList items exist, the count from the last one with a non-null card
			// list is kept; a null card list leaves the previous value.
			if (wallContentView instanceof SummaryList) {
				SummaryList summaryListCard = (SummaryList) wallContentView;
				List<SummaryCard> summaryCardList = summaryListCard.getSummaryCardList();
				if (summaryCardList != null) {
					numberOfSummaryCards = summaryCardList.size();
				}
			}
		}
	}

	@Override
	public void onBindViewHolder(WallViewHolder wallViewHolder, int position) {
		// The type is recomputed from the list rather than read from the holder, so it reflects
		// the item now at this position.
		int TYPE = getItemViewType(position);
		// Negative (-1) only for the header row, whose case below does nothing, so the header
		// never indexes the list.
		int listPosition = position - HEADER_COUNT;
		try {
			switch (TYPE) {
				case TYPE_EVENT_LIST:
					bindEventList(wallViewHolder, listPosition);
					break;
				case TYPE_FACEBOOK_CONNECT:
					bindFacebookConnectCard(wallViewHolder, listPosition);
					break;
				case TYPE_AWESOME_VERSION_PURCHASE:
					bindAwesomeVersionPurchaseCard(wallViewHolder);
					break;
				case TIP_CARD:
					bindTipCard(wallViewHolder, listPosition);
					break;
				case TYPE_ARTICLE_PARTNER:
					bindArticleCard(wallViewHolder, listPosition);
					break;
				case TYPE_NEWS:
					bindNewsCard(wallViewHolder, listPosition);
					break;
				case TYPE_SUMMARY_CARD_MALE:
					bindSummaryCard(wallViewHolder, listPosition);
					break;
				case TYPE_SUMMARY_CARD_FEMALE:
					bindSummaryCard(wallViewHolder, listPosition);
					break;
				case TYPE_HEADER:
					break;
				case TYPE_SIMPLE_CHART:
					bindSimpleChart(wallViewHolder, listPosition);
					break;
				default:
					// Reached only for a type that getItemViewType can return but this switch does
					// not list.
					throw new Exception("No type was defined for this card! :(");
			}
		} catch (Exception e) {
			// Any bind failure, including a ClassCastException when the item at listPosition is
			// not the class its type implies, is rethrown as an Error and ends the bind with a
			// crash instead of a half-filled card.
			throw new Error(e);
		}
	}

	/**
	 * The social-connect card has only a static layout and a click listener set at holder
	 * creation, so nothing varies per bind.
	 */
	private void bindFacebookConnectCard(WallViewHolder wallViewHolder, int listPosition) {
	}

	private void bindAwesomeVersionPurchaseCard(WallViewHolder wallViewHolder) {
		// The rationale string resource is parsed as HTML so any markup in it renders as formatted
		// text.
		wallViewHolder.cardTitle.setText(Html.fromHtml(this.baseActivity.getString(R.string.card_purchase_awesome_version_rationale)));
	}

	private void bindSimpleChart(WallViewHolder wallViewHolder, int listPosition) {

		SimpleChartCard simpleChartCard = (SimpleChartCard) wallContentList.get(listPosition);
		ChartDataHelper chartDataHelper = simpleChartCard.getChartDataHelper();
		// The chart data comes from the card item; the holder's line chart view is looked up but
		// only the column chart is filled here.
		SollaNiaChartUtilities.displayColumnChartView(chartDataHelper, wallViewHolder.columnChartView);
		wallViewHolder.cardHeaderText.setText("Feedings per day");
	}

	private void bindSummaryCard(WallViewHolder wallViewHolder, int listPosition) {
		// A holder gets a fresh SummaryListAdapter only when it has none yet or when the data
		// changed less than C.TimeInMillis.SECOND before now; otherwise a recycled holder keeps
		// its earlier nested adapter and carousel state untouched.
		if (wallViewHolder.recyclerView.getAdapter() == null || lastDataChange > TimeUtilities.now() - C.TimeInMillis.SECOND) {
			SummaryList summaryList = (SummaryList) wallContentList.get(listPosition);
			// The cast requires baseActivity to be a MainActivity whenever a summary card is
			// bound.
			wallViewHolder.recylerViewAdapter = new SummaryListAdapter(summaryList, (MainActivity) baseActivity, summaryCardUpdatedText);
			wallViewHolder.recyclerView.setAdapter(wallViewHolder.recylerViewAdapter);
			wallViewHolder.recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	private void bindNewsCard(WallViewHolder wallViewHolder, int listPosition) {
		// Header, title and body come from the WallNews model; the button captions come from
		// string resources and are the same for every news card.
		WallNewsCard wallNewsCard = (WallNewsCard) wallContentList.get(listPosition);
		WallNews wallNews = wallNewsCard.getWallNews();
		wallViewHolder.cardHeaderText.setText(wallNews.getHeader());
		wallViewHolder.cardTitle.setText(wallNews.getTitle());
		wallViewHolder.cardMainContentText.setText(wallNews.getContent());

		wallViewHolder.readMoreTextView.setText(baseActivity.getString(R.string.news_articles_read_more));
		wallViewHolder.sendFeedbackTextView.setText(baseActivity.getString(R.string.news_articles_send_feedback));
	}

	private void bindArticleCard(WallViewHolder wallViewHolder, int listPosition) {
		// All three text fields are parsed as HTML, so entity-encoded or tagged titles and
		// descriptions display as formatted text.
		WallPartnerArticleCard partnerWallArticleCard = (WallPartnerArticleCard) wallContentList.get(listPosition);
		ArticleMeta articleMeta = partnerWallArticleCard.getArticleMeta();

		ViewUtilities.setAuthorPictureWithCache(articleMeta.getAuthorPictureUrl(), baseActivity, wallViewHolder.authorRoundPicture, this.circleTransform, R.dimen.wall_card_author_picture_size);

		// When the main picture URL equals this one fixed URL the image view is collapsed to GONE
		// so it takes no space; any other URL is loaded through the cache helper. A null URL would
		// fail here before any text is set.
		if (articleMeta.getMainPictureUrl().equals("https://upload.wikimedia.org/wikipedia/commons/d/d2/Solid_white.png")) {
			wallViewHolder.mainImage.setVisibility(View.GONE);
		} else {
			wallViewHolder.mainImage.setVisibility(View.VISIBLE);
			ViewUtilities.setMainPictureWithCache(articleMeta.getMainPictureUrl(), baseActivity, wallViewHolder.mainImage);
		}

		wallViewHolder.cardHeaderText.setText(Html.fromHtml(articleMeta.getTitle()));
		wallViewHolder.cardMainContentText.setText(Html.fromHtml(articleMeta.getDescription()));
		wallViewHolder.authorName.setText(Html.fromHtml(articleMeta.authorName));

		// The icon reflects the liked flag stored on the ArticleMeta, which the like click handler
		// updates along with the DAO.
		int likeButtonImageResourceId = (articleMeta.isLiked()) ? R.drawable.ic_thumb_up_active : R.drawable.ic_thumb_up;
		wallViewHolder.likeButton.setImageResource(likeButtonImageResourceId);
	}


	private void bindTipCard(WallViewHolder wallViewHolder, int listPosition) {
		// The cast assumes the item at listPosition is a WallTipCard, which getItemViewType
		// guarantees for TIP_CARD rows.
		DailyTip dailyTip = ((WallTipCard) wallContentList.get(listPosition)).getDailyTip();

		//Obtain corresponding daily tip string content:
		new DailyTipIdToStringMap();
		// The tip id must be present in resourceMap; a missing key yields null and intValue
		// throws, which onBindViewHolder turns into an Error.
		int resourceId = DailyTipIdToStringMap.resourceMap.get(dailyTip.getTipId()).intValue();
		String string = baseActivity.getString(resourceId);

		// The content text is set only for a non-empty string and a known active baby name; in any
		// other case the TextView keeps whatever text it already held.
		if (string != null &&
				string.length() > 0 &&
				baseActivity.getActiveBabyName() != null
				) {
			// Bracketed placeholders in the tip text are replaced with the active baby's name, so
			// the same resource reads personally for each child.
			string = StringUtilities.replaceAllBracketPlaceHolders(string, baseActivity.getActiveBabyName());
			wallViewHolder.cardMainContentText.setText(string);
		}

		DailyTipCategory dailyTipCategory = dailyTip.getDailyTipCategory();
		// Unknown or unlisted categories fall back to the generic header inside getHeader.
		String header = getHeader(dailyTipCategory);
		wallViewHolder.cardHeaderText.setText(header);

		// Unlike article cards, the tip's liked state is read from the DailyTip object itself.
		int imageResourceId = (dailyTip.isUserLikedTip()) ? R.drawable.ic_thumb_up_active : R.drawable.ic_thumb_up;
		wallViewHolder.likeButton.setImageResource(imageResourceId);
	}

	private void bindEventList(WallViewHolder wallViewHolder, int listPosition) {
		// A new nested adapter is created on every bind, so the nested list is always rebuilt from
		// the item's current event list.
		List<BabyEvent> babyEventList = ((WallEventListCardContent) wallContentList.get(listPosition)).getBabyEventList();

		// A null or empty event list gets the empty-state adapter, which shows only the card's
		// label; one or more events get the full EventListAdapter.
		if (babyEventList != null && babyEventList.size() > 0) {
			wallViewHolder.recylerViewAdapter = new EventListAdapter((WallEventListCardContent) wallContentList.get(listPosition), baseActivity, eventListClickHandler, getBabySex(), this, bottomSheetTextResolver);
		} else {
			wallViewHolder.recylerViewAdapter = new EmptyEventListAdapter(((WallEventListCardContent) wallContentList.get(listPosition)).getCardLabel());
		}
		wallViewHolder.recyclerView.setAdapter(wallViewHolder.recylerViewAdapter);
	}

	@Override
	public WallViewHolder onCreateViewHolder(ViewGroup viewGroup, int wallCardType) {
		// Stays null for a type none of the branches below handle.
		View itemView = null;

		//Empty-space cards for shifting content below the toolbar:
		if (wallCardType == TYPE_HEADER) {
			// The header check is separate from the chain below; TYPE_HEADER matches none of the
			// later branches, so its inflated view is kept.
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_header_empty, viewGroup, false);
		}

		if (wallCardType == TYPE_EVENT_LIST) {
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_baby_events_card, viewGroup, false);
		} else if (wallCardType == TYPE_FACEBOOK_CONNECT) {
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_social_connect_card, viewGroup, false);
		} else if (wallCardType == TYPE_AWESOME_VERSION_PURCHASE) {
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_awesome_version_purchase_card, viewGroup, false);
		} else if (wallCardType == TIP_CARD) {
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_tip_card, viewGroup, false);
		} else if (wallCardType == TYPE_ARTICLE_PARTNER) {
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_article_partner, viewGroup, false);
		} else if (wallCardType == TYPE_NEWS) {
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_news_sollania, viewGroup, false);
		} else if (wallCardType == TYPE_SUMMARY_CARD_MALE || wallCardType == TYPE_SUMMARY_CARD_FEMALE) {
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_summary_card_list, viewGroup, false);
		} else if(wallCardType == TYPE_SIMPLE_CHART){
			//inflate the charts view
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wall_chart_card, viewGroup, false);
		}

		// The holder constructor uses wallCardType to decide which child views to look up and
		// which listeners to attach.
		return new WallViewHolder(itemView, wallCardType);
	}

	@Override
	public int getItemViewType(int adapterPosition) {

		// Position 0 is always the header, checked before any list access, so an empty list still
		// yields a header type here.
		if (adapterPosition == 0) {
			return TYPE_HEADER;
		}
		// Example: adapter position 3 reads wallContentList.get(2).
		int listPosition = adapterPosition - HEADER_COUNT;

		WallContent wallContent = wallContentList.get(listPosition);
		if (wallContent instanceof WallEventListCardContent)
			return TYPE_EVENT_LIST;
		else if (wallContent instanceof FacebookConnectCard)
			return TYPE_FACEBOOK_CONNECT;
		else if (wallContent instanceof AwesomeVersionPurchaseCard) {
			return TYPE_AWESOME_VERSION_PURCHASE;
		} else if (wallContent instanceof WallTipCard) {
			return TIP_CARD;
		} else if (wallContent instanceof WallPartnerArticleCard) {
			return TYPE_ARTICLE_PARTNER;
		} else if (wallContent instanceof WallNewsCard) {
			return TYPE_NEWS;
		} else if (wallContent instanceof SummaryList) {
			SummaryList wallSummaryList = (SummaryList) wallContent;
			// A SummaryList whose gender is neither Male nor Female leaves the switch without
			// returning and reaches the exception below.
			switch (wallSummaryList.getBabyGender()) {
				case Male:
					return TYPE_SUMMARY_CARD_MALE;
				case Female:
					return TYPE_SUMMARY_CARD_FEMALE;
			}
		} else if (wallContent instanceof SimpleChartCard) {
			return TYPE_SIMPLE_CHART;
		}

		// Reached for any content class not listed above, which makes an unsupported item fail at
		// layout time rather than render blank.
		throw new RuntimeException("Unexpected row type in wall adapter: " + wallContent.getClass());
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows, header included; a non-null empty list yields one row, the
		// header alone.
		return (wallContentList == null) ? 0 : wallContentList.size() + HEADER_COUNT + FOOTER_COUNT;
	}

	public String getBabySex() {
		return babySex;
	}

	/**
	 * Every enum case not listed, and any future category, maps to the generic header string.
	 */
	@NonNull
	public String getHeader(DailyTipCategory dailyTipCategory) {
		String headerText;
		switch (dailyTipCategory) {
			case BREASTFEEDING:
				headerText = baseActivity.getString(R.string.daily_tip_card_header_breastfeeding);
				break;
			case DIAPERS:
				headerText = baseActivity.getString(R.string.daily_tip_card_header_diaper);
				break;
			case HEALTH:
				headerText = baseActivity.getString(R.string.daily_tip_card_header_health);
				break;
			case HYGIENE:
				headerText = baseActivity.getString(R.string.daily_tip_card_header_hygiene);
				break;
			case LIFESTYLE:
				headerText = baseActivity.getString(R.string.daily_tip_card_header_lifestyle);
				break;
			case PARENTING:
				headerText = baseActivity.getString(R.string.daily_tip_card_header_parenting);
				break;
			case SLEEP:
				headerText = baseActivity.getString(R.string.daily_tip_card_header_sleep);
				break;
			default:
				headerText = baseActivity.getString(R.string.daily_tip_card_header_generic);
				break;
		}
		return headerText;
	}

	/**
	 * Returns an index into wallContentList, not an adapter position; add HEADER_COUNT before
	 * passing it to RecyclerView notify methods. Returns -1 when no item has the given identifier.
	 */
	public int indexOf(String wallContentIdentifier) {
		for (WallContent wallContent : this.wallContentList) {
			if (wallContent.getIdentifier().equals(wallContentIdentifier)) {
				// List.indexOf relies on equals, so it returns the first element equal to the
				// matched item.
				return this.wallContentList.indexOf(wallContent);
			}
		}
		return -1;
	}

	/**
	 * Inner, non-static class: each holder reads the adapter's activity, list and intro flags, and
	 * its listeners look items up at click time through getListPosition.
	 */
	public class WallViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The nested adapter currently attached to recyclerView for event-list and summary
		 * holders; replaced on each event-list bind and on qualifying summary binds.
		 */
		public RecyclerView.Adapter recylerViewAdapter;
		public ViewGroup cardRootContainer;
		/**
		 * Registered only for summary holders whose swipe demonstration started; on a matching
		 * broadcast it cancels the task and unregisters both receivers.
		 */
		public BaseBroadcastReceiver threadShutdownBroadcastReceiver;
		/**
		 * Fixed at creation; determines which fields below are non-null for this holder.
		 */
		public int viewType;
		//==== Event list card fields: ====
		public RecyclerView recyclerView;
		public LinearLayoutManager linearLayoutManager;

		//==== News / tip fields ====
		public TextView cardTitle;
		public TextView cardMainContentText;
		public TextView cardHeaderText;

		public ViewGroup likeContainer;
		public ImageView likeButton;

		public TextView authorName; //article
		public ImageView authorRoundPicture; //article
		public ImageView mainImage;

		public ViewGroup sendFeedbackContainer;
		public TextView sendFeedbackTextView;
		public ViewGroup readMoreContainer;
		public TextView readMoreTextView;

		public LineChartView lineChartView;
		public ColumnChartView columnChartView;

		//Stops the intro animation once the user swipes the summary cards
		public BaseBroadcastReceiver swipeGestureListener;

		/**
		 * Only the fields for the given type are assigned; the rest stay null, so a binder must
		 * match the holder type it was created for.
		 */
		public WallViewHolder(View cardView, int cardType) {
			super(cardView);
			this.viewType = cardType;
			if (this.viewType == TYPE_EVENT_LIST) {
				this.linearLayoutManager = new LinearLayoutManager(WallAdapter.this.baseActivity);
				// The event list layout must contain an UnscrollableRecyclerView under this id, or
				// the cast fails.
				this.recyclerView = (UnscrollableRecyclerView) cardView.findViewById(R.id.wall_event_list);
				this.recyclerView.setLayoutManager(linearLayoutManager);
			} else if (this.viewType == TYPE_FACEBOOK_CONNECT) {
				// The whole card root is the click target; tapping it opens SocialConnectActivity
				// in the mode for entry from the dashboard card.
				this.cardRootContainer = getCardRootContainer(cardView);
				this.cardRootContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						WallAdapter.this.baseActivity.startActivity(SocialConnectActivity.makeIntent(WallAdapter.this.baseActivity, SocialConnectActivity.SocialConnectSituation.EnterFromDashboardCard));
					}
				});
			} else if (this.viewType == TYPE_AWESOME_VERSION_PURCHASE) {
				this.cardTitle = (TextView) cardView.findViewById(R.id.wall_card_title_text);
				this.cardRootContainer = getCardRootContainer(cardView);
				this.cardRootContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping anywhere on the card opens AddEventActivity with the purchase
						// dialog requested.
						WallAdapter.this.baseActivity.startActivity(AddEventActivity.makeIntentShowPurchaseDialog(WallAdapter.this.baseActivity));
					}
				});
			} else if (this.viewType == TIP_CARD) {
				assignTipFields(cardView);
			} else if (this.viewType == TYPE_ARTICLE_PARTNER) {
				assignArticleViews(cardView);
			} else if (this.viewType == TYPE_NEWS) {
				assignNewsViews(cardView);
			} else if (this.viewType == TYPE_SUMMARY_CARD_MALE || this.viewType == TYPE_SUMMARY_CARD_FEMALE) {
				// Horizontal layout with reverseLayout true, so the first summary card sits at the
				// right end and the list grows toward the left.
				linearLayoutManager = new LinearLayoutManager(WallAdapter.this.baseActivity, LinearLayoutManager.HORIZONTAL, true);
				this.recyclerView = (RecyclerView) cardView.findViewById(R.id.wall_summary_recycler_view);
				this.recyclerView.setLayoutManager(linearLayoutManager);
				// Snaps the carousel while scrolling; the last argument is passed through
				// unchanged.
				recyclerView.setOnScrollListener(new SnappyRecyclerViewScrollListener(linearLayoutManager, recyclerView, WallAdapter.this.baseActivity, 16));

				// The demonstration loop: up to 20 rounds, each waiting 3000 ms, posting one
				// scroll left and one scroll right to the main thread, then waiting 2000 ms, so a
				// full run lasts about 100 seconds. An interrupt during either wait ends the loop
				// and returns null.
				Callable<Object> swipeIntroAnimation = new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						for (int i = 0; i < 20; i++) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
								return null;
							}
							// Scrolling must run on the main thread because it touches views, so
							// the background loop only posts the work; exceptions inside the
							// posted runnable are swallowed so a detached view cannot crash the
							// app.
							baseActivity.getMainThreadHandler().post(new RunnablePencil() {
								@Override
								public void run() {
									try {
										SummaryListFlingCallback.scrollLeft(recyclerView, linearLayoutManager, SummaryListFlingCallback.getDesiredPixelMargin(baseActivity), baseActivity, false);
									} catch (Exception e) {
										//Sometimes the recyclerview is properly null, doing nothing to avoid crash
									}
								}
							});
							// Posted right after the left scroll, so the two run back to back on
							// the main thread and the carousel returns to where it started.
							baseActivity.getMainThreadHandler().post(new RunnablePencil() {
								@Override
								public void run() {
									try {
										SummaryListFlingCallback.scrollRight(recyclerView, linearLayoutManager, SummaryListFlingCallback.getDesiredPixelMargin(baseActivity), baseActivity, false);
									} catch (Exception e) {
										//Sometimes the recyclerview is properly null, doing nothing to avoid crash
									}
								}
							});
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
								break;
							}

						}
						return null;
					}
				};
				// The task object is created for every summary holder but only handed to the
				// executor when the gate below passes.
				FutureTaskTypeDuck<Object> swipeIntroAnimationTask = new FutureTaskTypeDuck<>(swipeIntroAnimation);
				// Starts only when the intro has not been seen, there are at least two summary
				// cards to swipe between, and the stored display count is below 25; nothing here
				// increments that count.
				if (!WallAdapter.this.userHasSeenSummaryCardIntro && numberOfSummaryCards > 1 && mumberOfTimesSummaryTutorialWasShown < 25) {
					baseActivity.getMultipleThreadExecutorService().execute(swipeIntroAnimationTask);
					if (threadShutdownBroadcastReceiver == null) {
						// Listens on a shared shutdown action; the extra check below keeps it
						// reacting only to broadcasts aimed at this activity instance.
						this.threadShutdownBroadcastReceiver = new BaseBroadcastReceiver() {
							@Override
							public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
								// The broadcast carries the target activity's toString value, so
								// only the activity that owns this adapter stops its animation.
								if (intent.getStringExtra("ActivityName").equals(baseActivity.toString())) {
									try {
										// Cancelling the task with mayInterruptIfRunning true is
										// meant to interrupt the sleeps so the loop exits at its
										// next wait.
										swipeIntroAnimationTask.cancel(true);
									} catch (Exception exception) {
										LoggingUtilities.LogError(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(exception));
									}
									try {
										// Both receivers are unregistered together here, so they
										// share the lifetime of the shutdown signal; each failure
										// is logged and does not stop the other steps.
										context.unregisterReceiver(threadShutdownBroadcastReceiver);
										context.unregisterReceiver(swipeGestureListener);
									} catch (Exception exception) {
										LoggingUtilities.LogError(SummaryListAdapter.class.getSimpleName(),
												Log.getStackTraceString(exception));
									}
								}
							}
						};
						try {
							// Registration failures are logged and ignored, leaving the animation
							// running until the task finishes its 20 rounds or the swipe receiver
							// cancels it.
							baseActivity.registerReceiver(this.threadShutdownBroadcastReceiver,
									IntentUtilities.makeIntentFilter("ShutdownAllThreads"));
						} catch (Exception exception) {
							LoggingUtilities.LogError(exception);
						}
					}
					// A user swipe on the carousel is reported through this broadcast; it both
					// stops the demonstration and marks the intro as seen.
					if (swipeGestureListener == null) {
						swipeGestureListener = new BaseBroadcastReceiver() {
							@Override
							public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
								if ("introCardUserSwipe".equals(intent.getAction())) {
									try {
										swipeIntroAnimationTask.cancel(true);
									} catch (Exception exception) {
										LoggingUtilities.LogError(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(exception));
									}
									// Persisted so later WallAdapter instances read the intro as
									// seen in their constructors and never start the demonstration
									// again.
									baseActivity.getSharedPreferencesUtilities().recordThatUserHasSeenSummaryCardIntro();
								}
							}
						};
						try {
							baseActivity.registerReceiver(swipeGestureListener,
									IntentUtilities.makeIntentFilter("introCardUserSwipe"));
						} catch (Exception exception) {
							LoggingUtilities.LogError(exception);
						}
					}
				}

                /*
                 * GESTURE BASE ANIMATION/SCROLL
                 * */
				SummaryListFlingCallback summaryListFlingCallback = new SummaryListFlingCallback(WallAdapter.this.baseActivity);
				// Fling gestures on the carousel are routed through the interceptor, which scrolls
				// via the same layout manager the snapping listener uses.
				FlingGestureInterceptor flingGestureInterceptor = new FlingGestureInterceptor(recyclerView, linearLayoutManager, summaryListFlingCallback);
				final GestureDetectorCompat summaryCardGestureDetector = new GestureDetectorCompat(WallAdapter.this.baseActivity, flingGestureInterceptor);
				// Returning the detector's result means a gesture the detector reports as handled
				// is consumed here and the RecyclerView does not process that event itself.
				recyclerView.setOnTouchListener(new View.OnTouchListener() { //Touch intercepts horizontal scrolls
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return summaryCardGestureDetector.onTouchEvent(event);
					}
				});
			} else if (this.viewType == TYPE_SIMPLE_CHART){
				assignChartViews(cardView);
			}
		}

		/**
		 * Both chart views are looked up, though bindSimpleChart only fills the column chart.
		 */
		protected void assignChartViews(View cardView) {
			this.cardHeaderText = getHeaderTextView(cardView);
			this.lineChartView = (LineChartView) cardView.findViewById(R.id.wall_card_chart_line);
			this.columnChartView = (ColumnChartView) cardView.findViewById(R.id.wall_card_chart_column);
		}

		protected void assignNewsViews(View cardView) {
			this.cardHeaderText = getHeaderTextView(cardView);
			this.cardTitle = getCardTitleTextView(cardView);
			this.cardMainContentText = getMainContentTextView(cardView);

			this.sendFeedbackContainer = getSendFeedbackContainerViewGroup(cardView);
			this.sendFeedbackTextView = getSendFeedbackTextView(cardView);

			this.readMoreContainer = getReadMoreContainerViewGroup(cardView);
			this.readMoreTextView = getReadMoreTextView(cardView);

			// Feedback opens only when the host is MainActivity; from any other activity the tap
			// does nothing.
			this.sendFeedbackContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (WallAdapter.this.baseActivity instanceof MainActivity) {
						FeedbackUtilities.showFeedbackActivity(WallAdapter.this.baseActivity);
						WallAdapter.this.baseActivity.trackEvent("Action", "News click for feedback");
					}
				}
			});

			this.readMoreContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time rather than bind time, so the handler
					// follows item moves. If the holder has no current adapter position,
					// getAdapterPosition returns -1 and the click is ignored.
					if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
					// The cast assumes the current item at this position is still a WallNewsCard.
					WallNews wallNews = ((WallNewsCard) wallContentList.get(getListPosition())).getWallNews();
					if (WallAdapter.this.baseActivity instanceof MainActivity) {
						((MainActivity)WallAdapter.this.baseActivity).startChromeTab(wallNews.getReadMoreUrl());

						WallAdapter.this.baseActivity.trackEvent("Action", "News click on Read More Button");
					}
				}
			});
		}

		/**
		 * Article holders wire two independent targets: the card root opens the article and
		 * records the click, and the like container toggles the like state.
		 */
		protected void assignArticleViews(View cardView) {
			this.authorName = (TextView) cardView.findViewById(R.id.wall_card_author_name);
			this.authorRoundPicture = (ImageView) cardView.findViewById(R.id.wall_card_author_round_picture);

			this.cardRootContainer = getCardRootContainer(cardView);
			this.cardRootContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Skipped when the holder has no adapter position, since getListPosition would
					// then give -2 and fail the list lookup.
					if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
					if (WallAdapter.this.baseActivity instanceof MainActivity) {
						WallPartnerArticleCard partnerWallArticleCard = (WallPartnerArticleCard) wallContentList.get(getListPosition());
						ArticleMeta articleMeta = partnerWallArticleCard.getArticleMeta();

						// Collects the active baby's details, gender converted from babySex, age
						// in weeks between now and the birthdate, partner and URL, and device
						// country and language for the upload task.
						ArticleClick articleClick = new ArticleClick();
						articleClick.setAgentUuid(WallAdapter.this.baseActivity.getActiveBabyUuid())
								.setAgentName(WallAdapter.this.baseActivity.getActiveBabyName())
								.setBabyGender(Gender.convertCharacterToGender(babySex))
								.setAgentAgeInWeeks(DateUtilities.getWeekDifference(TimeUtilities.now(), WallAdapter.this.baseActivity.getActiveBabyBirthdate()))
								.setPartnerName(articleMeta.getAuthorName())
								.setArticleUrl(articleMeta.getUrl())
								.setTimeStamp(TimeUtilities.now())
								.setAgentCountry(HardwareUtilities.getCountryCode(WallAdapter.this.baseActivity))
								.setAgentLanguage(HardwareUtilities.getIso3Language(WallAdapter.this.baseActivity));

						// The upload runs as an application task, so it does not block the click
						// that opens the page right after.
						WallAdapter.this.baseActivity.getSollaNiaApplication().executeTask(new ArticleClickUploadTask(
								WallAdapter.this.baseActivity.getSollaNiaApplication(),
								articleClick,
								WallAdapter.this.baseActivity.getActiveBabyUuid()));

						// Remembered so that, back from the partner's page, the main screen can offer its newsletter
						WallAdapter.this.baseActivity.getSharedPreferencesUtilities().setChromeTabPartnerVisitLastUrl(articleMeta.getUrl());
						// Marked unprocessed after storing the URL so the main screen treats the
						// next return as a new visit.
						WallAdapter.this.baseActivity.getSharedPreferencesUtilities().setChromeTabPartnerVisitProcessed(false);

						((MainActivity)WallAdapter.this.baseActivity).startChromeTab(Uri.parse(articleMeta.getUrl()));

						// The event is tracked with the author name and URL read directly from the
						// ArticleMeta fields.
						WallAdapter.this.baseActivity.trackEvent("Article click", articleMeta.authorName, articleMeta.url);
					}
				}
			});

			this.mainImage = (ImageView) cardView.findViewById(R.id.wall_card_main_picture);

			this.cardMainContentText = getMainContentTextView(cardView);
			this.cardHeaderText = getHeaderTextView(cardView);
			this.likeContainer = getLikeContainerViewGroup(cardView);
			this.likeButton = getLikeButton(cardView);

			// The current like state is read from the social interaction DAO, not from
			// articleMeta.isLiked, and each branch then updates DAO, icon and articleMeta together
			// so a later bind shows the same icon.
			this.likeContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
					WallPartnerArticleCard partnerWallArticleCard = (WallPartnerArticleCard) wallContentList.get(getListPosition());
					ArticleMeta articleMeta = partnerWallArticleCard.getArticleMeta();

					if (WallAdapter.this.baseActivity.getSocialInteractionDao().isItemLiked(articleMeta.getIdentifierForLikeableId())) {
						WallAdapter.this.baseActivity.trackEvent("Social", "Article like button", "no longer like");
						WallAdapter.this.baseActivity.getSocialInteractionDao().markAsUnliked(articleMeta.getIdentifierForLikeableId());
						deactivateLikeButton();
						try {
							// Updating the in-memory ArticleMeta keeps bindArticleCard consistent
							// with the DAO after recycling; a failure here is logged, and the DAO
							// change and icon stay applied.
							articleMeta.setLiked(false);
						} catch (Exception e) {
							LoggingUtilities.LogError("WallAdapter", Log.getStackTraceString(e));
						}
					} else {
						activateLikeButton();
						WallAdapter.this.baseActivity.getSocialInteractionDao().markAsLiked(articleMeta.getIdentifierForLikeableId());
						WallAdapter.this.baseActivity.trackEvent("Social", "Article like button", "like");
						try {
							articleMeta.setLiked(true);
						} catch (Exception e) {
							LoggingUtilities.LogError("WallAdapter", Log.getStackTraceString(e));
						}
					}

				}
			});
		}


		/**
		 * Tip holders only wire the like toggle; the tip text and header are filled by
		 * bindTipCard.
		 */
		protected void assignTipFields(View cardView) {
			this.cardMainContentText = getMainContentTextView(cardView);
			this.cardHeaderText = getHeaderTextView(cardView);
			this.likeButton = getLikeButton(cardView);
			// The like container is found through the same id that getLikeContainerViewGroup uses.
			this.likeContainer = (ViewGroup) cardView.findViewById(R.id.wall_tip_card_like_container);

			this.likeContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
					DailyTip dailyTip = ((WallTipCard) wallContentList.get(getListPosition())).getDailyTip();

					// The tip's own flag decides the direction; both branches record the
					// interaction, swap the icon, set the flag and persist the tip, so the next
					// bind reads the new state.
					if (dailyTip.isUserLikedTip()) {
						WallAdapter.this.baseActivity.trackEvent("Social",
								"Daily tip like button click",
								"no longer like tip #"
										+ dailyTip.getTipId()
										+ ((dailyTip.getShortDescription() != null) ? (" - " + dailyTip.getShortDescription()) : ""));
						WallAdapter.this.baseActivity.getDailyTipInteractionDao().markAsUnliked(dailyTip.getTipId());
						deactivateLikeButton();
						try {
							// Persisting through the tip DAO keeps the liked flag after the wall
							// is rebuilt; a failure is logged after the interaction DAO and icon
							// have already changed.
							dailyTip.setUserLikedTip(false);
							WallAdapter.this.baseActivity.getDailyTipDao().saveOrUpdate(dailyTip);
						} catch (Exception e) {
							LoggingUtilities.LogError("WallAdapter", Log.getStackTraceString(e));
						}
					} else {
						activateLikeButton();
						WallAdapter.this.baseActivity.getDailyTipInteractionDao().markAsLiked(dailyTip.getTipId());
						WallAdapter.this.baseActivity.trackEvent("Social",
								"Daily tip like button click",
								"like tip #"
										+ dailyTip.getTipId()
										+ ((dailyTip.getShortDescription() != null) ? (" - " + dailyTip.getShortDescription()) : ""));
						try {
							dailyTip.setUserLikedTip(true);
							WallAdapter.this.baseActivity.getDailyTipDao().saveOrUpdate(dailyTip);
						} catch (Exception e) {
							LoggingUtilities.LogError("WallAdapter", Log.getStackTraceString(e));
						}


					}

				}
			});
		}

		/**
		 * Changes only the icon; the caller is responsible for the stored liked state.
		 */
		public void activateLikeButton() {
			this.likeButton.setImageResource(R.drawable.ic_thumb_up_active);
		}

		public void deactivateLikeButton() {
			this.likeButton.setImageResource(R.drawable.ic_thumb_up);
		}

		/**
		 * Shared by several card types, so each such layout must use the same root container id.
		 */
		private ViewGroup getCardRootContainer(View cardView) {
			return (ViewGroup) cardView.findViewById(R.id.wall_card_root_container);
		}

		private TextView getCardTitleTextView(View cardView) {
			return (TextView) cardView.findViewById(R.id.wall_card_title_text);
		}

		/**
		 * Tip and article layouts share these like button and container ids, which is why both
		 * card types use the same lookups.
		 */
		private ImageView getLikeButton(View cardView) {
			return (ImageView) cardView.findViewById(R.id.wall_tip_card_like_button);
		}

		private ViewGroup getLikeContainerViewGroup(View cardView) {
			return (ViewGroup) cardView.findViewById(R.id.wall_tip_card_like_container);
		}

		private ViewGroup getSendFeedbackContainerViewGroup(View cardView) {
			return (ViewGroup) cardView.findViewById(R.id.wall_news_send_feedback_container);
		}

		private TextView getSendFeedbackTextView(View cardView) {
			return (TextView) cardView.findViewById(R.id.wall_news_send_feedback_text);
		}

		private ViewGroup getReadMoreContainerViewGroup(View cardView) {
			return (ViewGroup) cardView.findViewById(R.id.wall_news_read_more_container);
		}

		private TextView getReadMoreTextView(View cardView) {
			return (TextView) cardView.findViewById(R.id.wall_news_read_more_text);
		}

		private TextView getMainContentTextView(View cardView) {
			return (TextView) cardView.findViewById(R.id.wall_card_content_text);
		}

		private TextView getHeaderTextView(View cardView) {
			return (TextView) cardView.findViewById(R.id.wall_card_header_text);
		}

		/**
		 * Example: adapter position 4 gives list index 3; with NO_POSITION (-1) it gives -2, so
		 * callers check the position first.
		 */
		private int getListPosition() {
			return getAdapterPosition() - HEADER_COUNT;
		}
	}

	public List<WallContent> getWallContentList() {
		return wallContentList;
	}

	/**
	 * Does not notify RecyclerView, and numberOfSummaryCards keeps the value counted in the
	 * constructor; call a notify method afterwards.
	 */
	public void setWallContentList(List<WallContent> wallContentList) {
		this.wallContentList = wallContentList;
	}

	/**
	 * Stamps the time after requesting the rebind, so summary binds that follow within
	 * C.TimeInMillis.SECOND rebuild their nested adapters instead of keeping stale ones.
	 */
	public void recursivelyNotifyDatasetChanged() {
		notifyDataSetChanged();
		lastDataChange = TimeUtilities.now();
	}

	public SummaryCardUpdatedText getSummaryCardUpdatedText() {
		return summaryCardUpdatedText;
	}

	/**
	 * Only adapters created after this call receive the new value; existing nested summary
	 * adapters keep the one they were built with.
	 */
	public void setSummaryCardUpdatedText(SummaryCardUpdatedText summaryCardUpdatedText) {
		this.summaryCardUpdatedText = summaryCardUpdatedText;
	}

}
