/*
 * Registers a taxi driver in two steps within one activity. Step one checks the phone, the
 * passwords and the SMS code, puts phone and password into the shared mRequest, and then
 * showPerfect swaps the layout and binds the step-two views. In step two, each photo chosen
 * through IconPopup comes back through onActivityResult and onSave, is shown in its slot and is
 * uploaded on a worker thread, and the returned path lands in mPics. register sends everything
 * once every field and all six paths are present, and finishes on code 200.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.Citybean;
import com.braroria.lzzj_driver.bean.TongYongbean;
import com.braroria.lzzj_driver.http.HttpRequestGetregister;
import com.braroria.lzzj_driver.http.HttpRequestgetRegion;
import com.braroria.lzzj_driver.http.HttpRequstGetUserRegStatus;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.HttpResult;
import com.braroria.lzzj_driver.tools.Utils;
import com.braroria.lzzj_driver.tools.YCFileUpload;
import com.braroria.lzzj_driver.tools.YCUploadCallBack;
import com.braroria.lzzj_driver.view.IconPopup;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出租车司机注册: step 1 (activity_regist) phone, password and SMS code; step 2
 * (activity_perfect_regist) the driver's details and photos, sent as driver/register.
 */
public class RegistActivity extends BaseActivity implements
		PopupWindow.OnDismissListener, IconPopup.OnSaveListener {
	/**
	 * Step-one views, bound in initView; they stay referenced after showPerfect replaces the
	 * layout.
	 */
	private EditText edtTxt_regist_phonenum, edtTxt_regist_pwd, edtTxt_regist_surepwd, edtTxt_regist_code;
	private TextView txt_regist_getcode;

	/**
	 * Step-two views stay null until showPerfect runs, so only step-two click cases may touch
	 * them.
	 */
	private RadioButton rad_perfect_taix;
	private EditText edtTxt_pr_city, et_company_name, edtTxt_pr_platenum, edtTxt_pr_licence, et_driver_name,
			edtTxt_pr_idnum;
	/** 司机照, 身份证照, 驾驶证照, 车辆照片 1-3 */
	private ImageView[] mPicViews;
	/** The stored paths the uploads answered, by slot; null until uploaded. */
	private String[] mPics = new String[6];
	/**
	 * Index of the photo slot whose picker is open, or -1 until a slot is tapped; onSave uses it
	 * to place and upload the picture.
	 */
	private int mPicType = -1;

	private IconPopup mIconPopup;
	/**
	 * A single request object carries step one's phone and password into the register call in step
	 * two.
	 */
	private HttpRequestGetregister mRequest = new HttpRequestGetregister();
	/**
	 * The SMS code as entered when checkAccount passed; it is sent under "code" in register.
	 */
	private String mCode;

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_regist);
		edtTxt_regist_phonenum = (EditText) findViewById(R.id.edtTxt_regist_phonenum);
		edtTxt_regist_pwd = (EditText) findViewById(R.id.edtTxt_regist_pwd);
		edtTxt_regist_surepwd = (EditText) findViewById(R.id.edtTxt_regist_surepwd);
		edtTxt_regist_code = (EditText) findViewById(R.id.edtTxt_regist_code);
		txt_regist_getcode = (TextView) findViewById(R.id.txt_regist_getcode);
		mIconPopup = new IconPopup(this);
	}

	@Override
	protected void initListener() {
		txt_regist_getcode.setOnClickListener(this);
		findViewById(R.id.btn_regist_sure).setOnClickListener(this);
		findViewById(R.id.img_rg_hadaccount).setOnClickListener(this);
		mIconPopup.setOnDismissListener(this);
		mIconPopup.setOnSaveListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.txt_regist_getcode:
			// Only an 11-character phone is checked against the server before any code is sent.
			if (edtTxt_regist_phonenum.getText().toString().length() != 11) {
				Utils.toast(this, "手机号长度不为11位数字");
			} else {
				getRegStatus(edtTxt_regist_phonenum.getText().toString());
			}
			break;
		case R.id.btn_regist_sure:
			checkAccount();
			break;
		case R.id.img_rg_hadaccount:
			finish();
			break;
		// This id and btn_pr_next only get listeners in showPerfect, so these two cases fire only
		// in step two.
		case R.id.edtTxt_pr_city:
			getRegion();
			break;
		case R.id.btn_pr_next:
			register();
			break;
		default:
			// Reached only by the six photo views, which are the remaining views showPerfect gives
			// this listener, so mPicViews is set by then.
			for (int i = 0; i < mPicViews.length; i++) {
				if (v == mPicViews[i]) {
					mPicType = i;
					// Dims the window while the popup is open; onDismiss restores full opacity.
					setTransparent(true);
					mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		}
	}

	/**
	 * Sends the SMS code only for a phone the server does not know yet (code 200).
	 */
	private void getRegStatus(final String phone) {
		HttpRequstGetUserRegStatus request = new HttpRequstGetUserRegStatus();
		request.setPhone(phone);
		request.genParams();
		new FinalHttp().post(request.getFuncName(), request, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				HttpResult result = new Gson().fromJson((String) t, HttpResult.class);
				if ("200".equals(result.getCode())) {
					// Any other code shows the server's message, and neither the countdown nor the
					// SMS request starts.
					getCode(txt_regist_getcode, phone);
				} else {
					Utils.toast(RegistActivity.this, result.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Utils.toast(RegistActivity.this, "请检查网络连接");
			}
		});
	}

	/**
	 * Step 1: on valid input the screen turns to step 2.
	 */
	private void checkAccount() {
		String phone = edtTxt_regist_phonenum.getText().toString().trim();
		String pwd = edtTxt_regist_pwd.getText().toString().trim();
		// Kept in a field rather than a local because register, run later in step two, sends it.
		mCode = edtTxt_regist_code.getText().toString().trim();
		// Only the first failing check is shown; here the SMS code is checked last, after the
		// password match.
		if (TextUtils.isEmpty(phone)) {
			Utils.toast(this, "请输入手机号");
		} else if (TextUtils.isEmpty(pwd)) {
			Utils.toast(this, "请输入密码");
		} else if (!pwd.equals(edtTxt_regist_surepwd.getText().toString().trim())) {
			Utils.toast(this, "两次输入的密码不一致");
		} else if (TextUtils.isEmpty(mCode)) {
			Utils.toast(this, "请输入验证码");
		} else {
			// Only phone and password go into the request now; the code waits in mCode until
			// register.
			mRequest.setPhone(phone);
			mRequest.setUser_pwd(pwd);
			showPerfect();
		}
	}

	private void showPerfect() {
		// Replaces the whole content view in the same activity, so the back key leaves
		// registration instead of returning to step one.
		setContentView(R.layout.activity_perfect_regist);
		rad_perfect_taix = (RadioButton) findViewById(R.id.rad_perfect_taix);
		edtTxt_pr_city = (EditText) findViewById(R.id.edtTxt_pr_city);
		et_company_name = (EditText) findViewById(R.id.et_company_name);
		edtTxt_pr_platenum = (EditText) findViewById(R.id.edtTxt_pr_platenum);
		edtTxt_pr_licence = (EditText) findViewById(R.id.edtTxt_pr_licence);
		et_driver_name = (EditText) findViewById(R.id.et_driver_name);
		edtTxt_pr_idnum = (EditText) findViewById(R.id.edtTxt_pr_idnum);
		// The order of these ids is the slot index that processClick, onSave, mPics and register
		// all share.
		int[] ids = { R.id.img_pr_self, R.id.img_pr_idcard, R.id.img_pr_driver, R.id.img_pr_card1,
				R.id.img_pr_card2, R.id.img_pr_card3 };
		mPicViews = new ImageView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			mPicViews[i] = (ImageView) findViewById(ids[i]);
			mPicViews[i].setOnClickListener(this);
		}
		edtTxt_pr_city.setOnClickListener(this);
		findViewById(R.id.btn_pr_next).setOnClickListener(this);
	}

	/**
	 * Region list for the city field, shown as a drop-down (citypopup_meun).
	 */
	private void getRegion() {
		HttpRequestgetRegion request = new HttpRequestgetRegion();
		request.genParams();
		new FinalHttp().post(request.getFuncName(), request, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Citybean bean = new Gson().fromJson((String) t, Citybean.class);
				// A non-200 code or a missing list shows the server's message and opens no popup;
				// each tap on the city field fetches the list again.
				if (!"200".equals(bean.code) || bean.data == null) {
					Utils.toast(RegistActivity.this, bean.message);
					return;
				}
				final List<String> names = new ArrayList<String>();
				for (Citybean.Data city : bean.data) {
					names.add(city.region_name);
				}
				View view = View.inflate(RegistActivity.this, R.layout.citypopup_meun, null);
				// The popup is as wide as the city field and focusable, so it takes key and touch
				// input while open.
				final PopupWindow popup = new PopupWindow(view, edtTxt_pr_city.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// A background drawable is set so that the focusable popup closes on a touch
				// outside it.
				popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				ListView list = (ListView) view.findViewById(R.id.list_city_popup);
				list.setAdapter(new ArrayAdapter<String>(RegistActivity.this, R.layout.cityitem,
						R.id.item_city, names));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
						// The chosen name fills the field, which register later requires to be
						// non-empty.
						edtTxt_pr_city.setText(names.get(position));
						popup.dismiss();
					}
				});
				popup.showAsDropDown(edtTxt_pr_city);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Utils.toast(RegistActivity.this, "请检查网络连接");
			}
		});
	}

	private void uploadPic(final int type, final Bitmap photo) {
		// Each photo gets its own thread, and the callback writes the outcome straight into mPics
		// at that slot.
		new Thread(new Runnable() {
			@Override
			public void run() {
				new YCFileUpload().uploadBitmap(HttpRequest.uploadPath + "driver/fileUpload", "file", photo,
						new YCUploadCallBack() {
							@Override
							public void uploadSuccess(Object obj) {
								// The reply's data string is the stored path that register sends;
								// picking a slot again replaces the earlier path.
								mPics[type] = new Gson().fromJson((String) obj, TongYongbean.class).data;
							}

							@Override
							public void uploadFailed(Exception e) {
								// A failed upload empties the slot, so register refuses to send
								// until that photo is uploaded again.
								mPics[type] = null;
							}
						});
			}
		}).start();
	}

	/**
	 * Step 2: checks in order, then one driver/register request (the SMS code goes along as "code").
	 */
	private void register() {
		// City is checked untrimmed and the other text fields trimmed; only the first missing item
		// is reported.
		if (TextUtils.isEmpty(edtTxt_pr_city.getText().toString())) {
			Utils.toast(this, "请选择城市");
		} else if (TextUtils.isEmpty(et_company_name.getText().toString().trim())) {
			Utils.toast(this, "请输入公司名称");
		} else if (TextUtils.isEmpty(edtTxt_pr_platenum.getText().toString().trim())) {
			Utils.toast(this, "请输入车牌号");
		} else if (TextUtils.isEmpty(edtTxt_pr_licence.getText().toString().trim())) {
			Utils.toast(this, "请输入驾驶证号");
		} else if (TextUtils.isEmpty(et_driver_name.getText().toString().trim())) {
			Utils.toast(this, "请输入真实姓名");
		} else if (TextUtils.isEmpty(edtTxt_pr_idnum.getText().toString().trim())) {
			Utils.toast(this, "请输入身份证号");
		} else if (TextUtils.isEmpty(mPics[0])) {
			Utils.toast(this, "司机照片上传失败,请重新上传！");
		} else if (TextUtils.isEmpty(mPics[1])) {
			Utils.toast(this, "身份证照片上传失败,请重新上传！");
		} else if (TextUtils.isEmpty(mPics[2])) {
			Utils.toast(this, "驾驶证照片上传失败,请重新上传！");
		} else if (TextUtils.isEmpty(mPics[3]) || TextUtils.isEmpty(mPics[4]) || TextUtils.isEmpty(mPics[5])) {
			Utils.toast(this, "车辆照片上传失败,请重新上传！");
		} else {
			mRequest.setPro_type(rad_perfect_taix.isChecked() ? "0" : "2");
			mRequest.setRegion_name(edtTxt_pr_city.getText().toString());
			mRequest.setCom_id(et_company_name.getText().toString().trim());
			mRequest.setCar_code(edtTxt_pr_platenum.getText().toString().trim());
			mRequest.setCar_licence_code(edtTxt_pr_licence.getText().toString().trim());
			mRequest.setDriver_name(et_driver_name.getText().toString().trim());
			mRequest.setDriver_id(edtTxt_pr_idnum.getText().toString().trim());
			mRequest.setDriver_pic(mPics[0]);
			mRequest.setDriver_id_pic(mPics[1]);
			mRequest.setDriver_licence_pic(mPics[2]);
			// The three car paths are joined with commas into one value, e.g. paths a, b and c
			// from slots 3, 4 and 5 give "a,b,c".
			mRequest.setCar_pic(mPics[3] + "," + mPics[4] + "," + mPics[5]);
			mRequest.setDevice_id(JPushInterface.getRegistrationID(getApplicationContext()));
			mRequest.genParams();
			mRequest.put("code", mCode);
			new FinalHttp().post(mRequest.getFuncName(), mRequest, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						// A reply missing "code", or missing "message" on failure, throws
						// JSONException, which is caught and printed.
						JSONObject json = new JSONObject(t.toString());
						if ("200".equals(json.getString("code"))) {
							Utils.toast(RegistActivity.this, "注册成功!");
							// On success the activity finishes, leaving both steps at once.
							finish();
						} else {
							Utils.toast(RegistActivity.this, json.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Utils.toast(RegistActivity.this, "请检查网络连接");
				}
			});
		}
	}

	@Override
	public void onDismiss() {
		setTransparent(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is handed to the popup together with its request code; the finished photo
		// comes back through onSave.
		if (resultCode == RESULT_OK) {
			mIconPopup.getStartPhotoZoom(requestCode, data);
		}
	}

	@Override
	public void onSave(String path) {
		// An empty path or a file that cannot be decoded gives null, and then nothing is shown or
		// uploaded.
		Bitmap photo = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
		// A slot index of -1 means no slot was chosen, so the photo is dropped.
		if (photo != null && mPicType != -1) {
			mPicViews[mPicType].setImageBitmap(photo);
			uploadPic(mPicType, photo);
		}
	}
}
