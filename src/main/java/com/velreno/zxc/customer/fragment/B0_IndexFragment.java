/*
 * Builds the home tab from three independent server replies. onCreateView wires up the banner
 * pager, the category row, the tag list and the shake and nearby entries, then asks HomeModel for
 * ads, categories and tags. Each reply reaches OnMessageResponse, which uses the URL suffix to
 * pick the part to rebuild from the model's lists. Taps on banners, category buttons and the
 * entries open other screens through open, which adds the slide animation.
 */
package com.velreno.zxc.customer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velreno.zxc.customer.GBShopApp;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.activity.B1_ProductListActivity;
import com.velreno.zxc.customer.activity.NearbySellerActivity;
import com.velreno.zxc.customer.activity.ShakeActivity;
import com.velreno.zxc.customer.adapter.B0_IndexAdapter;
import com.velreno.zxc.customer.adapter.Bee_PageAdapter;
import com.velreno.zxc.customer.mymodel.Categorys;
import com.velreno.zxc.customer.model.ConfigModel;
import com.velreno.zxc.customer.mymodel.HomeModel;
import com.velreno.zxc.customer.protocol.AD;
import com.velreno.zxc.customer.protocol.ApiUrls;
import com.velreno.zxc.customer.view.BTViewPager;
import com.velreno.zxc.customer.view.ListViewExt;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home tab: a banner of ads, a row of category buttons and the tag rows of products.
 */
public class B0_IndexFragment extends BaseFragment {

    private View mainView;
    private BTViewPager bannerViewPager;
    private Bee_PageAdapter bannerPageAdapter;
    /**
     * The adapter holds this same list object. showBanner clears and refills it, then refreshes
     * the adapter, and Bee_PageAdapter returns POSITION_NONE so every page is rebuilt.
     */
    private ArrayList<View> bannerListView = new ArrayList<View>();
    private LinearLayout categoryLayout;
    private ListViewExt tagsListView;
    /**
     * Stays null until the first tags reply after the view is created.
     */
    private B0_IndexAdapter tagsAdapter;
    private HomeModel dataModel;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the shared ImageLoader with default settings before any banner image is
        // requested.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        mainView = inflater.inflate(R.layout.b0_index, null);

        bannerViewPager = (BTViewPager) mainView.findViewById(R.id.home_banner);
        bannerPageAdapter = new Bee_PageAdapter(bannerListView);
        bannerViewPager.setAdapter(bannerPageAdapter);
        categoryLayout = (LinearLayout) mainView.findViewById(R.id.home_category);
        tagsListView = (ListViewExt) mainView.findViewById(R.id.home_tags_list);
        // A recreated view has a new list view, so the adapter is reset and the next tags reply
        // builds a fresh one for it.
        tagsAdapter = null;
        View.OnClickListener entry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // home_shake opens ShakeActivity; any other id, here home_nearby, opens
                // NearbySellerActivity.
                open(new Intent(getActivity(),
                        v.getId() == R.id.home_shake ? ShakeActivity.class : NearbySellerActivity.class));
            }
        };
        mainView.findViewById(R.id.home_shake).setOnClickListener(entry);
        mainView.findViewById(R.id.home_nearby).setOnClickListener(entry);

        // The model outlives view recreation for as long as this fragment instance does, and the
        // listener is added only once, so replies are not delivered twice.
        if (dataModel == null) {
            dataModel = new HomeModel(getActivity());
            dataModel.addResponseListener(this);
        }
        // All three requests go out on each view creation. Their replies may arrive in any order,
        // and each one is handled on its own.
        dataModel.fetchAds();
        dataModel.fetchCategory();
        dataModel.fetchTags();
        // Starts loading the shop config if it has not arrived yet; the returned instance is not
        // used here.
        ConfigModel.getInstance();
        return mainView;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A reply that arrives after the tab was taken down has nothing to fill.
        if (mainView == null || getActivity() == null) {
            return;
        }
        // Matching is by suffix, so a URL matching none of the three is ignored.
        if (url.endsWith(ApiUrls.HOME_AD)) {
            showBanner();
        } else if (url.endsWith(ApiUrls.HOME_CATEGORY)) {
            showCategory();
        } else if (url.endsWith(ApiUrls.HOME_TAGS)) {
            // The first tags reply creates the adapter and later ones only refresh its data.
            if (tagsAdapter == null) {
                tagsAdapter = new B0_IndexAdapter(dataModel.tagsList, getActivity());
                tagsListView.setAdapter(tagsAdapter);
            } else {
                tagsAdapter.refreshListData(dataModel.tagsList);
            }
        }
    }

    private void showBanner() {
        // Clearing first stops repeated ad replies from piling up duplicate pages.
        bannerListView.clear();
        for (AD ad : dataModel.adList) {
            ImageView bannerView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.b0_index_banner_cell, null);
            imageLoader.displayImage(ad.path, bannerView, GBShopApp.options);
            // The ad's link is kept on the view and read back on click for
            // B1_ProductFragment.doJump.
            bannerView.setTag(ad.url);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    B1_ProductFragment.doJump(getActivity(), (String) v.getTag());
                }
            });
            bannerListView.add(bannerView);
        }
        bannerPageAdapter.refreshListData(bannerListView);
        // After a rebuild the banner goes back to the first ad.
        bannerViewPager.setCurrentItem(0);
    }

    private void showCategory() {
        categoryLayout.removeAllViews();
        // Converts 10 dp to pixels: a density of 2.0 gives 20 px, and 1.5 gives 15 px, because the
        // cast truncates.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (Categorys category : dataModel.categoryList) {
            TextView button = new TextView(getActivity());
            button.setText(category.name);
            button.setTextColor(Color.parseColor("#454545"));
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            // The click listener reads this tag back as a String for the "category" extra of the
            // product list.
            button.setTag(category.categorys_id);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);
                    intent.putExtra("category", (String) v.getTag());
                    open(intent);
                }
            });
            categoryLayout.addView(button);
        }
    }

    private void open(Intent intent) {
        startActivity(intent);
        // Must follow startActivity so the slide-in applies to the transition it started.
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
