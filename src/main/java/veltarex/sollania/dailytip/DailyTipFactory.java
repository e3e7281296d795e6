/*
 * Builds each of the thirty daily tips as a new DailyTip, one public method per tip, setting its
 * id, short label, numeric value, minimum and maximum baby age, sex target, extra target and
 * category through setters. The methods share no state and can be called in any order, and each
 * call allocates a fresh object, so changing a returned tip never affects a later call. The ids 1
 * to 30 are the same keys DailyTipIdToStringMap maps to string resources, so a tip added here
 * needs a matching entry there. Every tip in this class targets BabySexTarget.ALL with
 * ExtraTargetInfo.NONE.
 */
package veltarex.sollania.dailytip;

public class DailyTipFactory {

    /**
     * First of the sleep tips, with an age window of 0 to 7, the same window used by the
     * breastfeeding tips 3 and 4.
     */
    public DailyTip tip001(){
        DailyTip tip = new DailyTip();

        tip.setTipId(1);
        tip.setShortDescription("Day and Night");
        // Values across this class run from 300 (tip013) up to 1000; what the number is used for
        // is left to the code that reads DailyTip.
        tip.setTipValue(800);
        tip.setBabyAgeTargetMin(0);
        // The upper age bound is always set through setGetBabyAgeTargetMax, paired with
        // setBabyAgeTargetMin for the lower bound.
        tip.setGetBabyAgeTargetMax(7);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    /**
     * Its 0 to 2 window is shared only with tip015, making the two the narrowest age ranges in
     * this class.
     */
    public DailyTip tip002(){
        DailyTip tip = new DailyTip();

        tip.setTipId(2);
        tip.setShortDescription("Funny smell");
        tip.setTipValue(900);
        tip.setBabyAgeTargetMin(0);
        tip.setGetBabyAgeTargetMax(2);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.HYGIENE);


        return tip;
    }

    /**
     * Tips 3 and 4 have identical targeting (0 to 7, BREASTFEEDING) and differ only in id, label
     * and value (700 against 600).
     */
    public DailyTip tip003(){
        DailyTip tip = new DailyTip();

        tip.setTipId(3);
        tip.setShortDescription("Express before feed");
        tip.setTipValue(700);
        tip.setBabyAgeTargetMin(0);
        tip.setGetBabyAgeTargetMax(7);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.BREASTFEEDING);


