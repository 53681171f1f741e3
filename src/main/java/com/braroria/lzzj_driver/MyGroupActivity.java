/*
 * Shows the signed-in driver's team as a list: initData attaches an empty adapter and posts a
 * request keyed by getUID(), and the asynchronous success callback parses the JSON reply and
 * refills that adapter. Each row shows a member's name, score, order count, driver type and round
 * avatar, plus a phone icon whose tag holds the member's mobile number and whose tap leads to a
 * call dialog. initListener and initData use the views and adapter created in initView, so
 * initView must run first.
 */
package com.braroria.lzzj_driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braroria.lzzj_driver.bean.MyGroupBean;
import com.braroria.lzzj_driver.http.HttpRequestMyGroup;
import com.braroria.lzzj_driver.tools.CircleTransform;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.L;
import com.braroria.lzzj_driver.tools.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupActivity extends BaseActivity {
	private ListView mListView;
	private MyAdapter mAdapter;
	private ImageView img_od_back;
	private String did;
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_mygroup);
		mListView = (ListView) findViewById(R.id.listview);
		img_od_back = (ImageView) findViewById(R.id.img_od_back);
		mAdapter = new MyAdapter();
	}

	@Override
	protected void initListener() {
		img_od_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mListView.setAdapter(mAdapter);
		getGroup(getUID());
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.img_od_back:
			finish();
			break;
		// Row phone icons register this activity as their listener and carry the number as their
		// tag; a null mobile leaves the tag null, so the tap is ignored.
		case R.id.iv_phone:
			if (view.getTag() != null) {
				String phone = (String) view.getTag();
				dialog(phone);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button passes the number to Utils.call; both buttons dismiss the dialog.
	 */
	protected void dialog(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phone);
		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utils.call(mContext, phone);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * 请求我的团队列表
	 * @param did 司机id
	 */
	private void getGroup(String did) {
		// With no driver id no request is sent and the list stays empty.
		if (TextUtils.isEmpty(did)) {
			return ;
		}
		HttpRequestMyGroup request = new HttpRequestMyGroup();
		request.setDid(did);
		request.genParams();
		FinalHttp finalHttp = new FinalHttp();
		// A reply missing code, message or data throws JSONException, which is only printed; that
		// and a transport failure both leave the list unchanged.
		finalHttp.post(request.getFuncName(), request, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					L.e(t.toString());
					JSONObject json = new JSONObject(t.toString());
					String code = json.getString("code");
					String message = json.getString("message");
					String data = json.getString("data");
					// Any code other than "200" shows the server message as a toast. An empty data
					// string clears the list; otherwise data is parsed as a JSON array of members.
					if ("200".equals(code)) {
						if (TextUtils.isEmpty(data)) {
							mAdapter.update(null);
						} else {
							Gson gson = new Gson();
							List<MyGroupBean> list = gson.fromJson(data, new TypeToken<List<MyGroupBean>>(){}.getType());
							mAdapter.update(list);
						}
					} else {
						Utils.toast(mContext, message);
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
	
	private class MyAdapter extends BaseAdapter{
		private List<MyGroupBean> data;
		public MyAdapter() {
			data = new ArrayList<MyGroupBean>();
		}
		/**
		 * Replaces rather than appends; null just clears, and notifyDataSetChanged redraws the
		 * list with the new count.
		 */
		public void update(List<MyGroupBean> list) {
			data.clear();
			if (list != null) {
				data.addAll(list);
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.item_my_group, null);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			TextView tvGrade = (TextView) view.findViewById(R.id.tv_grade);
			TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
			TextView tvType = (TextView) view.findViewById(R.id.tv_type);
			ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
			ImageView ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
			if (!TextUtils.isEmpty(data.get(position).getDriver_name())) {
				tvName.setText(data.get(position).getDriver_name());
			}
			if (!TextUtils.isEmpty(data.get(position).getGrade())) {
				tvGrade.setText("综合评分："+data.get(position).getGrade());
			}
			tvCount.setText("接单数："+data.get(position).getCount());
			// Only driver_type 2 gets the private-car label; any other value, such as 0 or 1,
			// shows the taxi label.
			if (data.get(position).getDriver_type() == 2) {
				tvType.setText("司机类型：私家车司机");
			} else {
				tvType.setText("司机类型：出租车司机");
			}
			if (!TextUtils.isEmpty(data.get(position).getDriver_pic())) {
				String imageUrl = HttpRequest.hostPath + data.get(position).getDriver_pic();
				// The menuhead drawable is decoded only for its size: the avatar view takes its
				// width and height, and the photo is cropped to a width-by-width square before
				// being made round, e.g. a 120x96 drawable yields a 120x120 image in a 120x96
				// view. Rows without a picture leave the avatar as inflated.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menuhead);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
				ivHead.setLayoutParams(params);
				Picasso.with(mContext)
				.load(imageUrl)
				.centerCrop()
				.resize(bitmap.getWidth(), bitmap.getWidth())
				.transform(new CircleTransform())
				.into(ivHead);
			}
			ivPhone.setTag(data.get(position).getMobile());
			ivPhone.setOnClickListener(MyGroupActivity.this);
			return view;
		}	
	}
	
}
