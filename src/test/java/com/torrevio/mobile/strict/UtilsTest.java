/*
 * Tests of the word decoration used by the quiz page and of how a numeric value maps to a user
 * level.
 */
package com.torrevio.mobile.strict;

import static org.junit.Assert.assertEquals;

import com.torrevio.mobile.StringDecorator;
import com.torrevio.mobile.dictionary.UserLevel;

import org.junit.Test;

/**
 * The rules the quiz page and the level line rest on.
 */
public class UtilsTest {

    @Test
    public void decorateWordReplacesEachOccurrenceInAnyCaseLiterally() {
        StringDecorator brackets = new StringDecorator() {
            public String decorate(String word) {
                return "[" + word + "]";
            }
        };
        // Matching ignores case but keeps the text's own casing. It also matches inside longer
        // words, as in "apples".
        assertEquals("[Apple] pie and [apple]s.", Utils.decorateWord("apple", "Apple pie and apples.", brackets));
        // "c++" is matched as plain text, not as a pattern.
        assertEquals("[c++] or c", Utils.decorateWord("c++", "c++ or c", brackets));
        assertEquals("no match", Utils.decorateWord("word", "no match", brackets));
    }

    @Test
    public void userLevelIsTheLowestReachingTheValue() {
        // The bounds are inclusive: 0.3 is still BEGINNER, while 0.31 is INTERMEDIATE.
        assertEquals(UserLevel.BEGINNER, UserLevel.getLevel(.3f));
        assertEquals(UserLevel.INTERMEDIATE, UserLevel.getLevel(.31f));
        assertEquals(UserLevel.ADVANCED, UserLevel.getLevel(.7f));
        assertEquals(UserLevel.EXPERT, UserLevel.getLevel(1.5f));
    }
}
