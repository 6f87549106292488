/*
 * Shows a walking route between two points. start packs both points and their names into the
 * launch intent. onCreate shows the names and asks AMap's RouteSearch for a walking route. The
 * result arrives asynchronously in onWalkRouteSearched, which fills routeText with a summary and
 * numbered steps. Missing points or a failed search leave a failure message instead.
 */
package com.garneren.lib.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.garneren.lib.nearby.R;

/**
 * 周边导航：起点、终点的名字与两点间的步行路线（高德路线规划）。
 */
public class NearbyNavigationActivity extends Activity implements RouteSearch.OnRouteSearchListener {

    /**
     * Extra keys shared by start and onCreate; both sides must use the same strings.
     */
    private static final String EXTRA_START = "start";
    private static final String EXTRA_END = "end";
    private static final String EXTRA_START_NAME = "startName";
    private static final String EXTRA_END_NAME = "endName";

    private TextView routeText;

    /**
     * The points go in as extras that onCreate reads back with getParcelableExtra; a null name
     * falls back to the unnamed-place text.
     */
    public static void start(Activity activity, LatLonPoint start, LatLonPoint end, String startName, String endName) {
        activity.startActivity(new Intent(activity, NearbyNavigationActivity.class)
                .putExtra(EXTRA_START, start)
                .putExtra(EXTRA_END, end)
                .putExtra(EXTRA_START_NAME, startName)
                .putExtra(EXTRA_END_NAME, endName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_activity_navigation);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.nearby_tv_from_to)).setText(getString(R.string.nearby_from_to,
                name(intent.getStringExtra(EXTRA_START_NAME)), name(intent.getStringExtra(EXTRA_END_NAME))));
        // routeText must be assigned before the search starts, since both the early failure path
        // and the listener write to it.
        routeText = findViewById(R.id.nearby_tv_route);

        LatLonPoint start = intent.getParcelableExtra(EXTRA_START);
        LatLonPoint end = intent.getParcelableExtra(EXTRA_END);
        // Without both points no search is made, and the failure text shows AMap's
        // invalid-parameter code so it reads like any other route failure.
        if (start == null || end == null) {
            routeText.setText(getString(R.string.nearby_route_failed, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        // The listener is registered before the asynchronous calculation is started.
        routeSearch.setRouteSearchListener(this);
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(start, end)));
    }

    private String name(String name) {
        return name == null || name.isEmpty() ? getString(R.string.nearby_unnamed_place) : name;
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
        // A non-success code, a null result or an empty path list all show the failure text with
        // code, so a success code with no paths prints the success code.
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null
                || result.getPaths().isEmpty()) {
            routeText.setText(getString(R.string.nearby_route_failed, code));
            return;
        }
        // Only the first path is shown.
        WalkPath path = result.getPaths().get(0);
        StringBuilder text = new StringBuilder(getString(R.string.nearby_route_summary,
                Math.round(path.getDistance()), Math.round(path.getDuration() / 60f)));
        // Steps are numbered from 1, each on its own line below the summary.
        int index = 1;
        for (WalkStep step : path.getSteps()) {
            text.append('\n').append(index++).append(". ").append(step.getInstruction());
        }
        routeText.setText(text);
    }

    /**
     * Only walking routes are requested, so the other route callbacks are left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {
    }
}
