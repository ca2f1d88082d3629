package com.evrivel.ue4;

import android.content.Intent;

/**
 * Callbacks a platform integration implements to receive back presses, activity and permission
 * results, URLs, string lists and messages, plus readiness and pause.
 */
public interface PlatformHandler
{
	boolean handleBackPressed();
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	boolean handleUrl(String url);
	boolean handleStringList(String[] array);
	boolean handlePermissionResult(String[] permissions, boolean[] result);
	void handleMessage(String message);

	boolean isReady();
	void pause();
}
