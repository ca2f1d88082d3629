package com.evrivel.ue4;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

class ShareImageTask extends LoggingBase implements Runnable {

	// Reference to our caller
	final IntentShareHandler host;

	// Parameters we receive from the caller
	final String imagePath;

	ShareImageTask(IntentShareHandler host, String imagePath) {
		this.host = host;
		this.imagePath = imagePath;
	}

	public void run() {
		try {
			// Only the copy made under files/shared is exposed through the content URI, never
			// imagePath itself.
			File imageFile = new File(imagePath);

			// Copy the file into the app's shared directory
			File sharedDir = new File(host.activity.getFilesDir(), "shared");
			sharedDir.mkdirs();
			File sharedImage = new File(sharedDir, "screenshot.png");

			// Delete the file if it already exists, then copy it
			sharedImage.delete();
			// Every share overwrites the same screenshot.png, so a newer share replaces the
			// previous copy.
			sharedImage.createNewFile();

			try (FileChannel src = new FileInputStream(imageFile).getChannel();
					FileChannel dst = new FileOutputStream(sharedImage).getChannel()) {
				// Copies the whole source in one call, from position 0 to its size.
				dst.transferFrom(src, 0, src.size());
			}

			// get the content uri from the file provider
			Uri contentUri = FileProvider.getUriForFile(
				host.activity,
				"com.example.game.IntentManager.fileprovider",
				sharedImage
			);

			Intent sendIntent = new Intent();
			sendIntent.setType("image/png"); // set the output type here
			sendIntent.setAction(Intent.ACTION_SEND);

			logger.logDebug("Starting Share Image intent for file '" + contentUri + "'");

			// Set the uniform resource identifier
			sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

			// Grant read permission on the uri to the receiving app
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// Any failure is caught and only logged, including a missing source or an unconfigured
			// FileProvider authority. Nothing is reported to the caller.
			host.activity.startActivity(Intent.createChooser(sendIntent,
					"Share Image"));
		} catch (Exception e) {
			logger.logError("Failed to launch intent!");
			logger.logException(e);
		}
	}
}
