package com.braneza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.braneza.BeeFramework.BeeFrameworkApp;

/**
 * ImageView that loads its picture from a URL through the app's image loader.
 */
public class WebImageView extends ImageView {

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWithURL(Context context, String url) {
        BeeFrameworkApp.getInstance().getImageLoader().displayImage(url, this);
    }
}
