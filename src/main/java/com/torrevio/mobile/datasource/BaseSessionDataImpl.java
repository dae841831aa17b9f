/*
 * Records one study session: a cursor index, start and stop times taken from
 * SystemClock.elapsedRealtime, and counts of right and wrong answers that subclasses update.
 * Listeners are held weakly, keyed by their own key, and each one still reachable is told when
 * stop is called. The listener map is not serialized and is created on first use, so a restored
 * session starts with no listeners.
 */
package com.torrevio.mobile.datasource;

import android.os.SystemClock;

import com.torrevio.mobile.session.SessionDataListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseSessionDataImpl implements BaseSessionData {

	private static final long	serialVersionUID	= -7504663699975863435L;

	protected int				index;

	protected long				startTime;

	protected int				correctAnswers;

	protected int				wrongAnswers;

	private long				stopTime;

	/**
	 * Keyed by listener key, so registering a second listener with the same key replaces the
	 * first. Weak references let a listener be collected without unregistering.
	 */
	private transient Map<String, WeakReference<SessionDataListener>>	listeners;

	public BaseSessionDataImpl() {}

	@Override
	public void start() {
		// Sets the start only once, so calling start again after a restore keeps the first start
		// time.
		if (startTime <= 0) {
			startTime = SystemClock.elapsedRealtime();
		}
	}

	@Override
	public void stop() {
		stopTime = SystemClock.elapsedRealtime();
		for (WeakReference<SessionDataListener> listener : getListeners().values()) {
			SessionDataListener sessionDataListener = listener.get();
			// A cleared reference is skipped but stays in the map.
			if (sessionDataListener != null) {
				sessionDataListener.onSessionDataStop();
			}
		}
	}

	@Override
	public long getTimeRequired() {
		// Milliseconds between start and the last stop, e.g. start 5000 and stop 8000 give 3000;
		// before any stop, stopTime is 0 and the result is negative.
		return stopTime - startTime;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public int getCorrectAnswers() {
		return correctAnswers;
	}

	@Override
	public int getWrongAnswers() {
		return wrongAnswers;
	}

	@Override
	public void registerListener(SessionDataListener sessionDataListener) {
		getListeners().put(sessionDataListener.getKey(), new WeakReference<SessionDataListener>(sessionDataListener));
	}

	protected Map<String, WeakReference<SessionDataListener>> getListeners() {
		if (listeners == null) {
			listeners = new HashMap<String, WeakReference<SessionDataListener>>();
		}
		return listeners;
	}
}
