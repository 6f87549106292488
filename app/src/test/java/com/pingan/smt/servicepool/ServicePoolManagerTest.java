/*
 * Checks ServicePoolManager against a real DBFlow table under Robolectric. Rows saved directly or
 * through saveAll are read back by identifier with getRoute, or as a list with loadAll, and
 * removeByIdentifiers drops them. setUp initialises the manager with the test application and
 * empties the table before each test. tearDown destroys FlowManager, so the next test opens the
 * database afresh.
 */
package com.pingan.smt.servicepool;

import static org.junit.Assert.assertEquals;

import com.pingan.smt.servicepool.net.data.ServicePoolBean;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicePoolManagerTest {

    private final ServicePoolManager manager = ServicePoolManager.getInstance();

    @Before
    public void setUp() {
        manager.init(RuntimeEnvironment.getApplication());
        // Emptying the table here keeps rows from an earlier test out of the asserts below.
        manager.deleteAllData();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    private static ServicePoolBean bean(String identifier, String route) {
        ServicePoolBean bean = new ServicePoolBean();
        bean.identifier = identifier;
        bean.route = route;
        return bean;
    }

    @Test
    public void savedRowsComeBackByIdentifierAndGoByDelete() {
        // saved without the manager's cache, so getRoute has to query the table
        bean("bus", "/bus/main").save();
        bean("tax", "/tax/main").save();

        assertEquals("/bus/main", manager.getRoute("bus"));
        assertEquals("/tax/main", manager.getRoute("tax"));
        // An identifier with no row gives an empty string, not null.
        assertEquals("", manager.getRoute("none"));

        // Only the named identifier goes; the tax row must survive the delete.
        manager.removeByIdentifiers(Collections.singletonList("bus"));

        assertEquals("", manager.getRoute("bus"));
        assertEquals("/tax/main", manager.getRoute("tax"));
    }

    @Test
    public void savingAnIdentifierAgainReplacesItsRoute() {
        manager.saveAll(Arrays.asList(bean("bus", "/bus/old"), bean("tax", "/tax/main")));
        // Saving bus a second time must replace its row rather than add one, so the table ends
        // with two rows.
        manager.saveAll(Collections.singletonList(bean("bus", "/bus/new")));

        List<ServicePoolBean> rows = manager.loadAll();

        assertEquals(2, rows.size());
        for (ServicePoolBean row : rows) {
            assertEquals(row.identifier.equals("bus") ? "/bus/new" : "/tax/main", row.route);
        }
    }
}
