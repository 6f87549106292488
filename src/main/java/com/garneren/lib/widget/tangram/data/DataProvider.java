/*
 * Contract for looking up a bound value by string key.
 */
package com.garneren.lib.widget.tangram.data;

public interface DataProvider {
    Object getValue(String key);
}
