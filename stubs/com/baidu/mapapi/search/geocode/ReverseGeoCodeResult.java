// Stand-in for Baidu's geocoding service: the answer to a reverse geocoding: the city of the position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {

        public String city;
    }

    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(String city) {
        addressDetail.city = city;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
