// Stand-in for Baidu's route search service: a public transport route (the stand-in plans none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<RouteStep> {
}
