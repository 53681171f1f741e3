/*
 * Drives the driver login screen. On start it sets up JPush and posts to driver/allowUse, which
 * ends the process unless the server answers code 2000. It then reads the push registration ID as
 * the device id and wires up the views. The login button checks that both fields have text, shows
 * the loading dialog and posts the name, password and device id. A code 200 reply is parsed with
 * Gson; the profile fields are saved to the "XINXI" preferences and CacheUtils, and did is saved
 * to the "UID" preferences. A network failure reaches the handler, which shows a toast and closes
 * the dialog.
 */
package com.braroria.lzzj_driver;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.base.BaseActivity;
import com.braroria.lzzj_driver.bean.LoginBean;
import com.braroria.lzzj_driver.http.HttpRequestLogin;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.view.LoadingDialog;
import com.braroria.lzzj_driver.view.RegisterTypePop;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 本类功能：登录界面
 * 
 */
@SuppressLint("HandlerLeak") 
public class LoginActivity extends BaseActivity {
	private ImageView img_od_back;
	private TextView img_login_regist;
	private TextView img_login_forget;
	private Button btn_lg_login;
	private EditText edtTxt_lg_phonenum, edtTxt_lg_userpws;
	/**
	 * Loading dialog shown on a login click. It is dismissed on every outcome: a 200 reply, any
	 * other code, or a network failure through the handler.
	 */
	private LoadingDialog dialog;
	/**
	 * Push registration ID sent to the server as the device id. It is re-read in onCreate,
	 * onResume and loginMethod, so the request carries the value current at click time.
	 */
	private String device_id;

	/**
	 * Created in onCreate. It handles only message 0, which the login request sends when it fails.
	 */
	private Handler handler;

	private RegisterTypePop mRegisterTypePop;

	/**
	 * Posts type=0 and reads the JSON reply. Any code other than 2000 ends the process. A reply
	 * that cannot be parsed only prints a stack trace, and a network failure only prints a
	 * message, so the app keeps running in those two cases.
	 */
	public void allowUse() {
		AjaxParams params = new AjaxParams();
		params.put("type", "0");
		FinalHttp fh = new FinalHttp();
		fh.post(HttpRequest.basePath + "driver/allowUse", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println("完成" + t.toString());
						try {
							// For example, {"code":2000} continues and {"code":500} calls
							// System.exit(0). A reply with no "code" key throws JSONException,
							// which the catch below absorbs.
							if (new JSONObject(t.toString()).getInt("code") != 2000) {
								System.exit(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("完成1" + strMsg);
					}
				});
	}

	protected void onCreate(Bundle savedInstanceState) {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// The returned ID is discarded here; the next call reads it into device_id.
		JPushInterface.getRegistrationID(getApplicationContext());
		allowUse();
		device_id = JPushInterface.getRegistrationID(getApplicationContext());
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏

		Intent intent = getIntent();
		if (intent != null) {
			// A caller can pass the boolean extra "dialog" as true to show the notice dialog over
			// this screen as it opens.
			if (intent.getBooleanExtra("dialog", false)) {
				showLoginDialog();
			}

		}

		System.out.println("司机端设备号:" + device_id);
		setContentView(R.layout.activity_login);
		dialog = new LoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		viewInit();
		// Assigned at the end of onCreate. Login can only start from a click after onCreate
		// returns, so the failure callback always finds this handler set.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(LoginActivity.this, "请检查网络连接.....",
							Toast.LENGTH_LONG).show();
					dialog.dismiss();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	protected void showLoginDialog() {
		// This local dialog hides the loading-dialog field. The tv_sure button closes only this
		// notice.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View inflate = View.inflate(getApplicationContext(),
				R.layout.dialog_show_login, null);
		TextView tv_sure = (TextView) inflate.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(inflate);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void onResume() {
		// Refreshes the id each time the screen returns to the foreground and logs it.
		device_id = JPushInterface.getRegistrationID(getApplicationContext());
		Log.e("TAG", " --------- shebei ------------------ " + device_id);
		System.out.println(" --------- shebei ------------------ " + device_id);
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	public void viewInit() {
		img_od_back = (ImageView) findViewById(R.id.img_od_back);
		img_od_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginActivity.this.finish();
			}
		});
		img_login_forget = (TextView) findViewById(R.id.img_login_forget);

