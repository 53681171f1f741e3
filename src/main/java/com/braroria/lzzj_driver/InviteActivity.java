/*
 * Lists invite options. The list first shows the two entries of items2. requestJudge then posts
 * the user ID, and on a "200" reply with user data it redraws the list: driver_type 1 gets items,
 * type 2 gets items2. Taps are matched by position, so position 2 opens InviteDriverActivity only
 * while the three-entry list is shown.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.bean.UserBean;
import com.braroria.lzzj_driver.http.HttpRequestGetUserInfo;
import com.braroria.lzzj_driver.tools.L;
import com.braroria.lzzj_driver.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 邀请
 * 
 * 
 */

public class InviteActivity extends BaseActivity {

	private ListView mListView;

	private ImageView img_od_back;

	/**
	 * items and items2 share their first two entries, so positions 0 and 1 open the same screens
	 * in either list.
	 */
	private String items[] = { "我的群组", "邀请乘客", "邀请司机" };
	private String items2[] = { "我的群组", "邀请乘客" };

	@Override
	protected void initView() {

		setContentView(R.layout.activity_invite);
		mListView = (ListView) findViewById(R.id.listview);
		img_od_back = (ImageView) findViewById(R.id.img_od_back);

	}

	@Override
	protected void initListener() {
		img_od_back.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				switch (position) {
				case 0:
					startActivity(new Intent(mContext, MyGroupActivity.class));
					break;
				case 1:
					startActivity(new Intent(mContext, InviteUserActivity.class));
					break;
				case 2:
					startActivity(new Intent(mContext,
							InviteDriverActivity.class));
					break;
				default:
					break;
				}
			}

		});
	}

	@Override
	protected void initData() {
		
		requestJudge(getUID());
		
		// The short list shows at once while the request is in flight; the reply may replace it.
		update(items2);

	}

	/**
	 * Builds one map per label under the key "text", bound to R.id.text in list_invite_item. Each
	 * call sets a new adapter, so the previous list is discarded.
	 */
	private void update(String[] items) {

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < items.length; i++) {
			Map<String, Object> listem = new HashMap<String, Object>();
			listem.put("text", items[i]);
			data.add(listem);
		}
		mListView.setAdapter(new SimpleAdapter(this, data,
				R.layout.list_invite_item, new String[] { "text" },
				new int[] { R.id.text }));
	}

	@Override
	protected void processClick(View view) {

		switch (view.getId()) {
		case R.id.img_od_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void requestJudge(String did) {
		if (did != null) {
			HttpRequestGetUserInfo request = new HttpRequestGetUserInfo();
			request.setDid(did);
			request.genParams();

			FinalHttp finalhttp = new FinalHttp();
			finalhttp.post(request.getFuncName(), request,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								
								L.e(t.toString());
								
								JSONObject json = new JSONObject(t.toString());
								String code = json.getString("code");
								String message = json.getString("message");
								// getString throws if "data" is missing, and the catch only prints
								// it. An empty data string leaves the list unchanged.
								String data = json.getString("data");

								if ("200".equals(code)) {
									if (!TextUtils.isEmpty(data)) {
										Gson gson = new Gson();

										UserBean user = gson.fromJson(data,
												UserBean.class);
										// Any driver_type other than 1 or 2 leaves the list as it
										// is.
										if (user.getDriver_type() == 1) {
											update(items);
										} else if (user.getDriver_type() == 2) {
											

											update(items2);
										}
									}

								} else {
									// A code other than "200" shows the server's message in a
									// toast.
									Utils.toast(mContext, message);
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// Failures are not reported to the user, so the two-entry list stays.
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}
}
