/*
 * Shows a driver's saved registration data so it can be edited, and sends the edited data back to
 * the server. initData reads JSON from the "data" intent extra, fills the two text fields and the
 * eight image fields, and loads each image from HttpRequest.picPath plus its file name. Tapping an
 * image sets iv_tag and opens a gallery/camera chooser. The chosen picture then goes through a
 * square crop to getImageToView, which shows it and uploads it on a background executor. A
 * successful upload stores the returned file name in that slot's field. Submit checks every field,
 * posts to driver/registerModi, and on code 200 clears the "UID" preferences, opens LoginActivity
 * and calls loginOut.
 */
package com.braroria.lzzj_driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.DriverInfoBean;
import com.braroria.lzzj_driver.bean.TongYongbean;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.YCFileUpload;
import com.braroria.lzzj_driver.tools.YCUploadCallBack;

import java.io.File;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机信息修改
 */
public class ModifyInfoActivity extends BaseActivity {

	/**
	 * Filled in initData and read back, trimmed, in submitModifyInfo.
	 */
	private EditText et_plate_number;
	private EditText et_ID_number;
	/**
	 * Each of the eight photo views matches one iv_tag value in processClick and one file-name
	 * field below.
	 */
	private ImageView iv_driver_photo;
	private ImageView iv_ID_photo;
	private ImageView iv_license_photo;
	private ImageView iv_car_photo1;
	private ImageView iv_car_photo2;
	private ImageView iv_car_photo3;
	private Button btn_submit;
	private ImageView iv_driver_navicert;
	private ImageView iv_driver_worklicense;
	
	private Activity context=this;

	/**
	 * Created only when first needed in getImageToView. After each successful upload it gets an
	 * entry keyed by the slot number as text, with an empty value.
	 */
	private HashMap<String, String> photoMap;
	
