package com.braroria.lzzj_driver.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调页面，内部不需要写任何内容
 */
public class WXEntryActivity extends WXCallbackActivity {

}
