/*
 * Builds ImageStyle and TextStyle from JSON objects under xhdpi, where one dp is two pixels, so
 * image sizes and margins come back doubled. A builder default such as setWidth(36.0) is replaced
 * by the matching key when present and kept when the key is missing. A height of -2 is not scaled
 * and equals WRAP_CONTENT, and a colour string that does not parse leaves the text black.
 */
package com.garneren.lib.widget.tangram.style;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * How a cell's JSON becomes its image and text styles: keys are the field name plus a suffix,
 * sizes are dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ImageStyleTest {

    @Test
    public void readsTheFieldsKeysInDp() throws Exception {
        JSONObject json = new JSONObject("{\"iconVisible\":true,\"iconWidth\":40,\"iconHeight\":-2,"
                + "\"iconUrl\":\"res://ic_bg_blue\",\"iconMargin\":[1,2,3,4],\"iconScaleType\":\"CENTER\"}");

        ImageStyle style = new ImageStyle.ImageStyleBuilder(json, "icon").setWidth(36.0).build();

        assertTrue(style.isVisible());
        // iconWidth 40 dp times 2 gives 80, replacing the 36 set on the builder.
        assertEquals(80, style.getWidth());
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, style.getHeight());
        assertEquals("res://ic_bg_blue", style.getUrl());
        // Each margin entry is doubled as well: 1, 2, 3, 4 dp become 2, 4, 6, 8 px.
        assertArrayEquals(new int[]{2, 4, 6, 8}, style.getMargin());
        assertEquals("CENTER", style.getScaleType());
    }

    @Test
    public void missingKeysKeepTheBuilderDefaults() throws Exception {
        ImageStyle style = new ImageStyle.ImageStyleBuilder(new JSONObject("{\"title\":\"x\"}"), "icon")
                .setWidth(36.0)
                .setHeight(36.0)
                .build();

        assertFalse(style.isVisible());
        // With no iconWidth or iconHeight key the builder's 36 dp is used, 36 times 2 giving 72.
        assertEquals(72, style.getWidth());
        assertEquals(72, style.getHeight());
        assertNull(style.getUrl());
        assertArrayEquals(new int[]{0, 0, 0, 0}, style.getMargin());
        assertEquals("FIT_XY", style.getScaleType());
    }

    @Test
    public void textStyleReadsColourAndSize() throws Exception {
        JSONObject json = new JSONObject("{\"title\":\"清除缓存\",\"titleColor\":\"#FF0000\",\"titleFontSize\":14,"
                + "\"descColor\":\"not a colour\",\"descVisible\":false}");

        TextStyle title = new TextStyle.TextStyleBuilder(json, "title").build();
        TextStyle desc = new TextStyle.TextStyleBuilder(json, "desc").build();

        assertEquals("清除缓存", title.getContent());
        assertEquals(Color.RED, title.getColor());
        assertEquals(14, title.getFontSize());
        assertTrue(title.isVisible());
        assertEquals(Color.BLACK, desc.getColor());
        // Font size is not scaled: titleFontSize 14 stays 14, and with no descFontSize key the
        // size defaults to 16.
        assertEquals(16, desc.getFontSize());
        assertFalse(desc.isVisible());
    }
}
