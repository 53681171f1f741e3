/*
 * Driver home screen. On creation it starts location updates every 10 seconds. Each fix is cached,
 * uploaded to the server and reverse-geocoded into a city, and a new city reloads the banner
 * carousel. Banner data feeds a pager that an InternalHandler and InternalRunnable pair advances
 * every 4 seconds while the activity is resumed, with a row of indicator dots following the page.
 * The server's on-duty state and empty/carrying state are mirrored into the cached "work_status"
 * flag and the driver-empty value, and each status response toggles the same group of views and
 * side animations. A slide-in menu, login redirects when no driver id is stored, a GPS prompt,
 * WeChat sharing and a double-press back exit complete the screen.
 */
package com.braroria.lzzj_driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.braroria.lzzj_driver.adapter.BannerAdapter;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.BannerBean;
import com.braroria.lzzj_driver.common.Constants;
import com.braroria.lzzj_driver.http.HttpRequestChangeStatus;
import com.braroria.lzzj_driver.http.HttpRequestGetStatus;
import com.braroria.lzzj_driver.http.HttpRequestGetWorkStatus;
import com.braroria.lzzj_driver.http.HttpRequestSetUserPosition;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.L;
import com.braroria.lzzj_driver.view.CircularImage;
import com.braroria.lzzj_driver.view.HorizontalScrollViewPager;
import com.braroria.lzzj_driver.view.LazyViewPager;
import com.braroria.lzzj_driver.view.SelectPicPopupWindow;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views in the main layout and in the menu popup all register this activity as their click
 * listener, so their ids share the single switch in processClick.
 */
public class HomeActivity extends BaseActivity implements LazyViewPager.OnPageChangeListener{
	private TextView txt_menu_cartnum;
	private TextView txt_menu_name;
	/**
	 * Null whenever the carousel is stopped: onPause and onPageSelected clear it, and startTurn
	 * creates a new one.
	 */
	public InternalHandler handler;
	private ImageView iv_on_work;
	private RelativeLayout rl_off_work;
	private RelativeLayout rl_shared_layout;
	private CircularImage iv_menu_head;
	private RelativeLayout rl_user_icon;
	private LinearLayout ll_my_comment;
	private LinearLayout ll_message;
	private TextView tv_empty_car;
	private TextView tv_passenger;
	private HorizontalScrollViewPager view_pager;
	private TextView tv_home_title;
	private LinearLayout ll_point_group;
	/**
	 * Index of the indicator dot that is currently enabled; processBannerData resets it to 0 when
	 * the dots are rebuilt.
	 */
	private int previousEnabledPointPosition;
	/**
	 * Null until the first accepted banner response, and startTurn does nothing while it is null
	 * or empty.
	 */
	private List<BannerBean.DataBean> banner;
	private Activity context = this;
	/**
	 * Non-null only while the left animation runs; startAnimation treats null as "not started", so
	 * repeated calls do not restart it.
	 */
	private AnimationDrawable animationDrawable;
	private ImageView iv_left;
	private ImageView iv_right;
	private AnimationDrawable animationDrawable1;
	private ImageView iv_listening;
	private PopupWindow popupWindow;
	/**
	 * Shared by both dialogs and holds whichever was shown last; changeDriverStatus dismisses it
	 * after a successful change.
	 */
	private Dialog dialog;
	/**
	 * State of the "don't ask again" toggle in the GPS dialog, saved as "open_gps" only when the
	 * user confirms.
	 */
	private boolean isCheck = false;
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI wxApi;

	/**
	 * Created on the first location fix and reused for every later fix; destroyed in onDestroy.
	 */
	private GeoCoder mSearch;
	private LocationClient mLocClient;
	@Override
	public void onResume() {
		super.onResume();
		if (CacheUtils.getBoolean(context, "work_status", false))
			getDriverStatus();

		// With no banners loaded yet this does nothing, and the carousel starts later from
		// processBannerData.
		startTurn();
		if (iv_left.getVisibility() == View.VISIBLE && iv_right.getVisibility() == View.VISIBLE) {
			startAnimation();
		}
	}

