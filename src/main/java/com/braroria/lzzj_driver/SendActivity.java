/*
 * Lets the driver pick one of five short-pickup distances (1, 2, 3, 5 or 10 km), saves the choice
 * under the "DIS" preferences key, and posts it to the server together with the driver id stored
 * under "UID". initView looks up the views, initListener sends every row and the back area to
 * processClick, and initData restores the highlight from the stored value. Each click saves the
 * value, sends it, then marks one indicator as pressed and the other four as normal. The stored
 * string carries the choice between visits, and only "", "1", "2", "3", "5" and "10" are
 * recognised when restoring it.
 */
package com.braroria.lzzj_driver;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.http.HttpSetDistance;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 接短公里
 * @package_name com.braroria.lzzj_driver
 */
public class SendActivity extends BaseActivity {
	/**
	 * Indicator images, one per distance; after a click or a recognised restore, exactly one of
	 * them shows radio_btn_pressed.
	 */
	private ImageView iv_send_one;
	private ImageView iv_send_two;
	private ImageView iv_send_three;
	private ImageView iv_send_five;
	private ImageView iv_send_ten;
	/**
	 * Clickable rows for the five distances; the clicked row's id selects the branch in
	 * processClick.
	 */
	private LinearLayout ll_send_one;
	private LinearLayout ll_send_two;
	private LinearLayout ll_send_three;
	private LinearLayout ll_send_five;
	private LinearLayout ll_send_ten;

	/**
	 * Back area; clicking it finishes the activity without saving or sending anything.
	 */
	private RelativeLayout rl_back;

	/**
	 * Sends the distance for the stored UID. Any HTTP success shows "设置成功" without reading the
	 * response body, and a failure shows "设置失败".
	 */
	private void setDistance(int km) {
		// A new request object is built on every call, so quick repeated taps each send their own
		// post and show their own toast.
		HttpSetDistance setDistance = new HttpSetDistance();
		setDistance.setDid(getUID());
		// The distance goes out as a decimal string, so 10 becomes "10".
		setDistance.setDistance(km + "");
		setDistance.genParams();
		new FinalHttp().post(setDistance.getFuncName(), setDistance,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Toast.makeText(SendActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(SendActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 接短公里缓存
	 */
	public void saveDiatance(String dis) {
		// The preferences file and the key are both named "DIS". commit writes synchronously, so
		// getDiatance sees the new value straight after.
		SharedPreferences mySharedPreferences = getSharedPreferences("DIS", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("DIS", dis);
		editor.commit();
	}

	/**
	 * Returns the stored distance string, or "" when nothing has been saved yet.
	 */
	public String getDiatance() {
		SharedPreferences sp = getSharedPreferences("DIS", MODE_PRIVATE);
		return sp.getString("DIS", "");
	}

	@Override
	public String getUID() {
		SharedPreferences sp = getSharedPreferences("UID", MODE_PRIVATE);
		return sp.getString("UID", "");
	}

	@Override
	protected void initView() {
		// Registers with the application's activity list before the layout is set.
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_send);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);

		// These lookups must run before initData or processClick, which use the fields without
		// null checks.
		iv_send_one = (ImageView) findViewById(R.id.iv_send_one);
		iv_send_two = (ImageView) findViewById(R.id.iv_send_two);
		iv_send_three = (ImageView) findViewById(R.id.iv_send_three);
		iv_send_five = (ImageView) findViewById(R.id.iv_send_five);
		iv_send_ten = (ImageView) findViewById(R.id.iv_send_ten);

		ll_send_one = (LinearLayout) findViewById(R.id.ll_send_one);
		ll_send_two = (LinearLayout) findViewById(R.id.ll_send_two);
		ll_send_three = (LinearLayout) findViewById(R.id.ll_send_three);
		ll_send_five = (LinearLayout) findViewById(R.id.ll_send_five);
		ll_send_ten = (LinearLayout) findViewById(R.id.ll_send_ten);

	}

	@Override
	protected void initListener() {
		rl_back.setOnClickListener(this);
		ll_send_two.setOnClickListener(this);
		ll_send_three.setOnClickListener(this);
		ll_send_five.setOnClickListener(this);
		ll_send_one.setOnClickListener(this);
		ll_send_ten.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Empty and "1" both mean 1 km. In that case the value is posted and saved again each time
		// the screen opens, so a first visit stores "1". The other recognised values only restore
		// the highlight and send nothing. A stored value outside the five, such as "4", matches no
		// branch and leaves the indicators as the layout draws them.
		if (getDiatance().equals("") || getDiatance().equals("1")) {
			setDistance(1);
			saveDiatance("1");
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_pressed);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_normal);
		} else if (getDiatance().equals("2")) {
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_pressed);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_normal);
		} else if (getDiatance().equals("3")) {
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_pressed);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_normal);
		} else if (getDiatance().equals("5")) {
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_pressed);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_normal);
		} else if (getDiatance().equals("10")) {
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_pressed);
		}

	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// Every branch saves before sending, so the local choice is kept even when the post fails
		// and shows 设置失败.
		case R.id.ll_send_one:
			saveDiatance("1");
			setDistance(1);
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_pressed);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_normal);
			break;
		case R.id.ll_send_two:
			saveDiatance("2");
			setDistance(2);
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_pressed);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_normal);
			break;
		case R.id.ll_send_three:
			saveDiatance("3");
			setDistance(3);
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_pressed);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_normal);
			break;
		// For example, this row stores "5" and posts 5. On the next visit initData finds "5" and
		// highlights only iv_send_five, without posting.
		case R.id.ll_send_five:
			saveDiatance("5");
			setDistance(5);
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_pressed);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_normal);
			break;
		case R.id.ll_send_ten:
			saveDiatance("10");
			setDistance(10);
			iv_send_one.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_two.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_three.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_five.setBackgroundResource(R.drawable.radio_btn_normal);
			iv_send_ten.setBackgroundResource(R.drawable.radio_btn_pressed);
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}

	}
}
