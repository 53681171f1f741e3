/*
 * Shows the driver's notification and message lists, fetched page by page from the server's getMsg
 * endpoint, with two tabs that switch the requested type. Clicks, pull-to-refresh and load-more
 * all change the shared page, type and loadMore fields and then call getMsgFromNet. processData
 * either replaces the list or appends to it, depending on loadMore. Tapping an item on the
 * notification tab opens MessageDetailsActivity and, if the item is unread, asks the server to
 * mark it read and updates the row locally.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.adapter.MsgAdapter;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.GetMsgBean;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.view.refreshview.SwipeRefreshLayout;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	private TextView tv_notice;
	private TextView tv_msg;
	private RelativeLayout rl_return;
	private ListView lv_order;
	private SwipeRefreshLayout srl_layout;

	private List<GetMsgBean.MsgBean> msgList;
	private Activity context = this;
	private MsgAdapter adapter;
	/**
	 * Page requested next; it starts at 1 and returns to 1 whenever a tab is chosen or the list is
	 * refreshed.
	 */
	private int page = 1;
	private int type = 1;
	/**
	 * When true, the next successful response is appended to msgList rather than replacing it.
	 */
	private boolean loadMore = false;
	Handler handler = new Handler();

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_message);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		lv_order = (ListView) findViewById(R.id.lv_order);
		rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		srl_layout = ((SwipeRefreshLayout) findViewById(R.id.srl_layout));
	}

	@Override
	protected void initListener() {
		tv_notice.setOnClickListener(this);
		tv_msg.setOnClickListener(this);
		rl_return.setOnClickListener(this);
		srl_layout.setOnRefreshListener(this);
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Item taps only act on the notification tab (type 1); taps on the message tab do
				// nothing.
				if (type == 1){
					String notType = msgList.get(position).type;
					String content = msgList.get(position).content;
					String url = msgList.get(position).url;
					Intent intent = new Intent(context,MessageDetailsActivity.class);
					intent.putExtra("type",notType);
					intent.putExtra("content",content);
					intent.putExtra("url",url);
					MessageActivity.this.startActivity(intent);

					// Only items whose read flag is "0" trigger a server call, so rows that are
					// already read are not re-sent.
					if ("0".equals(msgList.get(position).read)) {
						setMessageStatus(msgList.get(position).id,position);
					}
				}
			}
		});
	}
	//标记消息为已读
	protected void setMessageStatus(String id, final int position) {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		new FinalHttp().post(HttpRequest.basePath + "driver"+"/SetMessageStatus",
				params, new AjaxCallBack<Object>() {
					
					public void onSuccess(Object t) {
						System.out.println(t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							int code = jsonObject.getInt("code");
							if (code==2000) {
								// The position was captured at click time, so the list must not
								// have been replaced in between for this to flag the right item.
								msgList.get(position).read = "1";
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					};
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					};
				});
	}

	@Override
	protected void initData() {
		getMsgFromNet();
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.rl_return:
			finish();
			break;
		case R.id.tv_notice:
			// Resetting to page 1 with loadMore false makes processData build a new adapter for
			// the chosen tab instead of appending to the old list.
			page =1;
			type = 1;
			loadMore = false;
			getMsgFromNet();
			tv_notice.setBackgroundResource(R.drawable.button_bg_sms_left_green);
			tv_notice.setTextColor(getResources().getColor(R.color.white));
			tv_msg.setBackgroundResource(R.drawable.button_bg_sms_right_white);
			tv_msg.setTextColor(getResources().getColor(R.color.light_green));
			break;
		case R.id.tv_msg:
			page =1;
			type=0;
			loadMore = false;
			getMsgFromNet();
			tv_notice.setBackgroundResource(R.drawable.button_bg_sms_left_white);
			tv_notice.setTextColor(getResources().getColor(R.color.light_green));
			tv_msg.setBackgroundResource(R.drawable.button_bg_sms_right_green);
			tv_msg.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	private void getMsgFromNet() {
		AjaxParams params = new AjaxParams();
		// type 0 消息推送，1 通知推送
		params.put("type", type+"");
		params.put("did", getDid());
		params.put("page", page+"");
		new FinalHttp().post(HttpRequest.basePath + "driver"+"/getMsg",params, new AjaxCallBack<Object>() {
					
					public void onSuccess(Object t) {
						super.onSuccess(t);
						processData(t.toString());

					};
					
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Undoes the increment from onLoad so the same page is retried; for
						// example, page 2 fails and drops back to 1, and the next load asks for 2
						// again.
						if (loadMore) {
							page--;
						}
						srl_layout.setRefreshing(false);
					};
				});
	}

	protected void processData(String t) {
		GetMsgBean bean = new Gson().fromJson(t,GetMsgBean.class);
		if (bean.code == 200){
			if (bean.data != null){
				// Appending needs an existing adapter; the first load, or a load after a reset,
				// builds a new MsgAdapter bound to the current type.
				if (loadMore && adapter != null){
					msgList.addAll(bean.data);
					adapter.notifyDataSetChanged();
				}else{
					msgList = bean.data;
					adapter = new MsgAdapter(context,msgList,type);
					lv_order.setAdapter(adapter);
				}
			}else {
				// An empty page on load-more rolls the counter back so later loads do not skip
				// ahead past the end.
				if (loadMore) {
					page--;
				}
				Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(context,bean.message,Toast.LENGTH_SHORT).show();
		}
		// Clears the refresh spinner on every outcome, including error codes and empty data.
		srl_layout.setRefreshing(false);
	}

	private String getDid() {
		// The driver id comes from the "UID" preferences file; if nothing is stored, an empty
		// string is sent.
		return getSharedPreferences("UID", Context.MODE_PRIVATE).getString("UID","");
	}

	@Override
	public void onRefresh(int position) {
		// The refresh runs 2000 ms after the gesture and then reloads from page 1.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMore = false;
				page = 1;
				getMsgFromNet();
			}
		},2000);
	}

	@Override
	public void onLoad(int position) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMore = true;
				// The page is increased before the request, which onFailure or an empty response
				// reverses.
				page ++;
				getMsgFromNet();
			}
		},2000);
	}
}