	/**广告每4秒翻一页*/
	private void startTurn() {
		// A null or empty banner list creates no handler, so no page turns are scheduled.
		if (banner != null && banner.size() > 0) {
			if (handler == null) {
				handler = new InternalHandler();
			} else {
				// Clearing pending callbacks keeps a second call from stacking two 4-second loops,
				// which would turn pages twice as fast.
				handler.removeCallbacksAndMessages(null);
			}
			// InternalRunnable sends a message, InternalHandler turns the page and posts a new
			// runnable, so the loop runs until its callbacks are removed.
			handler.postDelayed(new InternalRunnable(), 4000);
		}
	}
	
	public void onPause() {
		super.onPause();
		// Removing callbacks and dropping the handler stops the loop, and onResume builds a fresh
		// one through startTurn.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (iv_left.getVisibility() == View.VISIBLE && iv_right.getVisibility() == View.VISIBLE) {
			stopAnimation();
		}
	}


	/**  
	 * 检查是否允许使用，不允许则退出
	 */ 
	public void allowUse(){
		AjaxParams params = new AjaxParams();
		params.put("type", "0");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(HttpRequest.basePath + "driver/allowUse", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("完成"+ t.toString());
				try {
					JSONObject json = new JSONObject(t.toString());
			         int code=json.getInt("code");
					if(code!=2000){
				       System.exit(0);//退出
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg); 
				System.out.println("完成1"+strMsg);
			}
		
		});
		
	}
	
	/**
	 * 初始化view
	 */
	@Override
	protected void initView() {
		// Initializes the map SDK before the layout is inflated and before initData creates the
		// location client and geocoder.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_home);
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		iv_on_work = (ImageView) findViewById(R.id.iv_on_work);
		iv_listening = (ImageView) findViewById(R.id.iv_listening);
		rl_off_work = (RelativeLayout) findViewById(R.id.rl_off_work);
		tv_empty_car = (TextView) findViewById(R.id.tv_empty_car);
		tv_passenger = (TextView) findViewById(R.id.tv_passenger);
		view_pager = (HorizontalScrollViewPager) findViewById(R.id.vp_home_pager);
		rl_user_icon = (RelativeLayout) findViewById(R.id.rl_user_icon);
		ll_my_comment = (LinearLayout) findViewById(R.id.ll_my_comment);
		tv_home_title = (TextView) findViewById(R.id.tv_home_title);
		rl_shared_layout = (RelativeLayout) findViewById(R.id.rl_shared_layout);
		ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		// The menu popup is built once here, so its name, plate and head views exist before
		// openPopupWindow fills them.
		initPopuptWindow();

		reregisterReceiver(context);


	}
	
	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListener() {
		ll_my_comment.setOnClickListener(this);
		ll_message.setOnClickListener(this);
		iv_on_work.setOnClickListener(this);
		iv_listening.setOnClickListener(this);
		rl_off_work.setOnClickListener(this);
		rl_user_icon.setOnClickListener(this);
		tv_empty_car.setOnClickListener(this);
		tv_passenger.setOnClickListener(this);
		rl_shared_layout.setOnClickListener(this);
		view_pager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void initData() {
		// Registers the app id so that wechatShare's sendReq has a registered API to go through.
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);

		// The prompt appears only when the GPS provider is off and no "open_gps" flag has been
		// saved; the flag is written from isCheck when the dialog's confirm button is tapped.
		if(!isGpsEnable() && !CacheUtils.getBoolean(context, "open_gps", false)){
			showOpenGpsDialog();
		}

		// With a cached city the title and banners load at once; otherwise they wait for the first
		// reverse-geocode result.
		if(!TextUtils.isEmpty(CacheUtils.getDriverCity(context))){
			tv_home_title.setText("蜗滴•"+CacheUtils.getDriverCity(context));
			getBanner();
		}
		getUserLocation();

		// queryDriverStatus may itself call getDriverStatus. The check below reads the flag cached
		// by an earlier run, so the carrying state can be requested twice.
		queryDriverStatus();

		if (CacheUtils.getBoolean(context, "work_status", false))
			getDriverStatus();
	}


	/**获得用户位置坐标*/
	private void getUserLocation(){
		// The options below ask for GPS, bd09ll coordinates and a 10000 ms scan span, so
		// myLocation fires about every 10 seconds until onDestroy stops the client.
		mLocClient = new LocationClient(this);
		//注册位置监听
		mLocClient.registerLocationListener(myLocation);
		LocationClientOption option = new LocationClientOption();
		//使用GPS
		option.setOpenGps(true);
		//设置坐标类型
		option.setCoorType("bd09ll");
		//多少毫秒发起一次定位请求
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	
	
	//接口回调
	BDLocationListener myLocation = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				//获得经纬度
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				CacheUtils.setDriverLat(context, latitude+"");
				CacheUtils.setDriverLon(context, longitude+"");

				// When logged out the upload is skipped, but caching and geocoding still run.
				if(!TextUtils.isEmpty(getDid()))
					setUserPosition(latitude+"", longitude+"");

				// 创建地理编码检索实例
				if (mSearch == null) {
				    mSearch = GeoCoder.newInstance();
				    // 设置反地理编码结果监听
				    mSearch.setOnGetGeoCodeResultListener(geoCoderListener);
				}
			    
			    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
			}
		}
	};
	


	//反地理编码进行监听。获取地理反编码结果
	//这里进行反编码返回城市
	OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
	    @Override
	    public void onGetGeoCodeResult(GeoCodeResult arg0) {
	    }

	    @Override
	    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	        if (result != null) {
	            String city = result.getAddressDetail().city;
				//如果用户地理位置没有改变就不重新获取banner
				if (!TextUtils.isEmpty(city) && !city.equals((CacheUtils.getDriverCity(context) + "市")) )
				{
					CacheUtils.setDriverCity(context,city.replace("市",""));
					tv_home_title.setText("远航•"+city.replace("市",""));
					getBanner();
				}
	        }
	       
	    }
	};
	
	/**
	 * 上传司机位置
	 */
	public void setUserPosition(String lat, String lon) {
		// While no device id is cached, JPush is initialized and queried again on every upload.
		if(TextUtils.isEmpty(CacheUtils.getDevideId(context))){
			JPushInterface.setDebugMode(true);
	        JPushInterface.init(getApplicationContext());
			CacheUtils.setDeviceId(context, JPushInterface.getRegistrationID(getApplicationContext()));
		}

		HttpRequestSetUserPosition request = new HttpRequestSetUserPosition();
		request.setDid(getDid());
		request.setLat(lat);
		request.setLon(lon);
		request.setDevice_id(CacheUtils.getDevideId(context));
		request.genParams();
		System.out.println(request.toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(request.getFuncName(), request, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				System.out.println("设置司机经纬度"+t.toString());
				try {
					JSONObject json=new JSONObject(t.toString());
					if(json.getInt("code") == 401){
						HiGoApplication.getInstance().delAllActivityFromList();
						loginOut();
						// loginOut clears the stored id only when its response arrives, so this
						// call still reads the old did through getDid; the two requests are not
						// ordered relative to each other.
						updateDriverStatus(0);
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("dialog", true);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}


		});
	}
	/**
	 * 司机登出
	 */

	private void loginOut() {
		AjaxParams params = new AjaxParams();
		params.put("did", getDid());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(HttpRequest.basePath + "driver/loginOut", params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object result) {
						System.out.println(result.toString());
						super.onSuccess(result);
						try {
							JSONObject json = new JSONObject(result.toString());
							int code = json.getInt("code");
							String message = json.getString("message");
							if (code == 200) {
								//登出成功，清除Did
								SharedPreferences mySharePreferences = getSharedPreferences("UID", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharePreferences.edit();
								editor.putString("UID", "");
								editor.commit();
								setResult(1112);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						System.out.println("登出失败");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**view点击监听事件*/
	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
			case R.id.rl_user_icon:
				openPopupWindow();
				break;
			case R.id.rl_shared_layout:
				// A new share popup is created on each tap and kept in sharedWindow so
				// sharedOnClick can dismiss it.
				sharedWindow = new SelectPicPopupWindow(context, sharedOnClick);
				sharedWindow.showAtLocation((View) context.findViewById(R.id.home_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.ll_message:
				if (TextUtils.isEmpty(getDid())) {
					// Request code 1111; onActivityResult ignores the code and reloads banners
					// after any return.
					startActivityForResult(new Intent(context, LoginActivity.class), 1111);
				} else
					startActivity(new Intent(context, MessageActivity.class));
				break;
			case R.id.ll_my_comment:
				if (TextUtils.isEmpty(getDid())) {
					startActivityForResult(new Intent(context, LoginActivity.class), 1111);
				} else
					startActivity(new Intent(context, MyCommemtActivity.class));
				break;
			case R.id.iv_on_work:
				if (TextUtils.isEmpty(getDid())) {
					startActivityForResult(new Intent(context, LoginActivity.class), 1111);
				} else {
					// updateDriverStatus switches the views only after a 200 response, while
					// getDriverStatus runs at the same time to refresh the empty/carrying labels.
					updateDriverStatus(1);//上班
					getDriverStatus();
				}
				break;
			case R.id.iv_listening:
				startActivity(new Intent(context, ListenConfigActivity.class));
				break;
			case R.id.rl_off_work:
				// Going off duty is allowed only when the cached state says empty; that value is
				// written by changeDriverStatus, getDriverStatus and getWorkStatus.
				if (CacheUtils.getDriverEmpty(context)) {
					updateDriverStatus(0);
				} else {
					Toast.makeText(context,"您现在为载客状态，不能下班",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_empty_car:
				// Both labels open the same dialog, and the new state is chosen inside it.
				showChangeStatusDialog();
				break;
			case R.id.tv_passenger:
				showChangeStatusDialog();
				break;
			// This case and the ones below come from views inside the menu popup registered in
			// initPopuptWindow.
			case R.id.ll_user_info://个人信息
				startActivity(new Intent(context, PersonInfoActivity.class));
				if (popupWindow.isShowing()) {
					// Alpha is set back to 1.0 before dismissing, which undoes the 0.7 dimming
					// that openPopupWindow applies.
					setBackgroundAlpha((float) 1.0);
					popupWindow.dismiss();
				}
				break;
			case R.id.rl_menu_account://我的账户
				startActivity(new Intent(context, AccountInfoActivity.class));
				break;
			case R.id.rl_menu_order://我的订单
				startActivity(new Intent(context, OrderActivity.class));
				break;
			case R.id.ll_order_list://接单列表页
				// Gated on the cached work_status flag, not on a fresh server query.
				if (CacheUtils.getBoolean(context, "work_status", false)) {
					startActivity(new Intent(context, MainActivity.class));
				} else {
					Toast.makeText(context,"上班后方可进入接单列表",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rl_invite:
				startActivity(new Intent(context, InviteActivity.class));
				break;
			case R.id.rl_update_driver://修改司机资料
				startActivity(new Intent(context, UpdateDriverActivity.class));
				break;
			case R.id.rl_menu_set://设置页
				startActivityForResult(new Intent(context, SetActivity.class), 1112);
				if (popupWindow.isShowing()) {
					setBackgroundAlpha((float) 1.0);
					popupWindow.dismiss();
				}
				break;
		}
	}

	/**
	 * A flag of 0 sends to a chat session and any other value to the timeline. The message links
	 * to NEW_VERSION_URL with the app name as title, and the current time in milliseconds serves
	 * as the transaction id.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = Constants.VALUE.NEW_VERSION_URL;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getString(R.string.app_name);
		msg.description = "下载" + getString(R.string.app_name);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	private void showShare() {
	}

	/**背景变暗*/
	private void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	/**创建popupWindow*/
	protected void initPopuptWindow() {
		View view = View.inflate(this, R.layout.menu, null);
		txt_menu_name = (TextView) view.findViewById(R.id.txt_menu_name);
		txt_menu_cartnum = (TextView) view.findViewById(R.id.txt_menu_cartnum);
		iv_menu_head = (CircularImage) view.findViewById(R.id.iv_menu_head);
		// 账户
		view.findViewById(R.id.rl_menu_account).setOnClickListener(this);
		// 我的订单
		view.findViewById(R.id.rl_menu_order).setOnClickListener(this);

		view.findViewById(R.id.lLay_menu_head).setOnClickListener(this);
		view.findViewById(R.id.rl_menu_set).setOnClickListener(this);
		view.findViewById(R.id.rl_invite).setOnClickListener(this);
		view.findViewById(R.id.rl_update_driver).setOnClickListener(this);
		view.findViewById(R.id.ll_user_info).setOnClickListener(this);
		view.findViewById(R.id.ll_order_list).setOnClickListener(this);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		// The popup is 5/6 of the screen width and full height; for example, 1080 px of width
		// gives 900 px.
		popupWindow = new PopupWindow(view, metric.widthPixels * 5 / 6, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// 触摸外部不消失
		popupWindow.setOutsideTouchable(false);
		// 设置可以获取焦点
		popupWindow.setFocusable(true);

		// Any touch on the menu's root view closes it; returning false leaves the touch
		// unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow.isShowing()) {
					setBackgroundAlpha((float) 1.0);
					popupWindow.dismiss();
				}
				return false;
			}
		});

		// Focusable in touch mode so the key listener receives BACK; returning true consumes BACK
		// whether or not the popup was showing.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {
					if (popupWindow.isShowing()) {
						setBackgroundAlpha((float) 1.0);
						popupWindow.dismiss();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**获取广告数据*/
	protected void getBanner() {
		// Sends the cached city and driver id; the success path hands the body to
		// processBannerData, and a failure keeps the current banners.
		AjaxParams params = new AjaxParams();
		params.put("city", CacheUtils.getDriverCity(context));
		params.put("did", CacheUtils.getDid(context));
		System.out.println(CacheUtils.getDriverCity(context));
		FinalHttp http = new FinalHttp();
		http.post(HttpRequest.basePath + "users/getBanner", params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						Log.e("tag" , "获取广告数据成功" + result.toString());
						processBannerData(result);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.e("tag", "获取广告数据失败");
					}
				});
	}


	/**处理广告数据*/
	protected void processBannerData(Object result) {
		// Accepts a response only if its raw text contains "code", "200", "message" and "data"
		// anywhere; these are substring checks, not a parse of the code field.
		String result2 = result.toString();
		if(!TextUtils.isEmpty(result2) && result2.contains("code") && result2.contains("200") &&
				result2.contains("message") && result2.contains("data")){
			Log.e("AAA", "广告" + result.toString());
			 Gson gson = new Gson();		
			 BannerBean bannerBean = gson.fromJson(result.toString(),BannerBean.class);
			banner = bannerBean.data;
			// A new adapter is set on each load, and the dot row is rebuilt with one dot per
			// banner: the first enabled, the others offset by radius_comment.
			view_pager.setAdapter(new BannerAdapter(context, banner));
			ll_point_group.removeAllViews();
			for (int i = 0; i < banner.size(); i++) {
				ImageView point = new ImageView(context);
				point.setBackgroundResource(R.drawable.point_selsetor);
				point.setEnabled(i == 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = i == 0 ? 0 : getResources().getDimensionPixelSize(R.dimen.radius_comment);
				ll_point_group.addView(point, params);
			}
			// Matches the first dot being enabled above, then restarts the 4-second loop with the
			// new list.
			previousEnabledPointPosition = 0;
			startTurn();
		}
	}	

	/**手机按键监听方法*/
	private static Boolean isExit = false;  
	private static Boolean hasTask = false;  
	Timer tExit = new Timer();
	/**
	 * The first BACK shows a toast and schedules a reset after 1000 ms, and a second BACK before
	 * then finishes and exits the process. For example, presses at 0 s and 0.5 s exit, while
	 * presses at 0 s and 1.5 s show the toast twice. MENU opens the side menu.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再次按下退出应用", Toast.LENGTH_SHORT).show();
				if (!hasTask) {
					hasTask = true;
					// A TimerTask runs only once, so each press schedules a new one.
					tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							task.run();
						}
					}, 1000);
				}
			} else {
				finish();
				System.exit(0);
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			openPopupWindow();
		}

		// Returns false for every key without calling super.
		return false;
	}
	/**
	 * Runs on the Timer's own thread and only clears the two flags, which lets the next BACK press
	 * show the toast again.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling the timer drops a pending reset, and stopping the client ends location
		// callbacks; mSearch is null if no fix ever arrived.
		tExit.cancel();
		mLocClient.stop();
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}

	/**上下班状态转换方法*/
	private void updateDriverStatus(final int status) {
		AjaxParams params = new AjaxParams();
		params.put("status", status + "");
		Log.e("上下班状态传入服务端", status+"");
		params.put("did", getDid());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(HttpRequest.basePath + "driver/DriverStatusUpdate", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				Log.e("上下班返回结果为：", (String) result);
					try {
						JSONObject json = new JSONObject(result.toString());
						String retCode = json.getString("code");
						if ("200".equals(retCode)) {
							if (status == 1) {
								iv_on_work.setVisibility(View.GONE);
								iv_listening.setVisibility(View.VISIBLE);
								rl_off_work.setVisibility(View.VISIBLE);
								tv_empty_car.setVisibility(View.VISIBLE);
								iv_left.setVisibility(View.VISIBLE);
								iv_right.setVisibility(View.VISIBLE);
								// Does nothing if the animations are already running.
								startAnimation();
								CacheUtils.putBoolean(context, "work_status", true);
								getWorkStatus();
							} else {
								iv_on_work.setVisibility(View.VISIBLE);
								iv_listening.setVisibility(View.GONE);
								rl_off_work.setVisibility(View.GONE);
								tv_empty_car.setVisibility(View.GONE);
								tv_passenger.setVisibility(View.GONE);
								iv_left.setVisibility(View.GONE);
								iv_right.setVisibility(View.GONE);
								stopAnimation();
								CacheUtils.putBoolean(context, "work_status", false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * A server status of "1" sets the on-duty flag, fetches the carrying state and shows the
	 * on-duty views; any other value shows the off-duty views. A missing status field throws
	 * JSONException, which is caught, so nothing changes.
	 */
	private void queryDriverStatus() {
		AjaxParams params = new AjaxParams();
		params.put("did", getDid());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(HttpRequest.picPath + "/wqzuche/"+"DriverStatusQuery", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				System.out.println("查询"+ result.toString());
				super.onSuccess(result);
				try {
					JSONObject json = new JSONObject(result.toString());
					String status = json.getString("status");
					if("1".equals(status)){
						CacheUtils.putBoolean(context, "work_status", true);
						getDriverStatus();
						iv_on_work.setVisibility(View.GONE);
						iv_listening.setVisibility(View.VISIBLE);
						rl_off_work.setVisibility(View.VISIBLE);
						tv_empty_car.setVisibility(View.VISIBLE);
						iv_left.setVisibility(View.VISIBLE);
						iv_right.setVisibility(View.VISIBLE);
						startAnimation();
						}else{
							CacheUtils.putBoolean(context, "work_status", false);
							iv_on_work.setVisibility(View.VISIBLE);
							iv_listening.setVisibility(View.GONE);
							rl_off_work.setVisibility(View.GONE);
							tv_empty_car.setVisibility(View.GONE);
							iv_left.setVisibility(View.GONE);
							iv_right.setVisibility(View.GONE);
							stopAnimation();
							}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * "1" marks the driver empty and "2" carrying. Another value is still sent, and on a 200 code
	 * it only closes the dialog. On a failure or any other code the dialog stays open.
	 */
	public void changeDriverStatus(final String status) {
		HttpRequestChangeStatus request = new HttpRequestChangeStatus();
		request.setDid(getDid());
		System.out.println("修改载客状态"+getDid());
		request.setStatus(status);
		request.genParams();
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(request.getFuncName(), request, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object arg0) {
				super.onSuccess(arg0);
				Log.e("TAG","更改司机状态返回结果: ---" + arg0.toString());

				try {
					JSONObject object = new JSONObject(arg0.toString());
					int code = object.getInt("code");
					if(code == 200){
						if ("1".equals(status)) {
							CacheUtils.setDriverEmpty(context, true);
							tv_empty_car.setVisibility(View.VISIBLE);
							tv_passenger.setVisibility(View.GONE);
						}else if("2".equals(status)){
							CacheUtils.setDriverEmpty(context, false);
							tv_empty_car.setVisibility(View.GONE);
							tv_passenger.setVisibility(View.VISIBLE);
						}
						if(dialog != null)
							dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("TAG","更改司机状态返回结果: --- 失败！");
			}
		});
	}
	/**查询司机载客状态*/
	public void getDriverStatus() {
		HttpRequestGetStatus request = new HttpRequestGetStatus();
		request.setDid(getDid());
		request.genParams();
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(request.getFuncName(), request, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object arg0) {
				super.onSuccess(arg0);

				Log.e("TAG","获取司机状态返回结果: ---" + arg0.toString());
				try {
					JSONObject object = new JSONObject(arg0.toString());
					int code = object.getInt("code");
					if(code == 200){
						String data = object.getString("data");
						boolean empty = "1".equals(data);
						CacheUtils.setDriverEmpty(context, empty);
						tv_empty_car.setVisibility(empty ? View.VISIBLE : View.GONE);
						tv_passenger.setVisibility(empty ? View.GONE : View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("TAG","获取司机状态返回结果: --- 失败！");
			}
		});
	}

	/**
	 * Called after going on duty: a data value of "等待" is treated as empty, and any other value as
	 * carrying.
	 */
	private void getWorkStatus() {
		HttpRequestGetWorkStatus request = new HttpRequestGetWorkStatus();
		request.setDid(getDid());
		request.genParams();
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(request.getFuncName(), request, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object arg0) {
				super.onSuccess(arg0);
				L.d("getWorkStatus->"+arg0.toString());
				try {
					JSONObject object = new JSONObject(arg0.toString());
					int code = object.getInt("code");
					if(code == 200){
						String data = object.getString("data");
						if ("等待".equals(data)) {
							CacheUtils.setDriverEmpty(context, true);
							tv_empty_car.setVisibility(View.VISIBLE);
							tv_passenger.setVisibility(View.GONE);
						}else {
							CacheUtils.setDriverEmpty(context, false);
							tv_empty_car.setVisibility(View.GONE);
							tv_passenger.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**获取司机id*/
	private String getDid() {
		SharedPreferences sp = getSharedPreferences("UID", Context.MODE_PRIVATE);
		return sp.getString("UID", "");
	}

	/**设置改变载客状态的dialog*/
	private void showChangeStatusDialog() {
		// A new dialog is built on each call and replaces the shared field. Tapping empty or full
		// only sends the request, and the dialog closes only when that request succeeds.
		dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(context, R.layout.dialog_change_status, null);
		TextView tv_dialog_empty = (TextView) view.findViewById(R.id.tv_dialog_empty);
		TextView tv_dialog_full = (TextView) view.findViewById(R.id.tv_dialog_full);
		TextView tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_empty.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeDriverStatus("1");
			}
		});
		tv_dialog_full.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeDriverStatus("2");
			}
		});
		tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// A window feature must be requested before setContentView, so this line has to stay above
		// it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统自带标题
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 判断GPS是否打开
	 */
	private boolean isGpsEnable() {
		LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps;
	}
	
	/**
	 * 打开GPS
	 */
	public final void openGPS(Context context) {
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		startActivityForResult(intent, 0);
	}
	/**
	 * Cancel closes without saving the toggle, so the prompt can return on the next launch.
	 * Confirm saves it as "open_gps" and opens the location settings. The check row flips isCheck
	 * and its icon.
	 */
	protected void showOpenGpsDialog() {
		dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(context, R.layout.dialog_open_gps, null);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				CacheUtils.putBoolean(context, "open_gps", isCheck);
				openGPS(context);
			}
		});
		final ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
		view.findViewById(R.id.ll_check_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isCheck) {
					isCheck = false;
					iv_check.setImageResource(R.drawable.radio_btn_normal);
				} else {
					isCheck = true;
					iv_check.setImageResource(R.drawable.radio_btn_pressed);
				}
			}
		});
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统自带标题
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**打开PopupWindow*/
	protected void openPopupWindow() {
		if (TextUtils.isEmpty(getDid())) {
			startActivityForResult(new Intent(context, LoginActivity.class), 1111);
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configMemoryCacheEnabled(true);
			bitmapUtils.configDiskCacheEnabled(true);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			System.out.println(HttpRequest.picPath + CacheUtils.getDriverPic(context));
			bitmapUtils.display(iv_menu_head, HttpRequest.picPath + CacheUtils.getDriverPic(context));
			txt_menu_cartnum.setText(CacheUtils.getString(this, "car_code", ""));//汽车车牌号
			txt_menu_name.setText(CacheUtils.getString(this, "mobile", ""));
			setBackgroundAlpha((float) 0.7);
			// Shown at Gravity.LEFT, so the 5/6-width panel sits against the left edge.
			popupWindow.showAtLocation(rl_user_icon, Gravity.LEFT, 0, 0);
		}
	}
	
	private SelectPicPopupWindow sharedWindow;

	/**返回后刷新广告数据*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		getBanner();
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		int myIndex = position % banner.size();
		System.out.println("ll_point_group="+ll_point_group+"   --------   myIndex =" + myIndex);
		System.out.println("getChildAt(myIndex)  =========  "+ll_point_group.getChildAt(myIndex));
		if (ll_point_group.getChildAt(myIndex) != null && ll_point_group.getChildAt(previousEnabledPointPosition) != null) {
			// 更新指示点
			ll_point_group.getChildAt(myIndex).setEnabled(true);
			ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(false);
			previousEnabledPointPosition = myIndex;
		} else {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);//注意这儿
				handler = null;
			}
			getBanner();
		}
	}

	/**开始动画*/
	@SuppressWarnings("deprecation")
	private void startAnimation() {
		if (animationDrawable == null) {
			iv_left.setImageResource(R.anim.anim_left);
			animationDrawable = (AnimationDrawable) iv_left.getDrawable();
			animationDrawable.setOneShot(false);
			animationDrawable.start();//开启动画
		}
		if (animationDrawable1 == null) {
			iv_right.setImageResource(R.anim.anim_right);
			animationDrawable1 = (AnimationDrawable) iv_right.getDrawable();
			animationDrawable1.setOneShot(false);
			animationDrawable1.start();
		}
	}
	
	/**停止动画*/
	private void stopAnimation() {
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable = null;
		}
		if (animationDrawable1 != null) {
			animationDrawable1.stop();
			animationDrawable1 = null;
		}
	}
	/**
	 * Reads the handler field when it runs; onPause and onPageSelected remove pending callbacks
	 * before nulling the field.
	 */
	class InternalRunnable implements Runnable {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Dismisses the share popup first, then iv_friends shares to a chat (0) and iv_circles to the
	 * timeline (1).
	 */
	protected View.OnClickListener sharedOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (sharedWindow != null && sharedWindow.isShowing()) {
				sharedWindow.dismiss();
			}
			switch (view.getId()) {
				case R.id.iv_friends:
					wechatShare(0);
					break;
				case R.id.iv_circles:
					wechatShare(1);
					break;
			}
		}
	};

	/**
	 * Bound to the looper of the thread that ran startTurn. Each message moves the pager forward
	 * one item and schedules the next InternalRunnable 4000 ms later, which keeps the loop going.
	 */
	class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			view_pager.setCurrentItem(view_pager.getCurrentItem() + 1);
			handler.postDelayed(new InternalRunnable(), 4000);
		}
	};
}
