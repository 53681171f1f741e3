/*
 * Lists the people the signed-in driver has invited, either passengers or drivers depending on the
 * type extra in the launching Intent. initData reads that type once and passes the same value to
 * both the adapter and requestDatas, so the request sent and the list the adapter keeps always
 * match. requestDatas posts one of two requests keyed by getUID(); each success callback parses
 * the JSON reply and hands the parsed list to the matching adapter update method. Every row has a
 * phone icon whose own click listener opens the dialog that places the call.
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
import com.braroria.lzzj_driver.bean.InvDriverBean;
import com.braroria.lzzj_driver.bean.InvUserBean;
import com.braroria.lzzj_driver.http.HttpRequestInvDrivers;
import com.braroria.lzzj_driver.http.HttpRequestInvUsers;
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

public class MyInvitationsActivity extends BaseActivity{
	private ImageView img_od_back;
	private ListView mListView;
	private MyAdapter mAdapter;
	private int type;
	/**
	 * Intent extra key; its value is compared against TYPE_USERS to pick the mode.
	 */
	public static final String TYPE = "type";//用户传过来的类型
	public static final int TYPE_USERS = 1;//用户
	public static final int TYPE_DRIVER = 2;//司机
	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_invitations);
		img_od_back = (ImageView) findViewById(R.id.img_od_back);
		mListView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListener() {
		img_od_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A missing extra defaults to TYPE_USERS. Any value other than TYPE_USERS is treated as
		// drivers everywhere below, so 2 and 7 behave the same.
		type = getIntent().getIntExtra(TYPE, TYPE_USERS);
		mAdapter = new MyAdapter(type);
		mListView.setAdapter(mAdapter);
		requestDatas(type, getUID());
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
	
	/**
	 * 根据类型请求数据
	 * @param type
	 */
	private void requestDatas(int type, String did) {
		if (type == TYPE_USERS) {
			HttpRequestInvUsers request = new HttpRequestInvUsers();
			request.setDid(did);
			request.genParams();
			FinalHttp finalhttp = new FinalHttp();
			// Both callbacks expect a JSON object with code, message and data; a missing key
			// throws JSONException, which is only printed, and a transport failure leaves the list
			// as it was.
			finalhttp.post(request.getFuncName(), request, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						L.e(t.toString());
						JSONObject json = new JSONObject(t.toString());
						String code = json.getString("code");
						String message = json.getString("message");
						String data = json.getString("data");
						// Only code "200" updates the list; any other code shows the server
						// message as a toast. An empty data string clears the list, otherwise data
						// is parsed as a JSON array of invited users.
						if ("200".equals(code)) {
							if (TextUtils.isEmpty(data)) {
								mAdapter.updateUsers(null);
							} else {
								Gson gson = new Gson();
								List<InvUserBean> list = gson.fromJson(data, new TypeToken<List<InvUserBean>>(){}.getType());
								mAdapter.updateUsers(list);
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
			
		} else {
			// Any type other than TYPE_USERS fetches invited drivers.
			HttpRequestInvDrivers request = new HttpRequestInvDrivers();
			request.setDid(did);
			request.genParams();
			FinalHttp finalhttp = new FinalHttp();
			finalhttp.post(request.getFuncName(), request, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						L.e(t.toString());
						JSONObject json = new JSONObject(t.toString());
						String code = json.getString("code");
						String message = json.getString("message");
						String data = json.getString("data");
						// Same handling as the users branch, but data is parsed into driver beans
						// and goes to updateDrivers.
						if ("200".equals(code)) {
							if (TextUtils.isEmpty(data)) {
								mAdapter.updateDrivers(null);
							} else {
								Gson gson = new Gson();
								List<InvDriverBean> list = gson.fromJson(data, new TypeToken<List<InvDriverBean>>(){}.getType());
								mAdapter.updateDrivers(list);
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
	}
	
	/**
	 * Holds either a user list or a driver list, fixed by the type given to the constructor.
	 */
	private class MyAdapter extends BaseAdapter{
		private Bean bean;
		private int type;
		public MyAdapter(int type) {
			this.type = type;
			// Only the list for this adapter's type is allocated; the other stays null, so every
			// method below checks type before touching a list.
			bean = new Bean();
			if (type == TYPE_USERS) {
				bean.listUser = new ArrayList<InvUserBean>();
			} else {
				bean.listDriver = new ArrayList<InvDriverBean>();
			}
		}
		
		/**
		 * Ignored in driver mode, where listUser is null; otherwise replaces the list contents,
		 * with null clearing it.
		 */
		public void updateUsers(List<InvUserBean> listUsers) {
			if (type == TYPE_USERS) {
				bean.listUser.clear();
				if (listUsers != null) {
					bean.listUser.addAll(listUsers);
				}
				notifyDataSetChanged();
			}
		}
		
		public void updateDrivers(List<InvDriverBean> listDrivers) {
			// Uses the same test as the constructor, so any type other than TYPE_USERS counts as
			// driver mode and listDriver is known to exist here.
			if (type != TYPE_USERS) {
				bean.listDriver.clear();
				if (listDrivers != null) {
					bean.listDriver.addAll(listDrivers);
				}
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			// Reads only the allocated list, e.g. type 2 with three parsed drivers gives a count
			// of 3.
			int count = 0;
			if (type == TYPE_USERS) {
				count = bean.listUser.size();
			} else {
				count = bean.listDriver.size();
			}
			return count;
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
			View view = null;
			if (type == TYPE_USERS) {
				// Passenger rows show the avatar, nickname, trip count, total spending and phone
				// icon; nickname and spending keep the layout text when empty.
				view = View.inflate(mContext, R.layout.item_invited_user, null);
				ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
				TextView tvName = (TextView) view.findViewById(R.id.tv_name);
				TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
				TextView tvMoneySum = (TextView) view.findViewById(R.id.tv_money_sum);
				ImageView ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
				if (!TextUtils.isEmpty(bean.listUser.get(position).getHead_pic())) {
					String imageUrl = HttpRequest.hostPath + bean.listUser.get(position).getHead_pic();
					// The menuhead drawable is decoded only for its size: the avatar view takes
					// its width and height, and the photo is cropped to a width-by-width square
					// and then made round.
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
				if (!TextUtils.isEmpty(bean.listUser.get(position).getNickname())) {
					tvName.setText(bean.listUser.get(position).getNickname());
				} 
				tvCount.setText("出行数："+bean.listUser.get(position).getCount());
				if (!TextUtils.isEmpty(bean.listUser.get(position).getMoney_sum())) {
					tvMoneySum.setText("累计消费："+bean.listUser.get(position).getMoney_sum());
				}
				ivPhone.setTag(bean.listUser.get(position).getMobile());
				
				// processClick here has no case for the phone icon, so each row sets its own
				// listener that reads the tag and opens the dialog; a null mobile means a null tag
				// and the tap does nothing.
				ivPhone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							String phone = (String) v.getTag();
							dialog(phone);
						}
					}
				});
				
			} else {
				// Driver rows reuse the team-list row layout with the driver-type line hidden.
				view = View.inflate(mContext, R.layout.item_my_group, null);
				TextView tvName = (TextView) view.findViewById(R.id.tv_name);
				TextView tvGrade = (TextView) view.findViewById(R.id.tv_grade);
				TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
				TextView tvType = (TextView) view.findViewById(R.id.tv_type);
				ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
				ImageView ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
				tvType.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(bean.listDriver.get(position).getDriver_name())) {
					tvName.setText(bean.listDriver.get(position).getDriver_name());
				}
				if (!TextUtils.isEmpty(bean.listDriver.get(position).getGrade())) {
					tvGrade.setText("综合评分："+bean.listDriver.get(position).getGrade());
				} 
				tvCount.setText("接单数："+bean.listDriver.get(position).getCount());
				// Sized and rounded the same way as the passenger avatar.
				if (!TextUtils.isEmpty(bean.listDriver.get(position).getDriver_pic())) {
					String imageUrl = HttpRequest.hostPath + bean.listDriver.get(position).getDriver_pic();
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
				ivPhone.setTag(bean.listDriver.get(position).getMobile());
				ivPhone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							String phone = (String) v.getTag();
							dialog(phone);
						}
					}
				});
			}
			return view;
		}	
	}
	
	/**
	 * Exactly one field is non-null, chosen by MyAdapter's constructor.
	 */
	private class Bean{
		List<InvUserBean> listUser;
		List<InvDriverBean> listDriver;
	}
	
	/**
	 * Shows the number as the message; the call button passes it to Utils.call and both buttons
	 * dismiss the dialog.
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
}
