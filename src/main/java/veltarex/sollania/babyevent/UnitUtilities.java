package veltarex.sollania.babyevent;

import veltarex.sollania.utilities.BabyEventUtilities;

public class UnitUtilities {

    /**
     * With no stored unit, the quantity is returned unconverted, whatever the target system.
     */
    public static double getFeedingQuantityForGivenMetricSystem(BabyEvent event, String targetMetricSystem) {
        if(event.getFeedUnit()==null){
            return event.getFeedQuantity(); // If no units are defined, return the quantity as is.
        }
        // Despite its name, fromUnit holds the target unit that the quantity is converted into.
        String fromUnit = BabyEventUtilities.getDatabaseEncodedVolumeUnit(targetMetricSystem);

        double outputQuantity;

        if(event.getFeedUnit().equals(fromUnit)){
            outputQuantity = event.getFeedQuantity();
        } else {
            // The units differ: convert between millilitres and fluid ounces.
            if (fromUnit.equals("ml")){
                 // One fluid ounce is 29.5735 ml, so 4 oz becomes about 118.3 ml.
                 outputQuantity = event.getFeedQuantity() * 29.5735;
            } else {
                // Any target other than "ml" is treated as ounces, so 120 ml becomes about 4.06
                // oz.
                outputQuantity = event.getFeedQuantity() / 29.5735;
            }
        }

        return outputQuantity;
    }
}
