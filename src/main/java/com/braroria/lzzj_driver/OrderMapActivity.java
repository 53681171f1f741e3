/*
 * Shows an order on a Baidu map with two driving routes: one from the driver's cached position to
 * the order's start point, and one from the start point to the end point, both taken from the
 * launching intent's lonlat_start and lonlat_end extras. onCreate sets up two RoutePlanSearch
 * instances, each with a result listener tagged 1 or 2, and posts a delayed call to
 * SearchButtonProcess with the matching tag. Each driving result draws its own
 * MyDrivingRouteOverlay, whose tag picks the start and end icons. A LocationClient feeds
 * MyLocationListenner, which updates the location layer and keeps the latest fix for the
 * back-to-my-position button. onDestroy releases location, both searches and the map view.
 */
package com.braroria.lzzj_driver;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.braroria.lzzj_driver.base.BaseActivity;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.tools.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单路线地图：显示司机到起点、起点到终点的驾车路线
 */
public class OrderMapActivity extends BaseActivity implements OnMapClickListener {

	// 浏览路线节点相关
	private ImageView img_ordermap_back;
	private int nodeIndex = -1; // 节点索引,供浏览节点时使用
	/**
	 * route and routeOverlay are shared by both listeners, so they hold whichever route result
	 * arrived last.
	 */
	private RouteLine route = null;
	private OverlayManager routeOverlay = null;
	/**
	 * Read only by the walking and transit overlays to decide whether they supply their own
	 * markers; it starts false.
	 */
	boolean useDefaultIcon = false;
	private MapView mMapView = null; // 地图View
	private BaiduMap mBaidumap = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Cleared by the first location fix, so only that fix recenters the map; later fixes only move
	 * the location dot.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	// 搜索相关
	private RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private RoutePlanSearch mSearch_2 = null; // 搜索模块，也可去掉地图模块独立使用

