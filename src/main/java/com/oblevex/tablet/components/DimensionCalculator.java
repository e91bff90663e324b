/*
 * Process-wide singleton, created lazily by the holder class, that derives two pixel widths from
 * the system display metrics each time either getter is called.
 */
package com.oblevex.tablet.components;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimensionCalculator {
	private int portraitWidth;
	private int landscapeWidth;

	private static class SingletonHolder {
		public static final DimensionCalculator instance = new DimensionCalculator();
	}

	public static DimensionCalculator getInstance() {
		return SingletonHolder.instance;
	}

	public int getPortraitWidth() {
		calculate();
		return portraitWidth;
	}

	public int getLandscapeWidth() {
		calculate();
		return landscapeWidth;
	}

	private void calculate() {
        DisplayMetrics _dm = Resources.getSystem().getDisplayMetrics();
        int _height = _dm.heightPixels;
        int _width = _dm.widthPixels;

        // Using min and max makes both results independent of orientation; e.g. 800x1280 gives
        // 800/3 = 266 and 1280/5 = 256, with integer division.
        portraitWidth = (Math.min(_width, _height) + 0) / 3;
		landscapeWidth = (Math.max(_width, _height) + 0) / 5;
	}
}
