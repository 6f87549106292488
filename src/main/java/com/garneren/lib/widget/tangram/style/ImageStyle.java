/*
 * Holds resolved display settings for one image field, built by the nested builder from a
 * JSONObject. The builder carries fallbacks set by the caller. build derives JSON keys from the
 * field name plus suffixes, reads each setting and copies the results into a new ImageStyle
 * through its private fields. Sizes come out in pixels or as LinearLayout size constants. The
 * style has getters and no setters, so settings are fixed once built, apart from the margin array
 * it shares.
 */
package com.garneren.lib.widget.tangram.style;

import android.widget.LinearLayout;

import com.garneren.lib.widget.tangram.util.DimenUtil;
import com.garneren.lib.widget.tangram.util.JsonUtil;
import com.garneren.lib.widget.tangram.util.KeyUtil;

import org.json.JSONObject;

/**
 * @Description: 注意这是不可变类
 **/
public class ImageStyle {
    private boolean visible;
    private Integer placeholderRes;
    private String defaultValue;
    private String url;
    /**
     * Either a pixel size or a LinearLayout MATCH_PARENT or WRAP_CONTENT constant, as chosen in
     * build.
     */
    private int width;
    private int height;
    private float widthRatio;
    private float heightRatio;
    private int ratioRef;
    /**
     * May be the very array passed to the builder's setMargin.
     */
    private int[] margin;
    private boolean oval;
    private String scaleType;

    private ImageStyle() {

    }

    /**
     * Boxes the int, so it is never null, unlike getPlaceholderRes.
     */
    public Integer getRatioRef() {
        return ratioRef;
    }

    public Float getWidthRatio() {
        return widthRatio;
    }

    public Float getHeightRatio() {
        return heightRatio;
    }

    /**
     * Returns the stored array itself, so writes by a caller change this style.
     */
    public int[] getMargin() {
        return margin;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Null when the builder's setPlaceholderRes was never called or was given null; it is never
     * read from JSON.
     */
    public Integer getPlaceholderRes() {
        return placeholderRes;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isOval() {
        return oval;
    }

    public String getScaleType() {
        return scaleType;
    }

    /**
     * Each field is a fallback for build. JSON keys are fieldName plus a suffix such as Visible,
     * Width or Margin, passed through KeyUtil.formatKey; with fieldName img the visibility key
     * starts from imgVisible.
     */
    public static class ImageStyleBuilder {
        private final JSONObject json;
        private String fieldName;
        private boolean visible;
        /**
         * A default of 0 falls in build's MATCH_PARENT branch whenever it is the value used.
         */
        private double width;
        private double height;
        private float widthRatio = 1;
        private float heightRatio = 1;
        private int ratioRef = 0;
        private Integer placeholderRes;
        private int[] margin = {0, 0, 0, 0};
        private boolean oval = false;
        private String scaleType = "FIT_XY";

        /**
         * json must not be null, since build calls json.has on it directly.
         */
        public ImageStyleBuilder(JSONObject json, String fieldName) {
            this.json = json;
            this.fieldName = fieldName;
        }

        public ImageStyleBuilder setOval(boolean oval) {
            this.oval = oval;
            return this;
        }

        public ImageStyleBuilder setScaleType(String scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public ImageStyleBuilder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public ImageStyleBuilder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        public ImageStyleBuilder setRatioRef(int ratioRef) {
            this.ratioRef = ratioRef;
            return this;
        }

        /**
         * Stores the caller's array, not a copy.
         */
        public ImageStyleBuilder setMargin(int[] margin) {
            this.margin = margin;
            return this;
        }

        public ImageStyleBuilder setWidth(double width) {
            this.width = width;
            return this;
        }

        public ImageStyleBuilder setHeight(double height) {
            this.height = height;
            return this;
        }

        public ImageStyleBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public ImageStyleBuilder setPlaceholderRes(Integer placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        /**
         * Reads each setting on its own, and no step uses another's result, so the steps can be
         * reordered.
         */
        public ImageStyle build() {
            ImageStyle imageStyle = new ImageStyle();
            //visible
            String visibleKey = KeyUtil.formatKey(fieldName + "Visible");
            imageStyle.visible = JsonUtil.getBoolean(json, visibleKey, visible);

            //width
            String widthKey = KeyUtil.formatKey(fieldName + "Width");
            double widthValue = JsonUtil.getDouble(json, widthKey, width);
            // Positive values go through DimenUtil.toPx, values in (-2, 0] become MATCH_PARENT and
            // -2 or below WRAP_CONTENT. For example, 48 gives toPx(48), 0 and -1 give
            // MATCH_PARENT, and -2 gives WRAP_CONTENT.
            if (widthValue > 0) {
                imageStyle.width = DimenUtil.toPx(widthValue);
            } else if (widthValue > -2) {
                imageStyle.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                imageStyle.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            //height
            String heightKey = KeyUtil.formatKey(fieldName + "Height");
            double heightValue = JsonUtil.getDouble(json, heightKey, height);
            // Same three-way mapping as width; for example, a height of -0.5 gives MATCH_PARENT.
            if (heightValue > 0) {
                imageStyle.height = DimenUtil.toPx(heightValue);
            } else if (heightValue > -2) {
                imageStyle.height = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                imageStyle.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            //default
            String defaultKey = KeyUtil.formatKey(fieldName + "Default");
            // No builder fallback is passed for defaultValue or for url.
            imageStyle.defaultValue = JsonUtil.getString(json, defaultKey);
            // Taken only from the builder; no JSON key feeds it.
            imageStyle.placeholderRes = placeholderRes;
            //url
            String urlKey = KeyUtil.formatKey(fieldName + "Url");
            imageStyle.url = JsonUtil.getString(json, urlKey);
            //margin
            String marginKey = KeyUtil.formatKey(fieldName + "Margin");
            // Presence is checked first so DimenUtil.getMargin runs only when the key exists;
            // otherwise the builder's array is stored as is.
            if (json.has(marginKey)) {
                imageStyle.margin = DimenUtil.getMargin(json, marginKey);
            } else {
                imageStyle.margin = margin;
            }
            //widthRatio
            String widthRatioKey = KeyUtil.formatKey(fieldName + "WidthRatio");
            imageStyle.widthRatio = JsonUtil.getFloat(json, widthRatioKey, widthRatio);
            //heightRatio
            String heightRatioKey = KeyUtil.formatKey(fieldName + "HeightRatio");
            imageStyle.heightRatio = JsonUtil.getFloat(json, heightRatioKey, heightRatio);
            //ratioRef
            String ratioRefKey = KeyUtil.formatKey(fieldName + "RatioRef");
            imageStyle.ratioRef = JsonUtil.optInt(json, ratioRefKey, ratioRef);
            //oval
            String ovalKey = KeyUtil.formatKey(fieldName + "Oval");
            imageStyle.oval = JsonUtil.getBoolean(json, ovalKey, oval);
            //scaleType
            String scaleTypeKey = KeyUtil.formatKey(fieldName + "ScaleType");
            // Kept as a name, such as the builder default FIT_XY, and not converted to an
            // ImageView.ScaleType here.
            imageStyle.scaleType = JsonUtil.getString(json, scaleTypeKey, scaleType);
            return imageStyle;
        }
    }
}
