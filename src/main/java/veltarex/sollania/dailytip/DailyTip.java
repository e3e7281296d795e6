/*
 * ORMLite entity for one daily tip, stored with its age range, targeting, category, display state
 * and user feedback. The column-name constants are shared by the field annotations and by
 * DailyTipDao's queries. Setters return this so calls can be chained. Tips sort by tipValue but
 * are equal by tipId, so two tips with the same tipValue compare as 0 while still not being equal.
 */
package veltarex.sollania.dailytip;

import com.j256.ormlite.field.DatabaseField;

public class DailyTip implements Comparable<DailyTip> {

	/**
	 * These strings are the actual database column names; renaming one changes both the schema
	 * mapping and every DAO query that references it.
	 */
	public final static String COLUMN_ID						= "id";
	public final static String COLUMN_TARGET_AGE_MIN_DAYS 		= "minAge";
	public final static String COLUMN_TARGET_AGE_MAX_DAYS 		= "maxAge";
	public final static String COLUMN_TARGET_BABY_SEX 			= "babySex";
	public final static String COLUMN_TARGET_EXTRA				= "extra";
	public final static String COLUMN_TIP_VALUE					= "tipValue";
	public final static String COLUMN_TIP_CATEGORY				= "tipCategory";
	public final static String COLUMN_TIMESTAMP_USER_SAW_CONTENT= "whenSawContent";
	public final static String COLUMN_TIP_WAS_DISPLAYED 		= "displayed";
	public final static String COLUMN_TIP_WAS_LIKED 			= "userLikedTip";

	public final static String COLUMN_SHORT_DESCRIPTION			= "shortDescription";

	/*
	 * Remember to update constants or else they will be wrong when coming from database.
	 */

	@DatabaseField(columnName = COLUMN_ID, id=true, index = true)
	private Integer tipId;

	/* Target age range, in days */
	@DatabaseField(columnName = COLUMN_TARGET_AGE_MIN_DAYS)
	int babyAgeTargetMin;
	/**
	 * Upper bound of the target age in days. DailyTipDao matches it with ge, so the bound is
	 * inclusive.
	 */
	@DatabaseField(columnName = COLUMN_TARGET_AGE_MAX_DAYS)
	int getBabyAgeTargetMax;

	/* Target information */
	@DatabaseField(columnName = COLUMN_TARGET_BABY_SEX)
	BabySexTarget babySexTarget;
	/**
	 * Maps a value of ExtraTargetInfo to the extra column.
	 */
	@DatabaseField(columnName = COLUMN_TARGET_EXTRA)
	ExtraTargetInfo extraTargetInfo;

	/* If user saw info */
	@DatabaseField(columnName = COLUMN_TIMESTAMP_USER_SAW_CONTENT)
	long seenByUserOn;

	/* Actual Tip information */
	@DatabaseField(columnName = COLUMN_TIP_VALUE)
	int tipValue;
	@DatabaseField(columnName = COLUMN_TIP_CATEGORY)
	DailyTipCategory dailyTipCategory;

	/* Display state and user's opinion */
	@DatabaseField(columnName = COLUMN_TIP_WAS_DISPLAYED)
	boolean hasBeenDisplayed;
	@DatabaseField(columnName = COLUMN_TIP_WAS_LIKED)
	boolean userLikedTip;

	/* Short description */
	@DatabaseField(columnName = COLUMN_SHORT_DESCRIPTION)
	String shortDescription;

	/**
	 * Orders by tipValue alone; e.g. values 3 and 7 give -1, so sorting puts the tip with 3 first,
	 * and id plays no part.
	 */
	@Override
	public int compareTo(DailyTip t) {
		if(this.tipValue < t.tipValue) {
			return -1;
		} else if(this.tipValue == t.tipValue){
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Identity is the primary key alone, so two objects loaded separately for the same row are
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof DailyTip) {
			DailyTip l = (DailyTip)o;
			// Throws NullPointerException if this tip's id is unset; if only the other tip's id is
			// null, the result is false.
			return this.tipId.equals(l.tipId);
		}
		return false;
	}

	public boolean isHasBeenDisplayed() {
		return hasBeenDisplayed;
	}

	/**
	 * Returns this so a tip can be updated in one chained expression before saving.
	 */
	public DailyTip setHasBeenDisplayed(boolean hasBeenDisplayed) {
		this.hasBeenDisplayed = hasBeenDisplayed;
		return this;
	}

	public int getBabyAgeTargetMin() {
		return babyAgeTargetMin;
	}

	public DailyTip setBabyAgeTargetMin(int babyAgeTargetMin) {
		this.babyAgeTargetMin = babyAgeTargetMin;
		return this;
	}

	/**
	 * Getter and setter names mirror the field name getBabyAgeTargetMax.
	 */
	public int getGetBabyAgeTargetMax() {
		return getBabyAgeTargetMax;
	}

	public DailyTip setGetBabyAgeTargetMax(int getBabyAgeTargetMax) {
		this.getBabyAgeTargetMax = getBabyAgeTargetMax;
		return this;
	}

	public BabySexTarget getBabySexTarget() {
		return babySexTarget;
	}

	public DailyTip setBabySexTarget(BabySexTarget babySexTarget) {
		this.babySexTarget = babySexTarget;
		return this;
	}

	public ExtraTargetInfo getExtraTargetInfo() {
		return extraTargetInfo;
	}

	public DailyTip setExtraTargetInfo(ExtraTargetInfo extraTargetInfo) {
		this.extraTargetInfo = extraTargetInfo;
		return this;
	}

	public Integer getTipId() {
		return tipId;
	}

	/**
	 * Takes a primitive int that is boxed into the Integer id field, so callers cannot clear the
	 * id through this setter.
	 */
	public DailyTip setTipId(int tipId) {
		this.tipId = tipId;
		return this;
	}

	public long getSeenByUserOn() {
		return seenByUserOn;
	}

	/**
	 * Epoch milliseconds, as set by DailyTipDao from System.currentTimeMillis(). The unset default
	 * of 0 never falls in today's range, so such a tip is not treated as seen today.
	 */
	public DailyTip setSeenByUserOn(long seenByUserOn) {
		this.seenByUserOn = seenByUserOn;
		return this;
	}

	public int getTipValue() {
		return tipValue;
	}

	public DailyTip setTipValue(int tipValue) {
		this.tipValue = tipValue;
		return this;
	}

	public DailyTipCategory getDailyTipCategory() {
		return dailyTipCategory;
	}

	public DailyTip setDailyTipCategory(DailyTipCategory dailyTipCategory) {
		this.dailyTipCategory = dailyTipCategory;
		return this;
	}

	public boolean isUserLikedTip() {
		return userLikedTip;
	}

	public DailyTip setUserLikedTip(boolean userLikedTip) {
		this.userLikedTip = userLikedTip;
		return this;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public DailyTip setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
		return this;
	}
}
