/*
 * Holds card display values set through plain setters and returns them by fixed string key from
 * getValue. Keys match the field names, except that the image key yields either the url string or
 * a fallback resource id.
 */
package com.garneren.lib.widget.tangram.data;

import android.text.TextUtils;

public class CardDataProvider implements DataProvider {
    private String personName;
    private String authTitle;
    private boolean authArrowIconVisible;
    private boolean authIconVisible;
    private String scoreDesc;
    private String imgUrl;
    /**
     * Stays 0 until setDefaultImageRes is called, and that 0 is then what an empty imgUrl yields.
     */
    private int defaultImageRes;

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setAuthIconVisible(boolean authIconVisible) {
        this.authIconVisible = authIconVisible;
    }

    public void setAuthArrowIconVisible(boolean authArrowIconVisible) {
        this.authArrowIconVisible = authArrowIconVisible;
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    /**
     * Boolean fields come back boxed as Boolean; any key not listed, including null, returns null.
     */
    @Override
    public Object getValue(String key) {
        if ("personName".equals(key)) {
            return personName;
        }
        if ("authTitle".equals(key)) {
            return authTitle;
        }
        if ("authIconVisible".equals(key)) {
            return authIconVisible;
        }
        if ("authArrowIconVisible".equals(key)) {
            return authArrowIconVisible;
        }
        if ("scoreDesc".equals(key)) {
            return scoreDesc;
        }
        if ("imgUrl".equals(key)) {
            // fall back to the default image resource when no url is set
            if (TextUtils.isEmpty(imgUrl)) {
                // The int is autoboxed, so callers get either a String url or an Integer resource
                // id for this key and must check which.
                return defaultImageRes;
            }
            return imgUrl;
        }
        return null;
    }
}
