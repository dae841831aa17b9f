/*
 * Maps a string to a transformed string; callers define the transformation.
 */
package com.torrevio.mobile;

public interface StringDecorator {
    public String decorate(String string);
}
