/*
 * Listener callbacks; MediaMuxerManager calls onStop once a started muxer stops.
 */
package com.garrora.screencast.opengl.muxer;

/**
 * callback interfaces
 */
public interface OnMuxerStateListener {
	public void onPrepared(final String encoderType);

	public void onStart();

	public void onStop();
}
