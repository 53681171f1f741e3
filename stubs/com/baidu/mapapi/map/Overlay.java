// Stand-in for Baidu Map SDK (a renderer): something drawn on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}
