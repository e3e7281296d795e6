/*
 * Maps three-letter language codes to Language constants, either from a given string or from the
 * device's ISO3 language, lowercasing before matching and falling back to OTHER.
 */
package veltarex.sollania.constants;

import android.content.Context;

import veltarex.sollania.utilities.HardwareUtilities;

public enum Language {

	ENG,
	FRA,
	POL,
	ESP,
	OTHER;			// Used when the language code is not recognized.

	/**
	 * Only "eng", "fra" and "pol" are matched here, so "ESP" yields OTHER; a null input throws
	 * NullPointerException at toLowerCase().
	 */
	public static Language convertStringToLanguage(String inputString) {
		if("eng".equals(inputString.toLowerCase())) {
			return ENG;
		} else if("fra".equals(inputString.toLowerCase())) {
			return FRA;
		} else if("pol".equals(inputString.toLowerCase())) {
			return POL;
		}
		return OTHER;
	}

	/**
	 * Same lowercase matching as above, but also recognizes "esp" as ESP; e.g. "FRA" becomes "fra"
	 * and returns FRA.
	 */
	public static Language getIso3Language(Context context) {
		String inputString = HardwareUtilities.getIso3Language(context);
		if("eng".equals(inputString.toLowerCase())) {
			return ENG;
		} else if("fra".equals(inputString.toLowerCase())) {
			return FRA;
		} else if("pol".equals(inputString.toLowerCase())) {
			return POL;
		} else if("esp".equals(inputString.toLowerCase())) {
			return ESP;
		}
		return OTHER;
	}


}
