// Stand-in for Baidu's route search service: a driving route, straight from start to end (one step entered at
// each).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends RouteStep {

        DrivingStep(RouteNode entrance) {
            super(entrance);
        }
    }

    DrivingRouteLine(LatLng from, LatLng to) {
        starting = new RouteNode(from);
        terminal = new RouteNode(to);
        steps.add(new DrivingStep(starting));
        steps.add(new DrivingStep(terminal));
    }
}
