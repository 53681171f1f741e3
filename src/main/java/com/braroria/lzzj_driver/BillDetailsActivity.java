/*
 * Shows the driver's bill records as five swipeable pages, one BillDetailsFragment per category
 * index 0 to 4, under a tab row with a sliding indicator line. initData builds the fragment list,
 * sizes the indicator to one fifth of the screen width, attaches the adapter and colors the
 * current tab. Tab clicks move the pager. The pager's scroll callback moves the indicator and its
 * selection callback recolors the tabs, so the tab row follows both clicks and swipes.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.braroria.lzzj_driver.adapter.MainPagerAdapter;
import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.fragment.BillDetailsFragment;
import com.braroria.lzzj_driver.view.HorizontalScrollViewPager;
import com.braroria.lzzj_driver.view.LazyViewPager;

import java.util.ArrayList;

/**
 * 账单记录
 */
public class BillDetailsActivity extends BaseActivity {
	private Activity context = this;
	private ArrayList<Fragment> fragments;
	private RelativeLayout rl_return; // 标题返回按钮
	private TextView tv_tab_0; // 所有账单标签
	private TextView tv_tab_1; // 订单
	private TextView tv_tab_2; // 罚款
	private TextView tv_tab_3; // 转账
	private TextView tv_tab_4; // 提现
	private View indicateLine; // 标题的指示滑块
	private HorizontalScrollViewPager viewPager;
	/**
	 * One tab's share of the screen width in pixels, set by calculateIndicateLineWidth and used as
	 * the step for indicator movement.
	 */
	private int indicateLineWidth; // 滑块的宽度
	private MainPagerAdapter adapter;

	@Override
	protected void initView() {
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_bill_details);
		tv_tab_0 = (TextView) findViewById(R.id.tv_tab_0);
		tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		tv_tab_3 = (TextView) findViewById(R.id.tv_tab_3);
		tv_tab_4 = (TextView) findViewById(R.id.tv_tab_4);
		indicateLine = findViewById(R.id.v_indicate_line);
		rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		viewPager = (HorizontalScrollViewPager) findViewById(R.id.view_pager);
	}

	@Override
	protected void initListener() {
		rl_return.setOnClickListener(this);
		tv_tab_0.setOnClickListener(this);
		tv_tab_1.setOnClickListener(this);
		tv_tab_2.setOnClickListener(this);
		tv_tab_3.setOnClickListener(this);
		tv_tab_4.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 处理字体
				lightAndScaleTitle();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The pager's pixel offset is divided by the tab count, so a full page swipe moves
				// the line one tab width. Example: a 1080 px screen with 5 tabs gives width 216;
				// at position 1 with offset 540 px, 216 + 540/5 = 324. Integer division drops
				// remainders.
				int distance = indicateLineWidth * position + positionOffsetPixels/ fragments.size();
				ViewPropertyAnimator.animate(indicateLine).translationX(distance).setDuration(0);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	protected void initData() {
		// 初始化页面列表
		fragments = new ArrayList<Fragment>();
		// The int passed to each fragment matches its pager position and tab number, and
		// processClick and lightAndScaleTitle rely on this order.
		fragments.add(new BillDetailsFragment(0, context));
		fragments.add(new BillDetailsFragment(1, context));
		fragments.add(new BillDetailsFragment(2, context));
		fragments.add(new BillDetailsFragment(3, context));
		fragments.add(new BillDetailsFragment(4, context));

		// This must run after the list is filled, since the width is the screen width divided by
		// the list's size.
		calculateIndicateLineWidth();

		// 创建适配器
		adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		lightAndScaleTitle();
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.rl_return:
			finish();
			break;
		case R.id.tv_tab_0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_tab_1:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_tab_2:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_tab_3:
			viewPager.setCurrentItem(3);
			break;
		case R.id.tv_tab_4:
			viewPager.setCurrentItem(4);
			break;
		}
	}

	/**
	 * 计算出指示滑块的宽度
	 */
	private void calculateIndicateLineWidth() {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int tabCount = fragments.size();
		indicateLineWidth = screenWidth / tabCount;
		android.view.ViewGroup.LayoutParams params = indicateLine
				.getLayoutParams();
		params.width = indicateLineWidth;
		indicateLine.requestLayout();
	}

	/**
	 * 点亮当前标签的标题颜色
	 */
	private void lightAndScaleTitle() {
		// Only the tab whose index equals the pager's current item gets the highlight color; every
		// other tab gets the normal text color.
		int position = viewPager.getCurrentItem();
		tv_tab_0.setTextColor(position == 0 ? getResources().getColor(R.color.light_green): getResources().getColor(R.color.text_color));
		tv_tab_1.setTextColor(position == 1 ? getResources().getColor(R.color.light_green): getResources().getColor(R.color.text_color));
		tv_tab_2.setTextColor(position == 2 ? getResources().getColor(R.color.light_green): getResources().getColor(R.color.text_color));
		tv_tab_3.setTextColor(position == 3 ? getResources().getColor(R.color.light_green): getResources().getColor(R.color.text_color));
		tv_tab_4.setTextColor(position == 4 ? getResources().getColor(R.color.light_green): getResources().getColor(R.color.text_color));

	}
}
