// Stand-in for Baidu's geocoding service: the position to name (the stand-in answers the set city whatever it is).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
