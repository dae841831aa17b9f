package com.torrevio.mobile;

/**
 * A screen showing data elements, as named by CoreApplication's activity callbacks.
 */
public interface CoreDataActivity {
}
