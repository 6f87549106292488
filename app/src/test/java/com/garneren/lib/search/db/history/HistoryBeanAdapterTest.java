/*
 * Tests HistoryBean storage through DBFlow under Robolectric. AppConfig's init sets up the
 * database before each test, and FlowManager.destroy closes it after, so each test initialises
 * again. history() saves a row, and historyOf() reads back one store type ordered by date, newest
 * first, using the HistoryBeanAdapter columns. The last test also initialises ServicePoolManager
 * to check that both databases stay usable side by side.
 */
package com.garneren.lib.search.db.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garneren.lib.search.AppConfig;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.servicepool.net.data.ServicePoolBean;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryBeanAdapterTest {

    @Before
    public void setUp() {
        AppConfig.getInstance().setContext(RuntimeEnvironment.getApplication()).init();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    private static HistoryBean history(String storeType, String keyword, long date) {
        HistoryBean bean = new HistoryBean();
        bean.storeType = storeType;
        bean.keyword = keyword;
        bean.date = date;
        // save() inserts a new bean and fills in its id; saving the same bean again updates its
        // row.
        bean.save();
        return bean;
    }

    private static List<HistoryBean> historyOf(String storeType) {
        return SQLite.select().from(HistoryBean.class)
                .where(HistoryBeanAdapter.STORE_TYPE.eq(storeType))
                .orderBy(HistoryBeanAdapter.DATE, false)
                .queryList();
    }

    @Test
    public void savedHistoryComesBackByStoreTypeNewestFirstAndGoesByDelete() {
        HistoryBean first = history("home", "bus card", 100);
        history("home", "tax", 300);
        history("work", "visa", 200);

        // The id is assigned on insert, so a value above 0 shows the row was written.
        assertTrue(first.id > 0);
        List<HistoryBean> home = historyOf("home");
        assertEquals(2, home.size());
        assertEquals("tax", home.get(0).keyword);
        assertEquals("bus card", home.get(1).keyword);

        // delete removes only that row; the "home" tax entry and the "work" entry remain.
        assertTrue(first.delete());
        assertEquals(1, historyOf("home").size());
        assertEquals(1, historyOf("work").size());
    }

    @Test
    public void savingAStoredEntryUpdatesItsRow() {
        HistoryBean bean = history("home", "bus", 100);
        long id = bean.id;
        bean.date = 500;
        // The id is unchanged, so this save updates the row: still one row, now with date 500.
        bean.save();

        List<HistoryBean> home = historyOf("home");
        assertEquals(1, home.size());
        assertEquals(id, home.get(0).id);
        assertEquals(500, home.get(0).date);
    }

    @Test
    public void databasesOfSeveralInitsStayUsable() {
        // Initialises a second database on the same FlowManager before HistoryBean is used.
        ServicePoolManager.getInstance().init(RuntimeEnvironment.getApplication());
        ServicePoolBean route = new ServicePoolBean();
        route.identifier = "bus";
        route.route = "/bus/main";
        route.save();
        history("home", "bus", 100);

        assertEquals(1, historyOf("home").size());
        // other tests' main pages may still be storing the server's pool in the background
        boolean stored = false;
        // Matches the identifier and route on any row instead of counting rows, since the table
        // may hold more entries.
        for (ServicePoolBean bean : SQLite.select().from(ServicePoolBean.class).queryList()) {
            stored |= "bus".equals(bean.identifier) && "/bus/main".equals(bean.route);
        }
        assertTrue(stored);
    }
}
