/*
 * Shows the invite-a-driver screen: it posts the current user id to the invite-detail request and,
 * on a "200" reply, renders a QR code, the user's own invite code, the reward and the invite
 * counts. The qr_code string from the reply is both drawn as the QR image and stored as shareUrl.
 * The share button checks shareUrl, so it does nothing until a successful reply has set it.
 * Choosing a share target sends shareUrl as plain text through Umeng, and umShareListener reports
 * the outcome. onActivityResult passes activity results on to UMShareAPI.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braroria.lzzj_driver.bean.InvDriverDetailBean;
import com.braroria.lzzj_driver.http.HttpRequestInvDriverDetail;
import com.braroria.lzzj_driver.tools.L;
import com.braroria.lzzj_driver.tools.QRCodeUtil;
import com.braroria.lzzj_driver.tools.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteDriverActivity extends BaseActivity {
    private ImageView img_od_back;
    private TextView mText3, mText2, mText1;
    private TextView mTvShare, mTvCode;
    private ImageView mIvCode;
    private RelativeLayout mRlInvitedDrivers;
    /**
     * Filled by initPlatforms with the SnsPlatform of every SHARE_MEDIA value except GENERIC; the
     * share board below builds its own display list instead of reading this one.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
    /**
     * Side length in pixels of the square QR bitmap, set to half the screen width; for a
     * 1080-pixel-wide screen it is 540, giving a 540x540 image.
     */
    private int qrW;
    /**
     * Stays null until updateDatas sees a non-empty qr_code, so it also records whether details
     * have loaded.
     */
    private String shareUrl;
    /**
     * Receives the outcome of each share started from the board and shows a toast that names the
     * platform; onResult chooses its text by whether platform.name() equals "WEIXIN_FAVORITE".
     */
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
            // The Throwable may be null, so its message is logged only when one is present.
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
        setContentView(R.layout.activity_invite_driver);

        img_od_back = (ImageView) findViewById(R.id.img_od_back);
        mIvCode = (ImageView) findViewById(R.id.iv_code);
        mText1 = (TextView) findViewById(R.id.text1);
        mText2 = (TextView) findViewById(R.id.text2);
        mText3 = (TextView) findViewById(R.id.text3);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mRlInvitedDrivers = (RelativeLayout) findViewById(R.id.rl_invited_drivers);
    }

    @Override
    protected void initListener() {
        img_od_back.setOnClickListener(this);
        mRlInvitedDrivers.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If getUID returns null, requestDatas sends nothing and the views keep their layout
        // defaults.
        requestDatas(getUID());
        initPlatforms();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.img_od_back:
                finish();
                break;
            case R.id.tv_share:
                // An empty shareUrl means no successful reply has arrived yet, so the tap is
                // ignored without any message.
                if (!TextUtils.isEmpty(shareUrl)) {
                    // This ShareAction only opens the board with six targets; the actual share is
                    // a second ShareAction, built in the board callback for the platform the user
                    // picked.
                    new ShareAction(InviteDriverActivity.this)
                            .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS)
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    new ShareAction(InviteDriverActivity.this).withText(shareUrl)
                                            .setPlatform(share_media).setCallback(umShareListener)
                                            .share();
                                }
                            }).open();
                }
                break;
            case R.id.rl_invited_drivers:
                // MyInvitationsActivity reads the "type" extra to choose which list of invitations
                // to show.
                Intent i = new Intent(InviteDriverActivity.this, MyInvitationsActivity.class);
                //邀请司机类型传TYPE_DRIVER
                i.putExtra("type", MyInvitationsActivity.TYPE_DRIVER);
                startActivity(i);
                break;
        }
    }

    private void initPlatforms() {
        platforms.clear();
        for (SHARE_MEDIA e : SHARE_MEDIA.values()) {
            // GENERIC is skipped by comparing toString values, so each other enum value adds one
            // platform.
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }

    //更新显示界面
    private void updateDatas(InvDriverDetailBean invDriverDetailBean) {
        // Gson returns null when data is the JSON literal null, and the screen then stays
        // unchanged.
        if (invDriverDetailBean != null) {
            if (!TextUtils.isEmpty(invDriverDetailBean.getQr_code())) {
                qrW = Utils.getScreenWH(InviteDriverActivity.this)[0] / 2;
                Bitmap bitmap = QRCodeUtil.createQRImage(invDriverDetailBean.getQr_code(), qrW, qrW);
                // The same string is encoded into the image and later shared as text, so what is
                // scanned matches what is shared.
                shareUrl = invDriverDetailBean.getQr_code();
                mIvCode.setImageBitmap(bitmap);
            }

            if (!TextUtils.isEmpty(invDriverDetailBean.getInv_code_self())) {
                mTvCode.setText(invDriverDetailBean.getInv_code_self());
            }

            // The reward line is overwritten only when the server sends a non-empty amount;
            // otherwise the layout text remains.
            if (!TextUtils.isEmpty(invDriverDetailBean.getInv_driver_money())) {
                mText3.setText("获得奖励" + invDriverDetailBean.getInv_driver_money() + "元");
            }

            mText1.setText("可邀请" + invDriverDetailBean.getInv_driver_num() + "名司机");
            mText2.setText("已邀请" + invDriverDetailBean.getInv_driver_num_already() + "名司机");
        }
    }

    private void requestDatas(String did) {
        if (did != null) {
            HttpRequestInvDriverDetail mRequest = new HttpRequestInvDriverDetail();
            mRequest.setDid(did);
            // Called after setDid and before the post, so the parameters are built once the id is
            // in place.
            mRequest.genParams();

            FinalHttp finalhttp = new FinalHttp();
            finalhttp.post(mRequest.getFuncName(), mRequest,
                    new AjaxCallBack<Object>() {
                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            try {
                                L.e(t.toString());
                                JSONObject json = new JSONObject(t.toString());
                                // getString throws JSONException if code, message or data is
                                // missing; the catch below only prints it, so nothing is shown to
                                // the user.
                                String code = json.getString("code");
                                String message = json.getString("message");
                                String data = json.getString("data");
                                // Only the string "200" counts as success; any other code shows
                                // the server's message as a toast.
                                if ("200".equals(code)) {
                                    if (!TextUtils.isEmpty(data)) {
                                        Gson gson = new Gson();
                                        InvDriverDetailBean invDriverDetailBean = gson.fromJson(data, InvDriverDetailBean.class);
                                        //更新显示界面
                                        updateDatas(invDriverDetailBean);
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
                            // A network failure shows nothing, so the screen keeps its defaults
                            // and sharing stays disabled.
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
        }

    }

    /**
     * 分享授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI receives the result so it can finish shares that come back through an
        // activity result and report them to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }
}
