/*
 * Exercises both address adapters inside a bare activity whose only content is one RecyclerView.
 * The list is re-measured after every data change, because rows exist only after layout.
 * Main-looper work is then drained so that posted adapter work runs. The row-binding test checks
 * titles, the joined region line, the check mark on the first row, and the item and child click
 * callbacks. The paging test checks when the load-more footer appears and that it asks for the
 * next page once.
 */
package com.garneren.business.emrgency.location.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressAdaptersTest {

    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // A LinearLayoutManager is required; without one the RecyclerView lays out no rows.
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Attaches the list to a window so that measure and layout can create rows.
        activity.setContentView(list);
    }

    @Test
    public void showsRowsAndReportsItemAndChildClicks() {
        AddressInfoAdapter adapter = new AddressInfoAdapter(activity, new ArrayList<PoiItem>());
        list.setAdapter(adapter);
        // Slots hold the item-click position, the child-click position and the child view's id; -1
        // means no callback fired yet.
        final int[] clicked = {-1, -1, -1};
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                clicked[0] = position;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                clicked[1] = position;
                clicked[2] = view.getId();
            }
        });
        // Listeners are set first, so rows bound from this list already carry them.
        adapter.setList(pois(3));
        layout();

        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("place 1", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Province, city, district and street are joined without separators: "Guangdong" +
        // "Shenzhen" + "Futian" + "road 1".
        assertEquals("GuangdongShenzhenFutianroad 1",
                ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // setList checks the first row
        assertEquals(R.drawable.emergency_check_box_checked_green, imageOf(list.getChildAt(0)));
        // Rows that are not selected show a transparent drawable in place of the check mark.
        assertEquals(R.drawable.emergency_transparent_drawable, imageOf(row));

        row.performClick();
        assertEquals(1, clicked[0]);
        // A tap on the row's linearLayout2 goes to the child listener, which gets the row position
        // 2 and that view's id.
        list.getChildAt(2).findViewById(R.id.linearLayout2).performClick();
        assertEquals(2, clicked[1]);
        assertEquals(R.id.linearLayout2, clicked[2]);
    }

    @Test
    public void aFullPageAsksForTheNextOneAtTheEnd() {
        final AddressSearchAdapter adapter = new AddressSearchAdapter(activity, new ArrayList<PoiItem>());
        // Load more is switched on before the adapter is attached.
        adapter.setEnableLoadMore(true);
        list.setAdapter(adapter);
        // Counts calls to onLoadMoreRequested; an array lets the anonymous listener change it.
        final int[] requests = {0};
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requests[0]++;
            }
        }, list);

        // a short page fits the screen: no load-more row
        adapter.setSearchResult(pois(3), "");
        // Three 800-pixel-high rows fit on screen, so no footer is added, and with the empty
        // keyword the count stays 3.
        layout();
        // Lets work posted during layout run before the item count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, adapter.getItemCount());

        // a page that does not fit gets the load-more row, which asks for the next page when reached
        adapter.setSearchResult(pois(40), "place");
        layout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Forty rows overflow the screen, so the footer follows them: 40 + 1 = 41.
        assertEquals(41, adapter.getItemCount());
        // The footer at position 40 has its own view type, distinct from a data row's.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(40));
        // Bringing the footer into view and laying out again binds it, which fires the request
        // once.
        list.scrollToPosition(40);
        layout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests[0]);
        // While a request is pending the adapter reports loading, so binding the footer again does
        // not ask a second time.
        assertEquals(true, adapter.isLoading());

        // Marks the end of the data; loading clears, and the later layout leaves the request count
        // at 1.
        adapter.loadMoreEnd();
        assertEquals(false, adapter.isLoading());
        layout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests[0]);
    }

    /**
     * Uses a 480 by 800 window; the paging test depends on whether pages fit this height.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Reads back which drawable resource the row's check-mark ImageView was given, through its
     * Robolectric shadow.
     */
    private static int imageOf(View row) {
        ImageView check = row.findViewById(R.id.checkBox);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    /**
     * All places share one point and one region; only the id, title and street vary with the
     * index, so place i has title "place i".
     */
    private static List<PoiItem> pois(int count) {
        List<PoiItem> pois = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PoiItem poi = new PoiItem("id" + i, new LatLonPoint(22.5, 114.0), "place " + i, "road " + i);
            poi.setProvinceName("Guangdong");
            poi.setCityName("Shenzhen");
            poi.setAdName("Futian");
            pois.add(poi);
        }
        return pois;
    }
}
