/*
 * Checks SoundPlayer's play, pause and stop against Robolectric's shadow MediaPlayer, whose clips
 * Host registers at one second each.
 */
package com.km.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.km.tickle.baby.R;
import com.km.tickle.baby.ui.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
	@Test
	public void playsOncePausesAndStops() {
		Host.clips();
		SoundPlayer sound = new SoundPlayer(RuntimeEnvironment.getApplication(), R.raw.tickle);
		sound.play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// A second play while the clip runs must not restart it: after 400 ms of main-looper time
		// the position stays 400 and the state STARTED.
		sound.play();
		assertEquals(State.STARTED, shadowOf(Host.media).getState());
		assertEquals(400, Host.media.getCurrentPosition());
		sound.pause();
		assertEquals(State.PAUSED, shadowOf(Host.media).getState());
		sound.play();
		sound.stop();
		// Running the looper a full clip length after stop shows that the player is left PAUSED,
		// not stopped or completed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.CLIP_MS));
		assertEquals(State.PAUSED, shadowOf(Host.media).getState());
	}
}
