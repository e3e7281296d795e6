package veltarex.sollania.BabyEvent;

public enum FeedType {

    LeftBreast("LB"),
    RightBreast("RB"),
    BothBreasts("BB"),
    Bottle("BM"),
    Solids("SO"),
    Pumping("PU")

    ;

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
                throw new Error("Unexpected Feed Type: " + babyEvent.getFeedType().toString());
        }

        return result;
    }
}
