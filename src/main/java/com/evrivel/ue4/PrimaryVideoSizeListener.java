/*
 * Forwards video size changes to the owner's primary size listener. When that listener is null,
 * the update is dropped.
 */
package com.evrivel.ue4;

import android.media.MediaPlayer;

class PrimaryVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final MediaPlayer14 owner;

	PrimaryVideoSizeListener(MediaPlayer14 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (owner.primarySizeListener != null) {
			owner.primarySizeListener.onVideoSizeChanged(width, height);
		}
	}
}
