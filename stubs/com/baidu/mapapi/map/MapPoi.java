// Stand-in for Baidu Map SDK: a point of interest tapped on the map (the stand-in map takes no touches).
package com.baidu.mapapi.map;

public class MapPoi {
}