	/**
	 * Latest fix from the location listener; it stays null until the first fix, and until then the
	 * my-position button does nothing.
	 */
	private BDLocation currentLocation = null;
	private ImageView iv_my_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HiGoApplication.getInstance().addActivity2List(this);
		// 初始化地图
		SDKInitializer.initialize(getApplicationContext());
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_map);
		img_ordermap_back = (ImageView) findViewById(R.id.img_ordermap_back);
		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		// 注册监听函数
		mBaidumap.setOnMapClickListener(this);
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch_2 = RoutePlanSearch.newInstance();

		// The listener is registered before the search is posted, so the result lands in the tag 2
		// branch.
		mSearch_2.setOnGetRoutePlanResultListener(new MyOnGetRoutePlanResultListener(2));
		// The 3 ms delay runs the search on a later pass of the main looper, after onCreate
		// returns; both searches are queued this way, tag 2 first.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				SearchButtonProcess(null, 2);
			}
		}, 3);

		mSearch.setOnGetRoutePlanResultListener(new MyOnGetRoutePlanResultListener(1));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				SearchButtonProcess(null, 1);
			}
		}, 3);
		mBaidumap.setMyLocationEnabled(true);
		// 初始化比例尺缩放范围
		 mBaidumap.setMapStatus(MapStatusUpdateFactory
		 .newMapStatus(new MapStatus.Builder().zoom(15f).build()));
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// Asks for GPS fixes every 10000 ms in bd09ll coordinates; each fix goes to myListener.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		img_ordermap_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		iv_my_position = (ImageView) findViewById(R.id.iv_my_position);
		iv_my_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps until a fix has arrived.
				if (currentLocation != null) {
					backMyLocation(currentLocation);
				}
			}
		});
	}

	/**
	 * 回到我的位置
	 * 
	 * @param location
	 */
	protected void backMyLocation(BDLocation location) {
		// Animates the map centre to the fix.
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaidumap.animateMapStatus(u);
	}

	/**
	 * 发起路线规划搜索
	 * 
	 * @param v
	 * @param tag 1：起点到终点；2：司机位置到起点
	 */
	public void SearchButtonProcess(View v, int tag) {
		// 重置浏览节点的路线数据
		route = null;
		// Extras are "longitude,latitude" pairs. For "116.40,39.90", start[0]=116.40 is the
		// longitude and start[1]=39.90 the latitude, so LatLng takes index 1 first. A missing
		// extra or a value without a comma throws here.
		String lonlat_start = getIntent().getStringExtra("lonlat_start");
		System.out.println("lonlat_start = " + lonlat_start);// 启动节点
		String lonlat_end = getIntent().getStringExtra("lonlat_end");
		System.out.println("lonlat_end = " + lonlat_end);
		String start[] = lonlat_start.split(",");
		PlanNode stNode = PlanNode.withLocation(new LatLng(Double
				.parseDouble(start[1]), Double.parseDouble(start[0])));
		// 终点
		String end[] = lonlat_end.split(",");
		// Tag 1 plans a route from the start point to the end point on mSearch; the end node is
		// built only in this branch.
		if (tag == 1) {
			PlanNode enNode = PlanNode.withLocation(new LatLng(Double
					.parseDouble(end[1]), Double.parseDouble(end[0])));
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
					.to(enNode));
		}

		// The driver position comes from CacheUtils as separate latitude and longitude strings;
		// they are read for both tags but parsed only for tag 2.
		String driverLat = CacheUtils.getDriverLat(this);
		String driverLon = CacheUtils.getDriverLon(this);

		if (tag == 2) {
			// 司机起点
			PlanNode driverNode = PlanNode.withLocation(new LatLng(Double
					.parseDouble(driverLat), Double.parseDouble(driverLon)));
			System.out.println("driverNode  =======  " + driverNode);
			// The driver's position is the origin and the order's start point is the destination.
			mSearch_2.drivingSearch((new DrivingRoutePlanOption())
					.from(driverNode).to(stNode));
		}

	}

	@Override
	public void onMapClick(LatLng point) {
		// A tap on an empty part of the map closes any open info window.
		mBaidumap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returns false, so POI taps are not consumed here.
		return false;
	}

	// 定位相关
	LocationClient mLocClient;

	@Override
	public void onResume() {
		super.onResume();
		// The MapView has to follow the activity lifecycle, so resume and pause are forwarded to
		// it.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaidumap.setMyLocationEnabled(false);
		mSearch.destroy();
		mSearch_2.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			currentLocation = location;

			// The accuracy circle uses the fix's radius; direction is a constant 100 and is not
			// read from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);
			// Only the first fix recenters the map and reveals the my-position button.
			if (isFirstLoc) {
				isFirstLoc = false;
				backMyLocation(location);
				iv_my_position.setVisibility(View.VISIBLE);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 路线规划结果监听
	 */

	class MyOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {

		/**
		 * Either 1 or 2, matching the search that owns this listener; it chooses the branch in
		 * onGetDrivingRouteResult.
		 */
		private int tag;

		public MyOnGetRoutePlanResultListener(int tag) {
			this.tag = tag;
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
			// 骑行线路规划结果不处理
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			// 获取公交换乘路径规划结果
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(OrderMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				nodeIndex = -1;
				// Only the first route line is used.
				route = result.getRouteLines().get(0);
				TransitRouteOverlay overlay = new MyTransitRouteOverlay(
						mBaidumap);
				mBaidumap.setOnMarkerClickListener(overlay);
				routeOverlay = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// 获取驾车线路规划结果
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(OrderMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				// Tag 1 draws the start-to-end route, makes it the marker-click listener and zooms
				// to it, then draws a red polyline over it.
				if (tag == 1) {
					System.out.println("111111111111111");
					nodeIndex = -1;
					route = result.getRouteLines().get(0);
					DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
							mBaidumap, 1);
					routeOverlay = overlay;
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();

					String lonlat_start = getIntent().getStringExtra(
							"lonlat_start");
					System.out.println("lonlat_start = " + lonlat_start);// 启动节点
					String lonlat_end = getIntent().getStringExtra("lonlat_end");
					System.out.println("lonlat_end = " + lonlat_end);
					String start[] = lonlat_start.split(",");
					PlanNode stNode = PlanNode.withLocation(new LatLng(Double
							.parseDouble(start[1]), Double
							.parseDouble(start[0])));
					// 终点
					String end[] = lonlat_end.split(",");
					PlanNode enNode = PlanNode.withLocation(new LatLng(Double
							.parseDouble(end[1]), Double
							.parseDouble(end[0])));

					// 通过组装经纬度画直线
					List<DrivingRouteLine.DrivingStep> allStep = result
							.getRouteLines().get(0).getAllStep();
					if (allStep != null) {
						List<BitmapDescriptor> customList = new ArrayList<BitmapDescriptor>();
						BitmapDescriptor custom1 = BitmapDescriptorFactory
								.fromResource(R.color.red);
						BitmapDescriptor custom2 = BitmapDescriptorFactory
								.fromResource(R.color.red);
						customList.add(custom1);
						customList.add(custom2);

						List<LatLng> points = new ArrayList<LatLng>();
						for (int i = 0; i < allStep.size(); i++) {
							points.add(allStep.get(i).getEntrance()
									.getLocation());
						}
						points.add(new LatLng(Double.parseDouble(end[1]),
								Double.parseDouble(end[0])));
						// Width is 5, and the ARGB color 0xAAFF0000 is red with alpha 0xAA.
						PolylineOptions ooPolyline = new PolylineOptions()
								.width(5).color(0xAAFF0000).points(points)
								.customTextureList(customList);
						mBaidumap.addOverlay(ooPolyline);
						mMapView.refreshDrawableState();
					}
				} else if (tag == 2) {
					// Tag 2 draws the driver-to-start route with the driver and start icons;
					// unlike tag 1, it does not become the marker-click listener. Whichever
					// zoomToSpan runs last sets the final view.
					System.out.println("22222222222222222222222");
					nodeIndex = -1;
					route = result.getRouteLines().get(0);
					DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
							mBaidumap, 2);
					routeOverlay = overlay;
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}
			}

		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// 获取步行线路规划结果
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(OrderMapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				nodeIndex = -1;
				route = result.getRouteLines().get(0);
				WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(
						mBaidumap);
				mBaidumap.setOnMarkerClickListener(overlay);
				routeOverlay = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

	}

	// 定制RouteOverly
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		/**
		 * 1 for the start-to-end route, 2 for the driver-to-start route; it selects the marker
		 * icons.
		 */
		private int tag;

		public MyDrivingRouteOverlay(BaiduMap baiduMap, int tag) {
			super(baiduMap);
			this.tag = tag;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (tag == 1) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.start_icon2);
			} else if (tag == 2) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.driver_icon);
			}

			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			// For tag 2 the route ends at the order's start point, so it gets the same start_icon2
			// that tag 1 uses for its start; any other tag returns null.
			if (tag == 1) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.end_icon3);

			} else if (tag == 2) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.start_icon2);
			}

			return null;
		}
	}

	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// Returns a marker only while useDefaultIcon is true, and null otherwise; the transit
			// overlay below follows the same rule.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.qidian);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.zhongdian);
			}
			return null;
		}
	}

	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.qidian);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.zhongdian);
			}
			return null;
		}
	}
}
