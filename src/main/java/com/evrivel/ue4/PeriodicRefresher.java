package com.evrivel.ue4;

class PeriodicRefresher implements Runnable {
	final CameraManager refresher;

	PeriodicRefresher(CameraManager refresher) {
		this.refresher = refresher;
	}

	public void run() {
		refresher.refresh();
		// Reposting itself keeps refresh running once per second on the refresher's handler.
		refresher.handler.postDelayed(this, 1000); // trigger refresh in 1sec
	}
}
