/*
 * Runs SearchHomeActivity and MoreSearchActivity under Robolectric against the shared server from
 * StandIn.server(), seeded once with hot words for entrance 9, one service, two areas, two
 * departments of one area and thirteen work guides. Each search types into et_search and fires
 * IME_ACTION_SEARCH. Results arrive off the main thread, so tests poll with StandIn.waitFor and
 * read rows either from SearchResultAdapter data or from child views after layout. History lives
 * in the DBFlow HistoryBean table, which tearDown drops with FlowManager. The more-results lists
 * are found by class through a depth-first walk of the view tree, using firstOf and nthOf.
 */
package com.garneren.business.search.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.search.R;
import com.garneren.business.search.SearchTypes;
import com.garneren.business.search.customview.flowlayout.TagFlowLayout;
import com.garneren.business.search.more.view.MoreSearchActivity;
import com.garneren.business.search.more.view.SearchResultAdapter;
import com.garneren.lib.search.SearchItem;
import com.garneren.lib.search.db.history.HistoryBean;
import com.pingan.smt.ui.activity.WebTransferActivity;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandIn;
import server.StandInServer;

/**
 * The search home against the server stand-in: hot words and history of the entrance, a search
 * whose results come grouped by type and open when tapped, and is recorded in the history, and a
 * group's more-results page with its pages and the work guides' area filter.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHomeActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
        // Themes are stored under "9", the same entranceLocation that openHome passes, so they
        // come back as the hot words.
        server.search.addTheme("9", "社保查询");
        server.search.addTheme("9", "公积金");
        server.search.putService("gjj-1", "公积金查询", "https://gjj.example/query");
        server.search.addArea("440303", "罗湖区");
        server.search.addArea("440304", "福田区");
        // Only 440303 has departments; the filter lists them by name in the order added.
        server.search.addDept("440303", "LH-GJJ", "罗湖公积金中心", false);
        server.search.addDept("440303", "LH-DM", "东门街道", true);
        // Gives 罗湖区 twelve guides: even numbers (2, 4 … 12, six guides) go to LH-GJJ and odd
        // numbers to LH-DM; the 福田区 guide below makes thirteen.
        for (int i = 1; i <= 12; i++) {
            server.search.addGuide("公积金提取" + i, "罗湖区", "440303", i % 2 == 0 ? "LH-GJJ" : "LH-DM");
        }
        server.search.addGuide("公积金提取福田", "福田区", "440304", "FT-GJJ");
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    private static void layout(View view) {
        // A 4000-pixel height is tall enough for every row these tests read to be laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static Activity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHomeActivity.class)
                .putExtra("entranceLocation", "9");
        return Robolectric.buildActivity(SearchHomeActivity.class, intent).setup().get();
    }

    private static void search(Activity activity, String keyword) {
        EditText input = activity.findViewById(R.id.et_search);
        input.setText(keyword);
        // Fires the keyboard's search action, which is what starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsTheResultsGroupedByTypeAndRecordsTheKeyword() throws Exception {
        final Activity activity = openHome();
        final GridView hot = activity.findViewById(R.id.gv_search_hot);
        StandIn.waitFor("hot words", () -> hot.getAdapter().getCount() == 2);
        assertEquals("社保查询", ((com.garneren.lib.search.holder.Suggestion) hot.getAdapter().getItem(0)).keyword());

        search(activity, "公积金");
        final RecyclerView results = activity.findViewById(R.id.rv_search_result);
        StandIn.waitFor("results", () -> results.getAdapter().getItemCount() > 0);

        // the stand-in answers 3 rows a section: one service and three of the 13 work guides
        List<String> rows = new ArrayList<>();
        // Group titles are written as "# " plus their search type and items as their titles, so
        // the whole list compares as one string.
        for (Object row : ((SearchResultAdapter) results.getAdapter()).getData()) {
            rows.add(row instanceof SearchResultAdapter.GroupTitle
                    ? "# " + ((SearchResultAdapter.GroupTitle) row).group.searchType() : ((SearchItem) row).title());
        }
        assertEquals("[# " + SearchTypes.SERVICE + ", 公积金查询, # " + SearchTypes.WORK_GUIDE
                + ", 公积金提取1, 公积金提取2, 公积金提取3]", rows.toString());
        // Once results exist, the results container is shown and the keyword panel is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_keyword_layout).getVisibility());
        layout(results);
        // Child 2 is the work-guide group title, and child 3 is its first guide, shown with its
        // area in brackets.
        assertEquals("办事指南", ((TextView) results.getChildAt(2).findViewById(R.id.tv_group_title)).getText().toString());
        assertEquals("【罗湖区】公积金提取1", ((TextView) results.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());

        // a tapped service opens its page
        results.getChildAt(1).findViewById(R.id.ll_search_item).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebTransferActivity.class.getName(), opened.getComponent().getClassName());
        // The service's URL travels to WebTransferActivity as the key_url extra.
        assertEquals("https://gjj.example/query", opened.getSerializableExtra("key_url"));

        final TagFlowLayout history = activity.findViewById(R.id.flow_history);
        StandIn.waitFor("history shown", () -> history.getChildCount() == 1);
        List<HistoryBean> stored = SQLite.select().from(HistoryBean.class).queryList();
        assertEquals(1, stored.size());
        assertEquals("公积金", stored.get(0).keyword);
        // The history entry is stored under the same entrance type, "9".
        assertEquals("9", stored.get(0).storeType);

        // a second search of the same word keeps one entry; a tapped history entry searches again
        final View entry = history.getChildAt(0);
        search(activity, "公积金");
        // The history reload makes a new tag view, so a change of child 0 shows the reload has
        // happened.
        StandIn.waitFor("history reloaded", () -> history.getChildAt(0) != entry);
        assertEquals(1, SQLite.select().from(HistoryBean.class).queryList().size());
        history.getChildAt(0).performClick();
        // Tapping a history tag puts its keyword back into the search box.
        assertEquals("公积金", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    public void aSearchWithoutResultsShowsTheEmptyState() throws Exception {
        Activity activity = openHome();
        // No seeded item matches this keyword, so the server returns no results.
        search(activity, "没有这个");
        final View empty = activity.findViewById(R.id.status_empty);
        StandIn.waitFor("empty state", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_search_result).getVisibility());
    }

    @Test
    public void moreResultsPageThroughAGroupAndFilterWorkGuidesByArea() throws Exception {
        Activity home = openHome();
        search(home, "公积金");
        final RecyclerView results = home.findViewById(R.id.rv_search_result);
        // Six items: two group titles, one service and three guides.
        StandIn.waitFor("results", () -> results.getAdapter().getItemCount() == 6);
        layout(results);
        // Child 2 is the work-guide group title; its more button opens MoreSearchActivity for that
        // type.
        results.getChildAt(2).findViewById(R.id.tv_group_more).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MoreSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SearchTypes.WORK_GUIDE, next.getStringExtra(MoreSearchActivity.EXTRA_SEARCH_TYPE));

        // Built from the intent the home page started, so it gets the same extras.
        final MoreSearchActivity more = Robolectric.buildActivity(MoreSearchActivity.class, next).setup().get();
        assertEquals("办事指南", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        final RecyclerView list = (RecyclerView) firstOf(more.findViewById(R.id.fl_more_content), RecyclerView.class);
        final SearchResultAdapter adapter = (SearchResultAdapter) list.getAdapter();
        // The first page holds 10 of the 13 guides.
        StandIn.waitFor("first page", () -> adapter.getData().size() == 10);
        // the load-more row, once bound, asks for the second page, the last
        layout(list);
        StandIn.waitFor("second page", () -> adapter.getData().size() == 13);
        layout(list);
        // After one more idle the count is still 13, showing that no third page was asked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, adapter.getData().size());

        // areas of the filter; choosing 罗湖区 lists its department and street, and only its guides
        final ListView areas = (ListView) firstOf(more.findViewById(R.id.fl_more_content), ListView.class);
        StandIn.waitFor("areas", () -> areas.getAdapter().getCount() == 3);
        // Item 1 is 罗湖区, following the area order on the server.
        assertEquals("罗湖区", areas.getAdapter().getItem(1));
        areas.performItemClick(null, 1, 1);
        // Picking 罗湖区 reloads the list with the first 10 of its 12 guides, and the 福田区 guide is
        // gone.
        StandIn.waitFor("guides of the area", () -> adapter.getData().size() == 10 && !containsTitle(adapter, "公积金提取福田"));
        // The department list is the second ListView found under the content.
        final ListView depts = (ListView) nthOf(more.findViewById(R.id.fl_more_content), ListView.class, 1);
        StandIn.waitFor("departments and streets", () -> depts.getAdapter().getCount() == 3);
        assertEquals("罗湖公积金中心", depts.getAdapter().getItem(1));
        assertEquals("东门街道", depts.getAdapter().getItem(2));
        depts.performItemClick(null, 1, 1);
        // LH-GJJ holds the six even-numbered guides, so the first one is 公积金提取2.
        StandIn.waitFor("guides of the department", () -> adapter.getData().size() == 6);
        assertEquals("公积金提取2", ((SearchItem) adapter.getData().get(0)).title());
    }

    private static boolean containsTitle(SearchResultAdapter adapter, String title) {
        for (Object row : adapter.getData()) {
            // Every row is cast to SearchItem, which holds on the more-results page because it
            // shows no group titles.
            if (title.equals(((SearchItem) row).title())) {
                return true;
            }
        }
        return false;
    }

    private static View firstOf(View root, Class<?> type) {
        return nthOf(root, type, 0);
    }

    private static View nthOf(View root, Class<?> type, int n) {
        List<View> found = new ArrayList<>();
        collect(root, type, found);
        // Throws IndexOutOfBoundsException when fewer than n + 1 views of the type are found.
        return found.get(n);
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        // Pre-order: a view is added before its children, so n counts matches in depth-first
        // order.
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
