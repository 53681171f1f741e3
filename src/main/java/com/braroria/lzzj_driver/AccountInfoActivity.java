/*
 * Shows the driver's earnings summary and leads on to bill details, card binding and withdrawal.
 * When data loads, it posts the driver id from the "UID" preference to driver/getAllAmount, and
 * processData fills six amount labels from the reply or toasts the server's message. Clicks
 * registered in initListener reach processClick by view id. The withdraw label first asks
 * users/getWithdrawInfo and opens WithdrawCashActivity only for reply code 4000. The id field is
 * filled in initView, so the request in initData depends on initView having run first.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.AllAmountBean;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class AccountInfoActivity extends BaseActivity {
	private Activity context = this;
	private boolean			isCanWithDrawCash	= false;
	private TextView tv_all_amount; // 总收入
	private TextView tv_current_amount; // 本月收入
	private TextView tv_all_cash; // 现金总收入
	private TextView tv_current_cash; // 本月现金收入
	private TextView tv_can_cash; // 可提现金额：
	private TextView tv_has_cash; // 已提现金额
	private TextView tv_bind_bank; // 绑定银行卡和姓名
	private TextView tv_withdraw_cash; // 提现
	/**
	 * Driver id from the private "UID" preferences; it is an empty string when none is stored and
	 * is sent that way.
	 */
	private String did;

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(context);
		setContentView(R.layout.activity_account_info);
		did = getSharedPreferences("UID",
				Context.MODE_PRIVATE).getString("UID", "");

		tv_all_amount = (TextView) findViewById(R.id.tv_all_amount);
		tv_current_amount = (TextView) findViewById(R.id.tv_current_amount);
		tv_all_cash = (TextView) findViewById(R.id.tv_all_cash);
		tv_current_cash = (TextView) findViewById(R.id.tv_current_cash);
		tv_can_cash = (TextView) findViewById(R.id.tv_can_cash);
		tv_has_cash = (TextView) findViewById(R.id.tv_has_cash);
		tv_bind_bank = (TextView) findViewById(R.id.tv_bind_bank);
		tv_withdraw_cash = (TextView) findViewById(R.id.tv_withdraw_cash);

	}

	@Override
	protected void initListener() {
		// All four targets share this activity as listener, and processClick tells them apart by
		// id, so a new clickable view needs both a registration here and a case there.
		findViewById(R.id.btn_amount_details).setOnClickListener(this);
		findViewById(R.id.rl_return).setOnClickListener(this);
		tv_bind_bank.setOnClickListener(this);
		tv_withdraw_cash.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		getAllAmount();
	}

	/**
	 * 获取用户总金额收入
	 */
	private void getAllAmount() {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("did", did);
		FinalHttp finalHttp = new FinalHttp();
		// The reply arrives asynchronously; failures only reach the base callback, so the labels
		// keep their layout text when the request fails.
		finalHttp.post(HttpRequest.basePath + "driver/getAllAmount",ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				processData(t.toString());
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	/**
	 * 解析用户总收入
	 * 
	 * @param json
	 */
	protected void processData(String json) {
		Gson gson = new Gson();
		AllAmountBean allAmountBean = gson.fromJson(json,AllAmountBean.class);
		// Success here is code 200; any other code leaves the labels unchanged and toasts the
		// server's message.
		if (allAmountBean.code == 200) {
			AllAmountBean.AmountData data = allAmountBean.data;
			// 显示数据
			tv_all_amount.setText("总收入：￥"+ data.curallamount);
			tv_current_amount.setText("本月收入：￥"+ data.curmonthamount);
			tv_all_cash.setText("总现金收入：￥"+ data.zxjamount);
			tv_current_cash.setText("本月现金收入：￥"+ data.dyxjamount);
			tv_can_cash.setText("可提现金额：￥"+ data.may_money);
			tv_has_cash.setText("已提现金额：￥"+ data.already_money);
		}else {
			Toast.makeText(context, allAmountBean.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.rl_return:
			finish();
			break;
		case R.id.btn_amount_details:
			startActivity(new Intent(context, BillDetailsActivity.class));
			break;
		case R.id.tv_bind_bank:
			// 绑定银行卡和姓名
			startActivity(new Intent(context, BindBankActivity.class));
			break;
		case R.id.tv_withdraw_cash:
			getWithdrawInfo();
			break;
		}
	}
	
	/**
	 *  获取是否可以提现 
	 */
	protected void getWithdrawInfo() {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("did", CacheUtils.getDid(context));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(HttpRequest.basePath + "users/getWithdrawInfo", ajaxParams,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("提现状态"+ t.toString());
				try {
					JSONObject json = new JSONObject(t.toString());
					int code = json.getInt("code");
					// Code 2000 shows the server's message and code 4000 opens the withdrawal
					// screen; other codes do nothing. A reply that isn't JSON or lacks "code" only
					// prints a stack trace.
					if (code == 2000) {
						Toast.makeText(context, json.getString("message"),Toast.LENGTH_SHORT).show();
					} else if (code == 4000) {							
						startActivity(new Intent(context, WithdrawCashActivity.class));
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

}
