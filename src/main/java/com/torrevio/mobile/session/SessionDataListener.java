package com.torrevio.mobile.session;

import com.torrevio.mobile.Answer;

/**
 * Waits for answers delivered under the single key returned by getKey.
 */
public interface SessionDataListener {
    /**
     * Get the key this listener waits for
     * @return the key of the awaited data
     */
    public String getKey();

    /**
     * Handler for answer
     * @param answer the delivered answer
     */
    public void onSessionDataAnswer(Answer answer);

    public void onSessionDataStop();
}
