/*
 * Immutable record of one answer, which a practice page creates and adds to the session's answers.
 */
package com.torrevio.mobile;

import java.io.Serializable;

/**
 * One answer given during a session: which element was asked and whether the answer was right.
 */
public class Answer implements Serializable {

    /**
     * Kept fixed so serialized session data holding answers stays readable after this class is
     * rebuilt.
     */
    private static final long serialVersionUID = 4265781337513468107L;

    private final int elementId;

    private final boolean right;

    public Answer(int elementId, boolean right) {
        this.elementId = elementId;
        this.right = right;
    }

    public int getElementId() {
        return elementId;
    }

    public boolean isRight() {
        return right;
    }
}
