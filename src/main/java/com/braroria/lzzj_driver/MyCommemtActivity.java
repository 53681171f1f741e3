/*
 * Lists the ratings left for the logged-in driver. initData asks for them once: getCommentFromNet
 * posts the id kept in "UID" preferences to driver/getComment. processData parses the reply into
 * MyCommentBean and fills the list through CommentAdapter. The return row closes the screen.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.adapter.CommentAdapter;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.bean.MyCommentBean;
import com.braroria.lzzj_driver.tools.HttpRequest;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的评价界面
 */
public class MyCommemtActivity extends BaseActivity {

	private Activity context=this;

	private ListView lv_comment;
	private RelativeLayout rl_return;
	
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_comment);
		lv_comment=(ListView) findViewById(R.id.lv_comment);
		rl_return=(RelativeLayout) findViewById(R.id.rl_return);
	}

	protected void initListener() {
		rl_return.setOnClickListener(this);
	}

	protected void initData() {
		getCommentFromNet();
	}

	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.rl_return:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Runs once, from initData. Only a successful reply reaches processData.
	 */
	private void getCommentFromNet(){
		
		AjaxParams params=new AjaxParams();
		params.put("did", getDid());
		
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post(HttpRequest.basePath+"driver/getComment", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				System.out.println("我的评价"+t.toString());
				processData(t.toString());
				
				super.onSuccess(t);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request shows nothing and leaves the list empty.
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}
	
	protected void processData(String t) {
		//解析数据，加载adapter
		
		MyCommentBean commentBean=new Gson().fromJson(t,MyCommentBean.class);
		
		// On code 200 the adapter is set only when there is at least one entry, so an empty or
		// null list leaves the ListView without an adapter. Any other code shows the server
		// message.
		if (commentBean.code==200) {
			if (commentBean.data!=null&&commentBean.data.size()>0) {
				List<MyCommentBean.CommentBean> data =commentBean.data;
				CommentAdapter adapter = new CommentAdapter(context, data);
				lv_comment.setAdapter(adapter);
			}
		}else {
			Toast.makeText(context, commentBean.message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns an empty string when no "UID" entry is stored, and that empty value is still sent.
	 */
	private String getDid() {
		SharedPreferences spf=getSharedPreferences("UID", Context.MODE_PRIVATE);
		return spf.getString("UID", "");
	}
	
}
