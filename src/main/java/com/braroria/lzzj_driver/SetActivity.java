/*
 * Settings screen for the logged-in driver. Its rows open password change, an about page, the
 * short-pickup distance screen and a version check. onCreate sets the layout, then viewInit wires
 * each row. Logout is confirmed in a dialog and allowed only when the cached work_status is false.
 * It then posts the driver id, and on code 200 it clears the stored id, returns result 1112 and
 * closes. The version check fetches the server's android version and either reports that the app
 * is current or opens an update dialog.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.http.HttpGetVersion;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @package_name com.braroria.lzzj_driver
 */
public class SetActivity extends com.braroria.lzzj_driver.base.BaseActivity {
	private ImageView img_set_back;
	private Button btn_set_quit;
	/**
	 * Kept so the dialog callbacks can use the activity as a Context.
	 */
	private Activity context = this;
	/**
	 * Stays null until a successful logout creates it.
	 */
	private SharedPreferences.Editor editor = null;
	private LinearLayout ll_change_psw;
	private LinearLayout ll_about_us;
	private LinearLayout ll_version;
	private LinearLayout lLay_set_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list before the window is configured.
		HiGoApplication.getInstance().addActivity2List(this);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		// viewInit needs the layout in place because every lookup reads from it.
		viewInit();
	}

	/**
	 * 设置项初始化
	 */
	public void viewInit() {
		ll_change_psw = (LinearLayout) findViewById(R.id.ll_change_psw);
		ll_change_psw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses request code 3336; onActivityResult closes this screen when a result code
				// of 3336 comes back.
				startActivityForResult(new Intent(SetActivity.this,
						ChangePswActivity.class), 3336);
			}
		});

		ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
		ll_about_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SetActivity.this, HtmlActivity.class);
				i.putExtra("url", "http://g.maka.im/pcviewer/63TQ2XTU");
				i.putExtra("title", "关于我们");
				startActivity(i);
			}
		});

		ll_version = (LinearLayout) findViewById(R.id.ll_version);
		ll_version.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getVersion();
			}
		});

		// Opens the screen where the short-pickup distance is chosen.
		lLay_set_send = (LinearLayout) findViewById(R.id.lLay_set_send);
		lLay_set_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this, SendActivity.class);
				startActivity(intent);
			}
		});

		// 返回
		img_set_back = (ImageView) findViewById(R.id.img_set_back);
		img_set_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 退出登录
		btn_set_quit = (Button) findViewById(R.id.btn_set_quit);
		btn_set_quit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SetActivity.this);
				builder.setTitle("提示:");
				builder.setMessage("确定退出当前账号么?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						boolean work_status;
						// work_status defaults to false, so a driver with no cached status can log
						// out; a cached true blocks logout and shows a toast.
						work_status = CacheUtils.getBoolean(context,
								"work_status", false);
						if (!work_status) {
							loginOut();
						} else {
							Toast.makeText(context, "只有设置下班状态后，方可退出登录", Toast.LENGTH_LONG)
									.show();
						}

					}
				});
				// Nothing else is needed here; AlertDialog closes itself on either button.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
				builder.show();

			}
		});
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		// The driver id comes from the "UID" preferences, and "" is posted when none is stored.
		AjaxParams params = new AjaxParams();
		params.put("did", getDid());
		System.out.println("退出时" + getDid());
		System.out.println(HttpRequest.basePath + "driver/loginOut");
		new FinalHttp().post(HttpRequest.basePath + "driver/loginOut", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						System.out.println(t.toString());
						super.onSuccess(t);
						JSONObject json;
						try {
							// Both "code" and "message" must be present. If either is missing, the
							// JSONException is printed and the screen stays as it is.
							json = new JSONObject(t.toString());
							int code = json.getInt("code");
							String message = json.getString("message");
							if (code == 200) {
								// Clearing UID to "" logs the driver out locally; getDid and any
								// other reader of "UID" then gets the empty value.
								SharedPreferences sp = getSharedPreferences(
										"UID", MODE_PRIVATE);
								editor = sp.edit();
								editor.putString("UID", "");
								editor.commit();
								// The result code 1112 is set before finish so the launching
								// activity receives it.
								setResult(1112);
								finish();
							} else {
								// Any other code shows the server's message and keeps the driver
								// logged in.
								Toast.makeText(SetActivity.this, message, Toast.LENGTH_SHORT)
										.show();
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

	/**
	 * 获取最新版本号
	 */
	public void getVersion() {
		HttpGetVersion getVersion = new HttpGetVersion();
		getVersion.genParams();
		// Only the request's address is used; the post is sent without a parameter object.
		new FinalHttp().post(getVersion.getFuncName(),
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println("版本号----" + t.toString());
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(t.toString());
							// code is read as a string. Android's JSONObject.getString also turns
							// a numeric 200 into "200", so both forms match.
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");

							if ("200".equals(code)) {
								try {
									compareVerson(jsonObject);
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(SetActivity.this, message, Toast.LENGTH_SHORT)
										.show();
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
	}

	/**
	 * 检测版本号
	 * 
	 * @param jsonObject
	 * @throws JSONException
	 * @throws PackageManager.NameNotFoundException
	 */
	private void compareVerson(JSONObject jsonObject) throws JSONException,
			PackageManager.NameNotFoundException {
		// Needs data.android in the response; without it the JSONException reaches getVersion's
		// outer catch and is printed.
		String androidVersion = jsonObject.getJSONObject("data").getString(
				"android");
		// Exact string equality with the installed versionName. Any difference, even an older
		// server value such as "1.2" against an installed "1.3", opens the update dialog.
		if (androidVersion.equals(getPackageManager().getPackageInfo(
				getPackageName(), 0).versionName)) {
			Toast.makeText(this, "当前已是最新版本:" + androidVersion, Toast.LENGTH_LONG).show();
		} else {
			// 弹出更新提示
			goToUpdateVersion(androidVersion);
		}
	}

	/**
	 * 前往升级获取新版本
	 * 
	 * @param androidVersion
	 */
	private void goToUpdateVersion(String androidVersion) {
		final Dialog dialog = new Dialog(SetActivity.this, R.style.dialog);
		View view = View.inflate(SetActivity.this,
				R.layout.dialog_find_version, null);
		TextView btn_iknow = (TextView) view.findViewById(R.id.btn_iknow);
		btn_iknow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
		tv_version.setText("版本号：" + androidVersion);

		TextView btn_pay = (TextView) view.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first so the dialog is gone before the browser opens.
				dialog.dismiss();
				Uri uri = Uri.parse("http://www.baidu.com");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		// On a Dialog, removing the title must also come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Touches outside don't close the dialog; the two buttons or the back key do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 获取用户拥有的did
	 * 
	 * @return
	 */
	private String getDid() {
		// Same preferences file and key that loginOut clears, so after logout this returns "".
		SharedPreferences sp = getSharedPreferences("UID", MODE_PRIVATE);
		return sp.getString("UID", "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses the result code, not the request code: any child that returns 3336
		// closes this screen, and other results leave it open.
		switch (resultCode) {
		case 3336:
			finish();
			break;

		default:
			break;
		}

	}
}
