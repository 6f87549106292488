/*
 * Single search result exposing its display text, date, type and raw JSON content.
 */
package com.garneren.lib.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface SearchItem extends MultiItemEntity {

    String content();

    String title();

    String date();

    String searchType();

    String jsonContent();
}
