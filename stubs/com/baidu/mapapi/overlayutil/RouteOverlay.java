// Stand-in for Baidu's overlayutil sample helpers (copied into apps): what the route overlays share: a start marker,
// an end marker (each only when its icon is not null) and a line through the entrances of the route's steps.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {

    RouteLine<?> route;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (route == null) {
            return options;
        }
        addMarker(options, route.getStarting(), getStartMarker());
        addMarker(options, route.getTerminal(), getTerminalMarker());
        List<LatLng> points = new ArrayList<LatLng>();
        for (RouteStep step : route.getAllStep()) {
            points.add(step.getEntrance().getLocation());
        }
        if (points.size() > 1) {
            options.add(new PolylineOptions().points(points));
        }
        return options;
    }

    private static void addMarker(List<OverlayOptions> options, RouteNode node, BitmapDescriptor icon) {
        if (node != null && icon != null) {
            options.add(new MarkerOptions().position(node.getLocation()).icon(icon));
        }
    }
}
