/*
 * Opened through start with four coordinate strings, it parses them into points in onCreate and
 * runs one asynchronous driving-route search. The activity is its own listener, so the answer
 * arrives in onDriveRouteSearched, which writes either a summary with numbered steps or a failure
 * text into routeText. Only the driving callback does anything, since no bus, walk or ride search
 * is started.
 */
package com.garneren.lib.hybrid.eh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.garneren.lib.hybrid.R;
import com.garneren.lib.hybrid.widget.WebCommonTitleView;

/**
 * 描述：网页传来起止点后展示的驾车路线：全程距离、时间与每一步的指引（高德路线规划）。
 */
public class DriveRouteActivity extends Activity implements RouteSearch.OnRouteSearchListener {

    private static final String EXTRA_START_LAT = "startLatitude";
    private static final String EXTRA_START_LNG = "startLongitude";
    private static final String EXTRA_END_LAT = "endLatitude";
    private static final String EXTRA_END_LNG = "endLongitude";

    private TextView routeText;

    /**
     * Coordinates travel as strings and are parsed only in onCreate, so bad values show up there
     * as a failure text, not here.
     */
    public static void start(Context context, String startLatitude, String startLongitude,
                             String endLatitude, String endLongitude) {
        Intent intent = new Intent(context, DriveRouteActivity.class)
                .putExtra(EXTRA_START_LAT, startLatitude)
                .putExtra(EXTRA_START_LNG, startLongitude)
                .putExtra(EXTRA_END_LAT, endLatitude)
                .putExtra(EXTRA_END_LNG, endLongitude);
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_activity_drive_route);
        WebCommonTitleView titleView = findViewById(R.id.common_title);
        titleView.setTitleText(getString(R.string.hybrid_route_title));
        titleView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        routeText = findViewById(R.id.hybrid_tv_route);

        Intent intent = getIntent();
        LatLonPoint from = point(intent.getStringExtra(EXTRA_START_LAT), intent.getStringExtra(EXTRA_START_LNG));
        LatLonPoint to = point(intent.getStringExtra(EXTRA_END_LAT), intent.getStringExtra(EXTRA_END_LNG));
        // Missing or unparsable coordinates skip the search and show the failure text with AMap's
        // invalid-parameter code instead of a search result code.
        if (from == null || to == null) {
            routeText.setText(getString(R.string.hybrid_route_failed, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // Default driving mode, with no waypoints or avoid areas (the two nulls) and an empty
        // avoid-road string; the result comes back later through onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(
                new RouteSearch.FromAndTo(from, to), RouteSearch.DrivingDefault, null, null, ""));
    }

    /**
     * Double.parseDouble throws NullPointerException for a missing extra and NumberFormatException
     * for bad text; both become null, which onCreate treats as invalid input.
     */
    private static LatLonPoint point(String latitude, String longitude) {
        try {
            return new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        // A non-success code, a null result or an empty path list all show the failure text with
        // the code, so success with no paths shows the success code there.
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null
                || result.getPaths().isEmpty()) {
            routeText.setText(getString(R.string.hybrid_route_failed, code));
            return;
        }
        // Only the first path is shown. Distance is divided by 1000 and duration by 60 and
        // rounded: 12345 and 1530 give 12.345 and 26 (25.5 rounds up) for the summary format.
        DrivePath path = result.getPaths().get(0);
        StringBuilder text = new StringBuilder(getString(R.string.hybrid_route_summary,
                path.getDistance() / 1000f, Math.round(path.getDuration() / 60f)));
        int index = 1;
        // Steps are numbered from 1, one per line after the summary.
        for (DriveStep step : path.getSteps()) {
            text.append('\n').append(index++).append(". ").append(step.getInstruction());
        }
        routeText.setText(text);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {
    }
}
