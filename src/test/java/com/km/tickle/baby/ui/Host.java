/*
 * Helpers shared by the tests: register clip lengths and capture each new MediaPlayer, launch
 * activities from intents, tap the start button to reach the player, send touches and poll for
 * changes made off the main thread. clips must run before an activity creates its player, or media
 * will not point at it.
 */
package com.km.tickle.baby.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.km.tickle.baby.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

/**
 * The host's part: Robolectric stands in for Android, starting the app from its launcher intent
 * and telling MediaPlayer each clip's length, since it plays no files.
 */
public class Host {
	/**
	 * Length each clip reports to the shadow player; tests idle the looper by it to reach
	 * completion.
	 */
	public static final int			CLIP_MS	= 1000;

	/** The MediaPlayer made last. */
	public static MediaPlayer		media;

	public static void clips() {
		for (int clip : new int[] { R.raw.tickle, R.raw.tickle2 }) {
			// MediaInfo takes the duration and a preparation delay of zero, so each clip prepares
			// at once.
			ShadowMediaPlayer.addMediaInfo(clip(clip), new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		}
		// Every MediaPlayer created after this overwrites media, so it holds only the last one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> media = player);
	}

	/** Where MediaPlayer.create finds a raw resource. */
	static DataSource clip(int id) {
		return DataSource.toDataSource("android.resource://com.km.tickle.baby/" + id);
	}

	/** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
	static <T extends Activity> ActivityController<T> launch() throws Exception {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.km.tickle.baby"));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		// The unchecked cast lets callers pick the activity type; a null intent or component
		// throws NullPointerException here.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		System.out.println("Started " + type.getSimpleName());
		// setup drives the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Taps the start screen's button and starts what it opens. */
	static ActivityController<Player> openPlayer() throws Exception {
		Activity starter = launch().get();
		starter.findViewById(R.id.babyButton).performClick();
		// The click only records the intent it sends; that intent is then launched as a fresh
		// activity.
		return start(shadowOf(starter).getNextStartedActivity());
	}

	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_DOWN at (10, 10), with down time and event time both now; no ACTION_UP
		// follows.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/** Waits at most five seconds, for the frames' Timer thread. */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 tries of 10 ms give the five-second limit.
		for (int tries = 0; tries < 500 && !condition.getAsBoolean(); tries++) {
			Thread.sleep(10);
		}
		// Checked once more so a condition that turns true during the last sleep still counts.
		return condition.getAsBoolean();
	}
}
