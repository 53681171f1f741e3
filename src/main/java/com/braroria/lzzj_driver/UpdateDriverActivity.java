/*
 * Screen with a text field, a submit button and a right-side label, where only the back image does
 * anything: it closes the activity. initView must set the layout and find the views before
 * initListener makes this activity their click handler.
 */
package com.braroria.lzzj_driver;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class UpdateDriverActivity extends BaseActivity {

	private ImageView img_od_back;
	private TextView mTvRight;
	private Button mBtnSubmit;
	private EditText mEdit;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_update_driver);

		img_od_back = (ImageView) findViewById(R.id.img_od_back);
		mTvRight = (TextView) findViewById(R.id.tv_right);
		mEdit = (EditText) findViewById(R.id.edit);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initListener() {
		img_od_back.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void processClick(View view) {
		// Clicks on the submit button and the right label also reach this switch, but they fall to
		// default and change nothing.
		switch (view.getId()) {
		case R.id.img_od_back:
			finish();
			break;

		default:
			break;
		}

	}

}
