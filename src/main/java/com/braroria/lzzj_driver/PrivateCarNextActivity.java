/*
 * Second registration step for a private-car driver. It needs the "pcd", "ivc", "phone" and "pwd"
 * extras from the Intent and closes itself without them. The driver attaches four photos through
 * IconPopup: ID front, ID back, driver's licence and vehicle licence. mPicType records which slot
 * was tapped, onActivityResult forwards the picked result to the popup, and the path given to
 * onSave is shown as a thumbnail and uploaded off the main thread. Each upload stores the server's
 * returned file value in mRequest. Submit checks the text fields and all four stored values, fills
 * in mRequest, and posts it; a "200" reply sets RESULT_OK and finishes.
 */
package com.braroria.lzzj_driver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.bean.TongYongbean;
import com.braroria.lzzj_driver.http.HttpRequestPrivateCarRegister;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.L;
import com.braroria.lzzj_driver.tools.Utils;
import com.braroria.lzzj_driver.tools.YCFileUpload;
import com.braroria.lzzj_driver.tools.YCUploadCallBack;
import com.braroria.lzzj_driver.view.IconPopup;
import com.squareup.picasso.Picasso;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私家车
 * 
 */
public class PrivateCarNextActivity extends BaseActivity implements
		PopupWindow.OnDismissListener, IconPopup.OnSaveListener {
	private ImageView img_od_back;// 返回
	private RelativeLayout mRlExampleFont;
	private RelativeLayout mRlExampleBack;
	private RelativeLayout mRlPicFont;
	private RelativeLayout mRlPicBack;
	private RelativeLayout mRlDirversLisense;
	private RelativeLayout mRlDrivingLisense;
	private RelativeLayout mRlPicDrivers;
	private RelativeLayout mRlPicDriving;

	private EditText mEtCity;
	private EditText mEtRegion;
	private EditText mEtPlatenum;
	private EditText mEtName;
	private EditText mEtUserName;
	private EditText mEtPhone;
	private EditText mEtIdCard;

	private ImageView mIvFont;
	private ImageView mIvBack;
	private ImageView mIvDriverslicense;
	private ImageView mIvDrivinglicense;

	private LinearLayout mLlFont;
	private LinearLayout mLlBack;
	private LinearLayout mLlDriverslicense;
	private LinearLayout mLLDrivinglicense;

	private Button mBtnSubmit;

	/**
	 * Created in initData only when all four extras are present; the upload callbacks and register
	 * write into this same object.
	 */
	private HttpRequestPrivateCarRegister mRequest;
	/**
	 * Side length in pixels of each square tile, set in adaption and used to resize the
	 * thumbnails.
	 */
	private int mWidth;

	private IconPopup mIconPopup;

	/**
	 * Which photo slot the popup is serving: 0 ID front, 1 ID back, 2 driver's licence, 3 vehicle
	 * licence, and -1 none. This follows the setters chosen in uploadPic.
	 */
	private int mPicType = -1;

	@Override
	protected void initView() {
		
		setContentView(R.layout.activity_private_car_next);
		mRlExampleFont = (RelativeLayout) findViewById(R.id.rl_example_font);
		mRlExampleBack = (RelativeLayout) findViewById(R.id.rl_example_back);
		mRlPicFont = (RelativeLayout) findViewById(R.id.rl_pic_font);
		mRlPicBack = (RelativeLayout) findViewById(R.id.rl_pic_back);
		mRlDirversLisense = (RelativeLayout) findViewById(R.id.rl_driverslicense);
		mRlDrivingLisense = (RelativeLayout) findViewById(R.id.rl_drivinglicense);
		mRlPicDrivers = (RelativeLayout) findViewById(R.id.rl_pic_driverslicense);
		mRlPicDriving = (RelativeLayout) findViewById(R.id.rl_pic_drivinglicense);

		mEtCity = (EditText) findViewById(R.id.et_city);
		mEtRegion = (EditText) findViewById(R.id.et_region);
		mEtPlatenum = (EditText) findViewById(R.id.et_platenum);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtUserName = (EditText) findViewById(R.id.et_username);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtIdCard = (EditText) findViewById(R.id.et_idcard);

		mIvFont = (ImageView) findViewById(R.id.iv_font);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvDriverslicense = (ImageView) findViewById(R.id.iv_driverslicense);
		mIvDrivinglicense = (ImageView) findViewById(R.id.iv_drivinglicense);

		mLlFont = (LinearLayout) findViewById(R.id.ll_font);
		mLlBack = (LinearLayout) findViewById(R.id.ll_back);
		mLlDriverslicense = (LinearLayout) findViewById(R.id.ll_driverslicense);
		mLLDrivinglicense = (LinearLayout) findViewById(R.id.ll_drivinglicense);

		mBtnSubmit = (Button) findViewById(R.id.btn_submit);

		mIconPopup = new IconPopup(this);
		
		img_od_back = (ImageView) findViewById(R.id.img_od_back);
		// The back arrow gets its own listener and is not routed through processClick.
		img_od_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				PrivateCarNextActivity.this.finish();
			}
		});
	}

	@Override
	protected void initListener() {
		mIvFont.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mIvDriverslicense.setOnClickListener(this);
		mIvDrivinglicense.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		mRlPicFont.setOnClickListener(this);
		mRlPicBack.setOnClickListener(this);
		mRlPicDrivers.setOnClickListener(this);
		mRlPicDriving.setOnClickListener(this);

		mIconPopup.setOnDismissListener(this);
		mIconPopup.setOnSaveListener(this);
	}

	@Override
	protected void initData() {
		adaption();
		Intent i = getIntent();
		String code = i.getStringExtra("pcd");
		String inv_code = i.getStringExtra("ivc");
		String phone = i.getStringExtra("phone");
		String user_pwd = i.getStringExtra("pwd");
		// If any extra is missing, the page closes and mRequest stays null.
		if (code != null && inv_code != null && phone != null
				&& user_pwd != null) {
			mRequest = new HttpRequestPrivateCarRegister();
			mRequest.setCode(code);
			mRequest.setInv_code(inv_code);
			mRequest.setPhone(phone);
			mRequest.setUser_pwd(user_pwd);
			mEtPhone.setText(phone);

			// 获得唯一设备号码
			String did = JPushInterface
					.getRegistrationID(getApplicationContext());
			mRequest.setDevice_id(did);

		} else {
			finish();
		}
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		// iv_back is the ID-back photo, not the back arrow. Each photo target sets its slot, dims
		// the window, and opens the popup at the bottom.
		case R.id.iv_back:
			mPicType = 1;
			// Undone by setTransparent(false) in onDismiss when the popup closes.
			setTransparent(true);
			mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_submit:
			register(mRequest);
			break;
		case R.id.rl_pic_font:
			mPicType = 0;
			setTransparent(true);
			mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_font:
			mPicType = 0;
			setTransparent(true);
			mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_pic_back:
			mPicType = 1;
			setTransparent(true);
			mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_pic_driverslicense:
			mPicType = 2;
			setTransparent(true);
			mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_driverslicense:
			mPicType = 2;
			setTransparent(true);
			mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_pic_drivinglicense:
			mPicType = 3;
			setTransparent(true);
			mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_drivinglicense:
			mPicType = 3;
			setTransparent(true);
			mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}

	}

	/**
	 * 屏幕适配
	 */
	@SuppressLint("NewApi")
	private void adaption() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int mScreenWidth = size.x;

		// Example: a 1080-pixel screen gives (1080 - 40 - 20) / 2 = 510, so each tile is 510x510.
		int width = (mScreenWidth - 40 - 20) / 2;
		mWidth = width;
		LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(width, width);
		// Left-column tiles get a 5-pixel right margin, and right-column tiles get a 5-pixel left
		// margin.
		paramsLeft.setMargins(0, 0, 5, 0);
		mRlExampleFont.setLayoutParams(paramsLeft);
		mRlExampleBack.setLayoutParams(paramsLeft);
		mRlDirversLisense.setLayoutParams(paramsLeft);
		mRlDrivingLisense.setLayoutParams(paramsLeft);

		LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(width, width);
		paramsRight.setMargins(5, 0, 0, 0);
		mRlPicFont.setLayoutParams(paramsRight);
		mRlPicBack.setLayoutParams(paramsRight);
		mRlPicDrivers.setLayoutParams(paramsRight);
		mRlPicDriving.setLayoutParams(paramsRight);

	}

	/**
	 * 加载显示图片
	 * 
	 * @param path
	 */
	private void dispayPic(String path, int type) {
		// An empty path is ignored, and mPicType keeps its value.
		if (!TextUtils.isEmpty(path)) {
			L.d("path:" + path);
			switch (type) {
			// Each case does the same steps: it loads the file center-cropped to mWidth square,
			// hides the slot's placeholder layout, shows the image tagged with its path, then
			// starts the upload.
			case 0:
				Picasso.with(this).load(new File(path)).centerCrop()
						.resize(mWidth, mWidth).into(mIvFont);
				mLlFont.setVisibility(View.GONE);
				mIvFont.setVisibility(View.VISIBLE);
				mIvFont.setTag(path);

				uploadPic(path, type, mRequest);
				break;
			case 1:
				Picasso.with(this).load(new File(path)).centerCrop()
						.resize(mWidth, mWidth).into(mIvBack);
				mLlBack.setVisibility(View.GONE);
				mIvBack.setVisibility(View.VISIBLE);
				mIvBack.setTag(path);
				uploadPic(path, type, mRequest);
				break;
			case 2:
				Picasso.with(this).load(new File(path)).centerCrop()
						.resize(mWidth, mWidth).into(mIvDriverslicense);
				mLlDriverslicense.setVisibility(View.GONE);
				mIvDriverslicense.setVisibility(View.VISIBLE);
				mIvDriverslicense.setTag(path);
				uploadPic(path, type, mRequest);
				break;
			case 3:
				Picasso.with(this).load(new File(path)).centerCrop()
						.resize(mWidth, mWidth).into(mIvDrivinglicense);
				mLLDrivinglicense.setVisibility(View.GONE);
				mIvDrivinglicense.setVisibility(View.VISIBLE);
				mIvDrivinglicense.setTag(path);
				uploadPic(path, type, mRequest);
				break;

			default:
				// An unknown slot resets the selection without uploading.
				mPicType = -1;
				break;
			}

		}
	}

	/**
	 * 上传图片路径
	 * 
	 * @param path
	 */
	private void uploadPic(String path, final int type,
			final HttpRequestPrivateCarRegister request) {
		if (!TextUtils.isEmpty(path) && type != -1) {
			// If the file cannot be decoded, nothing is uploaded and the slot's previous request
			// value is kept.
			final Bitmap photo = BitmapFactory.decodeFile(path);
			if (photo != null) {
				// The upload runs on the YCFileUpload.UPLOADS executor. type and request are final
				// so the callbacks can write the result into the right slot.
				YCFileUpload.UPLOADS.execute(new Runnable() {

					@Override
					public void run() {
						try {
							// 上传文件
							YCFileUpload fileUpload = new YCFileUpload();
							/** 上传路径+方法名 */
							fileUpload.uploadBitmap(
									HttpRequest.uploadPath + "driver/fileUpload",
									"file", photo, new YCUploadCallBack() {
										@Override
										public void uploadSuccess(Object obj) {
											L.d("上传成功"+obj);
											Gson gson = new Gson();
											// The response string is parsed as TongYongbean, and
											// its data field is the file value stored for the
											// slot.
											TongYongbean bean = gson.fromJson((String)obj, TongYongbean.class);
											String filee = bean.data;
											if (type == 0) {
												request.setDriver_id_pic(filee);
											} else if (type == 1) {
												request.setDriver_back_pic(filee);
											} else if (type == 2) {
												request.setDriver_licence_pic(filee);
											} else if (type == 3) {
												request.setDriver_vehicle_pic(filee);
											}
										}

										@Override
										public void uploadFailed(Exception e) {
											L.d("failed");
											// On failure the slot is cleared to null, so register
											// refuses to submit until that photo is uploaded
											// again.
											if (type == 0) {
												request.setDriver_id_pic(null);
											} else if (type == 1) {
												request.setDriver_back_pic(null);
											} else if (type == 2) {
												request.setDriver_licence_pic(null);
											} else if (type == 3) {
												request.setDriver_vehicle_pic(null);
											}
										}
									});
						} catch (Exception e) {
							// This block runs off the main thread, so the toast is posted back to
							// the UI thread.
							runOnUiThread(new Runnable() {
								public void run() {
									Utils.toast(getApplicationContext(), "图片上传失败,请重新上传！");
								}
							});
						}
					}
				});

			}
		}
	}

	/**
	 * 注册
	 * 
	 * @param request
	 */
	private void register(HttpRequestPrivateCarRegister request) {
		// Checks run in order, and only the first problem found is shown. Photo checks read the
		// values set by the upload callbacks, not the thumbnails.
		if (TextUtils.isEmpty(mEtCity.getText().toString())) {
			Utils.toast(getApplicationContext(), "请输入城市");
		} else if (TextUtils.isEmpty(mEtRegion.getText().toString())) {
			Utils.toast(getApplicationContext(), "请输入地区");
		} else if (TextUtils.isEmpty(mEtPlatenum.getText().toString())) {
			Utils.toast(getApplicationContext(), "请输入车牌号");
		} else if (TextUtils.isEmpty(mEtName.getText().toString())) {
			Utils.toast(getApplicationContext(), "请输入真实姓名");
		} else if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
			Utils.toast(getApplicationContext(), "请输入昵称");
		} else if (TextUtils.isEmpty(mEtIdCard.getText().toString())) {
			Utils.toast(getApplicationContext(), "请输入身份证号");
		} else if (TextUtils.isEmpty(request.getDriver_id_pic())) {
			Utils.toast(getApplicationContext(), "身份证正面照片上传失败,请重新上传！");
		} else if (TextUtils.isEmpty(request.getDriver_back_pic())) {
			Utils.toast(getApplicationContext(), "身份证背面照片上传失败,请重新上传！");
		} else if (TextUtils.isEmpty(request.getDriver_licence_pic())) {
			Utils.toast(getApplicationContext(), "驾驶证照片上传失败,请重新上传！");
		} else if (TextUtils.isEmpty(request.getDriver_vehicle_pic())) {
			Utils.toast(getApplicationContext(), "行驶证照片上传失败,请重新上传！");
		} else {
			// City and region are joined with no separator, so "A" and "B" become "AB".
			request.setRegion_name(mEtCity.getText().toString()
					+ mEtRegion.getText().toString());
			request.setCar_code(mEtPlatenum.getText().toString());
			request.setDriver_name(mEtName.getText().toString());
			request.setUser_name(mEtUserName.getText().toString());
			request.setDriver_id(mEtIdCard.getText().toString());
			// The request's own completeness check runs after the fields are filled in.
			if (!request.canUsed()) {
				Utils.toast(getApplicationContext(), "参数不全！");
			} else {
				// genParams runs before posting the request to its getFuncName endpoint.
				request.genParams();
				FinalHttp finalHttp = new FinalHttp();
				finalHttp.post(request.getFuncName(), request,
						new AjaxCallBack<Object>() {

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								try {
									L.d(t.toString());
									JSONObject json = new JSONObject(
											t.toString());
									String code = json.getString("code");
									String message = json.getString("message");
									// Only a "200" code counts as success. setResult comes before
									// finish so the caller receives RESULT_OK; any other code
									// shows the server's message.
									if ("200".equals(code)) {
										Toast.makeText(
												PrivateCarNextActivity.this, "注册成功!",
												Toast.LENGTH_SHORT).show();
										PrivateCarNextActivity.this
												.setResult(RESULT_OK);
										PrivateCarNextActivity.this.finish();
									} else {
										Toast.makeText(
												PrivateCarNextActivity.this,
												message, Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								// Network failures get only the superclass handling, and no toast
								// is shown.
								super.onFailure(t, errorNo, strMsg);
							}

						});
			}
		}
	}

	@Override
	public void onDismiss() {
		setTransparent(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored; only RESULT_OK results go to the popup along with the
		// request code.
		if (resultCode == RESULT_OK) {
			mIconPopup.getStartPhotoZoom(requestCode, data);
		}

	}

	@Override
	public void onSave(String path) {
		// The slot is taken from mPicType as it stands when the path arrives.
		dispayPic(path, mPicType);
	}
}
