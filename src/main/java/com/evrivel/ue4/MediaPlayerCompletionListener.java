/*
 * When playback ends, restarts from position 0 if the owner loops, and in either case sets
 * completed. Both steps happen under the MediaPlayer's lock.
 */
package com.evrivel.ue4;

import android.media.MediaPlayer;

class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaPlayer14 owner;

	MediaPlayerCompletionListener(MediaPlayer14 owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (mp) {
			if (owner.looping) {
				owner.seekTo(0);
				owner.start();
			}
			owner.completed = true;
		}
	}
}
