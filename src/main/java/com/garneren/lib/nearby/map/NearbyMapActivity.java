/*
 * Lists nearby places by category. onInit loads the switch config, builds one tab per enabled
 * category, selects the first, and starts a one-shot location. choose marks the tab, clears the
 * list and, once here is known, posts a search to the server. show copies the results into places
 * and rows, which back the list. Tapping a row opens walking navigation from here to that place.
 * Every subscription goes into disposables, which onDestroy clears.
 */
package com.garneren.lib.nearby.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.core.LatLonPoint;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.nearby.NearbyLifeUrlDispatcher;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.activity.NearbyNavigationActivity;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.nearby.model.NearbyCategory;
import com.garneren.lib.nearby.model.NearbyLocation;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.transform.RespTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 周边生活：按开关配置（assets 中的 {@value #CONFIG}）列出开放的类别，定位后查找所选类别在附近的地点；
 * 点一个地点进入从当前位置到它的步行导航。
 */
@Route(path = "/nearby/map/main")
public class NearbyMapActivity extends BaseActivity {

    /**
     * Asset path handed to the dispatcher's loadConfig in onInit.
     */
    static final String CONFIG = "nearby/nearby_life_config.json";

    public interface NearbyApi {
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST
        Single<BaseResp<NearbyCategory>> search(@Url String path, @Body SearchRequest request);
    }

    /** One search: the places of a category within radius metres (0: the server's own) of a point. */
    static class SearchRequest {
        final String name;
        final double latitude;
        final double longitude;
        final int radius;

        /**
         * Copies the point's coordinates, so point must not be null; choose builds a request only
         * after here is set.
         */
        SearchRequest(String name, LatLonPoint point, int radius) {
            this.name = name;
            this.latitude = point.getLatitude();
            this.longitude = point.getLongitude();
            this.radius = radius;
        }
    }

    /**
     * Holds the location and search subscriptions so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * places and rows stay index-aligned: a list position is looked up in places, so show must
     * refill both together.
     */
    private final List<NearbyLocation> places = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private LinearLayout categoryBar;
    private TextView statusView;
    private SimpleAdapter adapter;
    /**
     * Stays null until the first location arrives and is never reset; choose skips the search
     * while it is null.
     */
    private LatLonPoint here;
    /**
     * The latest selected category; search callbacks compare against it to drop replies for an
     * earlier choice.
     */
    private NearbyCategory chosen;

    @Override
    protected int getLayoutId() {
        return R.layout.nearby_activity_map;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        NearbyLifeUrlDispatcher dispatcher = NearbyLifeUrlDispatcher.getInstance();
        // The config is loaded before enable() and the category switches are read below.
        dispatcher.loadConfig(this, CONFIG);
        categoryBar = findViewById(R.id.nearby_map_categories);
        statusView = findViewById(R.id.nearby_map_status);
        ListView placeList = findViewById(R.id.nearby_map_places);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        placeList.setAdapter(adapter);
        placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // here is non-null whenever places has entries, because places is filled only by a
                // search reply, and a search runs only once here is set.
                NearbyLocation place = places.get(position);
                NearbyNavigationActivity.start(NearbyMapActivity.this, here,
                        new LatLonPoint(place.latitude, place.longitude),
                        getString(R.string.nearby_map_my_location), place.locationName);
            }
        });
        // When the feature is off, the status shows the closed text and no tabs, search or
        // location are started.
        if (!dispatcher.enable()) {
            statusView.setText(R.string.nearby_map_closed);
            return;
        }
        // The enabled categories are stored in the dispatcher before tabs are built from getData.
        dispatcher.setData(enabledCategories(dispatcher));
        for (final NearbyCategory category : dispatcher.getData()) {
            TextView tab = new TextView(this);
            tab.setText(category.name);
            tab.setGravity(Gravity.CENTER);
            // setPadding takes pixels, so these values do not scale with screen density.
            tab.setPadding(32, 0, 32, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(category);
                }
            });
            // Tabs are added in category order, and choose later finds the selected tab by its
            // text.
            categoryBar.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Selecting the first category right away marks its tab and clears the list; its search
        // waits for the location.
        if (!dispatcher.getData().isEmpty()) {
            choose(dispatcher.getData().get(0));
        }
        // Location is requested without an address. On success, choose runs again for the current
        // category so its search starts now that here is set. A failure only changes the status
        // text.
        disposables.add(Locator.locate(this, false).subscribe(new Consumer<PascLocationData>() {
            @Override
            public void accept(PascLocationData data) {
                here = new LatLonPoint(data.getLatitude(), data.getLongitude());
                if (chosen != null) {
                    choose(chosen);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                statusView.setText(R.string.nearby_map_locate_failed);
            }
        }));
    }

    /** The categories whose switch is on, in the order of the string array nearby_map_categories. */
    private List<NearbyCategory> enabledCategories(NearbyLifeUrlDispatcher d) {
        // The switches must stay in the same order as the string array, since on[i] selects
        // names[i]. With these 16 switches, the array needs at least 16 entries or names[i]
        // throws.
        boolean[] on = {d.isStoreEnabled(), d.isPublicWashroomEnabled(), d.isBankEnabled(), d.isAtmEnabled(),
                d.isChargingPileEnabled(), d.isPhotoStudioEnabled(), d.isGasStationEnabled(),
                d.isCarCarePointEnabled(), d.isPharmacyEnabled(), d.isTicketSalesEnabled(),
                d.isSocialWelfareInstituteEnabled(), d.isPostOfficeEnabled(), d.isMuseumEnabled(),
                d.isDesignatedDriverEnabled(), d.isMedicalInsuranceNetworkEnabled(), d.isEquipmentOutletEnabled()};
        String[] names = getResources().getStringArray(R.array.nearby_map_categories);
        List<NearbyCategory> categories = new ArrayList<>();
        for (int i = 0; i < on.length; i++) {
            if (on[i]) {
                categories.add(NearbyCategory.builder().setName(names[i]).build());
            }
        }
        return categories;
    }

    /** Marks the category and, once the device is located, looks up its places near it. */
    private void choose(final NearbyCategory category) {
        chosen = category;
        // Matching by text means two categories with the same name would both be highlighted; the
        // chosen tab gets blue, the others dark grey.
        for (int i = 0; i < categoryBar.getChildCount(); i++) {
            TextView tab = (TextView) categoryBar.getChildAt(i);
            tab.setTextColor(category.name.contentEquals(tab.getText()) ? 0xFF1677FF : 0xFF333333);
        }
        // Old results are cleared first, so the list never shows another category's places while
        // the new search runs.
        show(new ArrayList<NearbyLocation>());
        if (here == null) {
            return;
        }
        statusView.setText(getString(R.string.nearby_map_searching, category.name));
        NearbyLifeUrlDispatcher dispatcher = NearbyLifeUrlDispatcher.getInstance();
        // An empty configured base URL falls back to the app-wide default service; otherwise a
        // service for the configured base URL is used.
        NearbyApi api = TextUtils.isEmpty(dispatcher.getBaseUrl()) ? ApiGenerator.createApi(NearbyApi.class)
                : ApiGenerator.createApi(dispatcher.getBaseUrl(), NearbyApi.class);
        // Sends the category name, here's coordinates and the configured radius as the request
        // body.
        disposables.add(api.search(dispatcher.getSearchPath(), new SearchRequest(category.name, here, dispatcher.getRadius()))
                .compose(RespTransformer.<NearbyCategory>newInstance())
                .subscribe(new Consumer<NearbyCategory>() {
                    @Override
                    public void accept(NearbyCategory found) {
                        // Identity check: a reply for a category the user has since left is
                        // dropped, so a slow reply cannot overwrite the newer list.
                        if (category != chosen) {
                            return;
                        }
                        // A null locations list is treated as empty.
                        List<NearbyLocation> locations = found.locations == null
                                ? new ArrayList<NearbyLocation>() : found.locations;
                        // For example, 3 places give the found text with the name and 3, while
                        // none give the none text.
                        statusView.setText(locations.isEmpty() ? getString(R.string.nearby_map_none, category.name)
                                : getString(R.string.nearby_map_found, category.name, locations.size()));
                        show(locations);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors for a stale category are ignored; its list was already cleared by
                        // choose.
                        if (category == chosen) {
                            statusView.setText(getString(R.string.nearby_map_search_failed, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Copies the given places rather than keeping the list, builds one name/address row per place
     * for simple_list_item_2, then tells the adapter that rows changed.
     */
    private void show(List<NearbyLocation> locations) {
        places.clear();
        places.addAll(locations);
        rows.clear();
        for (NearbyLocation place : locations) {
            Map<String, String> row = new HashMap<>();
            row.put("name", place.locationName);
            row.put("address", place.locationAddress);
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending location and search callbacks from touching views after destroy.
        disposables.clear();
        super.onDestroy();
    }
}
