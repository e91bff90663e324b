/*
 * Builds a default-locale number formatter that writes digits as Arabic-Indic glyphs without
 * grouping separators, returning null when the default instance is not a DecimalFormat.
 */
package com.oblevex.ui.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class Utils {
	public static NumberFormat getArabicNumberFormat() {
		NumberFormat nf = (NumberFormat) NumberFormat.getInstance().clone();
		nf.setGroupingUsed(false);
		if (nf instanceof DecimalFormat) {
			DecimalFormat df = (DecimalFormat) nf;
			DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
			// Arabic-Indic digit zero; the remaining digits follow from it
			dfs.setZeroDigit('\u0660');
			// getDecimalFormatSymbols hands back a copy, so the changed symbols only take effect
			// once set back here.
			df.setDecimalFormatSymbols(dfs);
			return df;
		}
		return null;
	}
}
