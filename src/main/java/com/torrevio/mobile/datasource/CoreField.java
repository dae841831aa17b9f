/*
 * Keys data fields; Element reads values under getName, and answer keys embed it.
 */
package com.torrevio.mobile.datasource;

import java.io.Serializable;

/**
 * A field of a data element; its name is the key the value is stored under.
 */
public interface CoreField extends Serializable {
    public String getName();
}
