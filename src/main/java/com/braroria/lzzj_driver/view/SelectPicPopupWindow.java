/*
 * Bottom sharing popup with two image targets whose clicks go straight to the caller's listener;
 * it closes when a touch is released above its visible panel.
 */
package com.braroria.lzzj_driver.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.braroria.lzzj_driver.R;

public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private ImageView iv_circles,iv_friends;

	/**
	 * One listener serves both images, so it must tell them apart by view id. Clicking an item
	 * does not close the popup here.
	 */
	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = View.inflate(context, R.layout.dialog_shared, null);
		iv_circles = (ImageView) mMenuView.findViewById(R.id.iv_circles);
		iv_friends =(ImageView) mMenuView.findViewById(R.id.iv_friends);
		// 设置按钮监听
		iv_friends.setOnClickListener(itemsOnClick);
		iv_circles.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Both values are in mMenuView coordinates, since the listener is attached to that
				// view. With the panel top at 300, a release at y 120 closes the popup and one at
				// 400 does not.
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including down and move
				// events, which never dismiss.
				return true;
			}
		});

	}

}
