/*
 * Four named thresholds on the difficulty scale DictionaryDataSource filters by, in rising order.
 */
package com.torrevio.mobile.dictionary;

/**
 * The user's level; each holds the words whose difficulty is at most its value.
 */
public enum UserLevel {
    BEGINNER(.3f), INTERMEDIATE(.5f), ADVANCED(.7f), EXPERT(1f);

    private final float value;

    private UserLevel(float value) {
        this.value = value;
    }

    /**
     * The lowest level whose value reaches the given one, EXPERT above all of them.
     */
    public static UserLevel getLevel(float level) {
        // Relies on declaration order because values() rises: 0.4 exceeds BEGINNER's 0.3 and stops
        // at INTERMEDIATE.
        for (UserLevel userLevel : values()) {
            if (level <= userLevel.value) {
                return userLevel;
            }
        }
        return EXPERT;
    }
}
