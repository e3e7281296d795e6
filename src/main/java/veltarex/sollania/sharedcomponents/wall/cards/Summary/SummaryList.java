/*
 * Holds the data for the group of summary cards on the wall. The baby's gender picks the card
 * layout in SummaryListAdapter. The feeding and pumping flags decide which rows the adapter shows.
 * The card list is what the adapter draws. getIdentifier returns one constant, so every
 * SummaryList has the same identifier whatever it contains.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import veltarex.sollania.sharedcomponents.wall.cards.WallContent;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;

import java.util.ArrayList;
import java.util.List;

public class SummaryList extends WallContent {
    public static final String UNIQUE_IDENTIFIER = "Summary cards (group)";

    /**
     * Must be Male or Female for SummaryListAdapter; any other value makes its getItemViewType
     * throw.
     */
    private Gender babyGender;
    private boolean hasBreastfeeding;
    private boolean hasBottleFeeding;
    private boolean hasSolidsFeeding;
    private boolean hasPumping;

    private List<SummaryCard> summaryCardList;

    public SummaryList(Gender babyGender, boolean hasBreastfeeding, boolean hasBottleFeeding, boolean hasSolidsFeeding, boolean hasPumping, List<SummaryCard> summaryCardList) {
        this.babyGender = babyGender;
        this.hasBreastfeeding = hasBreastfeeding;
        this.hasBottleFeeding = hasBottleFeeding;
        this.hasSolidsFeeding = hasSolidsFeeding;
        this.hasPumping = hasPumping;
        this.summaryCardList = summaryCardList;
    }

    /**
     * Leaves the gender null, every flag false and the list null until getSummaryCardList first
     * runs.
     */
    public SummaryList() {
    }

    /**
     * Creates and stores an empty ArrayList on first call, so this never returns null. The list
     * returned is the stored one, so changes made through it reach the adapter.
     */
    public List<SummaryCard> getSummaryCardList() {
        if (this.summaryCardList == null) {
            this.summaryCardList = new ArrayList<>();
        }
        return this.summaryCardList;
    }

    public Gender getBabyGender() {
        return this.babyGender;
    }

    public boolean isHasBreastfeeding() {
        return hasBreastfeeding;
    }

    public void setHasBreastfeeding(boolean hasBreastfeeding) {
        this.hasBreastfeeding = hasBreastfeeding;
    }

    public boolean isHasBottleFeeding() {
        return hasBottleFeeding;
    }

    public void setHasBottleFeeding(boolean hasBottleFeeding) {
        this.hasBottleFeeding = hasBottleFeeding;
    }

    public boolean isHasSolidsFeeding() {
        return hasSolidsFeeding;
    }

    public void setHasSolidsFeeding(boolean hasSolidsFeeding) {
        this.hasSolidsFeeding = hasSolidsFeeding;
    }

    public boolean isHasPumping() {
        return hasPumping;
    }

    public void setHasPumping(boolean hasPumping) {
        this.hasPumping = hasPumping;
    }

    /**
     * A constant, not derived from the cards or the date.
     */
    @Override
    public String getIdentifier() {
        return UNIQUE_IDENTIFIER;
    }
}
