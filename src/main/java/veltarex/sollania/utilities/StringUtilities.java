/*
 * Static helpers that reshape decimal strings, mostly ones produced by String.valueOf(double), for
 * display: dropping a trailing ".0", rounding to one decimal with Math.round, or truncating at the
 * point. Most double overloads convert with String.valueOf and delegate to the String versions.
 * The remaining helpers fill "{}" placeholders and swap currency codes for symbols. No state is
 * kept.
 */
package veltarex.sollania.utilities;

import java.util.regex.Matcher;

public class StringUtilities {
   /**
    * e.g. "12.0" becomes "12"; "12.05" and "0" are returned unchanged.
    */
   public static String chopOffEmptyDecimal(String targetString) {
      final String EMPTY_DECIMALS = ".0";
      if (targetString.length() >= EMPTY_DECIMALS.length()) {
         if (targetString.substring(targetString.length() - EMPTY_DECIMALS.length()).equals(EMPTY_DECIMALS)) {
            targetString = targetString.substring(0, targetString.length() - EMPTY_DECIMALS.length());
         }
      }
      return targetString;
   }

   public static String keepThreeDecimals(String targetString) {
      Double valueAsDouble = Double.valueOf(targetString);
      // Rounds to one decimal, not three: "2.345" gives 23.45, rounds to 23, and returns "2.3";
      // "4.04" returns "4".
      double temp = Math.round(valueAsDouble * 10) / 10.0;
      String returnedValue = String.valueOf(temp);
      if (returnedValue.endsWith(".0")){
         int numberOfCharactersToKeep = 2;
         returnedValue = returnedValue.substring(0, returnedValue.length() - numberOfCharactersToKeep);
      }
      return returnedValue;
   }

   public static String keepOneDecimal(String targetString) {
      final String EMPTY_DECIMALS = ".0";
      final int DECIMAL_LENGTH = 2;
      // A string already ending in ".0" is returned unchanged, and an input shorter than two
      // characters throws StringIndexOutOfBoundsException.
      if (!targetString.substring(targetString.length() - DECIMAL_LENGTH).equals(EMPTY_DECIMALS)) {
         Double valueAsDouble = Double.valueOf(targetString);
         double temp = Math.round(valueAsDouble * 10) / 10.0;
         String returnedValue = String.valueOf(temp);
         if (returnedValue.endsWith(EMPTY_DECIMALS)) {
            int numberOfCharactersToKeep = 1;
            // Keeps the ".0": "2.96" rounds to 3.0 and returns "3.0", and "12" returns "12.0".
            returnedValue = returnedValue.substring(0, returnedValue.indexOf('.') + 1 + numberOfCharactersToKeep);
         }
         targetString = returnedValue;
      }
      return targetString;
   }

   public static String keepOneDecimal(double targetValue) {
      return keepOneDecimal(String.valueOf(targetValue));
   }

   public static String keepOneNonZeroDecimal(String targetString) {
      final String EMPTY_DECIMALS = ".0";
      String returnedValue = "";

      final int DECIMAL_LENGTH = 2;
      // "5.0" and "5.00" both become "5"; inputs shorter than two characters throw.
      if (targetString.substring(targetString.length() - DECIMAL_LENGTH).equals(EMPTY_DECIMALS)) {
         returnedValue = targetString.substring(0, targetString.length() - 2);
      }
      else if (targetString.length() > DECIMAL_LENGTH && targetString.substring(targetString.length() - DECIMAL_LENGTH - 1).equals(EMPTY_DECIMALS + "0")) {
         returnedValue = targetString.substring(0, targetString.length() - DECIMAL_LENGTH - 1);
      }
      else {
         // "2.96" rounds to "3.0", which is cut to "3"; "2.34" gives "2.3".
         Double valueAsDouble = Double.valueOf(targetString);
         double temp = Math.round(valueAsDouble * 10) / 10.0;
         returnedValue = String.valueOf(temp);
         if (returnedValue.endsWith(EMPTY_DECIMALS)) {
            int numberOfCharactersToKeep = EMPTY_DECIMALS.length();
            returnedValue = returnedValue.substring(0, returnedValue.length() - numberOfCharactersToKeep);
         }
      }
      return returnedValue;
   }

   public static String keepOneNonZeroDecimal(double targetValue) {
      return keepOneNonZeroDecimal(String.valueOf(targetValue));
   }

   public static String chopOffEmptyDecimal(Double targetString) {
      return chopOffEmptyDecimal(String.valueOf(targetString));
   }

   /**
    * Truncates rather than rounds: "7.9" gives "7".
    */
   public static String chopOffDecimals(String targetString) {
      if (targetString.contains(".")) {
         targetString = targetString.substring(0, targetString.indexOf("."));
      }
      return targetString;
   }

   public static String chopOffDecimals(double quantity) {
      String targetString = String.valueOf(quantity);
      // String.valueOf uses E notation for large values, so 1.0E7 is cut to "1".
      if (targetString.contains(".")) {
         targetString = targetString.substring(0, targetString.indexOf("."));
      }
      return targetString;
   }

   /**
    * Every "{}" is replaced: "{} of {}" with "3" gives "3 of 3".
    */
   public static String replaceAllBracketPlaceHolders(String text, String insertedValue) {
      // The replacement is regex-based, so "$" or "\" in insertedValue are quoted to be taken
      // literally.
      return text.replaceAll("\\{\\}", Matcher.quoteReplacement(insertedValue));
   }

   /**
    * Only the first "{}" is replaced, so repeated calls fill placeholders from left to right.
    */
   public static String replaceFirstBracketPlaceHolder(String text, String insertedValue) {
      return text.replaceFirst("\\{\\}", Matcher.quoteReplacement(insertedValue));
   }

   // Replaces lettered currency codes such as "PLN", "USD", "EUR" by their symbols.
   public static String replaceLetteredCurrencyBySymbol(String priceToDisplay){
      // Plain substring replacement applied anywhere in the text, so "12.99 USD" becomes "12.99
      // $"; three of the codes map to the same "$".
      return priceToDisplay.replace("CAD", "$")
                           .replace("USD", "$")
                           .replace("PLN", "zł")
                           .replace("AUS", "$")
                           .replace("EUR", "€")
                           .replace("GBP", "£");
   }

}
