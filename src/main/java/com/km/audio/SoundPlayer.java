/*
 * Wraps one MediaPlayer clip loaded from a resource and tracks whether it is playing, so repeated
 * play or pause calls do nothing. When the clip finishes, it clears the player screen's shared
 * animating flag, which halts the frame animation.
 */
package com.km.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.km.tickle.baby.ui.Player;

public class SoundPlayer {
	private MediaPlayer mediaPlayer = null;

	private boolean isPlaying = false;

	private boolean keepPlaying = false;

	/**
	 * MediaPlayer.create returns null when the resource cannot be prepared, and the setVolume call
	 * then throws, so callers have to catch construction failures.
	 */
	public SoundPlayer(Context context, int resourceId) {
		mediaPlayer = MediaPlayer.create(context, resourceId);
		mediaPlayer.setVolume(1000, 1000);
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					// Completion resets isPlaying, so the next play() starts the clip again from
					// its beginning.
					public void onCompletion(MediaPlayer mp) {
						isPlaying = false;
						Player.animating = false;
						if (keepPlaying) {
							mp.start();
						}
					}
				});
	}

	public synchronized void play() {
		if (!isPlaying && mediaPlayer != null) {
			isPlaying = true;
			mediaPlayer.start();
		}
	}

	public synchronized void pause() {
		if (isPlaying && mediaPlayer != null) {
			isPlaying = false;
			mediaPlayer.pause();
		}
	}

	public synchronized void stop() {
		try {
			keepPlaying = false;
			if (isPlaying) {
				isPlaying = false;
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			Log.v("KM", "Audio Stop failed", e);
		}
	}

	/**
	 * Once released, mediaPlayer is null and play and pause do nothing.
	 */
	public synchronized void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
