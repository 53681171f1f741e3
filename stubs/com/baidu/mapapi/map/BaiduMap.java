// Stand-in for Baidu Map SDK (a renderer): keeps what is drawn (getOverlays), where the map looks (getMapStatus)
// and the my-location dot (getLocationData); it takes no touches.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {

        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private MapStatus mapStatus = new MapStatus(12f, null);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    /**
     * The listener is kept but never called here, unlike Baidu Map, which calls it when the map is
     * tapped.
     */
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The change is applied at once, with no animation, unlike Baidu Map, which animates to
        // the new status.
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void hideInfoWindow() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        overlays.add(options);
        return options instanceof MarkerOptions ? new Marker() : new Overlay();
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }
}
