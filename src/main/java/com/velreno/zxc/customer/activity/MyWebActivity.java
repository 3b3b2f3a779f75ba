/*
 * Shows one product's HTML description in a WebView. onCreate sets the header from the "title"
 * extra, configures the WebView and sends the "article_id" extra to the server through
 * getHtmlLoader. The reply comes back through loadComplete, which passes the article's HTML to the
 * WebView. The back image closes the screen.
 */
package com.velreno.zxc.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Article;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * The description page of one product: its HTML from the server in a WebView, under the product
 * name. Started with the extras "title" and "article_id" (the product id).
 */
public class MyWebActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_TITLE = "title";
    public static final String KEY_ARTICLE_ID = "article_id";

    private TextView txtTitle;
    private WebView mWebView;
    private ImageView imgBack;

    /**
     * Loads the description; its replies come back through this activity's loadComplete.
     */
    private BaseDataLoader getHtmlLoader = new BaseDataLoader(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        mWebView = (WebView) findViewById(R.id.webView);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        String title = getIntent().getStringExtra(KEY_TITLE);
        // An absent or empty title falls back to the app name, so the header is never blank.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        } else {
            txtTitle.setText(R.string.app_name);
        }
        // A plain WebViewClient keeps links that are tapped inside this WebView instead of handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setJavaScriptEnabled(true);

        getHtmlContentReq(getIntent().getStringExtra(KEY_ARTICLE_ID));
    }

    private void getHtmlContentReq(String productId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", productId);
        // The ARTICLE tag is what loadComplete matches on to recognise this reply.
        getHtmlLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.ARTICLE,
                ApiUrls.GOODS_DESC, params);
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        // The tag and the type of the data are both checked, so replies for other tags, or ones
        // without an Article, only get the base class handling.
        if (HttpTagDispatch.HttpTag.ARTICLE.equals(tag) && result.getData() instanceof Article) {
            // The HTML is passed as a string, and the charset in the MIME type makes the WebView
            // read it as UTF-8.
            mWebView.loadData(((Article) result.getData()).getContent(), "text/html; charset=UTF-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
