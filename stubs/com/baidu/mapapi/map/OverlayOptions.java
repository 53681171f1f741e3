// Stand-in for Baidu Map SDK (a renderer): the description of something to draw on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
