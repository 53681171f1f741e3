/*
 * Shows the invite-a-passenger screen: it shows a progress dialog, posts the user id to the
 * invite-detail request and, on a "200" reply, stores the bean, sets shareUrl from qr_code and
 * fills in the count and earnings. It then fills the grid with eight cells, in this order: six
 * share targets, the invite-code cell and the QR cell. A tap on a grid cell is decided by
 * position: index 7 opens PicDetailActivity with the QR content, index 6 does nothing, and the
 * other indexes share shareUrl through Umeng. Because of this, the positions checked in
 * onItemClick must follow the order in which initPlatforms adds its beans.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.bean.InvUsersDetailBean;
import com.braroria.lzzj_driver.http.HttpRequestInvUsersDetail;
import com.braroria.lzzj_driver.tools.L;
import com.braroria.lzzj_driver.tools.QRCodeUtil;
import com.braroria.lzzj_driver.tools.Utils;
import com.braroria.lzzj_driver.view.MyGridView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteUserActivity extends BaseActivity {
	private ImageView img_od_back;
	private MyGridView mGridView;
	private TextView mText3, mText2, mText1;
	private MyAdapter mAdapter;
	/**
	 * Set in initData to the pixel width of the decoded share icon drawable.
	 */
	private int mWidth;
	/**
	 * Null until the first successful reply; onItemClick checks it before it opens the QR detail.
	 */
	private InvUsersDetailBean mInvUsersDetailBean;
	private RelativeLayout mRlInvitedUsers;

	private int qrW;
	/**
	 * Null until UpdateDatas runs; share() sends nothing while it is null.
	 */
	private String shareUrl;
	public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Utils.toast(mContext, platform + " 收藏成功啦");
			} else {
				Utils.toast(mContext, platform + " 收藏享功啦");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Utils.toast(mContext, platform + " 分享失败啦");
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Utils.toast(mContext, platform + " 分享取消了");
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_invite_user);

		img_od_back = (ImageView) findViewById(R.id.img_od_back);
		mGridView = (MyGridView) findViewById(R.id.gridview);
		mText1 = (TextView) findViewById(R.id.text1);
		mText2 = (TextView) findViewById(R.id.text2);
		mText3 = (TextView) findViewById(R.id.text3);
		mRlInvitedUsers = (RelativeLayout) findViewById(R.id.rl_invited_users);

		// The adapter starts empty, so the grid shows no cells until initPlatforms fills it after
		// a reply.
		mAdapter = new MyAdapter();
		mGridView.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		img_od_back.setOnClickListener(this);
		mRlInvitedUsers.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 7: 二维码项, 6: 邀请码项
				if (position == 7 && mInvUsersDetailBean != null) {
					Intent i = new Intent(InviteUserActivity.this, PicDetailActivity.class);
					i.putExtra("url", mInvUsersDetailBean.getQr_code());
					startActivity(i);
				} else if (position != 6) {
					// The position always falls within the bean list, because the grid shows
					// exactly getCount() cells; the null checks skip any bean that has no share
					// target.
					Bean bean = mAdapter.getBeans().get(position);
					if (bean != null && bean.mSnsPlatform != null && bean.share_media != null) {
						share(bean.mSnsPlatform, bean.share_media);
					}
				}
			}
		});
	}

	private void share(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
		// Only null blocks the share, so an empty qr_code would still be sent as empty text.
		if (shareUrl != null) {
			new ShareAction(InviteUserActivity.this).withText(shareUrl).setPlatform(share_media).setCallback(umShareListener).share();
		}
	}

	@Override
	protected void initData() {
		// The bundled icon is decoded only so that its width can be read into mWidth.
		Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.umeng_socialize_qq);
		mWidth = bit.getWidth();
		requestDatas(getUID());
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.img_od_back:
			finish();
			break;
		case R.id.rl_invited_users:
			Intent i = new Intent(InviteUserActivity.this, MyInvitationsActivity.class);
			//邀请乘客类型传TYPE_USERS
			i.putExtra("type", MyInvitationsActivity.TYPE_USERS);
			startActivity(i);
			break;
		}
	}

	//初始化分享平台
	private void initPlatforms(InvUsersDetailBean invUsersDetailBean) {
		// The grid cells are held in the adapter's list; the platforms list is only cleared here.
		platforms.clear();
		List<com.braroria.lzzj_driver.InviteUserActivity.Bean> beans = new ArrayList<Bean>();
		beans.add(new Bean(SHARE_MEDIA.QQ.toSnsPlatform(), SHARE_MEDIA.QQ));
		beans.add(new Bean(SHARE_MEDIA.WEIXIN.toSnsPlatform(), SHARE_MEDIA.WEIXIN));
		beans.add(new Bean(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform(), SHARE_MEDIA.WEIXIN_CIRCLE));
		beans.add(new Bean(SHARE_MEDIA.QZONE.toSnsPlatform(), SHARE_MEDIA.QZONE));
		beans.add(new Bean(SHARE_MEDIA.SINA.toSnsPlatform(), SHARE_MEDIA.SINA));
		beans.add(new Bean(SHARE_MEDIA.SMS.toSnsPlatform(), SHARE_MEDIA.SMS));
		// The empty path means no QR is drawn for this cell, and its non-empty code makes getView
		// show the code text in place of the image.
		beans.add(new Bean("", "我的邀请码", invUsersDetailBean.getInv_code_users()));
		// The path holds the QR content, which getView draws as a 70x70-pixel QR image.
		beans.add(new Bean(invUsersDetailBean.getQr_code(), "扫描我的邀请二维码下载"));
		// update replaces the whole list, so a repeated reply redraws the same eight cells rather
		// than adding more.
		mAdapter.update(beans);
	}

	private void requestDatas(String did) {
		if (did != null) {
			showProgressdialog(InviteUserActivity.this, "");
			HttpRequestInvUsersDetail mRequest = new HttpRequestInvUsersDetail();
			mRequest.setDid(did);
			mRequest.genParams();
			FinalHttp finalhttp = new FinalHttp();
			finalhttp.post(mRequest.getFuncName(), mRequest,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							// The dialog is hidden before parsing, so a malformed reply, which is
							// only printed, does not leave it on screen.
							hideProgressdialog();
							try {
								L.e(t.toString());
								JSONObject json = new JSONObject(t.toString());
								String code = json.getString("code");
								String message = json.getString("message");
								String data = json.getString("data");
								// Any code other than "200" shows the server message, and the grid
								// stays empty.
								if ("200".equals(code)) {
									if (!TextUtils.isEmpty(data)) {
										Gson gson = new Gson();
										InvUsersDetailBean invUsersDetailBean = gson.fromJson(data, InvUsersDetailBean.class);
										//更新显示界面
										UpdateDatas(invUsersDetailBean);
									}
								} else {
									Utils.toast(mContext, message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
											  String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On failure the dialog is dismissed, and the grid and shareUrl stay
							// empty.
							hideProgressdialog();
						}
					});
		}

	}

	//更新显示界面
	private void UpdateDatas(InvUsersDetailBean invUsersDetailBean) {
		if (invUsersDetailBean != null) {
			this.mInvUsersDetailBean = invUsersDetailBean;
			shareUrl = invUsersDetailBean.getQr_code();
			mText2.setText("已推荐" + invUsersDetailBean.getInv_users_num() + "名乘客");
			// A null amount is shown as zero, for example "获得收益0元"; the count is always written as
			// returned.
			if (invUsersDetailBean.getInv_users_money() != null) {
				mText3.setText("获得收益" + invUsersDetailBean.getInv_users_money() + "元");
			} else {
				mText3.setText("获得收益0元");
			}
			//初始化分享平台
			initPlatforms(invUsersDetailBean);
		}
	}

	private class MyAdapter extends BaseAdapter {
		private List<Bean> beans = new ArrayList<Bean>();

		public MyAdapter() {

		}

		/**
		 * Copies the given items into the adapter's own list; passing null clears the grid, and
		 * notifyDataSetChanged redraws it.
		 */
		public void update(List<Bean> beans) {
			this.beans.clear();
			if (beans != null) {
				this.beans.addAll(beans);
			}
			this.notifyDataSetChanged();
		}

		public List<Bean> getBeans() {
			return beans;
		}

		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Always returns null, so callers read cells through getBeans() instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new view is inflated on every call; arg1 is not reused.
			View view = View.inflate(mContext, R.layout.item_invite_user, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView text = (TextView) view.findViewById(R.id.text);
			TextView code = (TextView) view.findViewById(R.id.code);
			// For share cells, the icon and label resource ids are looked up by name through
			// ResContainer, using the platform's mIcon and mShowWord.
			if (beans.get(arg0).mSnsPlatform != null) {
				image.setImageResource(ResContainer.getResourceId(mContext, "drawable", beans.get(arg0).mSnsPlatform.mIcon));
				text.setText(ResContainer.getResourceId(mContext, "string", beans.get(arg0).mSnsPlatform.mShowWord));
			} else {
				if (!TextUtils.isEmpty(beans.get(arg0).getPath())) {
					Bitmap bitmap = QRCodeUtil.createQRImage(beans.get(arg0).getPath(), 70, 70);
					image.setImageBitmap(bitmap);
				}
				if (beans.get(arg0).getText() != null) {
					text.setText(beans.get(arg0).getText());
				}

				// A non-empty code hides the image and shows the code text, so the code cell shows
				// only text.
				if (!TextUtils.isEmpty(beans.get(arg0).getCode())) {
					code.setVisibility(View.VISIBLE);
					image.setVisibility(View.GONE);
					code.setText(beans.get(arg0).getCode());
				}
			}

			return view;
		}
	}

	/**
	 * 分享授权回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}

	/**
	 * A grid cell that is either a share target, with mSnsPlatform and share_media set, or a
	 * display cell with path, text and code; getView and onItemClick choose between these by
	 * whether mSnsPlatform is null.
	 */
	private class Bean {
		private String path;
		private String text;
		private String code;
		public SnsPlatform mSnsPlatform;
		public SHARE_MEDIA share_media;

		public Bean(String path, String text) {
			super();
			this.path = path;
			this.text = text;
		}

		public Bean(String path, String text, String code) {
			super();
			this.path = path;
			this.text = text;
			this.code = code;
		}

		public Bean(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			super();
			this.mSnsPlatform = snsPlatform;
			this.share_media = share_media;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

	}
}
