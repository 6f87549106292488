/*
 * Converts AMap SDK results into PoiItem objects, one from a device location fix and one from a
 * reverse-geocode result. Both methods pick a display title by falling back through candidate
 * fields to a fixed placeholder. They then build the item from coordinates, title and address and
 * copy over district, city and province fields. Null input yields null, as does any exception
 * while reading fields, after its stack trace is printed.
 */
package com.garneren.business.emrgency.location.util;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

public class PoiItemConverter {

    public static PoiItem fromAMapLocation(AMapLocation location) {
        if (location != null) {
            try {
                // Title fallback order: description, then POI name, then street, then the "[位置]"
                // placeholder, so the title is never empty.
                String title = location.getDescription();
                if (TextUtils.isEmpty(title)) {
                    title = location.getPoiName();
                }

                if (TextUtils.isEmpty(title)) {
                    title = location.getStreet();
                }

                if (TextUtils.isEmpty(title)) {
                    title = "[位置]";
                }

                // The building id becomes the item id, and the full address is passed as the
                // fourth constructor argument.
                PoiItem poiItem = new PoiItem(location.getBuildingId(),
                        new LatLonPoint(location.getLatitude(), location.getLongitude()), title,
                        location.getAddress());

                // 行政区划代码
                poiItem.setAdCode(location.getAdCode());
                poiItem.setAdName(location.getDistrict()); // 区域名称
                // The street name fills the business-area field, so here it can repeat the street
                // used as the title.
                poiItem.setBusinessArea(location.getStreet());
                poiItem.setCityCode(location.getCityCode());
                poiItem.setCityName(location.getCity()); // 城市名称
                poiItem.setProvinceName(location.getProvince());
                return poiItem;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static PoiItem fromRegeocodeResult(RegeocodeResult result) {
        if (result != null) {
            try {
                // Title fallback order: building, then neighborhood, then township, then the
                // placeholder. A null address or query throws inside the try and the method
                // returns null.
                String title = result.getRegeocodeAddress().getBuilding();

                if (TextUtils.isEmpty(title)) {
                    title = result.getRegeocodeAddress().getNeighborhood();
                }

                if (TextUtils.isEmpty(title)) {
                    title = result.getRegeocodeAddress().getTownship();
                }

                if (TextUtils.isEmpty(title)) {
                    title = "[位置]";
                }

                // The id is the raw building value even when the title fell back to another field.
                // The coordinates come from the original query point, not from the returned
                // address.
                PoiItem poiItem = new PoiItem(result.getRegeocodeAddress().getBuilding(),
                        result.getRegeocodeQuery().getPoint(),
                        title,
                        result.getRegeocodeAddress().getFormatAddress());

                // 行政区划代码
                poiItem.setAdCode(result.getRegeocodeAddress().getAdCode());
                poiItem.setAdName(result.getRegeocodeAddress().getDistrict()); // 区域名称
                // 商圈：取第一个
                List<BusinessArea> businessAreas = result.getRegeocodeAddress().getBusinessAreas();
                // Only the first business area's name is used; a null or empty list leaves the
                // field unset.
                if (businessAreas != null && !businessAreas.isEmpty()) {
                    poiItem.setBusinessArea(businessAreas.get(0).getName());
                }
                poiItem.setCityCode(result.getRegeocodeAddress().getCityCode());
                poiItem.setCityName(result.getRegeocodeAddress().getCity()); // 城市名称
                poiItem.setProvinceName(result.getRegeocodeAddress().getProvince());
                return poiItem;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

}
