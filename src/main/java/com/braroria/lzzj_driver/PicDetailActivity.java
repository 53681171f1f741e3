/*
 * Shows a QR code built from the "url" string in the launching Intent, sized to half the screen
 * width; the back button closes the page.
 */
package com.braroria.lzzj_driver;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.braroria.lzzj_driver.tools.QRCodeUtil;
import com.braroria.lzzj_driver.tools.Utils;

/**
 * 查看二维码的页面
 */
public class PicDetailActivity extends BaseActivity {

	private int type = 0;
	private String path;
	private ImageView img_od_back;
	private ImageView image;
	private int qrW;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pic_detail);
		img_od_back=(ImageView) findViewById(R.id.img_od_back);
		image=(ImageView) findViewById(R.id.image);
	}

	@Override
	protected void initListener() {
		img_od_back.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		if(type==0){
			String url=getIntent().getStringExtra("url");
			// With no "url" extra, the image view is left empty. For a 1080-pixel-wide screen, qrW
			// is 1080 / 2 = 540, so a 540x540 bitmap is generated.
			if(url!=null){
				//根据屏幕宽度设置二维码图片大小
				qrW=Utils.getScreenWH(this)[0]/2;
				Bitmap bitmap=QRCodeUtil.createQRImage(url, qrW, qrW);
				image.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.img_od_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

}
