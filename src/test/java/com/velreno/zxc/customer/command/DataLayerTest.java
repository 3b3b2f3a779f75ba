/*
 * Plain unit tests of the reply parsing and session storage that the screens rely on. reply wraps
 * a JSON data value in a success envelope and parses it into ResObj with Gson.
 * HttpTagDispatch.dispatch then replaces the raw data with the type its tag calls for, which the
 * tests read back by casting. The other tests check HttpTag codes, AlipayResult status parsing,
 * session values surviving across instances, and that the hand-written response models write back
 * what they read.
 */
package com.velreno.zxc.customer.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.http.FileSessionData;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.pay.AlipayResult;
import com.velreno.zxc.customer.model.res.Area;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.Order;
import com.velreno.zxc.customer.model.res.Paymethod;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.mymodel.ContentResponse;
import com.velreno.zxc.customer.mymodel.ProductResponse;
import com.velreno.zxc.customer.mymodel.Products;
import com.velreno.zxc.customer.util.SessionUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** How a server reply becomes the typed data a screen reads, and where the session is kept. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The data value is inserted without escaping, so callers must pass valid JSON: an object, an
     * array or a quoted string.
     */
    private static ResObj reply(String data) {
        return new Gson().fromJson("{\"message\":{\"type\":\"success\",\"content\":\"ok\"},\"data\":" + data + "}", ResObj.class);
    }

    @Test
    public void pagedReplyBecomesTypedList() throws Exception {
        ResObj res = reply("{\"total\":3,\"totalPages\":2,\"content\":[{\"sn\":\"2026001\",\"amount\":12.5,"
                + "\"orderItems\":[{\"id\":\"7\",\"name\":\"苹果\",\"quantity\":2}]}]}");
        // dispatch changes res in place, and before the call getData holds Gson's untyped form of
        // the data.
        HttpTagDispatch.dispatch(HttpTag.ORDER_LIST, res);
        ListDataType<Order> page = (ListDataType<Order>) res.getData();
        assertEquals(2, page.getTotalPages());
        Order order = page.getContent().get(0);
        assertEquals("2026001", order.getSn());
        // A delta of 0 requires an exact match, which holds because 12.5 is exactly representable
        // as a double.
        assertEquals(12.5, order.getAmount(), 0);
        assertEquals(2, order.getOrderItems().get(0).getQuantity());
        assertEquals("success", res.getMessage().getType());
    }

    @Test
    public void arrayObjectAndPluginRepliesBecomeTheirTypes() throws Exception {
        ResObj areas = reply("[{\"id\":1972,\"name\":\"深圳市\",\"treePath\":\",1971,\"}]");
        HttpTagDispatch.dispatch(HttpTag.REGION, areas);
        assertEquals("深圳市", ((List<Area>) areas.getData()).get(0).getName());

        ResObj user = reply("{\"id\":5,\"mobile\":\"13800000000\",\"password\":\"123456\"}");
        HttpTagDispatch.dispatch(HttpTag.SMS_LOGIN, user);
        assertEquals("13800000000", ((UserInfo) user.getData()).getMobile());

        ResObj plugins = reply("{\"paymentPlugins\":[{\"id\":\"wepayPlugin\",\"paymentName\":\"微信支付\"}]}");
        HttpTagDispatch.dispatch(HttpTag.GET_PAY_METHOD, plugins);
        assertEquals("wepayPlugin", ((List<Paymethod>) plugins.getData()).get(0).getId());

        // A plain string reply to SAVE_AVATAR is still a String after dispatch.
        ResObj raw = reply("\"http://127.0.0.1/a.png\"");
        HttpTagDispatch.dispatch(HttpTag.SAVE_AVATAR, raw);
        assertEquals("http://127.0.0.1/a.png", raw.getData());
    }

    @Test
    public void tagCodesRoundTrip() {
        // toString gives the tag's code and fromString maps it back; an unknown code gives null
        // rather than throwing.
        assertEquals(HttpTag.CART_INFO, HttpTag.fromString(HttpTag.CART_INFO.toString()));
        assertNull(HttpTag.fromString("999"));
    }

    @Test
    public void alipayResultReadsItsStatus() {
        // The status is found in its braces whatever its position among the fields, and an empty
        // result string gives null.
        assertEquals("9000", new AlipayResult("resultStatus={9000};memo={};result={success=true}").getResultStatus());
        assertEquals("6001", new AlipayResult("memo={用户取消};resultStatus={6001}").getResultStatus());
        assertNull(new AlipayResult("").getResultStatus());
    }

    @Test
    public void sessionValuesOutliveTheInstanceThatWroteThem() {
        // Each new FileSessionData sees what another one wrote, so the values are not held per
        // instance, and clear removes them for every instance.
        new FileSessionData().setVal("user_id", "5");
        assertEquals("5", new FileSessionData().getVal("user_id"));
        new FileSessionData().clear();
        assertTrue(new FileSessionData().getVal("user_id") == null);
    }

    @Test
    public void aFreshProcessThatWritesFirstKeepsTheStoredSession() {
        SessionData.get().setVal("user_id", "5");
        // Setting the singleton to null acts as a new process. Writing JSESSIONID first in that
        // fresh instance must not wipe the stored user_id, which is why loginCheck passes.
        SessionData.inst = null;
        SessionData.get().setVal("JSESSIONID", "abc");
        SessionData.inst = null;
        assertTrue(SessionUtil.loginCheck());
        // Clears the stored session so that later tests start logged out.
        SessionUtil.clearSession();
    }

    @Test
    public void reviewPageWithoutMessageAndProductAreWrittenBack() throws Exception {
        ContentResponse reviews = new ContentResponse();
        // The reply has no message field, and toJson must still write back the page and its
        // content.
        reviews.fromJson(new JSONObject("{\"data\":{\"totalPages\":2,\"content\":[{\"content\":\"好吃\",\"score\":5}]}}"));
        JSONObject page = reviews.toJson().getJSONObject("data");
        assertEquals(2, page.getInt("totalPages"));
        assertEquals("好吃", page.getJSONArray("content").getJSONObject(0).getString("content"));

        ProductResponse product = new ProductResponse();
        // Only fullName is set, and toJson must still produce it with every other field left
        // unset.
        product.data = new Products();
        product.data.fullName = "红富士苹果";
        assertEquals("红富士苹果", product.toJson().getJSONObject("data").getString("fullName"));
    }
}
