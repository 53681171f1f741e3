/*
 * Shows introduction pages in a horizontal DirectionalViewPager, one page per image in mImages,
 * with a row of dot indicators. onPageSelected keeps at most one dot selected through
 * mTempSelectedPoint. On the last page it swaps the dot row for the enter button. Back presses are
 * ignored, so the button is the way out. Leaving through finish records the app's version code in
 * the "first_start" preferences.
 */
package com.braroria.lzzj_driver;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braroria.lzzj_driver.adapter.StartAdapter;
import com.braroria.lzzj_driver.tools.Utils;
import com.braroria.lzzj_driver.view.DirectionalViewPager;

public class IntroduceActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,android.view.View.OnClickListener {

	private DirectionalViewPager mViewPager;
	private StartAdapter mStartAdapter;

	private int[] mImages = { R.drawable.img_intro1, R.drawable.img_intro2, R.drawable.img_intro3 };
	private LinearLayout mLLPoint;
	private View mTempSelectedPoint;
	private Button mBtnInto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, as it does here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_introduce);
		initViews();
		initDatas();
		initListeneners();
	}

	private void initViews() {
		mViewPager = (DirectionalViewPager) findViewById(R.id.vp_start);
		mStartAdapter = new StartAdapter(getSupportFragmentManager());
		mViewPager.setOrientation(DirectionalViewPager.VERTICAL);
		mLLPoint = (LinearLayout) findViewById(R.id.ll_point);
		mBtnInto = (Button) findViewById(R.id.btn_experience);
	}

	private void initDatas() {
		mStartAdapter.setData(mImages);
		// This runs after initViews, so HORIZONTAL overrides the VERTICAL set there.
		mViewPager.setOrientation(DirectionalViewPager.HORIZONTAL);
		mViewPager.setAdapter(mStartAdapter);
		addPoints(mLLPoint, mImages.length);
	}

	private void initListeneners(){
		mViewPager.setOnPageChangeListener(this);
		mBtnInto.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void finish() {
		// Every finish, however it is reached, stores the current version code under "VERSION"
		// before the activity closes.
		SharedPreferences preferences = getSharedPreferences("first_start",
				MODE_APPEND);
		int versionCode = Utils.getVersionCode(this);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("VERSION", versionCode).commit();
		super.finish();
	}

	private void addPoints(LinearLayout parent, int size) {
		// Old dots are removed first, so a repeated call does not duplicate them.
		parent.removeAllViews();

		int w = ViewGroup.LayoutParams.WRAP_CONTENT;
		Resources res = getResources();
		int commentR = res.getDimensionPixelSize(R.dimen.radius_comment);

		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.selector_point);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
			if (i != 0) {
				// Every dot but the first gets a left margin of radius_comment pixels, spacing the
				// dots with no leading gap.
				params.leftMargin = commentR;
			}
			parent.addView(imageView, params);
		}

		if (size > 0) {
			// The page listener is only attached later in initListeneners, so the first dot is
			// marked by calling onPageSelected directly.
			onPageSelected(0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// With three images, index 2 hides the dots and shows the button, and indexes 0 and 1 do
		// the reverse.
		if (arg0 == mImages.length-1) {
			mLLPoint.setVisibility(View.GONE);
			mBtnInto.setVisibility(View.VISIBLE);
		} else {
			mLLPoint.setVisibility(View.VISIBLE);
			mBtnInto.setVisibility(View.GONE);
		}

		if (mTempSelectedPoint != null) {
			mTempSelectedPoint.setSelected(false);
		}
		int childCount = mLLPoint.getChildCount();
		// An index past the last dot leaves no dot selected, since the previous one was already
		// cleared.
		if (arg0 < childCount) {
			View child = mLLPoint.getChildAt(arg0);
			child.setSelected(true);
			mTempSelectedPoint = child;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_experience:
			finish();
			// The custom transition is set right after finish so it applies to this exit.
			overridePendingTransition(R.anim.izhuo_anim_menushow, R.anim.izhuo_anim_menuhide);
			break;
		default:
			break;
		}
	}

}
