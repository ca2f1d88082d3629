/*
 * Logs each MediaPlayer error's what and extra codes. Returning true marks the error as handled,
 * so the completion listener is not called for it.
 */
package com.evrivel.ue4;

import android.media.MediaPlayer;

class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {

	final MediaPlayer14 owner;

	MediaPlayerErrorListener(MediaPlayer14 owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		GameActivity.Log.debug("MediaPlayer14: onError returned what="
			+ what + ", extra="
			+ extra);
			return true;
		}
}
