package com.evrivel.ue4;

/**
 * Lifecycle states of the activity, each with the int value the engine reads.
 */
public enum ActivityState {
	ACTIVE(0),
	STOPPED(1),
	PAUSED(2),
	DESTROY(3);

	public final int value;

	ActivityState(int value) {
		this.value = value;
	}
}