		img_login_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		img_login_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPasswordActitivy.class);
				startActivity(intent);
			}
		});

		btn_lg_login = (Button) findViewById(R.id.btn_lg_login);
		btn_lg_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The empty check looks at the raw text; trimming happens later in loginMethod.
				if (edtTxt_lg_phonenum.getText().toString().equals("")
						|| edtTxt_lg_userpws.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, "用户名或密码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog is shown before the request starts, and every callback path dismisses
				// it.
				dialog.show();
				loginMethod();
			}
		});

		edtTxt_lg_phonenum = (EditText) findViewById(R.id.edtTxt_lg_phonenum);
		edtTxt_lg_userpws = (EditText) findViewById(R.id.edtTxt_lg_userpws);

		img_login_regist = (TextView) findViewById(R.id.img_login_regist);

		// Built once and reused. REQUEST_CODE_1 opens RegistActivity, REQUEST_CODE_2 opens
		// PrivateCarRegister, and any other type does nothing.
		mRegisterTypePop = new RegisterTypePop(this);
		mRegisterTypePop.setOnSelectListener(new RegisterTypePop.OnSelectListener() {

			@Override
			public void OnSelectType(int type) {
				if (type == RegisterTypePop.REQUEST_CODE_1) {
					Intent intent = new Intent(LoginActivity.this,
							RegistActivity.class);
					startActivity(intent);
				} else if (type == RegisterTypePop.REQUEST_CODE_2) {
					Intent intent = new Intent(LoginActivity.this,
							PrivateCarRegister.class);
					startActivity(intent);
				}
			}
		});

		mRegisterTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the setTransparent(true) call made when the popup opens.
				setTransparent(false);
			}
		});

		img_login_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mRegisterTypePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				setTransparent(true);
			}
		});
	}

	/**
	 * 连接网络,登陆接口，登录时走这里
	 */
	public void loginMethod() {
		device_id = JPushInterface.getRegistrationID(getApplicationContext());
		// An empty id only shows a toast and skips caching. The request below is still sent with
		// the empty id.
		if (TextUtils.isEmpty(device_id)) {
			Toast.makeText(this, "网络出现异常，请重试", Toast.LENGTH_SHORT).show();
		} else {
			CacheUtils.setDeviceId(this, device_id);
		}
		HttpRequestLogin hrl = new HttpRequestLogin();
		hrl.setUser_name(edtTxt_lg_phonenum.getText().toString().trim());
		hrl.setUser_pwd(edtTxt_lg_userpws.getText().toString().trim());
		hrl.setDevice_id(device_id);
		hrl.genParams();
		System.out.println(hrl.toString());
		FinalHttp finalHttp = new FinalHttp();
		// hrl itself is passed as the request parameters, and its getFuncName() supplies the URL.
		finalHttp.post(hrl.getFuncName(), hrl, new AjaxCallBack<Object>() {

			@SuppressLint("CommitPrefEdits")
			@Override
			public void onSuccess(Object t) {
				System.out.println("登录---" + t.toString());
				super.onSuccess(t);
				// The defaults route parse failures to the else branch. For example, a non-JSON
				// reply leaves code at -1 and the toast shows the fallback text. A reply like
				// {"code":200} with no "message" sets code to 200 before the exception, so the
				// success path still runs.
				int code = -1;
				String msg = "";
				try {
					JSONObject jsonObject = new JSONObject((String) t);
					code = jsonObject.getInt("code");
					msg = jsonObject.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
					msg = "登录失败，请重试";
				}
				// On success the profile fields go to the "XINXI" file. mobile, car_code and
				// driver_pic are also written through CacheUtils.
				if (code == 200) {
					Gson gson = new Gson();
					LoginBean bean = gson.fromJson((String) t, LoginBean.class);
					String did = bean.data.did;
					String car_code = bean.data.car_code;
					String driver_name = bean.data.driver_name;
					String grade = bean.data.grade;
					String user_money = bean.data.user_money;
					String mobile = bean.data.mobile;

					String driver_pic = bean.data.driver_pic;

					SharedPreferences sharedPreferences = getSharedPreferences(
							"XINXI", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("car_code", car_code);
					editor.putString("driver_name", driver_name);
					editor.putString("grade", grade);
					editor.putString("user_money", user_money);
					editor.putString("mobile", mobile);
					editor.putString("driver_pic", driver_pic);
					editor.putString("pro_type", bean.data.pro_type);

					CacheUtils.setDriverPic(LoginActivity.this, driver_pic);
					CacheUtils.putString(LoginActivity.this, "mobile",
							mobile);
					CacheUtils.putString(LoginActivity.this,
							"car_code", car_code);

					// commit() writes synchronously, so the values are stored before the activity
					// finishes.
					editor.commit();
					saveUID(did);  //登录成功后保存返回的did
					System.out.println("登录时的did" + did);
					// 1111 is the result code a caller that started this screen for a result will
					// receive.
					setResult(1111);
					LoginActivity.this.finish();
					Toast.makeText(LoginActivity.this, "登陆成功",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Hands the failure to the handler's case 0, which shows the network toast and
				// dismisses the loading dialog.
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Stores did under key "UID" in the preferences file "UID". getUID reads it back and returns
	 * "" when nothing has been saved.
	 */
	public void saveUID(String did) {//保存uid
		SharedPreferences mySharedPreferences = getSharedPreferences("UID",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("UID", did);
		editor.commit();
	}
	public String getUID(){
		SharedPreferences mySharedPreferences = getSharedPreferences("UID",
				Context.MODE_PRIVATE);
		return mySharedPreferences.getString("UID", "");	
	}
}
