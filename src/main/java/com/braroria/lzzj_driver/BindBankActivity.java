/*
 * Lets the driver bind a bank card by choosing the bank from a server list, entering the holder's
 * name and card number, and saving. initData fetches the current binding and shows it only as
 * hints, with the card number masked. Tapping the bank field requests users/getBankList and shows
 * the names in a dialog whose selection fills the field. The finish button validates the three
 * fields and posts them to users/updateBindCard, closing the screen on code 2000.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.adapter.BankListAdapter;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.BankListBean;
import com.braroria.lzzj_driver.bean.BindCardBean;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡和姓名
 */
public class BindBankActivity extends BaseActivity {
	private Activity context = this;
	private RelativeLayout rl_return; // 返回按钮
	private TextView tv_finish; // 完成和保存
	private TextView et_bind_bank; // 选择银行
	private EditText et_card_name; // 持卡人姓名
	private EditText et_card_number; // 银行卡号

	private Dialog mDialog; // 弹出列表显示dialog
	/**
	 * Cleared while a bank list request is in flight, so repeated taps send one request; both the
	 * success and failure callbacks set it back.
	 */
	private boolean			isCanBankList	= true;

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_bind_bank);
		rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		et_bind_bank = (TextView) findViewById(R.id.et_bind_bank);
		et_card_name = (EditText) findViewById(R.id.et_card_name);
		et_card_number = (EditText) findViewById(R.id.et_card_number);

	}

	@Override
	protected void initListener() {
		rl_return.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		et_bind_bank.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		getBindCard();
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.rl_return:
			finish();
			break;
		case R.id.tv_finish:
			// 保存按钮
			bindBankCard();
			break;
		case R.id.et_bind_bank:
			// 选择银行卡
			if (isCanBankList) {
				getBankList();
				isCanBankList = false;
			}
			break;
		}
	}

	/**
	 * 获取银行卡列表
	 */
	private void getBankList() {
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(HttpRequest.basePath + "users/getBankList",new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				BankListBean bankListBean = gson.fromJson(t.toString(),BankListBean.class);
				// The dialog is shown only for code 2000 with a data list; other replies end
				// without any message.
				if (bankListBean.code == 2000 && bankListBean.data != null) {
					showBankListDialog(bankListBean.data);
				}
				isCanBankList = true;
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				isCanBankList = true;
			}
		});
	}

	/**
	 * 弹出银行列表
	 */
	protected void showBankListDialog(final List<String> data) {
		// 已在显示时不再重复弹出
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		mDialog = new Dialog(this, R.style.dialog);
		View bankView = View.inflate(this, R.layout.dialog_bank_list, null); // 整个试图
		ListView lv_bank_list = (ListView) bankView.findViewById(R.id.lv_bank_list); // 数据列表
		BankListAdapter bankListAdapter = new BankListAdapter(this, data);
		lv_bank_list.setAdapter(bankListAdapter);
		// 点击监听
		lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 显示选中的银行
				et_bind_bank.setText(data.get(position));
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
						mDialog = null;
					}
				}
			}
		});
		// The title feature has to be requested before setContentView, because Android rejects
		// window features once content is added.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(bankView);
		// Outside taps don't close it; a selection (which also clears mDialog) or the back key
		// does.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 获取绑定银行卡
	 */
	private void getBindCard() {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("did", CacheUtils.getDid(context));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(HttpRequest.basePath + "users/getBindCard", ajaxParams,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						BindCardBean bindCardBean = gson.fromJson(t.toString(),
								BindCardBean.class);
						if (bindCardBean.code == 2000) {
							if (!TextUtils.isEmpty(bindCardBean.data.bank_name)) {
								// Existing values go into hints, not text, so the fields still
								// read as empty and must be typed again before saving.
								et_bind_bank.setHint(bindCardBean.data.bank_name);
							}
							if (!TextUtils.isEmpty(bindCardBean.data.name)) {
								et_card_name.setHint(bindCardBean.data.name);
							}
							if (!TextUtils.isEmpty(bindCardBean.data.card_number)) {
								String card_number = bindCardBean.data.card_number; // 卡号
								String temp = "";
								if (!TextUtils.isEmpty(card_number)) {
									// For a card of length n, the loop runs n - 4 times, writing
									// "* " on every pass but the last, which writes the final four
									// digits. Example: 12345678 (n = 8) yields "* * * 5678".
									String last = card_number.substring(card_number.length() - 4); // 最后4位
									// 前面用 "* " 遮挡，只显示最后4位
									for (int i = 1; i <= card_number.length() - 4; i++) {
										if (i == card_number.length() - 4) {
											temp = temp + last;
										} else {
											temp = temp + "* ";
										}
									}
									et_card_number.setHint(temp);
								}
							}
						} else {
							Toast.makeText(context, bindCardBean.message,Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	/**
	 * 完成绑定银行卡
	 */
	private void bindBankCard() {
		// Values are trimmed, so input made only of spaces counts as empty.
		String bankString = et_bind_bank.getText().toString().trim(); // 开户银行
		String nameString = et_card_name.getText().toString().trim(); // 持卡人
		String numberString = et_card_number.getText().toString().trim(); // 银行卡号
		// The checks stop at the first empty field, in the order bank, name, number, and show one
		// toast for it.
		if (TextUtils.isEmpty(bankString)) {
			Toast.makeText(context, "请选择银行", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(nameString)) {
			Toast.makeText(context, "请填写持卡人姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(numberString)) {
			Toast.makeText(context, "请填写储蓄卡号", Toast.LENGTH_SHORT).show();
		} else {
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("did", CacheUtils.getDid(context));
			ajaxParams.put("name", nameString);
			ajaxParams.put("bank_name", bankString);
			ajaxParams.put("card_number", numberString);
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.post(HttpRequest.basePath + "users/updateBindCard",ajaxParams, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					try {
						JSONObject json = new JSONObject(t.toString());
						int code = json.getInt("code");
						// The server's message is toasted whether or not the save succeeded; only
						// code 2000 closes the screen.
						if (code == 2000) {
							finish();
						}
						Toast.makeText(context, json.getString("message"),Toast.LENGTH_SHORT).show();

					} catch (JSONException e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}

	}

}
