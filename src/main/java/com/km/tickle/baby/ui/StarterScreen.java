/*
 * Launcher screen. onBaby opens Player, and onCreate initialises the ad client and fills the
 * bottom layout with a cross-promotion strip built from four parallel arrays. Pressing back shows
 * an exit ad when the ad client allows one and otherwise closes the screen normally.
 */
package com.km.tickle.baby.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdManager;
import com.dexati.adclient.CrossPromotion;
import com.km.tickle.baby.R;

public class StarterScreen extends Activity {
	/**
	 * prankIds, prankTitles, prankPackages and prankIcons are parallel arrays: entry i of each
	 * describes the same app, so all four must keep the same length and order, nine entries here.
	 */
	private static String[] prankIds = new String[] {
																	"mermaid", 
																	"brokephone", 
																	"elephant",
																	"dino",
																	"snake",
																	"lioncall",
																	"babyboy",
																	"catcaller",
																	"tiger"
																	};

	private static String[] prankTitles = new String[] {	"Talking Mermaid",
																					"Broke Phone Prank", 
																					"Talking Elephant",
																					"Talking Dinosaur",
																					"Snake in Phone",
																					"Lion Phone Call",
																					"Talking Baby Boy",
																					"Cat Caller",
																					"Real Talking Tiger"
																					};

	/**
	 * Package names of the promoted apps, in the same order as prankIds.
	 */
	private static String[] prankPackages = new String[] {	"com.km.life.mermaid",
																								"com.prankdesk.brokenscreenprank", 
																								"com.km.life.realelephant",
																								"com.km.life.dinosaur",
																								"com.prankdesk.snakeprank",
																								"com.km.lionphonecall",
																								"com.km.life.babyboy",
																								"com.km.pranks.catcall",
																								"com.km.life.tiger"
																								};

	/**
	 * Its single View parameter is the signature a layout click attribute needs; it starts a new
	 * Player each time.
	 */
	public void onBaby(View view) {
		Intent next = new Intent(this, Player.class);
		startActivity(next);
	}

	@Override
	public void onBackPressed() {
		// Any thing need to be done before exit
		if (AdManager.shouldShowExitAd(getApplication())) {
			// The exit ad takes the place of the default back action, so the activity is not
			// finished on this path.
			AdManager.showExitAd(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starter);
		
		// Initialised on the starting screen, so it runs before Player's interstitial checks when
		// Player is opened from here.
		AdManager.initialize(getApplication());

		LinearLayout bottomLayout = findViewById(R.id.adViewBottom);
		// Resource ids for the promoted apps' icons, kept in the same order as prankIds.
		Integer[] prankIcons = new Integer[] { 
																			R.drawable.mermaid,
																			R.drawable.brokephone,
																			R.drawable.elephant,
																			R.drawable.dino,
																			R.drawable.snake,
																			R.drawable.lioncall,
																			R.drawable.babyboy,
																			R.drawable.catcaller,
																			R.drawable.tiger
																			};
				// Hands the bottom layout and the four parallel arrays to CrossPromotion, which
				// fills that layout.
				CrossPromotion.show(getApplication(), bottomLayout, 6, prankIds, prankTitles, prankPackages, prankIcons);
	}

}
