/*
 * Shows the driver's orders in a pull-to-refresh list, loading page 1 over HTTP and appending
 * later pages when the user pulls up. getOrder resets the page counter p to 1 and replaces data,
 * the list that the adapter, the row click handler and onLoadMore all read. onLoadMore raises p
 * and appends to that same list, and it steps p back when the reply code is not "200". Tapping a
 * row opens OrderDetailsActivity with that order's fields. Order audio plays through a player that
 * is created on first use and cleared in onPause.
 */
package com.braroria.lzzj_driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.base.BaseActivity;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.OrderBean;
import com.braroria.lzzj_driver.http.HttpRequestGetOrder;
import com.braroria.lzzj_driver.tools.AudioPlayerUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.L;
import com.braroria.lzzj_driver.view.ListViewFrame;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 司机订单列表
 */
public class OrderActivity extends BaseActivity implements ListViewFrame.IXListViewListener{
	private ListViewFrame liv_od_content;
	private ImageView img_od_back;
	private MyAdapter myAdapter;
	private List<OrderBean.Data> data;
	private List<OrderBean.Data> moreData;
	private String did;
	private int p = 1;
	private String addr_start;	//上车地点
	private String addr_end;	//下车地点
	private String grade;		//评分
	private AudioPlayerUtils mAudioPlayerUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HiGoApplication.getInstance().addActivity2List(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		// 从 SharedPreferences 读取 did
		did = getSharedPreferences("UID", Context.MODE_PRIVATE).getString("UID", "");
		// onResume also runs after onCreate, so on first start getOrder is called twice and the
		// second reply replaces the first.
		getOrder();
		viewInit();
	}
	@Override
	public void onPause() {
		// The player exists only once playAudio has run, so nothing is cleared if no audio was
		// played.
		if(mAudioPlayerUtils!=null){
			mAudioPlayerUtils.clearAllAudio();
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		getOrder();
		
	}
	public void viewInit(){
		liv_od_content = (ListViewFrame) findViewById(R.id.liv_od_content);
		liv_od_content.setPullLoadEnable(true);
		liv_od_content.setXListViewListener(this);
		registerForContextMenu(liv_od_content);
		liv_od_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					// The clicked list position is reduced by one before indexing data, so
					// position 1 reads data index 0.
					addr_start = data.get(arg2-1).addr_start;
					addr_end = data.get(arg2-1).addr_end;
					grade = data.get(arg2-1).grade;
				Intent intent = new Intent(OrderActivity.this, OrderDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("addr_start", addr_start);
				bundle.putString("addr_end",addr_end);
				bundle.putString("grade", grade);
				// OrderDetailsActivity reads these same keys from its extras, so any key renamed
				// here must also be renamed there.
				bundle.putString("order_id", data.get(arg2-1).order_id);
				bundle.putString("status", data.get(arg2-1).status);
				intent.putExtras(bundle);
	    		startActivity(intent);
			}
		});
		img_od_back = (ImageView) findViewById(R.id.img_od_back);
		img_od_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	protected void getOrder() {
		// A full reload always restarts paging, so a later onLoadMore asks for page 2.
		p=1;
		HttpRequestGetOrder request= new HttpRequestGetOrder();
		request.setDid(did);
		Log.e("TAG", " ---- "+did);
		request.setP(String.valueOf(p));
		request.genParams();
		FinalHttp finalhttp = new FinalHttp();
		finalhttp.post(request.getFuncName(),request,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("司机订单------"+t.toString());
				Gson gson = new Gson();
				// The response body arrives as an Object and is cast to String before parsing it
				// into OrderBean.
				OrderBean bean = gson.fromJson((String)t, OrderBean.class);
				// A reply without data, such as for a driver with no orders, shows an empty list.
				data = bean.data != null ? bean.data : new ArrayList<OrderBean.Data>();
				// A new adapter is attached on every full reload, while onLoadMore only notifies
				// the existing one.
				myAdapter = new MyAdapter();
				liv_od_content.setAdapter(myAdapter);
				// Stops both the refresh and the load-more indicators, whichever one started this
				// request.
				onLoad();
			}
		});
	}
	/**
	 * Binds each row straight to the outer data list. getItem and getItemId return fixed values,
	 * so the click handler reads data directly.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// data is set before this adapter is attached in getOrder, so the count is never read
			// while data is null.
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Inflates a fresh row on every call and ignores the recycled view in arg1.
			View view = View.inflate(OrderActivity.this, R.layout.item_order, null);
			TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView txt_itemmod_datetime = (TextView) view.findViewById(R.id.txt_itemmod_datetime);
			TextView txt_itemmod_address = (TextView) view.findViewById(R.id.txt_itemmod_address);
			TextView txt_itemmod_whetherfinish = (TextView) view.findViewById(R.id.txt_itemmod_whetherfinish);
			LinearLayout ll_audio = (LinearLayout) view.findViewById(R.id.ll_audio);
			ImageView iv_audio = (ImageView) view.findViewById(R.id.iv_audio);
			TextView txt_end_address = (TextView) view.findViewById(R.id.txt_end_address);
			tv_user_name.setText("用户："+data.get(arg0).user_name);
			tv_price.setText("价格："+data.get(arg0).order_amount_total);
			txt_itemmod_datetime.setText(data.get(arg0).add_time);
			txt_itemmod_address.setText(data.get(arg0).addr_start);
			txt_end_address.setText(data.get(arg0).addr_end);
			String status = data.get(arg0).status;
			// An empty or missing audioStr hides the audio row. Otherwise the tag keeps the
			// relative path, which the click handler prefixes with HttpRequest.hostPath.
			if(TextUtils.isEmpty(data.get(arg0).audioStr)){
				ll_audio.setVisibility(View.GONE);
			}else{
				ll_audio.setVisibility(View.VISIBLE);
				iv_audio.setTag(data.get(arg0).audioStr);
				iv_audio.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v.getTag() != null){
							playAudio(HttpRequest.hostPath+(String)v.getTag());
						}
					}
				});
			}
			// Maps status codes "-2" through "5" to labels. Any other code leaves the label as the
			// layout defines it.
			if(status.equals("-2")){
				txt_itemmod_whetherfinish.setText("被申诉");
			}else if(status.equals("-1")){
				txt_itemmod_whetherfinish.setText("被删除或无效");
			}else if(status.equals("0")){
				txt_itemmod_whetherfinish.setText("未确认");
			}else if(status.equals("1")){
				txt_itemmod_whetherfinish.setText("司机确认");
			}else if(status.equals("2")){
				txt_itemmod_whetherfinish.setText("用户确认");
			}else if(status.equals("3")){
				txt_itemmod_whetherfinish.setText("司机确认上车");
			}else if(status.equals("4")){
				txt_itemmod_whetherfinish.setText("待支付");
			}else if(status.equals("5")){
				txt_itemmod_whetherfinish.setText("支付成功");
			}
			return view;
		}
	}
	
	
	/**
	 * One player is created lazily and reused for every later clip.
	 */
	private void playAudio(String path) {
		L.e(path);
		if(mAudioPlayerUtils == null){
			mAudioPlayerUtils = new AudioPlayerUtils(this);
		}
		mAudioPlayerUtils.play(path);
	}
	//------上拉加载下拉刷新
	/**
	 * 停止刷新包括下拉刷新、上拉加载更多
	 */
	private void onLoad() {
		liv_od_content.stopRefresh();
		liv_od_content.stopLoadMore();
	}

	/**
	 * 下拉刷新重新请求数据和重新加载
	 */
	@Override
	public void onRefresh() {
		// data is null until the first reply arrives. Clearing it empties the list on screen while
		// the new request runs.
		if (data != null) {
			data.clear();
			myAdapter.notifyDataSetChanged();
		}
		getOrder();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// p is the last page shown; onRefresh and onResume reset it through getOrder.
		p++;
		HttpRequestGetOrder request= new HttpRequestGetOrder();
		request.setDid(did);
		request.setP(String.valueOf(p));
		request.genParams();
		FinalHttp finalhttp = new FinalHttp();
		finalhttp.post(request.getFuncName(),request,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				OrderBean bean = gson.fromJson((String)t, OrderBean.class);
				// Any code other than "200" is treated as having no more pages.
				if(bean.code.equals("200")){
					moreData=bean.data;
					// New rows are appended to the list the adapter already shows, so notifying it
					// is enough.
					data.addAll(moreData);
					myAdapter.notifyDataSetChanged();
					onLoad();
				}else{
					Toast.makeText(OrderActivity.this, "没有更多内容", Toast.LENGTH_LONG).show();
					// Undoes the increment: with p at 2 the request asks for page 3, and a failed
					// reply sets p back to 2, so the next pull asks for page 3 again.
					p--;
					onLoad();
				}
				
			}
		});
	}
}
