/*
 * Displays a banner's detail page in a WebView, titled from the "title" intent extra. initData
 * picks the content: a non-empty "surl" extra is loaded as a URL, otherwise the "description"
 * extra is rendered as HTML text. setWebViewData configures the view and performs the load in
 * either case.
 */
package com.braroria.lzzj_driver;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroria.lzzj_driver.base.HiGoApplication;

/**
 * 轮播图片对应的详情页
 */
public class BannerDetailsActivity extends BaseActivity {

	private WebView wv_banner_web;

	private RelativeLayout rl_return;

	private TextView tv_banner_title;

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_banner_details);
		tv_banner_title = (TextView)findViewById(R.id.tv_banner_title);
		wv_banner_web = (WebView) findViewById(R.id.wv_banner_web);
		rl_return = (RelativeLayout) findViewById(R.id.rl_return);

	}

	@Override
	protected void initListener() {
		rl_return.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// 获取数据
		String title = getIntent().getStringExtra("title");
		tv_banner_title.setText(title);
		String description = getIntent().getStringExtra("description"); 
		String surl = getIntent().getStringExtra("surl");
		// isEmpty is true for null as well as "", so a missing surl also falls back to rendering
		// description with mode 1; mode 2 loads the URL.
		if(TextUtils.isEmpty(surl)){
			setWebViewData(description,1);
		}else{
			setWebViewData(surl,2);
		}
		
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.rl_return:
			finish();
			break;
		}
	}

	/**
	 * 显示数据
	 */
	protected void setWebViewData(final String data,int tag) {
		// Loading the URL here and returning true keeps followed links inside this WebView instead
		// of handing them to an external browser.
		wv_banner_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				wv_banner_web.loadUrl(url);
				return true;
			}
		});

		WebSettings webSettings = wv_banner_web.getSettings();

		webSettings.setJavaScriptEnabled(true);// 允许使用js

		/**
		 * LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
		 * LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
		 * LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
		 * LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
		 */
		webSettings.setUseWideViewPort(false);// 不使用宽视口
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
		webSettings.supportMultipleWindows();	//多窗口
		// Cached copies are used whenever present, even expired ones, so a changed page can show
		// old content until the cache is cleared.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
		webSettings.setAllowFileAccess(false);// 不允许访问本地文件
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(true);// 支持缩放
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webSettings.setLoadsImagesAutomatically(true);
		if(tag == 1){
			// 设置编码格式
			wv_banner_web.loadDataWithBaseURL(null, data, "text/html", "utf-8",null);
		}else if(tag == 2){
			wv_banner_web.loadUrl(data);
		}
		
	}

}
