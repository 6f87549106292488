/*
 * Stores one search history entry as a DBFlow model and exposes its keyword through the Suggestion
 * interface. Equality and hashing consider only storeType and keyword, so entries that differ just
 * in id or date compare equal and hash alike.
 */
package com.garneren.lib.search.db.history;

import com.garneren.lib.search.holder.Suggestion;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class HistoryBean extends BaseModel implements Suggestion {
    public long id;
    public String storeType;
    public String keyword;
    public long date;

    @Override
    public String keyword() {
        return keyword;
    }

    /**
     * Every instance reports the same constant type, whatever its storeType holds.
     */
    @Override
    public String type() {
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HistoryBean that = (HistoryBean) o;
        return equals(this.storeType, that.storeType) &&
                equals(this.keyword, that.keyword);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entries land in one bucket; a
        // null field contributes 0, e.g. both null gives 31 * 0 + 0 = 0.
        int result = storeType != null ? storeType.hashCode() : 0;
        result = 31 * result + (keyword != null ? keyword.hashCode() : 0);
        return result;
    }

    /**
     * Null-safe equality check: true when both are null or the first equals the second.
     */
    public static boolean equals(Object object, Object other) {
        return object == other || (object != null && object.equals(other));
    }
}