        return tip;
    }

    public DailyTip tip004(){
        DailyTip tip = new DailyTip();

        tip.setTipId(4);
        tip.setShortDescription("Nursing consultant");
        tip.setTipValue(600);
        tip.setBabyAgeTargetMin(0);
        tip.setGetBabyAgeTargetMax(7);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.BREASTFEEDING);

        return tip;
    }

    public DailyTip tip005(){
        DailyTip tip = new DailyTip();

        tip.setTipId(5);
        tip.setShortDescription("Laidback nursing");
        tip.setTipValue(600);
        tip.setBabyAgeTargetMin(0);
        // Tip 5 keeps the same category but raises the maximum to 42, six times the 0 to 7 window
        // of tips 3 and 4.
        tip.setGetBabyAgeTargetMax(42);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.BREASTFEEDING);

        return tip;
    }

    public DailyTip tip006(){
        DailyTip tip = new DailyTip();

        // Tips 6 and 7 are the two PARENTING tips over 0 to 42 and differ only in id, label and
        // value.
        tip.setTipId(6);
        tip.setShortDescription("Skin to skin");
        tip.setTipValue(700);
        tip.setBabyAgeTargetMin(0);
        tip.setGetBabyAgeTargetMax(42);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.PARENTING);

        return tip;
    }

    public DailyTip tip007(){
        DailyTip tip = new DailyTip();

        tip.setTipId(7);
        tip.setShortDescription("Accept help");
        tip.setTipValue(400);
        tip.setBabyAgeTargetMin(0);
        tip.setGetBabyAgeTargetMax(42);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.PARENTING);

        return tip;
    }

    public DailyTip tip008(){
        DailyTip tip = new DailyTip();

        tip.setTipId(8);
        tip.setShortDescription("Newborn awake window");
        tip.setTipValue(600);
        // Tips 8 and 9 start at 4 rather than 0; apart from id and label they are set up
        // identically.
        tip.setBabyAgeTargetMin(4);
        tip.setGetBabyAgeTargetMax(42);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip009(){
        DailyTip tip = new DailyTip();

        tip.setTipId(9);
        tip.setShortDescription("Newborn daily sleep");
        tip.setTipValue(600);
        tip.setBabyAgeTargetMin(4);
        tip.setGetBabyAgeTargetMax(42);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip010(){
        DailyTip tip = new DailyTip();

        tip.setTipId(10);
        tip.setShortDescription("Try wake windows");
        tip.setTipValue(600);
        // Among the sleep tips that end at 42, the others start at 0, 4 or 5, so this one becomes
        // eligible latest.
        tip.setBabyAgeTargetMin(10);
        tip.setGetBabyAgeTargetMax(42);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip011(){
        DailyTip tip = new DailyTip();

        tip.setTipId(11);
        tip.setShortDescription("Daily naps for 0-6 weeks");
        tip.setTipValue(400);
        tip.setBabyAgeTargetMin(5);
        // The upper bound 42 is 6 × 7, matching the label's six weeks when ages are read as days.
        tip.setGetBabyAgeTargetMax(42);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip012(){
        DailyTip tip = new DailyTip();

        tip.setTipId(12);
        tip.setShortDescription("Sleepiness cues");
        tip.setTipValue(500);
        tip.setBabyAgeTargetMin(0);
        tip.setGetBabyAgeTargetMax(42);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip013(){
        DailyTip tip = new DailyTip();

        tip.setTipId(13);
        tip.setShortDescription("Sleep when baby sleeps");
        // The lowest value in this class, 300, against 500 for the sleep tip just before it with
        // the same 0 to 42 range.
        tip.setTipValue(300);
        tip.setBabyAgeTargetMin(0);
        tip.setGetBabyAgeTargetMax(42);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip014(){
        DailyTip tip = new DailyTip();

        tip.setTipId(14);
        tip.setShortDescription("White noise");
        tip.setTipValue(700);
        // The range 21 to 150 overlaps tip017's 25 to 300, so for ages 25 to 150 both sleep tips
        // fall inside their bounds.
        tip.setBabyAgeTargetMin(21);
        tip.setGetBabyAgeTargetMax(150);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip015(){
        DailyTip tip = new DailyTip();

        tip.setTipId(15);
        tip.setShortDescription("First pediatrician visit");
        tip.setTipValue(800);
        // Same 0 to 2 window as tip002, but in the HEALTH category.
        tip.setBabyAgeTargetMin(0);
        tip.setGetBabyAgeTargetMax(2);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.HEALTH);

        return tip;
    }

    public DailyTip tip016(){
        DailyTip tip = new DailyTip();

        tip.setTipId(16);
        tip.setShortDescription("Temperature and diaper count");
        tip.setTipValue(700);
        // The window 5 to 30 sits entirely inside the 0 to 42 window of the earlier tips.
        tip.setBabyAgeTargetMin(5);
        tip.setGetBabyAgeTargetMax(30);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.HEALTH);

        return tip;
    }

    public DailyTip tip017(){
        DailyTip tip = new DailyTip();

        tip.setTipId(17);
        tip.setShortDescription("SIDS room temperature");
        // From this tip through tip030 every value is 1000.
        tip.setTipValue(1000);
        tip.setBabyAgeTargetMin(25);
        tip.setGetBabyAgeTargetMax(300);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip018(){
        DailyTip tip = new DailyTip();

        tip.setTipId(18);
        tip.setShortDescription("Breathing newborn");
        tip.setTipValue(1000);
        tip.setBabyAgeTargetMin(0);
        tip.setGetBabyAgeTargetMax(21);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.HEALTH);

        return tip;
    }

    public DailyTip tip019(){
        DailyTip tip = new DailyTip();

        tip.setTipId(19);
        tip.setShortDescription("Shaken baby syndrome");
        tip.setTipValue(1000);
        // Tips 19 and 20 share the 5 to 90 range and differ in category, HEALTH here against
        // LIFESTYLE there.
        tip.setBabyAgeTargetMin(5);
        tip.setGetBabyAgeTargetMax(90);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.HEALTH);

        return tip;
    }

    public DailyTip tip020(){
        DailyTip tip = new DailyTip();

        tip.setTipId(20);
        tip.setShortDescription("Relax + ask for help");
        tip.setTipValue(1000);
        tip.setBabyAgeTargetMin(5);
        tip.setGetBabyAgeTargetMax(90);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.LIFESTYLE);

        return tip;
    }

    public DailyTip tip021(){
        DailyTip tip = new DailyTip();

        tip.setTipId(21);
        tip.setShortDescription("Swaddling");
        tip.setTipValue(1000);
        // A minimum of 3 is used only by this tip; its maximum of 90 matches tips 19 and 20.
        tip.setBabyAgeTargetMin(3);
        tip.setGetBabyAgeTargetMax(90);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip022(){
        DailyTip tip = new DailyTip();

        tip.setTipId(22);
        tip.setShortDescription("Car ride fluffy clothes");
        tip.setTipValue(1000);
        tip.setBabyAgeTargetMin(0);
        // A maximum of 9000 is far above any other tip's bound except tip023, so this tip stays
        // eligible long after all others have ended.
        tip.setGetBabyAgeTargetMax(9000);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.HEALTH);

        return tip;
    }

    public DailyTip tip023(){
        DailyTip tip = new DailyTip();

        tip.setTipId(23);
        tip.setShortDescription("Ears - no cotton swabs");
        tip.setTipValue(1000);
        tip.setBabyAgeTargetMin(0);
        // A maximum of 9500 is the largest bound in this class, just above tip022's 9000.
        tip.setGetBabyAgeTargetMax(9500);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.HEALTH);

        return tip;
    }

    public DailyTip tip024(){
        DailyTip tip = new DailyTip();

        tip.setTipId(24);
        tip.setShortDescription("Crying average 6 week old");
        tip.setTipValue(1000);
        // The window 35 to 49 is centred on 42, since (35 + 49) / 2 = 42, matching the label's six
        // weeks read as days (6 × 7).
        tip.setBabyAgeTargetMin(35);
        tip.setGetBabyAgeTargetMax(49);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.PARENTING);

        return tip;
    }

    public DailyTip tip025(){
        DailyTip tip = new DailyTip();

        tip.setTipId(25);
        tip.setShortDescription("Sleep for 6-12 weeks");
        tip.setTipValue(1000);
        // From here to tip030 the sleep tips form a chain of age bands, 42 to 84, 85 to 185, 185
        // to 280 and 281 to 370; 42 and 84 are 6 and 12 weeks at 7 days each, as the label says.
        tip.setBabyAgeTargetMin(42);
        tip.setGetBabyAgeTargetMax(84);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip026(){
        DailyTip tip = new DailyTip();

        tip.setTipId(26);
        tip.setShortDescription("Sleep for 3-6 months");
        tip.setTipValue(1000);
        // Starts at 85, one past tip025's maximum of 84, so the two bands do not share a value.
        tip.setBabyAgeTargetMin(85);
        tip.setGetBabyAgeTargetMax(185);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip027(){
        DailyTip tip = new DailyTip();

        tip.setTipId(27);
        tip.setShortDescription("Peekaboo");
        tip.setTipValue(1000);
        // The range 80 to 250 overlaps the end of tip025 and all of tip029's 185 to 250.
        tip.setBabyAgeTargetMin(80);
        tip.setGetBabyAgeTargetMax(250);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.LIFESTYLE);

        return tip;
    }

    public DailyTip tip028(){
        DailyTip tip = new DailyTip();

        tip.setTipId(28);
        tip.setShortDescription("Sleep for 6-9 months");
        tip.setTipValue(1000);
        // Starts at 185, the same value at which tip026 ends, so whether both match at 185 depends
        // on how the reading code compares the bounds.
        tip.setBabyAgeTargetMin(185);
        tip.setGetBabyAgeTargetMax(280);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

    public DailyTip tip029(){
        DailyTip tip = new DailyTip();

        tip.setTipId(29);
        tip.setShortDescription("Patty-cake");
        tip.setTipValue(1000);
        tip.setBabyAgeTargetMin(185);
        // Ends at 250, the same maximum as tip027, the other LIFESTYLE tip for this age band.
        tip.setGetBabyAgeTargetMax(250);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.LIFESTYLE);

        return tip;
    }

    public DailyTip tip030(){
        DailyTip tip = new DailyTip();

        tip.setTipId(30);
        tip.setShortDescription("Sleep for 9-12 months");
        tip.setTipValue(1000);
        // Starts at 281, one past tip028's maximum of 280, closing the chain of sleep bands with
        // no gap or overlap.
        tip.setBabyAgeTargetMin(281);
        tip.setGetBabyAgeTargetMax(370);
        tip.setBabySexTarget(BabySexTarget.ALL);
        tip.setExtraTargetInfo(ExtraTargetInfo.NONE);
        tip.setDailyTipCategory(DailyTipCategory.SLEEP);

        return tip;
    }

}
