/*
 * Lets the user pick a new avatar from the camera or the gallery, crops it to an 80 by 80 square
 * through the platform crop activity, writes it as a PNG and hands the saved path to a listener. A
 * button click starts capture with request code 1111 or picking with 2222, then closes the popup.
 * The host activity must pass each result to getStartPhotoZoom, which starts the crop with code
 * 3333 and saves the bitmap when that result returns. The file name and camera URI are static, so
 * all instances share them and they must last from onClick until the results arrive.
 */
package com.braroria.lzzj_driver.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.braroria.lzzj_driver.R;
import com.braroria.lzzj_driver.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 点击切换用户头像
 */
public class IconPopup extends PopupWindow implements View.OnClickListener
{
	// 拍照
	public static final int REQUEST_CODE_1 = 1111;
	// 图库
	public static final int REQUEST_CODE_2 = 2222;
	// 剪切
	public static final int REQUEST_CODE_3 = 3333;

	private Activity mActivity;
	private Toast mToast;
	private View mParent;
	private View mLLContent;
	// 裁剪输出 80*80px
	private static final int CROP = 80;
	/**
	 * Set on every click before any activity starts. The camera writes its photo under this name,
	 * and write later reuses the name for the cropped PNG in the same directory, replacing the
	 * captured photo.
	 */
	private static String mImageName;
	private static Uri mUri;
	private OnSaveListener mSaveListener;

	public IconPopup(Activity context)
	{
		super(context);

		mActivity = context;
		View contentView = View.inflate(mActivity, R.layout.view_pop_icon, null);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new PaintDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.style_avatar_pop);

		mLLContent = contentView.findViewById(R.id.ll_content);

		Button camera = (Button) contentView.findViewById(R.id.btn_camera);
		camera.setOnClickListener(this);
		Button photo = (Button) contentView.findViewById(R.id.btn_photo);
		photo.setOnClickListener(this);
		Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);
	}

	/**
	 * 此方法必须在activity的onActivityResult方法调用
	 * 
	 * @param data
	 *            onActivityResult方法的data
	 */
	public void getStartPhotoZoom(int reqCode, Intent data)
	{
		// Every failure is reported with the no-sdcard toast, including a null intent in the
		// gallery case, where data.getData() throws.
		try
		{
			switch (reqCode)
			{
			case REQUEST_CODE_1:
				// The camera was given EXTRA_OUTPUT, so its result carries no image; the photo is
				// read back from the URI saved in onClick.
				startPhotoZoom(mUri);
				break;
			case REQUEST_CODE_2:
				startPhotoZoom(data.getData());
				break;
			case REQUEST_CODE_3:
				// A null intent saves nothing, and the listener is not called.
				if (null != data)
				{
					setPicToView(data);
				}
				break;
			}
		} catch (Exception e)
		{
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}
	}

	/**
	 * 设置保存监听器
	 * 
	 * @param listener
	 */
	public void setOnSaveListener(OnSaveListener listener)
	{
		mSaveListener = listener;
	}

	/***
	 * 
	 * 开始剪切
	 * 
	 * @param uri
	 */

	private void startPhotoZoom(Uri uri)
	{
		try
		{
			Intent intentPic = new Intent("com.android.camera.action.CROP");
			intentPic.setDataAndType(uri, "image/*");

			// 设置裁剪
			intentPic.putExtra("crop", "true");

			// aspectX aspectY 是宽高的比例
			intentPic.putExtra("aspectX", 1);
			intentPic.putExtra("aspectY", 1);

			// outputX outputY 是裁剪图片宽高
			intentPic.putExtra("outputX", CROP);
			intentPic.putExtra("outputY", CROP);

			// Asks the crop activity to return the bitmap itself in the extras under the key data,
			// which setPicToView reads.
			intentPic.putExtra("return-data", true);

			intentPic.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

			intentPic.putExtra("noFaceDetection", true);

			intentPic.putExtra("scale", true);

			// The result comes back through the host activity with code 3333, and
			// getStartPhotoZoom routes it to setPicToView.
			mActivity.startActivityForResult(intentPic, IconPopup.REQUEST_CODE_3);
		} catch (Exception e)
		{
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}
	}

	/**
	 * 保存裁剪之后的图片并通知保存监听器
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata)
	{
		try
		{
			Bundle extras = picdata.getExtras();
			if (extras != null)
			{
				Bitmap photo = extras.getParcelable("data");
				// write returns null when the file cannot be written, so both the shared path and
				// the listener can receive null.
				Constants.IMAGE_PATH = write(photo);
				if (mSaveListener != null)
					mSaveListener.onSave(Constants.IMAGE_PATH);
			}
		} catch (Exception e)
		{
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}

	}

	/**
	 * 将图片以PNG格式编码为字节数组
	 * 
	 * @param bm
	 * @return PNG字节
	 */
	private byte[] Bitmap2Bytes(Bitmap bm)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private String write(Bitmap bm)
	{
		try
		{
			File destDir = new File(Constants.getSDPath());
			if (!destDir.exists())
			{
				destDir.mkdirs();
			}
			File image = new File(Constants.getSDPath(), mImageName);
			// try-with-resources closes the stream on every path. An error here is only logged and
			// the method falls through to return null, while errors before this point also show
			// the toast.
			try (FileOutputStream out = new FileOutputStream(image))
			{
				out.write(Bitmap2Bytes(bm));
				out.flush();
				return image.getPath();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		} catch (Exception e)
		{
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onClick(View v)
	{
		// Checked before the switch, so without storage no button does anything but show the
		// toast, the cancel button included.
		if (!Constants.isExistSD())
		{
			showToast(R.string.toast_no_sdcard);
			return;
		}

		try
		{

			// A fresh name for each click: the package name, an underscore, the current time in
			// milliseconds and .png.
			mImageName = mActivity.getPackageName() + "_" + System.currentTimeMillis() + ".png";
			Intent intent;

			String storageDir = Constants.getSDPath();

			switch (v.getId())
			{
			// 点击打开拍照功能
			case R.id.btn_camera:

				File sdcardTempFile = new File(storageDir, mImageName);

				mUri = Uri.fromFile(sdcardTempFile);
				Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraintent.addCategory(Intent.CATEGORY_DEFAULT);
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);

				// The cancel button matches neither case, so for it the method goes straight to
				// dismiss.
				mActivity.startActivityForResult(cameraintent, REQUEST_CODE_1);
				break;
			// 点击打开图库查找图片
			case R.id.btn_photo:
				if (!Constants.isExistSD())
				{
					showToast(R.string.toast_no_sdcard);
					return;
				}

				intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				mActivity.startActivityForResult(intent, REQUEST_CODE_2);
				break;
			}

			// 关闭弹窗
			dismiss();

		} catch (Exception e)
		{
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void showToast(String message)
	{
		if (message == null || message.isEmpty())
			return;

		// Cancelling the previous toast makes the new message replace it at once instead of
		// queueing behind it.
		if (mToast != null)
			mToast.cancel();

		mToast = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public void showToast(int messageId)
	{
		showToast(mActivity.getString(messageId));
	}

	public View getParent()
	{
		return mParent;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		super.showAtLocation(parent, gravity, x, y);
		// Stored after showing so getParent can return the anchor; it stays null until the popup
		// is shown through this method.
		mParent = parent;
	}

	public interface OnSaveListener
	{
		void onSave(String path);
	}
}
