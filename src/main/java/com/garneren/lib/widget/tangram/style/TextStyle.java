/*
 * Holds resolved text settings for one field, produced by the nested builder from a JSONObject.
 * build reads the content, color, font size, bold and visibility from keys named after the field,
 * passes builder values as fallbacks where it has them, and copies maxLines from the builder. The
 * style offers only getters.
 */
package com.garneren.lib.widget.tangram.style;

import android.graphics.Color;

import com.garneren.lib.widget.tangram.util.JsonUtil;

import org.json.JSONObject;

/**
 * @Description: 注意是不可变类
 **/
public class TextStyle {
    private String content;
    private int fontSize;
    private int maxLines;
    private int color;
    private boolean bold;
    /**
     * build overwrites this initializer, reading the Visible key with true as its fallback.
     */
    private boolean visible = true;

    private TextStyle() {

    }

    public boolean isVisible() {
        return visible;
    }

    public String getContent() {
        return content;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public static class TextStyleBuilder {
        private final JSONObject json;
        //json中key
        private final String fieldName;
        /**
         * maxLines is never read from JSON; only this builder value reaches the style.
         */
        private int maxLines = 1;
        private int fontSize = 16;
        private int color = Color.BLACK;
        private boolean bold;

        public TextStyleBuilder(JSONObject json, String fieldName) {
            this.json = json;
            this.fieldName = fieldName;
        }

        public TextStyleBuilder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public TextStyleBuilder setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public TextStyleBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public TextStyleBuilder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public TextStyle build() {
            TextStyle textStyle = new TextStyle();
            // The text itself sits under the bare fieldName key, such as title, while the style
            // keys add suffixes, such as titleColor.
            textStyle.content = JsonUtil.getString(json, fieldName);
            //color
            textStyle.color = JsonUtil.getColor(json, fieldName + "Color", color);
            //fontSize
            int fontSize_ = JsonUtil.getInt(json, fieldName + "FontSize");
            // Only a positive value overrides. For example, titleFontSize 14 gives 14, while 0 or
            // a negative result keeps the builder value, 16 unless setFontSize was called.
            if (fontSize_ > 0) {
                textStyle.fontSize = fontSize_;
            } else {
                textStyle.fontSize = fontSize;
            }
            //bold
            textStyle.bold = JsonUtil.getBoolean(json, fieldName + "Bold", bold);
            //visibility
            textStyle.visible = JsonUtil.getBoolean(json, fieldName + "Visible", true);
            textStyle.maxLines = maxLines;
            return textStyle;
        }
    }
}
