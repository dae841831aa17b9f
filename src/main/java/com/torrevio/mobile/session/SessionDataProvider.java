/*
 * Lets fragments fetch, from their hosting activity, the SessionData they display.
 */
package com.torrevio.mobile.session;

import com.torrevio.mobile.datasource.SessionData;

/**
 * An activity that holds the session its fragments show.
 */
public interface SessionDataProvider {
    public SessionData getSessionData();
}
