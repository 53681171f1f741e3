// Stand-in for Umeng share's SHARE_MEDIA: the platforms, each with the app's icon and label names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    QQ("umeng_socialize_qq", "umeng_socialize_text_qq_key"),
    WEIXIN("umeng_socialize_wechat", "umeng_socialize_text_weixin_key"),
    WEIXIN_CIRCLE("umeng_socialize_wxcircle", "umeng_socialize_text_weixin_circle_key"),
    QZONE("umeng_socialize_qzone", "umeng_socialize_text_qq_zone_key"),
    SINA("umeng_socialize_sina", "umeng_socialize_sina"),
    SMS("umeng_socialize_sms", "umeng_socialize_sms"),
    GENERIC("umeng_socialize_more", "umeng_socialize_text_more_key");

    private final String icon;
    private final String showWord;

    SHARE_MEDIA(String icon, String showWord) {
        this.icon = icon;
        this.showWord = showWord;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(icon, showWord);
    }
}
