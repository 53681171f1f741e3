/*
 * Builds a centred loading dialog with an animated image and a message line through a static
 * factory, and tracks the latest dialog in a shared static field.
 */
package com.braroria.lzzj_driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroria.lzzj_driver.R;

public class MyProgressDialog extends Dialog
{
	/**
	 * Shared by all instances; each createProgrssDialog replaces it, so setMessage and the
	 * animation always act on the most recently created dialog, not necessarily this one.
	 * Dismissing that dialog clears it.
	 */
	private static MyProgressDialog mProgrssDialog = null;

	public MyProgressDialog(Context context, int theme)
	{
		super(context, theme);
	}

	public static MyProgressDialog createProgrssDialog(Context context)
	{
		mProgrssDialog = new MyProgressDialog(context, R.style.my_pressDialogCustom);
		mProgrssDialog.setContentView(R.layout.dialog_my_progressdialog);
		// Gravity is set on the window attributes after setContentView so the dialog sits in the
		// middle of the screen.
		mProgrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return mProgrssDialog;
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		// Only the tracked dialog clears the field, so dismissing an older dialog leaves a newer
		// one reachable.
		if (mProgrssDialog == this)
		{
			mProgrssDialog = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (mProgrssDialog == null)
		{
			return;
		}

		// Each focus change of any instance starts the animation on the tracked dialog's image
		// view. That view's background must be an AnimationDrawable, or the cast throws.
		ImageView loadingImageView = (ImageView) mProgrssDialog.findViewById(R.id.iv_my_progress_dialog);
		// 获取ImageView上的动画背景
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
		// 开始动画
		animationDrawable.start();
	}

	public MyProgressDialog setMessage(String message)
	{
		// Requires createProgrssDialog to have run first. Null or empty text clears the label, and
		// the tracked dialog is returned for chaining.
		TextView loadingTextView = (TextView) mProgrssDialog.findViewById(R.id.tv_my_progress_dialog);
		if (!TextUtils.isEmpty(message))
		{
			loadingTextView.setText(message);
		}
		else
		{
			loadingTextView.setText("");
		}
		return mProgrssDialog;
	}
}
