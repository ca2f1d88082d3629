/*
 * Checks MediaPlayer14 against Robolectric's ShadowMediaPlayer in one test whose steps build on
 * each other: prepare a 1000 ms movie, play it looped to the end, raise an error and check the
 * logged line, then fire the video size listener.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest {
	@Test
	public void prepareLoopCompleteErrorAndSize() throws Exception {
		DataSource movie = DataSource.toDataSource("movie.mp4");
		// MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay, so prepare
		// finishes as soon as the main looper idles.
		ShadowMediaPlayer.addMediaInfo(movie, new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer14 player = new MediaPlayer14();
		player.setDataSource("movie.mp4");
		player.prepare();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.prepared);

		player.setLooping(true);
		player.start();
		// Advancing 1000 ms reaches the end: with looping on, completion is reported, yet the
		// player keeps playing from position 0.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertTrue(player.completed);
		assertTrue(player.isPlaying());
		assertEquals(0, player.getCurrentPosition());

		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 7);
		assertTrue(ShadowLog.getLogsForTag("UE4").stream()
				.anyMatch(log -> log.msg.equals("MediaPlayer14: onError returned what=1, extra=7")));

		int[] size = new int[2];
		player.setPrimaryVideoSizeListener((width, height) -> {
			size[0] = width;
			size[1] = height;
		});
		MediaPlayer.OnVideoSizeChangedListener registered =
				ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
		registered.onVideoSizeChanged(player, 1280, 720);
		assertEquals(1280, size[0]);
		assertEquals(720, size[1]);
	}
}
