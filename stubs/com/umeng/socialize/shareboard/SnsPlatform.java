// Stand-in for Umeng share's SnsPlatform: a platform's icon (drawable) and label (string) names.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mIcon;
    public String mShowWord;

    public SnsPlatform(String icon, String showWord) {
        mIcon = icon;
        mShowWord = showWord;
    }
}
