/*
 * Common contract for a session's timing, position, answer tallies and listeners. Because it is
 * Serializable, everything an implementation holds must be serializable too.
 */
package com.torrevio.mobile.datasource;

import com.torrevio.mobile.session.SessionDataListener;

import java.io.Serializable;

/**
 * Timing, answer counts and listeners of a session.
 */
public interface BaseSessionData extends Serializable {
    public void start();

    public void stop();

    public long getTimeRequired();

    public int getIndex();

    public long getStartTime();

    public int getCorrectAnswers();

    public int getWrongAnswers();

    public void registerListener(SessionDataListener sessionDataListener);
}
