// Stand-in for Baidu's route search service: one step of a route, entered at a node.
package com.baidu.mapapi.search.core;

public class RouteStep {

    private final RouteNode entrance;

    protected RouteStep(RouteNode entrance) {
        this.entrance = entrance;
    }

    public RouteNode getEntrance() {
        return entrance;
    }
}
