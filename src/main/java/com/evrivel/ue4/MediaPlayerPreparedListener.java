/*
 * Marks the owner as prepared when preparation finishes, under the same MediaPlayer lock that the
 * completion listener uses.
 */
package com.evrivel.ue4;

import android.media.MediaPlayer;

class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final MediaPlayer14 owner;

	MediaPlayerPreparedListener(MediaPlayer14 owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		synchronized (mp) {
			owner.prepared = true;
		}
	}
}
