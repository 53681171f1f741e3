// Stand-in for Baidu Map SDK (a renderer): a marker drawn on a BaiduMap.
package com.baidu.mapapi.map;

public class Marker extends Overlay {

    Marker() {
    }
}
