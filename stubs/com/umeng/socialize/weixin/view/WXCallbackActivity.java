// Stand-in for Umeng share's WXCallbackActivity: the page WeChat calls back (no WeChat here).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
