// Stand-in for ShareSDK's OnekeyShare: show() opens no share sheet; it keeps the last shown share
// (title, text, image url, url) for tests to read.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    private static OnekeyShare sLastShared;

    private String mTitle;
    private String mText;
    private String mImageUrl;
    private String mUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void show(Context context) {
        sLastShared = this;
    }

    public static OnekeyShare lastShared() {
        return sLastShared;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getUrl() {
        return mUrl;
    }
}
