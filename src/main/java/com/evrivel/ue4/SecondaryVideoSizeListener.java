/*
 * Forwards video size changes to the owner's secondary size listener, mirroring
 * PrimaryVideoSizeListener. Without a secondary listener, the change is ignored.
 */
package com.evrivel.ue4;

import android.media.MediaPlayer;

class SecondaryVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
final MediaPlayer14 owner;

SecondaryVideoSizeListener(MediaPlayer14 owner) {
	this.owner = owner;
}

@Override
public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	if (owner.secondarySizeListener != null) {
		owner.secondarySizeListener.onVideoSizeChanged(width, height);
	}
}
}
