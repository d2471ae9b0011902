/*
 * Shows a baby animation chosen at random from three frame sets, sometimes over a second
 * background, and plays one of two tickle sounds when the picture is touched. A timer task
 * advances frameIndex every 250 ms while the static animating flag is set. It then posts a message
 * so that frameHandler draws the frame on the UI thread. The sound's completion listener clears
 * the flag, so the animation stops when the clip ends, and onStop clears it too.
 */
package com.km.tickle.baby.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dexati.adclient.AdManager;
import com.km.audio.SoundPlayer;
import com.km.tickle.baby.R;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

// Player / Animation logic
// Manage sound here ...
public class Player extends Activity {
	SoundPlayer	sound;

	/**
	 * Protected, so a subclass can supply a different clip; the constructor can throw, and
	 * onCreate catches that.
	 */
	protected SoundPlayer createSound(int sound) {
		return new SoundPlayer(this, sound);
	}
	
	@Override
	public void onBackPressed() {
		// Any thing need to be done before exit
		if (AdManager.shouldShowInterstitial(getApplication()))
			AdManager.showInterstitial();

		super.onBackPressed();
	}

	/**
	 * Runs on the Timer's own thread, so it only advances the index and leaves drawing to
	 * frameHandler.
	 */
	private class FrameTask extends TimerTask {
		@Override
		public void run() {
			Log.v("KM", "Bottom Active = " + animating);
			if (animating) {
				try {
					// Wraps to zero; with eight frames the index runs 6, 7, 0 and keeps cycling
					// until the flag is cleared.
					frameIndex++;
					if (frameIndex >= frames.length) {
						frameIndex = 0;
					}

					frameHandler.sendMessage(frameHandler.obtainMessage());

				} catch (Exception e) {
					Log.v("KM", "Error", e);
				}
			}
		}
	}

	int								frameIndex			= 0;

	int								unusedCounter		= 0;

	Timer							timer;

	/**
	 * Static so SoundPlayer's completion listener can clear it; it is true from a touch until the
	 * clip completes or the activity stops.
	 */
	public static boolean			animating			= false;

	Handler							frameHandler		= null;

	ImageView						babyView;

	Bitmap[]						frames				= null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		// Reset here because the static value outlives any earlier instance of this screen.
		animating = false;

		int[][] frameSet = { { R.drawable.baby1001, R.drawable.baby1002,
				R.drawable.baby1003, R.drawable.baby1004, R.drawable.baby1005,
				R.drawable.baby1006, R.drawable.baby1007, R.drawable.baby1008 } ,
				{R.drawable.baby2001, R.drawable.baby2002, R.drawable.baby2003, R.drawable.baby2004},
				{R.drawable.baby3001, R.drawable.baby3002, R.drawable.baby3003, R.drawable.baby3004, R.drawable.baby3005}};

		Random random = new Random();

		// Each of the three sets has an equal chance; they hold 8, 4 or 5 frames, so frames is
		// sized from the chosen set.
		int[] frameSelected = frameSet[random.nextInt(frameSet.length)];
		
		// 0 keeps the layout's default background and 1 switches to bed3.
		int background = random.nextInt(2);
		
		Log.v("KM", "Change background: " + background);

		if (background == 1) {
			RelativeLayout rootRL = findViewById(R.id.rootRL);
			rootRL.setBackgroundResource(R.drawable.bed3);
		}

		frames = new Bitmap[frameSelected.length];

		for (int index = 0; index < frameSelected.length; index++) {
			frames[index] = BitmapFactory.decodeResource(getResources(),
					frameSelected[index]);
		}

		babyView = findViewById(R.id.catPlayerView);
		babyView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A touch while already animating is ignored, so the clip is not restarted part
				// way through.
				if (!animating) {
					animating = true;
					sound.play();
				}

				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});

		frameHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				Log.v("KM", "Bottom Active in Handler = " + frameIndex);
				if (animating) {
					try {
						// Draws only while animating, so the last frame shown stays on screen
						// after the clip ends.
						babyView.setImageBitmap(frames[frameIndex]);
						babyView.invalidate();
					} catch (Exception e) {
					}
				}
			}
		};

		try {
			// Each launch picks one of the two clips with equal chance; if creation fails, sound
			// stays null and the error is only logged.
			if (random.nextInt(2) == 1)
				sound = createSound(R.raw.tickle2);
			else
				sound = createSound(R.raw.tickle);
		} catch (Throwable t) {
			Log.i("KM", "Error Creating Sounds", t);
		}

		if (AdManager.shouldShowInterstitial(getApplication()))
			AdManager.showInterstitial();
	}

	@Override
	public void onStart() {
		super.onStart();
		timer = new Timer();
		// The first run is immediate and then repeats every 250 ms, four frames a second; a new
		// Timer is needed on each start because a cancelled Timer cannot be scheduled again.
		timer.schedule(new FrameTask(), new Date(), 250l);
	}

	@Override
	public void onStop() {
		super.onStop();

		try {
			timer.cancel();
		} catch (Throwable t) {
		}

		try {
			// pause does nothing when the clip is not playing; stop also clears keepPlaying.
			sound.pause();
			sound.stop();
		} catch (Throwable t) {
		}
		// The stopped clip never completes, so the next touch must be free to play it again.
		animating = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			sound.release();
		} catch (Throwable t) {
		}

		try {
			// Recycling frees each bitmap's pixel memory, and the array is left holding nulls.
			for (int index = 0; index < frames.length; index++) {
				frames[index].recycle();
				frames[index] = null;
			}
		} catch (Throwable t) {
		}
	}

}
