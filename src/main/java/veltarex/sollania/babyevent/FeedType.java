/*
 * Turns the two-letter feed codes stored on baby events into FeedType constants, and those into
 * localized names. convertToText decodes through convertToFeedType, so an unknown or null code
 * throws there before any string is looked up. A new constant needs its own case in both switches.
 */
package veltarex.sollania.babyevent;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;

public enum FeedType {

    LeftBreast("LB"),
    RightBreast("RB"),
    BothBreasts("BB"),
    Bottle("BM"),
    Solids("SO"),
    Pumping("PU")

    ;

    /**
     * The code stored on events, which must equal the matching case label in convertToFeedType.
     */
    String type;

    FeedType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Unknown codes throw Error. A null feed type throws NullPointerException at the switch before
     * the default is reached.
     */
    public static FeedType convertToFeedType(BabyEvent babyEvent) {
        FeedType result;

        switch (babyEvent.getFeedType()) {
            case "LB":
                result = LeftBreast;
                break;
            case "RB":
                result = RightBreast;
                break;
            case "BB":
                result = BothBreasts;
                break;
            case "BM":
                result = Bottle;
                break;
            case "SO":
                result = Solids;
                break;
            case "PU":
                result = Pumping;
                break;
            default:
                // The default is reached only with a non-null code, so the message always includes
                // the stored value.
                throw new Error("Unexpected Feed Type: " + babyEvent.getFeedType().toString());
        }

        return result;
    }

    /**
     * The localized name of the event's feed type (left breast, bottle, ...), for titles that
     * name a feeding by its kind.
     */
    public static String convertToText(SollaNiaApplication application, BabyEvent babyEvent) {
        switch (convertToFeedType(babyEvent)) {
            case LeftBreast:
                return application.getString(R.string.baby_event_feeding_feeding_type_breast_left);
            case RightBreast:
                return application.getString(R.string.baby_event_feeding_feeding_type_breast_right);
            case BothBreasts:
                return application.getString(R.string.baby_event_feeding_feeding_type_breast_both);
            case Bottle:
                return application.getString(R.string.baby_event_feeding_feeding_type_bottle);
            case Solids:
                return application.getString(R.string.baby_event_feeding_feeding_type_solids);
            // Pumping is the only constant without its own case, so it lands here; a new constant
            // without a case would also be shown as pumping.
            default:
                return application.getString(R.string.baby_event_feeding_feeding_type_pumping);
        }
    }
}
