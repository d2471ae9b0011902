// Stand-in for the ad client com.dexati.adclient, which no registry serves: no ad network is
// reached here, so no ad is ever due and nothing is shown.
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class AdManager {
	public static void initialize(Application application) {
	}

	public static boolean shouldShowInterstitial(Application application) {
		return false;
	}

	public static void showInterstitial() {
	}

	public static boolean shouldShowExitAd(Application application) {
		return false;
	}

	public static void showExitAd(Activity activity) {
	}
}
