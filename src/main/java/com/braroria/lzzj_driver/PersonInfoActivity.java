/*
 * Shows the logged-in driver's profile and offers a path to edit it. onCreate binds the views in
 * viewInit, then calls getDriverInfo. That method posts the driver id from SharedPreferences to
 * the driver/getUserInfo endpoint and fills name, rating, phone, car number, service type, review
 * status and avatar from the JSON reply. The raw reply is kept in dataString and passed to
 * ModifyInfoActivity from the confirm dialog; when that activity returns result code 1001, this
 * screen finishes.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.braroria.lzzj_driver.base.BaseActivity;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.DriverInfoBean;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.view.CircularImage;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 个人信息界面
 * 
 */
public class PersonInfoActivity extends BaseActivity {

	private TextView tv_account_status;
	private CircularImage ci_driver_header;
	private TextView tv_driver_name;
	private RatingBar rat_personinfol;
	private TextView txt_pinfo_phonenum;
	private TextView txt_pinfo_cartnum;
	private ImageView img_pinfo_back;
	private TextView tv_pro_type;
	private Activity context = this;
	private TextView tv_modify_info;
	/**
	 * Raw JSON of the last info reply; it is null until one arrives and is passed unchanged to the
	 * edit screen.
	 */
	private String dataString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HiGoApplication.getInstance().addActivity2List(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_info);
		viewInit();
		getDriverInfo();
	}

	/**
	 * 获取司机的信息
	 */
	private void getDriverInfo() {
		AjaxParams params = new AjaxParams();
		// did is the id saved under UID, or an empty string if none was saved.
		params.put("did", getDid());
		new FinalHttp().post(HttpRequest.basePath + "driver/getUserInfo", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						System.out.println(t.toString());
						// Stored before the code is checked, so a non-200 reply also becomes what
						// the edit screen receives.
						dataString = t.toString();
						DriverInfoBean bean = new Gson().fromJson(t
								.toString(), DriverInfoBean.class);
						// Only code 200 fills the views; any other code shows the server's message
						// in a toast.
						if (bean.code == 200) {
							DriverInfoBean.InfoBean data = bean.data;

							tv_driver_name.setText(data.driver_name);
							// grade arrives as a string and must parse as a float; for example,
							// "4.5" sets a rating of 4.5.
							rat_personinfol.setRating(Float
									.valueOf(data.grade));
							txt_pinfo_phonenum.setText(data.mobile);
							txt_pinfo_cartnum.setText(data.car_code);
							tv_pro_type = (TextView) findViewById(R.id.tv_pro_type);
							// pro_type values "0" to "4" each pick a string resource; any other
							// value, including an empty one, leaves the text as laid out.
							if (!"".equals(data.pro_type)) {
								if ("0".equals(data.pro_type)) {
									tv_pro_type.setText(R.string.pro_type_0);
								} else if ("1".equals(data.pro_type)) {
									tv_pro_type.setText(R.string.pro_type_1);
								} else if ("2".equals(data.pro_type)) {
									tv_pro_type.setText(R.string.pro_type_2);
								} else if ("3".equals(data.pro_type)) {
									tv_pro_type.setText(R.string.pro_type_3);
								} else if ("4".equals(data.pro_type)) {
									tv_pro_type.setText(R.string.pro_type_4);
								}
							}
							String status = bean.data.status;
							// Status "0" shows not approved and "1" shows approved; other values
							// leave the text unchanged.
							if ("0".equals(status)) {
								tv_account_status.setText("未审核通过");
							} else if ("1".equals(status)) {
								tv_account_status.setText("已审核通过");
							}
							BitmapUtils bitmapUtils = new BitmapUtils(context);
							// The avatar URL is picPath followed by the relative driver_pic value.
							bitmapUtils.display(ci_driver_header,HttpRequest.picPath + data.driver_pic);
							System.out.println(HttpRequest.picPath + data.driver_pic);
						} else {
							Toast.makeText(context, bean.message, Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(context, "获取信息失败！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 初始化view
	 */
	public void viewInit() {
		tv_account_status = (TextView) findViewById(R.id.tv_account_status);
		ci_driver_header = (CircularImage) findViewById(R.id.ci_driver_header);
		tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
		rat_personinfol = (RatingBar) findViewById(R.id.rat_personinfol);
		txt_pinfo_phonenum = (TextView) findViewById(R.id.txt_pinfo_phonenum);
		txt_pinfo_cartnum = (TextView) findViewById(R.id.txt_pinfo_cartnum);
		img_pinfo_back = (ImageView) findViewById(R.id.img_pinfo_back);
		img_pinfo_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tv_modify_info = (TextView) findViewById(R.id.tv_modify_info);
		tv_modify_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog();
			}
		});
	}

	private String getDid() {
		// Reads key UID from the private preferences file named UID and returns an empty string
		// when the key is absent.
		SharedPreferences sharedPreferences = getSharedPreferences("UID",
				MODE_PRIVATE);
		return sharedPreferences.getString("UID", "");
	}
	
	private void alertDialog() {
		// Touches outside the dialog are ignored, so only its two buttons close it.
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View viewDialog = View.inflate(this, R.layout.dialog_goto_pay, null);
		TextView btn_iknow = (TextView) viewDialog.findViewById(R.id.btn_iknow);
		btn_iknow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		TextView btn_pay = (TextView) viewDialog.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Sent with request code 1001; onActivityResult checks the returned result code,
				// not this request code.
				Intent intent = new Intent(context, ModifyInfoActivity.class);
				intent.putExtra("data", dataString);
				startActivityForResult(intent, 1001);
			}
		});
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(viewDialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with code 1001 finishes this screen whatever the request code; other results
		// keep it open without reloading the info.
		if(resultCode == 1001){
			finish();
		}
	}
}
