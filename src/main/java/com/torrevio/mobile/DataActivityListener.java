package com.torrevio.mobile;

/**
 * Receives the callbacks of data screens (see CoreApplication).
 */
public interface DataActivityListener {
}
