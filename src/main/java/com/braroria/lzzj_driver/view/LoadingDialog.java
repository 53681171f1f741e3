package com.braroria.lzzj_driver.view;

import android.app.Dialog;
import android.content.Context;

import com.braroria.lzzj_driver.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog
{
	public LoadingDialog(Context context)
	{
		super(context, R.style.loadingDialogStyle);
		setContentView(R.layout.dialog_loading);
	}
}
