/*
 * Drives the app through Robolectric from its launcher screen: the start screen's promoted apps
 * and back press, opening the player, and the player's touch-driven tickle. Each test reaches the
 * MediaPlayer through Host.media, which Host's create listener sets. Time moves two ways: the main
 * looper's fake clock for the sound and its completion, and real sleeps for the frames, which
 * advance on a Timer thread. Player.animating is static, so it is read straight off the class.
 */
package com.km.tickle.baby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.km.tickle.baby.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Before
	public void setUp() {
		// Runs before each launch so the clips have their lengths and Host.media captures the
		// player the activity creates.
		Host.clips();
	}

	@Test
	public void startScreenPromotesSixApps() throws Exception {
		// The type argument only fixes the cast of the launched activity; a launcher that resolves
		// to another class fails with ClassCastException here.
		StarterScreen starter = Host.<StarterScreen> launch().get();
		ViewGroup bottom = starter.findViewById(R.id.adViewBottom);
		assertEquals(6, bottom.getChildCount());
		assertEquals("Talking Mermaid", bottom.getChildAt(0).getContentDescription());
		// Index 5 is the sixth and last icon, since CrossPromotion adds them in the order given.
		assertEquals(R.drawable.lioncall, shadowOf(((ImageView) bottom.getChildAt(5)).getDrawable()).getCreatedFromResId());
		assertEquals("Lion Phone Call", bottom.getChildAt(5).getContentDescription());
	}

	@Test
	public void buttonOpensPlayer() throws Exception {
		Player player = Host.openPlayer().get();
		assertTrue(player.findViewById(R.id.catPlayerView).isShown());
	}

	@Test
	public void backLeavesStartScreenWhenNoAdIsDue() throws Exception {
		StarterScreen starter = Host.<StarterScreen> launch().get();
		starter.onBackPressed();
		assertTrue(starter.isFinishing());
	}

	@Test
	public void playerPicksFramesBackgroundAndSound() throws Exception {
		Player player = Host.openPlayer().get();
		// The frame count must be one of the sizes the player may choose, and every slot must be
		// loaded.
		assertTrue(Arrays.asList(8, 4, 5).contains(player.frames.length));
		assertFalse(Arrays.asList(player.frames).contains(null));
		// The background is either a plain color or the bed3 image; the sound is one of the two
		// registered clips, matched by its data source URI.
		Object background = player.findViewById(R.id.rootRL).getBackground();
		assertTrue(background instanceof ColorDrawable
				|| shadowOf((BitmapDrawable) background).getCreatedFromResId() == R.drawable.bed3);
		assertTrue(Arrays.asList(Host.clip(R.raw.tickle), Host.clip(R.raw.tickle2)).contains(shadowOf(Host.media).getDataSource()));
	}

	@Test
	public void touchTicklesOnceWhileAnimating() throws Exception {
		Player player = Host.openPlayer().get();
		Host.touch(player.babyView);
		assertTrue(Player.animating);
		assertEquals(State.STARTED, shadowOf(Host.media).getState());
		// Looper time moves the shadow player's position; the second touch must leave it at 400,
		// so a touch while animating does not restart the clip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Host.touch(player.babyView);
		assertEquals(400, Host.media.getCurrentPosition());
		System.out.println("Touched the baby: sound " + shadowOf(Host.media).getState());
	}

	@Test
	public void framesStepWrapAndStayWhileStill() throws Exception {
		Player player = Host.openPlayer().get();
		int last = player.frames.length - 1;
		// Parking the index on the last frame and waiting 600 ms of real time shows the Timer
		// leaves it alone before any touch; after a touch the next step wraps it to 0, or to 1 if
		// a second step runs before the check.
		player.frameIndex = last;
		Thread.sleep(600);
		assertEquals(last, player.frameIndex);
		Host.touch(player.babyView);
		assertTrue(Host.waitFor(() -> player.frameIndex != last));
		assertTrue(player.frameIndex <= 1);
		// Frame steps post the image change to the main looper, so it is idled before the shown
		// bitmap is compared with the loaded frames.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Arrays.asList(player.frames).contains(((BitmapDrawable) player.babyView.getDrawable()).getBitmap()));
		System.out.println("Frames moved to " + player.frameIndex);
	}

	@Test
	public void clipEndHaltsFramesUntilNextTouch() throws Exception {
		Player player = Host.openPlayer().get();
		Host.touch(player.babyView);
		// Ten milliseconds past the one-second clip lets the completion callback run, which must
		// clear animating and freeze the index.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.CLIP_MS + 10));
		assertFalse(Player.animating);
		int halted = player.frameIndex;
		Thread.sleep(600);
		assertEquals(halted, player.frameIndex);
		Host.touch(player.babyView);
		assertTrue(Player.animating);
		assertEquals(State.STARTED, shadowOf(Host.media).getState());
	}

	@Test
	public void leavingPlayerStopsItAndGoesBack() throws Exception {
		ActivityController<Player> controller = Host.openPlayer();
		Player player = controller.get();
		Host.touch(player.babyView);
		// Pause and stop must pause the sound and halt the frames; restart must reload them, and a
		// touch then plays again.
		controller.pause().stop();
		assertEquals(State.PAUSED, shadowOf(Host.media).getState());
		int stopped = player.frameIndex;
		Thread.sleep(600);
		assertEquals(stopped, player.frameIndex);
		controller.restart().start().resume();
		assertFalse(Arrays.asList(player.frames).contains(null));
		Host.touch(player.babyView);
		assertEquals(State.STARTED, shadowOf(Host.media).getState());
		player.onBackPressed();
		assertTrue(player.isFinishing());
		// Destroy must release the frames, leaving nulls, and the MediaPlayer, leaving it in END.
		controller.pause().stop().destroy();
		assertNull(player.frames[0]);
		assertEquals(State.END, shadowOf(Host.media).getState());
	}
}
