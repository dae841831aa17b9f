/*
 * Fields every element carries; JSONDataSource indexes elements by ID, and lookups use it.
 */
package com.torrevio.mobile.datasource;

/**
 * Fields every element has.
 */
public enum CommonFields implements CoreField {
    ID("id"), NAME("name"), GRP("grp");

    private final String name;

    private CommonFields(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
