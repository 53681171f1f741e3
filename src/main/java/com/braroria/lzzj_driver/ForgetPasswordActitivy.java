/*
 * Resets a forgotten password with a verification code sent to a phone number. Tapping the code
 * label checks for an 11-character number, disables the label, starts a MyCount countdown held in
 * mc and calls GetCode. A refused or failed code request cancels mc and runs its onFinish at once,
 * which re-enables the label. The confirm button runs checkData, which calls getBackPsw only when
 * every field is filled and the passwords match; a 2000 code in that reply closes the screen.
 * onDestroy cancels any countdown still running.
 */
package com.braroria.lzzj_driver;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.http.HttpRequestForgotPassword;
import com.braroria.lzzj_driver.http.HttpRequestGetCode;
import com.braroria.lzzj_driver.tools.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPasswordActitivy extends com.braroria.lzzj_driver.base.BaseActivity {

	private TextView tv_captchas;
	private Button btn_confirm;
	private ImageView img_od_back;
	private EditText et_phone_num, et_new_psw, et_confirm_psw, et_captchas;
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, the order kept here.
		HiGoApplication.getInstance().addActivity2List(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initView();
	}

	protected void initView() {
		tv_captchas = (TextView) findViewById(R.id.tv_captchas);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		et_confirm_psw = (EditText) findViewById(R.id.et_confirm_psw);
		et_captchas = (EditText) findViewById(R.id.et_captchas);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		img_od_back = (ImageView) findViewById(R.id.img_od_back);

		/**
		 * 点击回退
		 */
		img_od_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		/**
		 * 点击确定
		 */
		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkData();
			}
		});

		/**
		 *点击得到验证码
		 */
		tv_captchas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Length is counted on the untrimmed text, so spaces count toward the 11. Only the
				// length is checked, not that the characters are digits.
				if (et_phone_num.getText().toString().length() != 11) {
					Toast.makeText(ForgetPasswordActitivy.this,
							"手机号长度不为11位数字", Toast.LENGTH_SHORT).show();
				} else {
					// A 60 s timer ticking once a second starts before the request is sent. The label
					// takes no taps until it ends, or until the request is refused.
					tv_captchas.setEnabled(false);
					mc = new MyCount(60 * 1000, 1000);
					mc.start();
					GetCode();
				}
			}
		});
	}

	/**
	 * 判断数据的有效性
	 */
	protected void checkData() {
		// Each check trims its field, and the first failing check shows its toast and stops.
		// getBackPsw therefore runs only when all four fields are non-empty and the passwords
		// match. The phone length is not checked here, only when a code is requested.
		if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
			Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_new_psw.getText().toString().trim())) {
			Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_confirm_psw.getText().toString().trim())) {
			Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_captchas.getText().toString().trim())) {
			Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!et_new_psw.getText().toString().trim()
				.equals(et_confirm_psw.getText().toString().trim())) {
			Toast.makeText(this, "新密码与确认密码不一致！", Toast.LENGTH_SHORT).show();
		} else {
			getBackPsw();
		}
	}

	/**
	 * 请求网络重置密码
	 */
	protected void getBackPsw() {
		HttpRequestForgotPassword httpRequestForgotPassword = new HttpRequestForgotPassword();

		httpRequestForgotPassword.setCode(et_captchas.getText().toString()
				.trim());
		httpRequestForgotPassword.setPhone(et_phone_num.getText().toString()
				.trim());
		httpRequestForgotPassword.setUser_pwd(et_new_psw.getText().toString()
				.trim());
		httpRequestForgotPassword.genParams();

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(httpRequestForgotPassword.getFuncName(),
				httpRequestForgotPassword, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("TAG", "找回密码：" + t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							// GetCode compares its code as the string "200", but this reply's code
							// is read as an int and compared to 2000. A non-numeric code throws
							// JSONException, which is only printed.
							int code = jsonObject.getInt("code");
							String message = jsonObject.getString("message");
							if (code == 2000) {
								Toast.makeText(ForgetPasswordActitivy.this,
										"密码修改成功！", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(ForgetPasswordActitivy.this,
										message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(ForgetPasswordActitivy.this,
								"密码修改失败！", Toast.LENGTH_SHORT).show();
					}
				});

	}

	public void GetCode() {
		HttpRequestGetCode getCodeBean = new HttpRequestGetCode();
		// The phone is sent untrimmed, matching the untrimmed length check in the label's click
		// handler.
		getCodeBean.setPhone(et_phone_num.getText().toString());
		getCodeBean.genParams();
		FinalHttp fp = new FinalHttp();
		fp.post(getCodeBean.getFuncName(), getCodeBean,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						System.out.println(t);
						Gson gson = new Gson();
						// The body is cast to String and mapped onto HttpResult. Only a code other
						// than "200" changes the screen; on success the countdown keeps running to
						// its end.
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						if (!"200".equals(result.getCode())) {
							mc.cancel();
							// cancel stops further ticks, and the direct onFinish call restores
							// the label without waiting for the timer to run out.
							mc.onFinish();
							Toast.makeText(ForgetPasswordActitivy.this,
									result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println(t);
						mc.cancel();
						mc.onFinish();

						Gson gson = new Gson();
						// The message of an HttpResult JSON body in strMsg is shown; other text,
						// such as a network error's, shows a plain failure.
						String msg = "获取验证码失败！";
						try {
							HttpResult httpResult = gson.fromJson(strMsg,
									HttpResult.class);
							if (httpResult != null && httpResult.getMessage() != null) {
								msg = httpResult.getMessage();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						Toast.makeText(ForgetPasswordActitivy.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// mc stays null until a code is first requested. Cancelling here stops ticks from touching
		// the label after the screen is gone.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 验证码倒计时
	 * 
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label once the 60 s have run out, or at once when the request is refused.
			tv_captchas.setText("获取验证码");
			tv_captchas.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so with 59500 ms left the label shows 59.
			tv_captchas.setText(millisUntilFinished / 1000 + "");
		}
	}
}
