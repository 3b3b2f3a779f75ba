package com.velreno.zxc.customer.catalogue;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.B2_ProductDetailActivity;
import com.velreno.zxc.customer.activity.GBShopMainActivity;
import com.velreno.zxc.customer.activity.MyWebActivity;
import com.velreno.zxc.customer.model.ConfigModel;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.util.SessionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The product detail screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DetailTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** Logs a member in through the app's own login call, as GBShopMainActivity.autoLogin does. */
    static void logIn(String mobile, String password) {
        Map<String, Object> m = new HashMap<>();
        m.put("username", mobile);
        m.put("enPassword", password);
        new BaseDataLoader(new BaseDataLoader.DataloaderCallback() {
            @Override public void loadComplete(HttpTag tag, int retCode, String url, ResObj res) {
                SessionData.get().setVal("user_id", ((UserInfo) res.getData()).getId() + "");
            }
            @Override public void loadFail(HttpTag tag, String url, String msg) { }
        }, RuntimeEnvironment.getApplication()).load(1, false, true, HttpTag.SMS_LOGIN, "login/submit.jhtml", m);
        waitFor(SessionUtil::loginCheck);
    }

    static Activity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(B2_ProductDetailActivity.class, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheProductAndAddsBuysFavouritesShares() {
        logIn("13900000001", "654321");
        Activity a = detail("1");
        waitFor(() -> "红富士苹果 500g".equals(text(a, R.id.product_detail_text))
                && "很甜很脆，会回购".equals(text(a, R.id.comment_text)) && text(a, R.id.parameter_text1).contains("产地"));
        assertEquals("12.8", text(a, R.id.price_value));
        assertEquals("500g", text(a, R.id.siblings1));
        assertEquals("1kg", text(a, R.id.siblings2));

        ViewGroup photos = a.findViewById(R.id.product_detail_viewpager);
        waitFor(() -> photos.getChildCount() > 0 && ((ImageView) photos.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        a.findViewById(R.id.text_more).performClick();
        assertEquals("2", text(a, R.id.text_count));
        a.findViewById(R.id.add_to_cart).performClick();
        waitFor(() -> "2".equals(text(a, R.id.good_detail_shopping_cart_num)));
        assertEquals(Map.of("1", 2), shop.server.cart("13900000001"));
        a.findViewById(R.id.buy_now).performClick();
        Intent cartTab = shadowOf(a).getNextStartedActivity();
        assertEquals(GBShopMainActivity.class.getName(), cartTab.getComponent().getClassName());
        assertEquals(2, cartTab.getIntExtra("curr_selected_index", 0));

        a.findViewById(R.id.top_view_collection).performClick();
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        a.findViewById(R.id.top_view_collection).performClick();
        waitFor(() -> ShadowToast.showedToast("已取消收藏"));

        a.findViewById(R.id.top_view_share).performClick();
        assertEquals(a.getString(R.string.app_name), OnekeyShare.lastShared().getTitle());
        ConfigModel config = ConfigModel.getInstance();
        waitFor(() -> config.config != null);
        a.findViewById(R.id.top_view_share).performClick();
        assertEquals("新鲜水果，送货上门", OnekeyShare.lastShared().getText());

        a.findViewById(R.id.goods_desc).performClick();
        Intent desc = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), desc.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(MyWebActivity.class, desc).setup().get();
        assertEquals("红富士苹果", text(web, R.id.txt_title));
    }
}
