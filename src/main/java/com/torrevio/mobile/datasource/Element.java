/*
 * Read-only view of one JSON object, keyed by CoreField names.
 */
package com.torrevio.mobile.datasource;

import org.json.JSONObject;

/**
 * One data element, its values read from a JSON object under the field names.
 */
public class Element {

    private final JSONObject values;

    public Element(JSONObject values) {
        this.values = values;
    }

    /**
     * Null when the element has no value for the field.
     */
    public String getString(CoreField field) {
        // isNull also holds for an explicit JSON null; numbers come back as text, e.g. 0.5 as
        // "0.5".
        return values.isNull(field.getName()) ? null : values.optString(field.getName());
    }

    public int getInt(CoreField field) {
        // Gives 0 when the key is missing or its value is not numeric.
        return values.optInt(field.getName());
    }

    /**
     * False for a missing or empty value.
     */
    public boolean has(CoreField field) {
        String value = getString(field);
        // A value made only of spaces still counts as present.
        return value != null && value.length() > 0;
    }
}
