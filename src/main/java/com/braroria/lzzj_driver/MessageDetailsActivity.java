/*
 * Displays one message or notification passed in by MessageActivity through the intent extras
 * type, content and url. The title depends on type, and the body goes to a WebView that has
 * JavaScript enabled. When url is empty, content is rendered as an inline HTML string; otherwise
 * the url is loaded.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroria.lzzj_driver.base.HiGoApplication;

/**
 * 消息/通知详情
 * */
public class MessageDetailsActivity extends BaseActivity{
	private RelativeLayout rl_return;
	private TextView tv_title;
	private WebView wv_msg_details;

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_message_details);
		rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		wv_msg_details = (WebView) findViewById(R.id.wv_msg_details);
	}

	@Override
	protected void initListener() {
		rl_return.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		// A type other than "0" or "1" leaves the title as set in the layout.
		if ("0".equals(type)) {
			tv_title.setText("消息详情");
		}else if ("1".equals(type)) {
			tv_title.setText("通知详情");
		}
		String url = intent.getStringExtra("url");
		// An empty or missing url means the body is the inline HTML in content.
		if (TextUtils.isEmpty(url)) {
			String content = intent.getStringExtra("content");
			setWebViewData(content,1);
		}else {
			setWebViewData(url,2);
		}
	}
	private void setWebViewData(String content,int tag){
		
		// Each link that is clicked is loaded in this same WebView, so navigation stays inside the
		// screen.
		wv_msg_details.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				wv_msg_details.loadUrl(url);
				return false;
			}
		});
		WebSettings settings = wv_msg_details.getSettings();
		settings.setJavaScriptEnabled(true);
		//是否使用宽视窗
		settings.setUseWideViewPort(false);
		//使网页按照内置的显示样式显示
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.supportMultipleWindows();
		//优先使用缓存
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAllowFileAccess(false);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);


		// tag 1 renders the string as HTML with no base URL and tag 2 treats it as an address; any
		// other value loads nothing.
		if (tag == 1) {
			wv_msg_details.loadDataWithBaseURL(null, content,"text/html", "utf-8", null);
		}else if (tag == 2) {
			wv_msg_details.loadUrl(content);
		}
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.rl_return:
			finish();
			break;

		default:
			break;
		}
	}

}
