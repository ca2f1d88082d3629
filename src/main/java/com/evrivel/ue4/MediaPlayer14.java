/*
 * Extends MediaPlayer with public flags the engine reads, which listeners given this player set
 * from the constructor on. Size changes go through one of two wrappers. The platform keeps only
 * one size listener, so whichever of setPrimary or setSecondary was called last decides which
 * wrapper gets events, though both stored listeners remain.
 */
package com.evrivel.ue4;

import android.media.MediaPlayer;

/**
 * A MediaPlayer whose state the engine reads from its fields.
 */
public class MediaPlayer14 extends MediaPlayer {
	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(int width, int height);
	}

	/**
	 * Changed only by setLooping; the platform player's own looping is left as it was.
	 */
	public boolean looping = false;
	public boolean completed = false;
	public boolean prepared = false;
	OnVideoSizeChangedListener primarySizeListener;
	OnVideoSizeChangedListener secondarySizeListener;

	public MediaPlayer14() {
		setOnPreparedListener(new MediaPlayerPreparedListener(this));
		setOnCompletionListener(new MediaPlayerCompletionListener(this));
		setOnErrorListener(new MediaPlayerErrorListener(this));
	}

	/**
	 * Only recorded: MediaPlayerCompletionListener restarts each pass, so completed is set every time.
	 */
	@Override
	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setPrimaryVideoSizeListener(OnVideoSizeChangedListener listener) {
		primarySizeListener = listener;
		// Replaces any size listener installed before, including the secondary wrapper.
		setOnVideoSizeChangedListener(new PrimaryVideoSizeListener(this));
	}

	public void setSecondaryVideoSizeListener(OnVideoSizeChangedListener listener) {
		secondarySizeListener = listener;
		setOnVideoSizeChangedListener(new SecondaryVideoSizeListener(this));
	}
}
