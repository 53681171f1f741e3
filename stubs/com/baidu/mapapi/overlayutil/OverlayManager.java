// Stand-in for Baidu's overlayutil sample helper (copied into apps): puts a group of overlays on a BaiduMap and
// centres the map on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private List<OverlayOptions> options = new ArrayList<OverlayOptions>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        // Overlays from an earlier call stay on the map here, whereas the overlayutil helper
        // removes them before adding the new ones.
        options = getOverlayOptions();
        for (OverlayOptions option : options) {
            baiduMap.addOverlay(option);
        }
    }

    /** Centres the map on the middle of the bounds of what addToMap drew. */
    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (OverlayOptions option : options) {
            if (option instanceof MarkerOptions) {
                points.add(((MarkerOptions) option).getPosition());
            } else if (option instanceof PolylineOptions) {
                points.addAll(((PolylineOptions) option).getPoints());
            }
        }
        if (points.isEmpty()) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng point : points) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
        }
        // Only the centre moves and the zoom stays as it was, unlike the overlayutil helper, which
        // fits the whole bounds into view.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