	/**
	 * Registers with HiGoApplication, inflates the layout and binds every view. initListener and
	 * initData dereference these fields, so this must run before them.
	 */
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_modify_info);
		et_plate_number = (EditText) findViewById(R.id.et_plate_number);
		et_ID_number = (EditText) findViewById(R.id.et_ID_number);
		iv_driver_photo = (ImageView) findViewById(R.id.iv_driver_photo);
		iv_ID_photo = (ImageView) findViewById(R.id.iv_ID_photo);
		iv_license_photo = (ImageView) findViewById(R.id.iv_license_photo);
		iv_car_photo1 = (ImageView) findViewById(R.id.iv_car_photo1);
		iv_car_photo2 = (ImageView) findViewById(R.id.iv_car_photo2);
		iv_car_photo3 = (ImageView) findViewById(R.id.iv_car_photo3);
		iv_driver_navicert = (ImageView) findViewById(R.id.iv_driver_navicert);
		iv_driver_worklicense = (ImageView) findViewById(R.id.iv_driver_worklicense);
		btn_submit = (Button) findViewById(R.id.btn_submit);

	}

	/**
	 * The activity itself is the listener for all eight images and the submit button, and
	 * processClick tells them apart by view id.
	 */
	protected void initListener() {
		iv_driver_photo.setOnClickListener(this);
		iv_ID_photo.setOnClickListener(this);
		iv_license_photo.setOnClickListener(this);
		iv_car_photo1.setOnClickListener(this);
		iv_car_photo2.setOnClickListener(this);
		iv_car_photo3.setOnClickListener(this);
		iv_driver_navicert.setOnClickListener(this);
		iv_driver_worklicense.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
	}

	protected void initData() {
		//接受到要修改的数据信息
		String data = getIntent().getStringExtra("data");
		
		// Expects the extra to be DriverInfoBean JSON with its data object present, since every
		// later line reads infoBean.data.
		DriverInfoBean infoBean=new Gson().fromJson(data, DriverInfoBean.class);
		et_plate_number.setText(infoBean.data.car_code);
		et_ID_number.setText(infoBean.data.driver_id);
		
		// Each name field is seeded from the server values, so a driver who changes nothing still
		// passes the checks in submitModifyInfo. The display URL is picPath followed by the stored
		// name.
		BitmapUtils bitmapUtils=new BitmapUtils(context);
		driver_pic = infoBean.data.driver_pic;
		bitmapUtils.display(iv_driver_photo, HttpRequest.picPath+infoBean.data.driver_pic);
		driver_id_pic= infoBean.data.driver_id_pic;
		bitmapUtils.display(iv_ID_photo, HttpRequest.picPath+infoBean.data.driver_id_pic);
		driver_licence_pic= infoBean.data.driver_licence_pic;
		bitmapUtils.display(iv_license_photo, HttpRequest.picPath+infoBean.data.driver_licence_pic);
		// car_pic holds three comma-separated names: "a.jpg,b.jpg,c.jpg" splits into three and
		// fills car_pic1..3. Any other count, such as two names, leaves all three fields null and
		// the car images blank, so submit reports that three car photos are needed until each slot
		// is uploaded again.
		String[] car_pics=infoBean.data.car_pic.split(",");
		if (car_pics.length==3) {
			car_pic1=car_pics[0];
			car_pic2=car_pics[1];
			car_pic3=car_pics[2];
			bitmapUtils.display(iv_car_photo1, HttpRequest.picPath+car_pics[0]);
			bitmapUtils.display(iv_car_photo2, HttpRequest.picPath+car_pics[1]);
			bitmapUtils.display(iv_car_photo3, HttpRequest.picPath+car_pics[2]);
		}
		
		driver_navicert = infoBean.data.driver_navicert;
		bitmapUtils.display(iv_driver_navicert, HttpRequest.picPath+infoBean.data.driver_navicert);
		driver_worklicense = infoBean.data.driver_worklicense;
		bitmapUtils.display(iv_driver_worklicense, HttpRequest.picPath+infoBean.data.driver_worklicense);
		
		
	}
	
	/**
	 * Which slot the current pick is for: 1 driver photo, 2 ID, 3 licence, 4–6 car photos, 7
	 * navicert, 8 worklicense. It is set in processClick and read in getImageToView once the crop
	 * returns.
	 */
	private int iv_tag;
	
	/**
	 * Server file names, not URLs. They are written from the upload callback and read on the UI
	 * thread in submitModifyInfo, which is why they are volatile.
	 */
	private volatile String car_pic1;
	private volatile String car_pic2;
	private volatile String car_pic3;
	
	
	private volatile String driver_id_pic;
	private volatile String driver_licence_pic;
	private volatile String driver_pic;
	private volatile String driver_navicert;
	private volatile String driver_worklicense;

	/**
	 * Posted through runOnUiThread from the upload thread so the toast is shown on the UI thread.
	 */
	private final Runnable uploadFailed = new Runnable() {
		public void run() {
			Toast.makeText(context, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
		}
	};
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.iv_driver_photo:
			iv_tag = 1;
			showDialog();
			break;
		case R.id.iv_ID_photo:
			iv_tag = 2;
			showDialog();
			break;
		case R.id.iv_license_photo:
			iv_tag = 3;
			showDialog();
			break;
		case R.id.iv_car_photo1:
			iv_tag = 4;
			showDialog();
			break;
		case R.id.iv_car_photo2:
			iv_tag = 5;
			showDialog();
			break;
		case R.id.iv_car_photo3:
			iv_tag = 6;
			showDialog();
			break;
		case R.id.iv_driver_navicert:
			iv_tag = 7;
			showDialog();
			break;
		case R.id.iv_driver_worklicense:
			iv_tag = 8;
			showDialog();
			break;
		case R.id.btn_submit:
			submitModifyInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交修改信息的操作
	 */
	private void submitModifyInfo() {

		// The checks run in a fixed order, and only the first empty value is reported per tap.
		String driver_id=et_ID_number.getText().toString().trim();
		String car_code=et_plate_number.getText().toString().trim();
		
		if (TextUtils.isEmpty(driver_id)) {
			Toast.makeText(context, "请输入身份证号", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(car_code)){
			Toast.makeText(context, "请输车牌号", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(driver_pic)){
			Toast.makeText(context, "请上传司机照片", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(driver_id_pic)){
			Toast.makeText(context, "请上传身份证照片", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(driver_licence_pic)){
			Toast.makeText(context, "请上传驾驶证照片", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(car_pic1)||TextUtils.isEmpty(car_pic2)||TextUtils.isEmpty(car_pic3)){
			Toast.makeText(context, "车辆照片共需要3张", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(driver_navicert)){
			Toast.makeText(context, "请上传电子版准运证", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(driver_worklicense)){
			Toast.makeText(context, "请上传电子版上岗证", Toast.LENGTH_SHORT).show();
		}else{

			//修改信息
		
			AjaxParams params=new AjaxParams();
			// car_pic is rebuilt in the same comma-joined form that initData splits, e.g.
			// "a.jpg,b.jpg,c.jpg".
			params.put("did", CacheUtils.getDid(context));
			params.put("car_code", car_code);
			params.put("driver_id", driver_id);
			params.put("driver_pic", driver_pic);
			params.put("driver_id_pic", driver_id_pic);
			params.put("car_pic", car_pic1+","+car_pic2+","+car_pic3);
			params.put("driver_licence_pic", driver_licence_pic);
			params.put("driver_navicert", driver_navicert);
			params.put("driver_worklicense", driver_worklicense);
			
			FinalHttp finalHttp=new FinalHttp();
			finalHttp.post(HttpRequest.basePath+"driver/registerModi", params, new AjaxCallBack<Object>() {
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						// The reply is JSON with an integer "code" and a "message". Only 200
						// counts as success, and any other code shows the server's message.
						JSONObject jsonObject=new JSONObject(t.toString());
						int code=jsonObject.getInt("code");
						if (code==200) {
							Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
							//退出登陆，清空数据
							SharedPreferences spf=getSharedPreferences("UID", Context.MODE_PRIVATE);
							Editor edit=spf.edit();
							edit.clear();
							edit.commit();
							//finish此界面跟我的界面，从新登陆
							setResult(1001);
							finish();
							startActivity(new Intent(context,LoginActivity.class));
							
							//退出登陆
							loginOut();
						}else {
							Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A reply that is not the expected JSON is only logged, and the driver
						// sees no message.
						e.printStackTrace();
					}
					System.out.println(t.toString());
				}
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					System.out.println("失败");
					// Network or HTTP failure leaves every field as it was, so the driver can tap
					// submit again.
					Toast.makeText(context, "信息修改失败！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * 安全推出
	 */
	private void loginOut(){
		
		// Posts the value from CacheUtils.getDid to driver/loginOut. On code 200 it clears the
		// "UID" preferences, and on other codes it shows the server's message. A failed request is
		// passed to the base callback only.
		AjaxParams params=new AjaxParams();
		params.put("did", CacheUtils.getDid(context));
		
		System.out.println(HttpRequest.basePath+"driver/loginOut");
		
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post(HttpRequest.basePath+"driver/loginOut", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				System.out.println(t.toString());
				super.onSuccess(t);
				
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					int code=jsonObject.getInt("code");
					String message=jsonObject.getString("message");
					
					if (code==200) {
						//退出登陆，清空uid，从新登陆
						SharedPreferences spf=getSharedPreferences("UID", Context.MODE_PRIVATE);
						Editor edit=spf.edit();
						edit.clear();
						edit.commit();
					}else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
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
	 * 头像的名字
	 */
	private static final String IMAGE_FILE_NAME = "image.jpg";
	// 请求码
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * The request codes send each result to its branch in onActivityResult: 0 gallery pick, 1
	 * camera capture, 2 crop.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	// 弹出对话框的数组
	private String[] items = new String[] { "选择本地图片", "拍照" };

	/**
	 * 显示选择对话框
	 */
	private void showDialog() {
		// Item index 0 opens a picker for any image type, and index 1 opens the camera. Both
		// results arrive in onActivityResult.
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {

					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// 本地获取图片
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						// 照相获取图片
						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可用，存储照片文件
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								// With storage mounted, the camera writes to DCIM/image.jpg, the
								// same path onActivityResult reads back. Each capture overwrites
								// that file.
								File path = Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(path,
												IMAGE_FILE_NAME)));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 处理返回值
	 * requestCode 请求码
	 * resultCode 结果码
	 * data 返回数据
	 */
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {
			// Gallery and camera results both go to startPhotoZoom. Its crop comes back under
			// RESULT_REQUEST_CODE and reaches getImageToView, so a pick takes two round trips.
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File tempFile = new File(path, IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// The crop delivers the bitmap in the intent extras because startPhotoZoom asks for
			// return-data.
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
		// Always called, including for cancelled results and request codes not handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 340×340. With return-data true the bitmap comes back in
		// the "data" extra instead of as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The preview is shown at once, but the stored path changes only after the upload
			// succeeds. If the upload fails, the driver is asked to upload the photo again.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(this.getResources(), photo);
			// The preview view is picked by iv_tag, using the same numbering as processClick.
			if (iv_tag==1) {
				iv_driver_photo.setImageDrawable(drawable);
			}else if (iv_tag==2) {
				iv_ID_photo.setImageDrawable(drawable);
			}else if (iv_tag==3) {
				iv_license_photo.setImageDrawable(drawable);
			}else if (iv_tag==4) {
				iv_car_photo1.setImageDrawable(drawable);
			}else if (iv_tag==5) {
				iv_car_photo2.setImageDrawable(drawable);
			}else if (iv_tag==6) {
				iv_car_photo3.setImageDrawable(drawable);
			}else if (iv_tag==7) {
				iv_driver_navicert.setImageDrawable(drawable);
			}else if (iv_tag==8) {
				iv_driver_worklicense.setImageDrawable(drawable);
			}
	
			if (photoMap == null) {
				photoMap = new HashMap<String, String>();
			}
			// The upload runs off the UI thread, for the slot tapped before it. Any exception it
			// throws is reported as a failed upload.
			final int tag = iv_tag;
			YCFileUpload.UPLOADS.execute(new Runnable() {
				public void run() {
					try {
						YCFileUpload yc = new YCFileUpload();
						// Sends the bitmap as form field "file" to uploadPath plus
						// "driver/fileUpload". The result is handled through the callback below.
						yc.uploadBitmap(
								HttpRequest.uploadPath+"driver/fileUpload",
								"file", photo, new YCUploadCallBack() {
									
									public void uploadSuccess(Object result) {
										System.out.println("上传成功"+result);
										photoMap.put(tag + "", "");
										Gson gson = new Gson();
										// The result is cast to String and parsed as TongYongbean.
										// Its data field is the stored file name, which submit
										// later sends back to the server.
										TongYongbean fromJson = gson.fromJson((String)result, TongYongbean.class);
										
										String filee =fromJson.data;
										// Same slot numbering as the preview above. Only the field
										// for this tag is replaced, and the other slots keep their
										// earlier names.
										if (tag == 1) {
											driver_pic=filee;
										}else if (tag==2) {
											driver_id_pic=filee;
											System.out.println(filee);
										}else if (tag==3) {
											driver_licence_pic=filee;
											System.out.println(filee);
										}else if (tag==4) {
											car_pic1=filee;
											System.out.println(filee);
										}else if (tag==5) {
											car_pic2=filee;
											System.out.println(filee);
										}else if (tag==6) {
											car_pic3=filee;
											System.out.println(filee);
										}else if (tag==7) {
											driver_navicert=filee;
										}else if (tag==8) {
											driver_worklicense=filee;
										}
									}
									
									// The slot's field keeps its previous name, so the preview can
									// show a photo that submit will not send.
									public void uploadFailed(Exception e) {
										System.out.println("failed");
										runOnUiThread(uploadFailed);
									}
								});

					} catch (Exception e) {
						runOnUiThread(uploadFailed);
					}
				}
			});

		}
	}
	
}
