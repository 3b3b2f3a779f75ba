/*
 * Shows either a web page or an article's HTML in one WebView, under a title bar with a back
 * button. onCreate reads the title, URL, article id and load type from the launching intent. It
 * then configures the WebView through initWebView before any load starts. By default it loads the
 * URL directly. Otherwise it sends an ARTICLE request through BaseDataLoader, and loadComplete
 * later puts the article's title and HTML into the same WebView.
 */
package com.velreno.zxc.customer.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Article;
import com.velreno.zxc.customer.model.res.ResObj;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; KEY_LOAD_TYPE takes LOAD_BY_URL or LOAD_BY_DATA.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_ARTICLE_ID = "article_id";
    public static final String KEY_LOAD_TYPE = "load_type";
    public static final String KEY_TITLE = "title";

    /**
     * onCreate compares only against LOAD_BY_URL, so any other value, not just LOAD_BY_DATA, takes
     * the article-request branch.
     */
    public static final int LOAD_BY_URL = 101;
    public static final int LOAD_BY_DATA = 102;

    @InjectView(R.id.txt_title)
    TextView txtTitle;

    @InjectView(R.id.webView)
    WebView mWebView;

    @InjectView(R.id.img_back)
    ImageView imgBack;

    /**
     * Requests sent through this loader are tagged ARTICLE, and loadComplete handles that tag.
     */
    private BaseDataLoader getHtmlLoader = new BaseDataLoader(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        // Must follow setContentView so the injected views exist; setTitle and initWebView below
        // both use them.
        ButterKnife.inject(this);

        // A missing or empty title falls back to the app name until an article title arrives.
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        initWebView();

        String url = getIntent().getStringExtra(KEY_URL);
        String article_id = getIntent().getStringExtra(KEY_ARTICLE_ID);
        // Defaults to LOAD_BY_URL when the extra is absent.
        int load_type = getIntent().getIntExtra(KEY_LOAD_TYPE, LOAD_BY_URL);

        // With LOAD_BY_URL the url extra is loaded as given and the article id is ignored.
        if(load_type == LOAD_BY_URL) {
            mWebView.loadUrl(url);
        }else{
            // The WebView stays blank until loadComplete receives the article.
            getHtmlContentReq(article_id);
        }

        initListener();
    }

    private void setTitle(String title){
        if (!TextUtils.isEmpty(title)){
            txtTitle.setText(title);
        }else{
            txtTitle.setText(R.string.app_name);
        }
    }

    /**
     * 发送 文章请求
     */
    private void getHtmlContentReq(String articleId) {
        // The server reads the article id under the key "id"; a null id is still put into the map.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", articleId);

        getHtmlLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.ARTICLE,
                "article/info.jhtml", params);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
    }

    private void initWebView() {
        // Setting any client keeps link navigation inside this WebView; each override only calls
        // the default behaviour.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // 初始化webview大基本配置
        WebSettings mWebSettings = mWebView.getSettings();

        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setBlockNetworkImage(false);
        // setBlockNetworkLoads exists from API level 8, so it is called only above level 7.
        if (Build.VERSION.SDK_INT > 7){
            mWebSettings.setBlockNetworkLoads(false);
        }
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setSavePassword(false);

        mWebView.requestFocus();
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);

        // 接受 cookie
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);

        // Only ARTICLE results are handled, and only when the data is an Article; anything else
        // leaves the page unchanged.
        if (HttpTagDispatch.HttpTag.ARTICLE.equals(tag)){
            if(result.getData() instanceof Article){
                Article article = (Article) result.getData();
                // The server's title replaces the intent's title, or the app name if it is empty.
                setTitle(article.getTitle());
                // The charset travels in the MIME type, so the encoding argument is left null.
                mWebView.loadData(article.getContent(), "text/html; charset=UTF-8", null);
            }
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
    }

    @Override
    public void onClick(View v) {
        // Only img_back is registered, in initListener, and it closes the activity.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

}
