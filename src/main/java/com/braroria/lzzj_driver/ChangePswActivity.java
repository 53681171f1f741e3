/*
 * Changes the logged-in user's password. The confirm button checks the three fields in turn, and
 * changePsw posts the old and new passwords with the stored user ID only when every field is
 * filled and both new entries match. A "2000" code in the JSON reply clears the stored ID, sets a
 * result code, closes this screen and opens LoginActivity. Any other code shows the server's
 * message. The ID lives in the "UID" preferences file, where getUID reads it and saveUID writes
 * it.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.http.HttpChangePsw;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePswActivity extends BaseActivity {

	private Activity context = this;
	private EditText et_new_psw, et_psw_confirm, et_old_psw;

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_change_psw);

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);

		et_old_psw = (EditText) findViewById(R.id.et_old_psw);
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		et_psw_confirm = (EditText) findViewById(R.id.et_psw_confirm);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.btn_sure:
			String newPsw = et_new_psw.getText().toString().trim();
			String confirmPsw = et_psw_confirm.getText().toString().trim();
			String oldPsw = et_old_psw.getText().toString().trim();

			// Values are trimmed first, so a field of only spaces counts as empty. The checks stop
			// at the first failure, so only one toast shows: an empty old password with mismatched
			// new ones reports only the missing old password.
			if(TextUtils.isEmpty(oldPsw)){
				Toast.makeText(this, "请输入旧密码!", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(newPsw)){
				Toast.makeText(this, "请输入新密码!", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(confirmPsw)){
				Toast.makeText(this, "请输入确认密码!", Toast.LENGTH_SHORT).show();
			}else if(!newPsw.equals(confirmPsw)){
				Toast.makeText(this, "两次新密码不一致!", Toast.LENGTH_SHORT).show();
			}else{
				changePsw(oldPsw,newPsw,confirmPsw);
			}
			
			
			break;

		default:
			break;
		}
	}
	
	protected void changePsw(String oldPsw,String newPsw,String confirmPsw){
		HttpChangePsw changePsw = new HttpChangePsw();
		changePsw.setUid(getUID());
		changePsw.setOldpwd(oldPsw);
		changePsw.setNewpwd(newPsw);
		changePsw.genParams();
		System.out.println(changePsw.toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(changePsw.getFuncName(), changePsw,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println("修改密码---"+t.toString());
						try {
							// A body without "code" or "message" throws JSONException, which is
							// only printed, so the user sees no toast in that case.
							JSONObject jsonObject = new JSONObject(t.toString());
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							if ("2000".equals(code)) {
								setResult(3336);
								finish();
								// Writing an empty string clears the stored ID, so getUID
								// afterwards returns "", the same as when nothing was ever stored.
								saveUID("");
								startActivity(new Intent(context,LoginActivity.class));
								Toast.makeText(ChangePswActivity.this, "修改密码成功,请重新登录", Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(ChangePswActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("失败");
						// Network or HTTP failures show a fixed failure toast; strMsg from the
						// server is not shown.
						Toast.makeText(ChangePswActivity.this, "密码修改失败！", Toast.LENGTH_SHORT).show();
					}

				});
	}

	@Override
	public String getUID() {
		// Returns the empty string when no ID has been saved.
		return getSharedPreferences("UID", MODE_PRIVATE).getString("UID", "");
	}

	public void saveUID(String uid) {
		SharedPreferences mySharedPreferences = getSharedPreferences("UID", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("UID", uid);
		// commit writes synchronously, so the new value is stored before this method returns.
		editor.commit();
	}

}
