/*
 * Lets the user pick an address for an emergency request from a single list of candidates. onInit
 * shows tips read from an asset and then requests one AMap location fix. A successful fix is
 * inserted at the front of the list, and an asynchronous POI search around it appends up to 20
 * nearby places. Tapping a row or one of its child views selects that position in the adapter, and
 * getSelectedAddress maps the selection back to the list. The search button opens
 * PoiSearchActivity, and a place returned from it is inserted at the front. candidates is the one
 * list the adapter and all of these steps share.
 */
package com.garneren.business.emrgency.location.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.R;
import com.garneren.business.emrgency.asset.AssetReader;
import com.garneren.business.emrgency.location.adapter.AddressInfoAdapter;
import com.garneren.business.emrgency.location.util.PoiItemConverter;
import com.garneren.lib.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应急求助：求助提示（assets 中的 {@value #TIPS_ASSET}），定位后列出候选地址（定位点与附近的地点，
 * 选中的打勾），也可用 PoiSearchActivity 搜索其他地点，选回的地点排在最前并选中。
 */
@Route(path = "/emrgency/one/worn")
public class EmergencyHelpActivity extends BaseActivity {

    /**
     * Asset path read once in onInit to fill the tips text.
     */
    static final String TIPS_ASSET = "emergency/emergency_tips.txt";
    /**
     * Request code matched in onActivityResult to recognise the search screen's result.
     */
    static final int REQUEST_SEARCH = 1;
    /** Places near the fix are looked up within this many metres. */
    static final int NEARBY_RADIUS = 1000;

    /**
     * The same instance is handed to the adapter and changed in place, so its indexes are the
     * adapter's positions.
     */
    private final List<PoiItem> candidates = new ArrayList<>();
    private AddressInfoAdapter adapter;
    private TextView statusView;
    private AMapLocationClient client;
    /**
     * Null until a successful fix arrives; after that it is passed on to the search screen.
     */
    private AMapLocation location;

    @Override
    protected int getLayoutId() {
        return R.layout.emergency_activity_help;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.emergency_tv_tips)).setText(AssetReader.readAsset(this, TIPS_ASSET));
        statusView = findViewById(R.id.emergency_tv_status);
        RecyclerView list = findViewById(R.id.emergency_rv_address);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressInfoAdapter(this, candidates);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Row clicks and child-view clicks both end here, so tapping anywhere on a row
                // selects it.
                adapter.setSelectedPosition(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                adapter.setSelectedPosition(position);
            }
        });
        findViewById(R.id.emergency_btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmergencyHelpActivity.this, PoiSearchActivity.class);
                // The extra is left out when there is no fix yet, for example before the callback
                // or after a failed location.
                if (location != null) {
                    intent.putExtra("location_info", location);
                }
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
        locate();
    }

    private void locate() {
        try {
            // The constructor can throw. In that case the status shows the error, client stays
            // null, and onDestroy skips it.
            client = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            statusView.setText(getString(R.string.emergency_help_locate_failed, e.getMessage()));
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for a single fix instead of continuous updates.
        option.setOnceLocation(true);
        // Asks AMap to include address data, which includes the city that the nearby search uses.
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation fix) {
                onLocated(fix);
            }
        });
        client.startLocation();
    }

    /** The fix becomes the first candidate, checked; the places near it follow. */
    private void onLocated(AMapLocation fix) {
        // On a null fix or an error code, the status shows the error info (empty for null), and
        // both candidates and location keep their previous values.
        if (fix == null || fix.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            statusView.setText(getString(R.string.emergency_help_locate_failed,
                    fix == null ? "" : fix.getErrorInfo()));
            return;
        }
        location = fix;
        statusView.setText(R.string.emergency_help_confirm);
        PoiItem here = PoiItemConverter.fromAMapLocation(fix);
        if (here != null) {
            // Index 0 shifts any existing entries down; for example, a place picked from search
            // before the fix arrived moves to index 1.
            candidates.add(0, here);
            adapter.setList(candidates);
        }
        // An empty keyword restricted to these category types, scoped to the fix's city, returns
        // places by category alone.
        PoiSearch.Query query = new PoiSearch.Query("", "商务住宅|交通设施服务|风景名胜|地名地址信息", fix.getCity());
        // Only the first page, so at most 20 nearby places are appended.
        query.setPageSize(20);
        query.setPageNum(1);
        PoiSearch search = new PoiSearch(this, query);
        // Limits results to a circle of NEARBY_RADIUS metres (1000) around the fix.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(fix.getLatitude(), fix.getLongitude()), NEARBY_RADIUS));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                // A failed search, or a result that arrives after the activity starts finishing,
                // leaves the list as it is.
                if (code == AMapException.CODE_AMAP_SUCCESS && result != null && !isFinishing()) {
                    // Appended after the fix and after any places picked earlier.
                    candidates.addAll(result.getPois());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int code) {
            }
        });
        search.searchPOIAsyn();
    }

    /** The chosen candidate, null while there is none. */
    public PoiItem getSelectedAddress() {
        // Returns null when the selection is negative or past the end of the list, for example a
        // position of -1 when nothing has been chosen.
        int position = adapter.getSelectedPosition();
        return position >= 0 && position < candidates.size() ? candidates.get(position) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            // The key must match the one PoiSearchActivity puts in its result intent.
            PoiItem picked = data.getParcelableExtra("search_info");
            if (picked != null) {
                // The returned place goes to the front, ahead of the fix and nearby places.
                candidates.add(0, picked);
                adapter.setList(candidates);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (client != null) {
            // client is non-null only if its construction in locate succeeded.
            client.onDestroy();
        }
        super.onDestroy();
    }
}
