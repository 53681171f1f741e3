/*
 * Shows the driver's list of open orders and moves each order through its states from that list.
 * On create, a missing stored driver id opens the login screen. Otherwise, or once login returns
 * result 1111, a Timer polls the current-order endpoint every 10 seconds with the cached driver
 * position. Each successful poll replaces the shared data list and installs a new adapter; a
 * "com.refreshactivity" broadcast whose txt extra is "1" plays a prompt sound and polls at once.
 * The adapter picks each row's button by order status, and a successful server answer writes the
 * next status into that order and redraws the list.
 */
package com.braroria.lzzj_driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.braroria.lzzj_driver.base.BaseActivity;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.OrderListBean;
import com.braroria.lzzj_driver.http.HttpRequestGetCurrentOrder;
import com.braroria.lzzj_driver.http.HttpRequestGetOffCar;
import com.braroria.lzzj_driver.http.HttpRequestGetOnCar;
import com.braroria.lzzj_driver.http.HttpRequestTakeOrder;
import com.braroria.lzzj_driver.tools.AudioPlayerUtils;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.DistanceUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.HttpResult;
import com.braroria.lzzj_driver.tools.L;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity {
	private ListView lvi_main_content;
	/**
	 * Points at the activity itself; toasts and the CacheUtils position reads use it.
	 */
	private Activity context = this;
	private MyAdapter myadapter;
	private TextView tv_alert_no_order;
	/**
	 * Replaced as a whole by every successful poll; the row click handler, adapter and
	 * confirmCompleteDialog all index it by position, so positions always refer to the latest
	 * list.
	 */
	private List<OrderListBean.Data> data;
	private PopupWindow popupWindow;
	/**
	 * Created at most once by initData and cancelled in onDestroy.
	 */
	private Timer mTimer;
	private boolean flag = true;
	private MediaPlayer mediaPlayer;
	private Dialog mDialog;
	/**
	 * Holds the txt extra of the last refresh broadcast.
	 */
	private String txt;
	private AudioPlayerUtils mAudioPlayerUtils;

	// 获取Did
	private String getDid() {
		// The driver id lives under key "UID" in the private preferences file "UID"; an empty
		// string means no login, and onCreate checks for exactly that.
		SharedPreferences userp = getSharedPreferences("UID", Context.MODE_PRIVATE);
		return userp.getString("UID", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		HiGoApplication.getInstance().addActivity2List(this);
		// Window features must be requested before setContentView; Android throws if this call
		// comes after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 是否显示标题
		setContentView(R.layout.activity_main);
		viewInit();
		// With no stored id, login is opened for a result, and polling waits until
		// onActivityResult sees result 1111.
		if (getDid().equals("")) {
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivityForResult(intent, 1111);
		} else {
			initData();
		}
		// Registered here and unregistered in onDestroy, so the receiver hears refreshes for the
		// activity's whole life, including while paused.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.refreshactivity");
		// 注册广播
		registerReceiver(receiver, filter);
	}

	@Override
	public void onPause() {
		// Stops any passenger recording still playing; the player exists only after an audio
		// button was first tapped.
		if (mAudioPlayerUtils != null) {
			mAudioPlayerUtils.clearAllAudio();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Without cancelling, the Timer thread would keep posting poll requests after the activity
		// is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 创建定时任务(请求所要抢的单)
	 */
	private void initData() {
		// The null check lets initData be called more than once, from onCreate and from a login
		// result, without scheduling a second polling task.
		if (mTimer == null) {
			mTimer = new Timer();
			setTimerTask();
		}
	}

	private Dialog dialog;
	/**
	 * Any message closes the dialog field if it is showing; the message's content is not read.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	// 广播接收器
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a txt value of "1" has an effect: a prompt sound, unless one is already
			// playing, and an immediate poll.
			Bundle bundle = intent.getExtras();
			txt = bundle.getString("txt");
			if (txt.equals("1")) {
				// flag blocks overlapping prompt sounds. It is set back to true once the player
				// is released, when its sound completes or fails to play.
				if (flag == true) {
					flag = false;
					// A new player is created for each prompt because the previous one is released
					// when its sound ends or fails.
					mediaPlayer = new MediaPlayer();
					if (mediaPlayer != null) {
						playMusic(MainActivity.this);
					}
				}
				GetCurrentOrder();
			}
		}
	};

	protected void playMusic(Context context) {
		AssetManager am = context.getAssets();
		try {
			// The asset is opened as a descriptor, and the start offset and length passed below
			// select its bytes inside the package file.
			AssetFileDescriptor afd = am.openFd("prompt.mp3");
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			// MediaPlayer keeps its own reference after setDataSource, so the caller may close the
			// descriptor right away.
			afd.close();
			// prepare is synchronous, so start can follow immediately.
			mediaPlayer.prepare();
			mediaPlayer.start();
			// The completion handler stops, resets and releases the player, then reopens flag for
			// the next broadcast.
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mediaPlayer.stop();
							mediaPlayer.reset();
							mediaPlayer.release();
							flag = true;
						}
					});
		} catch (IllegalArgumentException e) {
			// Each failure path releases the player and resets flag; otherwise no later broadcast
			// could play a prompt.
			e.printStackTrace();
			mediaPlayer.release();
			flag = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mediaPlayer.release();
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.release();
			flag = true;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branches on resultCode, not requestCode. The login screen returns 1111 to start
		// polling; 1112, the logout result, asks for a new login.
		if (resultCode == 1111) {
			initData();
		} else if (resultCode == 1112) {
			// 重新登陆
			startActivityForResult(new Intent(MainActivity.this,
					LoginActivity.class), 1111);
			// Besides asking for a new login, this closes a showing popup and puts the window
			// alpha back to 1, fully opaque.
			if (popupWindow != null && popupWindow.isShowing()) {
				setBackgroundAlpha(1f);
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * 创建定时任务(获取抢单列表)
	 */
	protected void setTimerTask() {
		// The first poll runs at once (delay 0), then every 10000 ms; run executes on the Timer's
		// own thread, not the UI thread.
		mTimer.schedule(new TimerTask() {
			public void run() {
				GetCurrentOrder();
			}
		}, 0, 10000);
	}

	/**
	 * 获取最新订单
	 */
	public void GetCurrentOrder() {
		// Position comes from CacheUtils and the driver id from preferences; genParams is called
		// after every setter and before the post.
		HttpRequestGetCurrentOrder request = new HttpRequestGetCurrentOrder();
		request.setLat(CacheUtils.getDriverLat(context));
		request.setLon(CacheUtils.getDriverLon(context));
		request.setDid(getDid());
		request.genParams();
		FinalHttp finalHttp = new FinalHttp();
		// The request's function name serves as the URL and the request object itself as the post
		// parameters.
		finalHttp.post(request.getFuncName(), request, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println(t.toString());
						Gson gson = new Gson();
						// The body is cast to String and parsed as an OrderListBean; its data list
						// replaces the field.
						OrderListBean orderbean = gson.fromJson((String) t,
								OrderListBean.class);
						data = orderbean.data;
						// A non-empty list hides the no-order notice and gets a new adapter, so
						// every row is rebuilt from the new list.
						if (data != null && data.size() > 0) {
							tv_alert_no_order.setVisibility(View.GONE);
							myadapter = new MyAdapter();
							lvi_main_content.setAdapter(myadapter);
						} else {
							tv_alert_no_order.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public void viewInit() {
		RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		// Tapping the return area closes this screen.
		rl_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_alert_no_order = (TextView) findViewById(R.id.tv_alert_no_order);
		lvi_main_content = (ListView) findViewById(R.id.lvi_main_content);
		// A row tap opens the map screen with the start and end addresses and coordinates of the
		// order at that position.
		lvi_main_content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, OrderMapActivity.class);
				intent.putExtra("start", data.get(position).addr_start);
				intent.putExtra("end", data.get(position).addr_end);
				intent.putExtra("lonlat_start",data.get(position).lonlat_start);
				intent.putExtra("lonlat_end",data.get(position).lonlat_end);
				startActivity(intent);
			}
		});
	}

	/**
	 * 1f is fully opaque; smaller values make the whole window see-through.
	 */
	private void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Used for status "4" orders. The order is taken from data when the dialog opens. Pay posts
	 * its order_id to driver/payok; code 200 triggers a new poll, and the server message is shown
	 * as a toast either way.
	 */
	private void confirmCompleteDialog(final int position) {
		final OrderListBean.Data order = data.get(position);
		// The field holds the single open confirm dialog; both buttons null it after dismissing.
		mDialog = new Dialog(this, R.style.dialog);
		View viewDialog = View.inflate(this, R.layout.dialog_confirm_complete,
				null);
		TextView btn_iknow = (TextView) viewDialog.findViewById(R.id.btn_iknow);
		btn_iknow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
					mDialog = null;
				}
			}
		});
		TextView btn_pay = (TextView) viewDialog.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				// With an empty list or no order id, the dialog just closes and nothing is sent.
				if (data.size() > 0
						&& !TextUtils.isEmpty(order.order_id)) {
					params.put("order_id", order.order_id);
					System.out
							.println("order_id === " + order.order_id);
					FinalHttp fh = new FinalHttp();
					fh.post(HttpRequest.basePath + "driver/payok", params,
							new AjaxCallBack<Object>() {
								@Override
								public void onSuccess(Object t) {
									super.onSuccess(t);
									System.out.println("完成" + t.toString());
									try {
										JSONObject jo = new JSONObject(t.toString());
										int code = jo.getInt("code");
										String message = jo.getString("message");
										// Polling again after a successful payment brings the list
										// in line with the server.
										if(code==200){
											GetCurrentOrder();//完成后刷新
										}
										Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
										// The dialog closes after any parsable answer; if the body
										// is not JSON, it stays open.
										if (mDialog != null && mDialog.isShowing()) {
											mDialog.dismiss();
											mDialog = null;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
								}
							});
				} else {
					mDialog.dismiss();
				}
			}
		});
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(viewDialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	// 服务端不允许继续使用时退出程序
	public void allowUse(){
		// Posts type "0" to driver/allowUse. Any code other than 2000 ends the process with
		// System.exit(0), while a network failure or an unparsable body leaves the app running.
		AjaxParams aa = new AjaxParams();
		aa.put("type", "0");
		FinalHttp f = new FinalHttp();
		f.post(HttpRequest.basePath + "driver/allowUse", aa, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("完成" + t.toString());
				try {
					JSONObject jo = new JSONObject(t.toString());
					int code = jo.getInt("code");
					if (code != 2000) {
						System.exit(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("完成1" + strMsg);
			}
		});
	}

	/**
	 * Reads the activity's data field directly, so each getView binds the order at that position
	 * in the current list.
	 */
	private class MyAdapter extends BaseAdapter {
		ViewHolder holder = null;
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// A new row is inflated with its views looked up once and stored as a tag; recycled
			// rows reuse that holder.
			holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MainActivity.this, R.layout.item_main,
						null);
				holder.rl_item_map = (RelativeLayout)convertView.findViewById(R.id.rl_item_map);
				holder.txt_itmain_distance = (TextView) convertView
						.findViewById(R.id.txt_itmain_distance);
				holder.txt_itmain_setout = (TextView) convertView
						.findViewById(R.id.txt_itmain_setout);
				holder.txt_itmain_bourn = (TextView) convertView
						.findViewById(R.id.txt_itmain_bourn);
				holder.iv_btn = (ImageView) convertView.findViewById(R.id.iv_btn);
				holder.tv_nickname = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
				holder.tv_audio = (TextView) convertView.findViewById(R.id.tv_audio);
				holder.ll_audio = (LinearLayout) convertView.findViewById(R.id.ll_audio);
				holder.iv_audio = (ImageView) convertView.findViewById(R.id.iv_audio);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listeners are set again on every bind, because a recycled row still carries the
			// listener for its earlier position.
			holder.rl_item_map.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, OrderMapActivity.class);
					intent.putExtra("start", data.get(position).addr_start);
					intent.putExtra("end", data.get(position).addr_end);
					intent.putExtra("lonlat_start",data.get(position).lonlat_start);
					intent.putExtra("lonlat_end",data.get(position).lonlat_end);
					startActivity(intent);
				}
			});
			String tip = data.get(position).tip;
			// An empty tip or "0.00" shows the fixed "0.00" label; both branches keep the tip line
			// visible.
			if (!TextUtils.isEmpty(tip) && !tip.equals("0.00")) {
				holder.tv_tip.setVisibility(View.VISIBLE);
				holder.tv_tip.setText("小费：￥" + tip);
			} else {
				holder.tv_tip.setVisibility(View.VISIBLE);
				holder.tv_tip.setText("小费：￥ 0.00");
			}
			String audioStr = data.get(position).audioStr;
			L.e("audioStr -> " + audioStr);
			// When a recording exists, the audio button is shown and its tag carries the audio
			// string; otherwise the label reads none and the button is hidden.
			if (!TextUtils.isEmpty(audioStr)) {
				holder.ll_audio.setVisibility(View.VISIBLE);
				holder.tv_audio.setText("乘客语音:");
				// 如果语音存在,显示语音按钮
				holder.iv_audio.setVisibility(View.VISIBLE);
				// The click handler reads the tag back from the clicked view, so it plays this
				// row's recording.
				holder.iv_audio.setTag(audioStr);
				holder.iv_audio.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String tag = (String) v.getTag();
						if (tag != null) {
							// 播放录音
							if (mAudioPlayerUtils == null) {
								// Created lazily with the application context and kept for later
								// taps; onPause clears its audio.
								mAudioPlayerUtils = new AudioPlayerUtils(getApplicationContext());
							}
							mAudioPlayerUtils.play(tag);
						}
					}
				});
			} else {
				holder.ll_audio.setVisibility(View.VISIBLE);
				holder.tv_audio.setText("乘客语音:无");
				// 如果不存在,设置为gone
				holder.iv_audio.setVisibility(View.GONE);
			}
			// The raw distance value is turned into display text by DistanceUtils.
			holder.txt_itmain_distance.setText(DistanceUtils
					.calculationDistance(data.get(position).distance));
			holder.tv_nickname.setText("用户："
					+ data.get(position).nickname);
			holder.phone.setText("电话："
					+ data.get(position).mobile);
			holder.txt_itmain_setout
					.setText(data.get(position).addr_start);
			holder.txt_itmain_bourn.setText(data.get(position).addr_end);

			final String status = data.get(position).status;
			// Answers and dialogs that come back after a poll replaced the list act on this order.
			final OrderListBean.Data order = data.get(position);
			System.out.println("zhuangtai" + status);

			// Status drives the button: "0" takes the order (to "1"), "1" or "2" marks the
			// passenger on board (to "3"), "3" asks for the fare and marks drop-off (to "4"), "4"
			// opens the payment dialog, and "-1" only warns that the order is invalid.
			if (status.equals("0")) {
				holder.iv_btn.setImageResource(R.drawable.mainpic);
				holder.iv_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 发送请求,进行接单
						HttpRequestTakeOrder request = new HttpRequestTakeOrder();
						request.did = getDid();
						request.order_id = data.get(position).order_id;
						request.genParams();
						FinalHttp finalHttp = new FinalHttp();
						finalHttp.post(request.getFuncName(), request,
								new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										Gson gson = new Gson();
										HttpResult result = gson.fromJson(
												(String) t, HttpResult.class);
										System.out
												.println("1111111111111111111111111"
														+ t);
										// Only code 200 moves the local order to "1" and redraws;
										// other codes give no feedback.
										if (Integer.parseInt(result.getCode()) == 200) {
											order.status = "1";
											myadapter.notifyDataSetChanged();
											Toast.makeText(MainActivity.this,
													"接单成功!", Toast.LENGTH_SHORT)
													.show();
										}
									}
								});
					}
				});
			} else if (status.equals("1") || status.equals("2")) {
				holder.iv_btn.setImageResource(R.drawable.shangche);
				holder.iv_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 乘客上车
						HttpRequestGetOnCar request = new HttpRequestGetOnCar();
						request.order_id = data.get(position).order_id;
						request.genParams();
						FinalHttp finalHttp = new FinalHttp();
						finalHttp.post(request.getFuncName(), request,
								new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										Gson gson = new Gson();
										HttpResult result = gson.fromJson(
												(String) t, HttpResult.class);
										int code = Integer.parseInt(result
												.getCode());
										System.out
												.println("22222222222222222222222222"
														+ t);
										String msg = result.getMessage();
										// 200 moves the order to "3"; 400 shows the server's
										// message; any other code does nothing.
										if (code == 200) {
											Toast.makeText(MainActivity.this,
													"乘客已上车", Toast.LENGTH_SHORT)
													.show();
											order.status = "3";
											myadapter.notifyDataSetChanged();
										} else if (code == 400) {
											Toast.makeText(MainActivity.this,
													msg, Toast.LENGTH_SHORT)
													.show();
										}
									}
								});
					}
				});
			} else if (status.equals("3")) {
				holder.iv_btn.setImageResource(R.drawable.xiache);
				holder.iv_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 输入金额后乘客下车
						final Dialog mDialog = new Dialog(MainActivity.this);
						View viewDialog = View.inflate(MainActivity.this,
								R.layout.dialog_iflogin, null);
						TextView tv_title = (TextView) viewDialog
								.findViewById(R.id.tv_title);
						TextView btn_iknow = (TextView) viewDialog
								.findViewById(R.id.txt_dgil_ok);
						TextView txt_dgil_quxiao = (TextView) viewDialog
								.findViewById(R.id.txt_dgil_quxiao);
						final EditText edti_text = (EditText) viewDialog
								.findViewById(R.id.edti_text);
						// The tip is read when the button is tapped, and both the title and the
						// fare check use it.
						final String tip = data.get(position).tip;
						if(!TextUtils.isEmpty(tip) && !tip.equals("0.00")){
							tv_title.setText("该订单有"+tip+"元小费");
						}
						txt_dgil_quxiao.setOnClickListener(new OnClickListener() {
							@Override  
							public void onClick(View v) {
								mDialog.dismiss();

							}
						});
						btn_iknow.setOnClickListener(new OnClickListener() {  
							@Override  
							public void onClick(View v) {
								// Accepts digits with an optional point and fraction, or a leading
								// point: "25", "25.", "25.5" and ".5" pass, while "", "-3" and
								// "1e2" do not.
								if (edti_text.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
									// The fare may not be below the tip: with tip "10.00", input
									// "8" gives 8 < 10 and a warning, while "12.5" is sent.
									if (!TextUtils.isEmpty(tip) && Double.parseDouble(edti_text.getText().toString().trim()) < Double.parseDouble(tip)) {
										Toast.makeText(context, "不能小于小费金额!", Toast.LENGTH_SHORT).show();
									}else {
										// 乘客下车
										HttpRequestGetOffCar request = new HttpRequestGetOffCar();
										// The order id comes from the order captured at bind time,
										// and the amount is the trimmed text as typed.
										request.setOrder_id(order.order_id);
										request.setAmount(edti_text.getText().toString().trim());
										request.genParams();
										FinalHttp finalHttp = new FinalHttp();
										finalHttp.post(request.getFuncName(), request, new AjaxCallBack<Object>() {
											@Override
											public void onSuccess(Object t) {
												super.onSuccess(t);
												Gson gson = new Gson();
												HttpResult result = gson.fromJson((String)t,HttpResult.class);
												System.out.println("333333333333333333333333333"+t);
												int code = Integer.parseInt(result.getCode());
												String msg = result.getMessage();
												// Only on 200 does the dialog close and the order
												// move to "4"; on 400 it stays open so another
												// amount can be entered.
												if (code == 200) {
													mDialog.dismiss();
													Toast.makeText(MainActivity.this, "乘客已下车", Toast.LENGTH_SHORT).show();
													order.status = "4";
													myadapter.notifyDataSetChanged();
												} else if (code == 400) {
													Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
												}
											}
										});
									}
								} else {
									Toast.makeText(context, "请输入金额！", Toast.LENGTH_SHORT).show();
								}
							}
						});
						mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
						mDialog.setContentView(viewDialog);
						mDialog.setCanceledOnTouchOutside(false);
						mDialog.show();

					}
				});
			} else if (status.equals("4")) {
				// Completed rides open the payment confirmation for this position.
				holder.iv_btn.setImageResource(R.drawable.wancheng);
				holder.iv_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmCompleteDialog(position);
					}
				});
			} else if (status.equals("-1")) {
				holder.iv_btn.setImageResource(R.drawable.wuxiao);
				holder.iv_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(MainActivity.this, "订单无效!! ",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public RelativeLayout rl_item_map; // 点击整个条目的view
		public TextView txt_itmain_distance; // 距离
		public TextView txt_itmain_setout; // 出发
		public TextView txt_itmain_bourn; // 目的地
		public TextView tv_nickname; // 昵称
		public TextView phone; // 电话
		public TextView tv_tip; // 小费
		public TextView tv_audio; // 录音说明
		public ImageView iv_btn; // 订单按钮
		public LinearLayout ll_audio; // 播放录音
		public ImageView iv_audio; // 音频播放按钮
	}

}
