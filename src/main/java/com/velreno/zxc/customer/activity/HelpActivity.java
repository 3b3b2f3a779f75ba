/*
 * Shows help articles grouped by category. On creation it requests the article categories once,
 * and loadComplete stores each category's article list in tagArticleMap under the category name.
 * Pressing one of the six category buttons calls setData, which looks up the list by a fixed name
 * and shows it in the ListView through one HelpAdapter created on first use. Tapping a row opens
 * WebActivity for that article's id. Until the response has arrived, or for a name the server did
 * not return, a button shows an empty list.
 */
package com.velreno.zxc.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Article;
import com.velreno.zxc.customer.model.res.HelpContent;
import com.velreno.zxc.customer.model.res.ResObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.list_help_item)
    ListView           helpItemList;

    @InjectView(R.id.btn_shopping_act)
    Button             shopActBtn;

    @InjectView(R.id.btn_shop_guide)
    Button             shopGuideBtn;

    @InjectView(R.id.btn_pay_method)
    Button             paymethodBtn;

    @InjectView(R.id.btn_deliver_method)
    Button             deliverMethodBtn;

    @InjectView(R.id.btn_after_sale)
    Button             afterSaleBtn;

    @InjectView(R.id.btn_about_us)
    Button             aboutUsBtn;

    @InjectView(R.id.img_back)
    ImageView          imgBack;

    /**
     * Stays null until the first category button is pressed, so until then the ListView has no
     * adapter and no rows.
     */
    private HelpAdapter                    helpAdapter;

    /**
     * Maps a category name to its articles; only loadComplete fills it and only setData reads it.
     */
    private Map<String, List<Article>>     tagArticleMap = new HashMap<String, List<Article>>();

    private BaseDataLoader                 helpLoader          = new BaseDataLoader(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        // Injection must follow setContentView so the ids resolve in the inflated layout, and must
        // come before initListener, which uses the injected fields.
        ButterKnife.inject(this);

        initListener();

        getHelpArticleReq();
    }

    private void initListener() {
        shopActBtn.setOnClickListener(this);
        shopGuideBtn.setOnClickListener(this);
        paymethodBtn.setOnClickListener(this);
        afterSaleBtn.setOnClickListener(this);
        aboutUsBtn.setOnClickListener(this);
        deliverMethodBtn.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        helpItemList.setOnItemClickListener(this);
    }

    private void getHelpArticleReq() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "help");
        // ARTICLE_DATA is the tag loadComplete checks to recognise this response among the others
        // delivered to the same callback.
        helpLoader.load(1,
                        true,
                        true,
                        HttpTagDispatch.HttpTag.ARTICLE_DATA,
                        "article/categorys.jhtml",
                        params);
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);

        if (HttpTagDispatch.HttpTag.ARTICLE_DATA.equals(tag)) {
            // Data of any other shape is ignored and the map stays unchanged; each element is
            // treated as a HelpContent.
            if (result.getData() instanceof List<?>) {
                List<HelpContent> conts = (List<HelpContent>) result.getData();
                for (int i = 0; i < conts.size(); i++) {
                    HelpContent cont = conts.get(i);
                    // If two categories share a name, the later one in the list replaces the
                    // earlier one.
                    tagArticleMap.put(cont.getName(), cont.getArticles());
                }
            }
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_shopping_act:
                // Each literal must match a category name from the server exactly, since it is the
                // key setData looks up.
                setData("商城动态");
                break;
            case R.id.btn_shop_guide:
                setData("购物指南");
                break;
            case R.id.btn_pay_method:
                setData("支付方式");
                break;
            case R.id.btn_deliver_method:
                setData("配送方式");
                break;
            case R.id.btn_after_sale:
                setData("售后服务");
                break;
            case R.id.btn_about_us:
                setData("关于我们");
                break;
        }
    }

    private void setData(String key) {
        List<Article> arts = tagArticleMap.get(key);
        // An unknown or not-yet-loaded category shows an empty list instead of failing in
        // getCount.
        if (arts==null) {
            arts = new ArrayList<Article>();
        }
        if (helpAdapter==null) {
            helpAdapter = new HelpAdapter(arts);
            helpItemList.setAdapter(helpAdapter);
        } else {
            // The adapter holds a reference to the map's own list, not a copy.
            helpAdapter.setArticles(arts);
            helpAdapter.notifyDataSetChanged();
        }
    }

    class HelpAdapter extends BaseAdapter{

        private List<Article> articles;

        public HelpAdapter(List<Article> articles) {
            this.articles = articles;
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        /**
         * Rows are read straight from the articles list by position, so getItem and getItemId are
         * not relied on here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and attaches a ViewHolder only when there is no view to reuse; a
            // recycled convertView already carries its holder in the tag, which avoids repeating
            // the injection.
            if (convertView==null) {
                convertView = getLayoutInflater().inflate(R.layout.item_help, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.txtArticleTitle.setText(articles.get(position).getTitle());

            return convertView;
        }

        public List<Article> getArticles() {
            return articles;
        }

        public void setArticles(List<Article> articles) {
            this.articles = articles;
        }
    }

    class ViewHolder {

        @InjectView(R.id.txt_article_title)
        TextView txtArticleTitle;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter exists here because rows can only be clicked after setData has set it;
        // position indexes the list that is currently shown.
        Article article = helpAdapter.getArticles().get(position);
        Intent intent = new Intent(this, WebActivity.class);
        // The id is sent as a string, so id 15 becomes "15".
        intent.putExtra("article_id", article.getId()+"");
        intent.putExtra("load_type", WebActivity.LOAD_BY_DATA);
        startActivity(intent);
    }
}
