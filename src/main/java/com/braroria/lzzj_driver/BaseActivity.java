/*
 * Base for the app's screens that share one creation order, one click route and a few helpers.
 * onCreate hides the title bar, stores the activity in mContext and then calls the subclass hooks
 * in a fixed order, so initListener and initData can rely on the views that initView found. Clicks
 * on views that use this activity as their listener go through onClick to processClick. The push
 * receiver and the progress dialog are kept in fields and released in onDestroy.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.http.HttpRequestGetCode;
import com.braroria.lzzj_driver.tools.HttpResult;
import com.braroria.lzzj_driver.tools.L;
import com.braroria.lzzj_driver.tools.Utils;
import com.braroria.lzzj_driver.view.MyProgressDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Template for the screens: onCreate runs initView, initListener and initData; clicks go to
 * processClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate before the init hooks run, so subclasses and their
	 * callbacks can use it as a Context.
	 */
	protected Context mContext;
	private MyProgressDialog mProgressDialog;
	/**
	 * The activity the push receiver is registered on, or null when there is none;
	 * unregisterPushReceiver uses it to unregister on that same activity.
	 */
	private Activity mReceiverActivity;

	/**
	 * Push relay: TestReciever rebroadcasts custom messages under "com.refreshactivity".
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			L.d("com.refreshactivity txt:" + intent.getStringExtra("txt"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before any subclass calls setContentView in initView, since a window feature
		// must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		initView();
		initListener();
		initData();
	}

	@Override
	public void onClick(View v) {
		processClick(v);
	}

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();

	protected abstract void processClick(View v);

	public String getUID() {
		// Returns an empty string, not null, when no UID has been stored.
		return getSharedPreferences("UID", Context.MODE_PRIVATE).getString("UID", "");
	}

	/**弹出窗口时背景变暗*/
	public void setTransparent(boolean transparent) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = transparent ? 0.7f : 1f;
		getWindow().setAttributes(lp);
	}

	public void showProgressdialog(Context context, String msg) {
		// Each call creates a new dialog and overwrites the field, so hideProgressdialog only
		// dismisses the most recent one.
		mProgressDialog = MyProgressDialog.createProgrssDialog(context);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	public void hideProgressdialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	/**
	 * Sends the SMS code to the phone; the button counts down 60 s before it can send again.
	 */
	protected void getCode(final TextView button, String phone) {
		button.setEnabled(false);
		// Counts down from 60 000 ms in 1 000 ms steps; onTick shows whole seconds left, e.g. 59
		// 500 ms shows as 59 by integer division.
		new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setText(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {
				button.setText("获取验证码");
				button.setEnabled(true);
			}
		}.start();
		HttpRequestGetCode request = new HttpRequestGetCode();
		request.setPhone(phone);
		request.genParams();
		new FinalHttp().post(request.getFuncName(), request, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The reply is parsed as an HttpResult; only a code other than the string "200" is
				// shown to the user, and success stays silent.
				HttpResult result = new Gson().fromJson((String) t, HttpResult.class);
				if (!"200".equals(result.getCode())) {
					Utils.toast(mContext, result.getMessage());
				}
			}
		});
	}

	/**
	 * Registers the push relay receiver on the given activity, dropping an earlier registration.
	 */
	public void reregisterReceiver(Activity activity) {
		// Unregistering first keeps the single receiver from being registered on two activities at
		// once.
		unregisterPushReceiver();
		activity.registerReceiver(mReceiver, new IntentFilter("com.refreshactivity"));
		mReceiverActivity = activity;
	}

	private void unregisterPushReceiver() {
		if (mReceiverActivity != null) {
			mReceiverActivity.unregisterReceiver(mReceiver);
			mReceiverActivity = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterPushReceiver();
		hideProgressdialog();
		super.onDestroy();
	}
}
