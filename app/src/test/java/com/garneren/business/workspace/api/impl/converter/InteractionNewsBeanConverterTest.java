/*
 * Feeds two NewsData items to InteractionNewsBeanConverter.from, then checks that titles and types
 * carry over in order, that an empty type becomes 0, and that a null list gives an empty list.
 */
package com.garneren.business.workspace.api.impl.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garneren.lib.newscenter.bean.NewsData;
import com.garneren.lib.workspace.bean.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * News centre items become the home page's news items, in order; a missing type stays 0.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionNewsBeanConverterTest {

    private static NewsData news(String title, String type) {
        NewsData data = new NewsData();
        data.title = title;
        data.type = type;
        // Every item gets an unparsable issueDate, so the conversion must get past a bad date
        // without failing.
        data.issueDate = "not a time";
        return data;
    }

    @Test
    public void newsDataBecomeNewsItemsInOrder() {
        // Type "3" must become the int 3 and the empty string must become 0.
        List<NewsItem> items = new InteractionNewsBeanConverter().from(Arrays.asList(news("a", "3"), news("b", "")));

        assertEquals("a", items.get(0).getTitle());
        assertEquals(3, items.get(0).getType());
        assertEquals("b", items.get(1).getTitle());
        assertEquals(0, items.get(1).getType());
        // The cast picks the from(List) overload for the null argument.
        assertTrue(new InteractionNewsBeanConverter().from((List<NewsData>) null).isEmpty());
    }
}
