/*
 * Shows a popup asking which kind of registration to use and reports the choice through a
 * listener. The normal button sends REQUEST_CODE_1 and the private button sends REQUEST_CODE_2.
 * Each choice, and cancel, closes the popup.
 */
package com.braroria.lzzj_driver.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.braroria.lzzj_driver.R;

public class RegisterTypePop extends PopupWindow
{
	public static final int REQUEST_CODE_1 = 1111;
	public static final int REQUEST_CODE_2 = 2222;
	public static final int REQUEST_CODE_3 = 3333;

	private Activity mActivity;
	private OnSelectListener mSelectListener;

	public interface OnSelectListener
	{
		void OnSelectType(int type);
	}

	/**
	 * The activity is used only to inflate the layout and is not kept.
	 */
	@SuppressLint("InlinedApi")
	public RegisterTypePop(Activity activity)
	{
		View contentView = View.inflate(activity, R.layout.view_pop_register_type, null);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new PaintDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.style_avatar_pop);

		Button normalBtn = (Button) contentView.findViewById(R.id.btn_normal);
		Button privateBtn = (Button) contentView.findViewById(R.id.btn_private);
		Button cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
		normalBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Without a listener the choice is dropped, but the popup still closes.
				if (null != mSelectListener)
				{
					mSelectListener.OnSelectType(REQUEST_CODE_1);
				}
				RegisterTypePop.this.dismiss();
			}
		});
		privateBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (null != mSelectListener)
				{
					mSelectListener.OnSelectType(REQUEST_CODE_2);
				}
				RegisterTypePop.this.dismiss();
			}
		});
		// Cancel closes the popup without calling the listener, so the caller sees no choice at
		// all.
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				RegisterTypePop.this.dismiss();
			}
		});
	}

	/**
	 * 设置选择监听器
	 * 
	 * @param listener
	 */
	public void setOnSelectListener(OnSelectListener listener)
	{
		// Replaces any earlier listener. It can be set after construction, since it is read only
		// when a button is clicked.
		mSelectListener = listener;
	}
}
