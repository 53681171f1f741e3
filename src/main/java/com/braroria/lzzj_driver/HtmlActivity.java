/*
 * Shows a web page inside the app under a title bar, with both taken from the launching intent;
 * the back image finishes the screen.
 */
package com.braroria.lzzj_driver;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braroria.lzzj_driver.base.HiGoApplication;

/**
 * 网页: shows the extras "title" and "url" (e.g. 关于我们).
 */
public class HtmlActivity extends BaseActivity {
	private TextView txt_set_title;
	private WebView webview;

	@Override
	protected void initView() {
		// Registered with the application so that delAllActivityFromList can finish it along with
		// the other listed screens.
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_html);
		txt_set_title = (TextView) findViewById(R.id.txt_set_title);
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.img_set_back).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		txt_set_title.setText(getIntent().getStringExtra("title"));
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setLoadWithOverviewMode(true);
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.img_set_back:
			finish();
			break;
		}
	}
}
