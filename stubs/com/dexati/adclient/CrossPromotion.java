// Stand-in for the ad client com.dexati.adclient, which no registry serves: it shows the
// promoted apps' icons and reaches no store.
package com.dexati.adclient;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CrossPromotion {
	/**
	 * Puts the first count apps' icons into layout, in the order given, each labelled with its
	 * title.
	 */
	public static void show(Application application, LinearLayout layout, int count,
			String[] ids, String[] titles, String[] packages, Integer[] icons) {
		for (int index = 0; index < count; index++) {
			ImageView icon = new ImageView(application);
			icon.setImageResource(icons[index]);
			icon.setContentDescription(titles[index]);
			layout.addView(icon);
		}
	}
}
