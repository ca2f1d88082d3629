package com.evrivel.ue4;

class PeriodicRefresher implements Runnable {
	final CameraManager manager;

	PeriodicRefresher(CameraManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.refresh();
		// Reposting itself keeps refresh running once per second on the manager's handler.
		manager.handler.postDelayed(this, 1000); // trigger refresh in 1sec
	}
}
