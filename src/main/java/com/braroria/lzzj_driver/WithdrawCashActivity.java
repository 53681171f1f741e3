/*
 * Lets the driver request a cash withdrawal. The screen is its own click listener, and a tap on
 * the extract view runs extractMoney. That method checks the typed amount and posts it with the
 * cached driver id. A reply code of 2000 closes the screen, and the server's message is shown
 * whatever the code. A network failure shows a fixed failure toast instead.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawCashActivity extends BaseActivity {

	private TextView tv_extract_money;

	private EditText et_money;

	/**
	 * Keeps the activity reachable inside the anonymous callback, where this refers to the
	 * callback.
	 */
	private Activity context = this;

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_withdraw_cash);

		tv_extract_money = (TextView) findViewById(R.id.tv_extract_money);
		et_money = (EditText) findViewById(R.id.et_money);

	}

	@Override
	protected void initListener() {
		tv_extract_money.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void processClick(View view) {

		// Only the extract view is handled, so clicks from any other id do nothing.
		switch (view.getId()) {
		case R.id.tv_extract_money:
			// 提现
			extractMoney();
			break;
		}

	}

	/**
	 * Empty input and amounts below 100 are stopped before the post. Any other number, such as
	 * "150.5" or one too large for an int, is sent for the server to check.
	 */
	protected void extractMoney() {
		String money = et_money.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			Toast.makeText(context, "请填写取现金额", Toast.LENGTH_SHORT).show();
		} else if (new BigDecimal(money).compareTo(new BigDecimal(100)) < 0) {
			Toast.makeText(context, "单次取现金额不得小于100元", Toast.LENGTH_SHORT).show();
		} else {

			AjaxParams params = new AjaxParams();
			params.put("did", CacheUtils.getDid(context));
			// The amount is sent as the trimmed text the user typed, not as the parsed BigDecimal.
			params.put("money", money);

			FinalHttp finalHttp = new FinalHttp();
			finalHttp.post(HttpRequest.basePath + "users/extractMoney", params,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object arg0) {

							try {
								JSONObject jb = new JSONObject(arg0.toString());
								// Only 2000 closes the screen. The message toast below still shows
								// for any code, so a refusal stays open with the server's reason.
								if (jb.getInt("code") == 2000) {
									finish();
								}
								Toast.makeText(context,
										jb.getString("message"),
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							super.onSuccess(arg0);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// A network failure shows this fixed text, and no server message is
							// read.
							Toast.makeText(context, "提现失败！", Toast.LENGTH_SHORT).show();
						}

					});

		}
	}

}
