/*
 * Checks the text helpers by example: masking keeps at most the first and last characters, and
 * truncation counts display width rather than characters.
 */
package com.garneren.business.ecardbag.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextMaskUtilsTest {

    @Test
    public void masksAllButTheEnds() {
        assertEquals("", TextMaskUtils.getString(null));
        assertEquals("*", TextMaskUtils.getString("a"));
        // A two-character input keeps only its last character, while four characters keep both
        // ends.
        assertEquals("*b", TextMaskUtils.getString("ab"));
        assertEquals("a**d", TextMaskUtils.getString("abcd"));
        assertEquals("4" + "******************" + "X", TextMaskUtils.getString("4403011990010112345678X"));
    }

    @Test
    public void truncatesByDisplayWidth() {
        // Each CJK character counts as width 2, so "ab中" fills width 4 exactly (1+1+2), and adding
        // "文" would make it 6.
        assertEquals("ab中", TextMaskUtils.truncateToWidth("ab中文", 4));
        assertEquals("abc", TextMaskUtils.truncateToWidth("abc", 5));
        assertEquals("ab", TextMaskUtils.truncateToWidth("abcdef", 2));
    }
}
