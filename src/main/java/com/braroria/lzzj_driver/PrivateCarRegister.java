/*
 * Collects a private-car driver's phone, SMS code and passwords, checks them and hands them to
 * PrivateCarNextActivity as extras. The code button sends the SMS code through
 * BaseActivity.getCode, with its countdown, and only for an input of exactly 11 characters. The
 * next screen is started for a result; when it returns RESULT_OK this screen finishes as well, so
 * a completed registration does not leave step one on the back stack.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.tools.Utils;

/**
 * 私家车注册第一步: phone, SMS code, password and invite code; PrivateCarNextActivity does the rest.
 */
public class PrivateCarRegister extends BaseActivity {
	/**
	 * Request code that pairs the next screen's result with the check in onActivityResult.
	 */
	private static final int REQUEST_NEXT = 1;
	private EditText et_phone, et_prove_code, et_pwd, et_pwd2, et_invite_code;
	private Button btn_prove_code;

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_private_car);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_prove_code = (EditText) findViewById(R.id.et_prove_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		et_invite_code = (EditText) findViewById(R.id.et_invite_code);
		btn_prove_code = (Button) findViewById(R.id.btn_prove_code);
	}

	@Override
	protected void initListener() {
		btn_prove_code.setOnClickListener(this);
		findViewById(R.id.btn_pr_next).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prove_code:
			// Length is checked on the untrimmed text, so spaces count toward the 11 characters.
			if (et_phone.getText().toString().length() != 11) {
				Utils.toast(this, "手机号长度不为11位数字");
			} else {
				getCode(btn_prove_code, et_phone.getText().toString());
			}
			break;
		case R.id.btn_pr_next:
			next();
			break;
		}
	}

	private void next() {
		String phone = et_phone.getText().toString().trim();
		String code = et_prove_code.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		// Checks run in this order and only the first failure is shown; the invite code is
		// optional and is never checked.
		if (TextUtils.isEmpty(phone)) {
			Utils.toast(this, "请输入手机号");
		} else if (TextUtils.isEmpty(code)) {
			Utils.toast(this, "请输入验证码");
		} else if (TextUtils.isEmpty(pwd)) {
			Utils.toast(this, "请输入密码");
		} else if (!pwd.equals(et_pwd2.getText().toString().trim())) {
			Utils.toast(this, "两次输入的密码不一致");
		} else {
			Intent intent = new Intent(this, PrivateCarNextActivity.class);
			// These extra keys are the names under which the next screen receives the values.
			intent.putExtra("pcd", code);
			intent.putExtra("ivc", et_invite_code.getText().toString().trim());
			intent.putExtra("phone", phone);
			intent.putExtra("pwd", pwd);
			startActivityForResult(intent, REQUEST_NEXT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_NEXT && resultCode == RESULT_OK) {
			finish();
		}
	}
}
