/*
 * Turns a chart's raw minimum and maximum into vertical axis bounds and a label count. The bounds
 * are rounded outward to whole numbers, then padded by an amount chosen from how many digits their
 * spread has. A label count is then picked from the padded spread. All three values come back
 * together in a VerticalAxisParameters.
 */
package veltarex.sollania.sharedcomponents.charts;

public class VerticalAxisUtilities {

    /**
     * minAndMaxValues must not be null, since its values are read straight away.
     */
    public static VerticalAxisParameters yAxisComputeRange(MinAndMaxValues minAndMaxValues){
        //Define local variables
        Float min, max;
        // The three-digit branch returns this default of 6 untouched; every other path assigns the
        // count again below.
        Float labelCount = 6F;

        //Take the floor/ceiling of the min/max values of the Chart --> to whole number values
        min = (float) Math.floor(minAndMaxValues.getMinValue());
        max = (float) Math.ceil(minAndMaxValues.getMaxValue());

        //Created vertical axis variables
        Float minimum = min;
        Float maximum = max;

        //Get the difference between min/max
         Float difference = max - min;

        // The digit count comes from the truncated spread: a spread of 45 gives "45", two digits,
        // while 0 gives "0", one digit. Spreads of four or more digits match no branch and go to
        // label selection unpadded.
        Integer numOfDigits = difference.intValue();
        Float.valueOf(difference);
        //Number of digits of the whole difference
        numOfDigits =  Integer.valueOf(numOfDigits).toString().length();

        //Start logic
        if(numOfDigits == 3){

            //Take the floor/ceiling and let labels count from that
            minimum = (float) Math.floor(min);
            maximum = (float) Math.ceil(max);

            //Return object VerticalAxisParameters
            return new VerticalAxisParameters(labelCount, minimum, maximum);

        } else if (numOfDigits == 1){

            // A one-digit spread is padded by 1 on each side, but a minimum of exactly 0 stays at
            // 0: min 3, max 8 becomes 2..9.
            if(min == 0){
                minimum = 0F;

            }else{
                minimum = (min - 1);
            }
            maximum = (max + 1);

        }else if(numOfDigits == 2){
            // For a two-digit spread a minimum of 0 stays. Otherwise the step down makes the lower
            // bound even, and the top always gains 2: min 13, max 40 gives 12..42; min 14 also
            // gives 12.
            if(min == 0){
                minimum = 0F;

            }else{
                //odd minimum -> step down by 1, even minimum -> step down by 2
                Float even;

                even = (float) min % 2 ;


                if(even != 0){
                    minimum = (min - 1);

                }else if(even == 0){
                    minimum = (min - 2);
                }
            }
            maximum = (max + 2);


        }

        Float.valueOf(difference);
        // The spread is taken again from the padded bounds, because the label count must fit the
        // final axis.
        difference = maximum - minimum;

        // A spread of 7 or less gets one label per unit, so a spread of 5 gives 5 labels.
        if(difference <= 7){
            labelCount = difference;
        }else if(difference == 8){
            // Spreads of 8, 9 and 10 get fixed counts of 4, 3 and 5 labels.
            labelCount = 4F;
        }else if(difference == 9){
            labelCount = 3F;
        }else if(difference == 10){
            labelCount = 5F;
        }else if((difference < 20) && difference%3 == 0){
            // A spread under 20 that divides by 3 gets one label per 3 units: 12 gives 4, 18 gives
            // 6.
            labelCount = difference/3;
        } else{

            //Expand the maximum while the difference is divisible by every number from 4 to 10
            while(((difference.floatValue()%4==0) && (difference.floatValue()%5==0) && (difference.floatValue()%6==0) && (difference.floatValue()%7==0) && (difference.floatValue()%8==0) && (difference.floatValue()%9==0) && (difference.floatValue()%10==0))){
                // Only a multiple of 2520, the least common multiple of 4 to 10, enters the loop.
                // One pass adds 2, and 2522 is no longer divisible by 4, so the loop then stops.
                maximum = (maximum + 2);
                difference = maximum - minimum;
            }

            // Divisors 2 to 5 are tried in order, and the first that leaves a remainder and gives
            // under 7 labels wins. A spread of 24 skips 2, 3 and 4 and gets 4.8. Divisors 6 to 10
            // drop the size limit.
            if(((difference.floatValue()%2 != 0) && ((difference/2) < 7))){
                labelCount = difference/2;
            }else if(((difference.floatValue()%3 != 0) && ((difference/3) < 7))){
                labelCount = difference/3;
            }else if(((difference.floatValue()%4 != 0) && ((difference/4) < 7))){
                labelCount = difference/4;
            }else if(((difference.floatValue()%5 != 0) && ((difference/5) < 7))){
                labelCount = difference/5;
            }else if((difference.floatValue()%6 != 0)){
                labelCount = difference/6;
            }else if((difference.floatValue()%7 != 0)) {
                labelCount = difference / 7;
            }else if((difference.floatValue()%8 != 0)){
                labelCount = difference/8;
            }else if((difference.floatValue()%9 != 0)){
                labelCount = difference/9;
            }else if((difference.floatValue()%10 != 0)){
                labelCount = difference/10;
            }else{
                labelCount = 6F;
            }
        }
        // Returns the padded bounds with whichever label count was chosen above.
        return new VerticalAxisParameters(labelCount, minimum, maximum);
    }
}
