// Stand-in for Baidu Map SDK (a renderer): a change of where the map looks; what it leaves unset stays.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final float zoom;
    private final LatLng target;

    MapStatusUpdate(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(Float.isNaN(zoom) ? status.zoom : zoom, target == null ? status.target : target);
    }
}
