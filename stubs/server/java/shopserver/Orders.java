// Stands in for the shop's server: carts, checkout (totals from the cart, coupons, balance),
// orders and their status rules, payment requests and order reviews.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;
import shopserver.Store.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.page;

final class Orders {
    static final String SELF_PICKUP = "1", HOME_DELIVERY = "4", PAY_ONLINE = "1", PAY_ON_DELIVERY = "3";

    static void register(ShopServer s) {
        Store st = s.store;

        // ---- cart ----
        s.route(r -> Reply.ok(count(st.cart(r))), "cart/quantity.jhtml");

        s.route(r -> {
            Product p = st.product(r.p("id"));
            int q = r.i("quantity", 1);
            if (q <= 0) throw fail("请选择购买数量");
            Map<String, CartItem> cart = st.cart(r);
            CartItem it = cart.get(p.id);
            if (it == null) { it = new CartItem(); it.id = st.nextId(); it.productId = p.id; cart.put(p.id, it); }
            it.quantity = Math.min(999, it.quantity + q);
            return Reply.ok("已加入购物车", count(cart));
        }, "cart/add.jhtml");

        s.route(r -> Reply.ok(cartView(st, s, st.cart(r))), "cart/info.jhtml");

        s.route(r -> {
            CartItem it = cartItem(st.cart(r), r.p("id"));
            int q = r.i("quantity", 0);
            if (q <= 0) throw fail("购买数量必须大于0");
            it.quantity = Math.min(999, q);
            return Reply.ok(cartView(st, s, st.cart(r)));
        }, "cart/edit.jhtml");

        s.route(r -> {
            Map<String, CartItem> cart = st.cart(r);
            cart.remove(cartItem(cart, r.p("id")).productId);
            return Reply.ok("已删除", cartView(st, s, cart));
        }, "cart/delete.jhtml");

        s.route(r -> { st.cart(r).clear(); return Reply.ok("购物车已清空", null); }, "cart/clear.jhtml");

        // ---- checkout ----
        s.route(r -> {
            Member mb = r.member();
            Map<String, CartItem> cart = nonEmptyCart(mb);
            Quote q = quote(st, mb, HOME_DELIVERY, "", false);
            Map<String, Object> order = q.view();
            long[] window = bookWindow(st, cart);
            order.putAll(m("isBook", isBook(st, cart), "bookBeginDate", window[0], "bookEndDate", window[1],
                    "orderItems", itemsView(s, previewItems(st, cart))));
            Receiver def = mb.receivers.stream().filter(x -> x.isDefault).findFirst().orElse(null);
            return Reply.ok(m("order", order, "couponCode", null,
                    "couponCodes", map(mb.couponCodes, cc -> !cc.isUsed, cc -> Account.coupon(st.coupons.get(cc.couponId))),
                    "receiver", def == null ? null : Account.receiver(st, def), "cartToken", cartToken(mb)));
        }, "member/order/info.jhtml");

        s.route(r -> {
            Member mb = r.member();
            nonEmptyCart(mb);
            checkMethods(r);
            return Reply.ok(quote(st, mb, r.p("shippingMethodId"), r.p("code"), r.b("useBalance")).view());
        }, "member/order/calculate.jhtml");

        s.route(r -> {
            Member mb = r.member();
            Map<String, CartItem> cart = nonEmptyCart(mb);
            if (!cartToken(mb).equals(r.p("cartToken"))) throw fail("购物车已变化，请重新结算");
            checkMethods(r);
            Order o = new Order();
            o.shippingMethodId = r.p("shippingMethodId"); o.paymentMethodId = r.p("paymentMethodId");
            if (HOME_DELIVERY.equals(o.shippingMethodId)) {
                Receiver x = Account.findReceiver(mb, r.need("receiverId", "请选择收货地址"));
                o.consignee = x.consignee; o.phone = x.phone; o.address = x.address; o.areaId = x.areaId;
                o.shopId = nearestShop(st, x.latitude, x.longitude).id;
            } else {
                String shopId = r.need("deliveryId", "请选择自提果店");
                Shop shop = st.seed.shops.stream().filter(x -> x.id.equals(shopId)).findFirst().orElseThrow(() -> fail("果店不存在"));
                o.consignee = mb.name; o.phone = mb.mobile; o.address = shop.address; o.areaId = shop.areaId; o.shopId = shop.id;
            }
            o.isBook = isBook(st, cart);
            if (o.isBook) {
                long[] w = bookWindow(st, cart);
                try {
                    SimpleDateFormat f = new SimpleDateFormat("y-M-d"); f.setLenient(false);
                    o.bookDate = f.parse(r.need("bookDate", "请选择预约日期")).getTime();
                } catch (ParseException e) { throw fail("预约日期格式不正确"); }
                if (o.bookDate < w[0] || o.bookDate > w[1]) throw fail("预约日期不在可预约范围内");
            }
            Quote q = quote(st, mb, o.shippingMethodId, r.p("code"), r.b("useBalance"));
            o.sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.nextId();
            o.memberId = mb.id; o.memo = r.p("memo"); o.createDate = System.currentTimeMillis();
            o.items = previewItems(st, cart);
            o.price = q.price; o.freight = q.freight; o.couponDiscount = q.couponDiscount; o.amountPaid = q.amountPaid;
            o.shippingStatus = "unshipped";
            if (q.coupon != null) { q.coupon.isUsed = true; q.coupon.usedDate = o.createDate; o.couponCode = q.coupon.code; }
            if (q.amountPaid > 0) st.addDeposit(mb, "memberPayment", 0, q.amountPaid, "订单支付 " + o.sn);
            boolean paid = o.amountPayable() <= 0;
            o.paymentStatus = paid ? "paid" : "unpaid";
            o.orderStatus = paid || PAY_ON_DELIVERY.equals(o.paymentMethodId) ? (o.isBook ? "booked" : "confirmed") : "unconfirmed";
            for (OrderItem it : o.items) st.products.get(it.productId).sales += it.quantity;
            st.orders.add(0, o);
            cart.clear();
            return Reply.ok(o.sn, m("sn", o.sn, "amountPayable", o.amountPayable()));
        }, "member/order/create.jhtml");

        // ---- orders ----
        s.route(r -> {
            Member mb = r.member();
            String type = r.p("type");
            return Reply.ok(page(map(st.orders, o -> o.memberId.equals(mb.id) && (type.isEmpty() || matches(o, type)),
                    o -> orderView(st, s, o)), r, 10));
        }, "member/order/list.jhtml");

        s.route(r -> Reply.ok(orderView(st, s, order(st, r))), "member/order/view.jhtml");

        s.route(r -> {
            Order o = order(st, r);
            if (!"unpaid".equals(o.paymentStatus) || !"unshipped".equals(o.shippingStatus) || "cancelled".equals(o.orderStatus))
                throw fail("该订单不能取消"); // cash on delivery orders are confirmed yet unpaid: the screens offer cancel until shipped
            o.orderStatus = "cancelled";
            Member mb = st.members.get(o.memberId);
            if (o.amountPaid > 0) { st.addDeposit(mb, "adminRefunds", o.amountPaid, 0, "订单取消退款 " + o.sn); o.amountPaid = 0; }
            for (CouponCode cc : mb.couponCodes) if (cc.isUsed && cc.code.equals(o.couponCode)) { cc.isUsed = false; cc.usedDate = 0; break; }
            for (OrderItem it : o.items) { Product p = st.products.get(it.productId); p.sales = Math.max(0, p.sales - it.quantity); }
            return Reply.ok("订单已取消", null);
        }, "member/order/cancel.jhtml");

        s.route(r -> {
            Order o = order(st, r);
            if (!"cancelled".equals(o.orderStatus) && !"completed".equals(o.orderStatus)) throw fail("该订单不能删除");
            st.orders.remove(o);
            return Reply.ok("订单已删除", null);
        }, "member/order/delete.jhtml");

        s.route(r -> {
            Order o = order(st, r);
            if (!"shipped".equals(o.shippingStatus) || "completed".equals(o.orderStatus) || "cancelled".equals(o.orderStatus))
                throw fail("该订单尚未发货，不能确认收货");
            o.orderStatus = "completed";
            if (!"paid".equals(o.paymentStatus)) { o.paymentStatus = "paid"; o.amountPaid = o.amount(); } // paid on delivery
            st.members.get(o.memberId).point += (int) o.amount();
            return Reply.ok("已确认收货", null);
        }, "member/order/complete.jhtml");

        s.route(r -> {
            Member mb = r.member();
            JsonElement param;
            try { param = JsonParser.parseString(r.need("param", "请填写评价")); } catch (RuntimeException e) { throw fail("评价格式不正确"); }
            if (!param.isJsonArray() || param.getAsJsonArray().size() == 0) throw fail("请填写评价");
            Order order = null; List<Review> add = new ArrayList<>();
            for (JsonElement e : param.getAsJsonArray()) {
                JsonObject j = e.getAsJsonObject();
                String itemId = str(j, "id").replaceFirst("\\.0$", "");
                Order o = st.orders.stream().filter(x -> x.memberId.equals(mb.id) && x.items.stream().anyMatch(i -> i.id.equals(itemId)))
                        .findFirst().orElseThrow(() -> fail("订单商品不存在"));
                if (order != null && order != o) throw fail("一次只能评价一个订单");
                order = o;
                int score = j.has("score") ? j.get("score").getAsInt() : 5;
                if (score < 1 || score > 5) throw fail("评分须为1到5分");
                Review v = new Review();
                v.id = st.nextId(); v.memberId = mb.id; v.orderItemId = itemId; v.score = score;
                v.productId = o.items.stream().filter(i -> i.id.equals(itemId)).findFirst().get().productId;
                v.content = str(j, "content").isEmpty() ? "好评！" : str(j, "content");
                v.createDate = System.currentTimeMillis();
                add.add(v);
            }
            if (!"completed".equals(order.orderStatus)) throw fail("订单完成后才能评价");
            if (order.isReviewed) throw fail("该订单已评价");
            order.isReviewed = true;
            st.reviews.addAll(0, add);
            return Reply.ok("评价成功，感谢您的评价", null);
        }, "review/saves.jhtml");

        // ---- payment: the request is recorded and handed to the app's payment SDK; the order stays unpaid ----
        s.route(r -> {
            Order o = order(st, r);
            if (!"unpaid".equals(o.paymentStatus) || "cancelled".equals(o.orderStatus)) throw fail("该订单无需支付");
            return Reply.ok(m("sn", o.sn, "amount", o.amountPayable(), "paymentPlugins", plugins(st, s)));
        }, "member/order/payment.jhtml");

        s.route(r -> {
            Member mb = r.member();
            String type = r.p("type"), plugin = r.p("paymentPluginId");
            if (st.seed.paymentPlugins.stream().noneMatch(x -> x.id.equals(plugin))) throw fail("支付方式不存在");
            Payment pay = new Payment();
            pay.type = type; pay.pluginId = plugin; pay.memberId = mb.id; pay.status = "wait";
            pay.createDate = System.currentTimeMillis(); pay.sn = "P" + pay.createDate + st.nextId();
            String subject;
            if ("payment".equals(type)) {
                Order o = order(st, r);
                if (!"unpaid".equals(o.paymentStatus) || "cancelled".equals(o.orderStatus)) throw fail("该订单无需支付");
                pay.orderSn = o.sn; pay.amount = o.amountPayable(); subject = "订单 " + o.sn;
            } else if ("recharge".equals(type)) {
                pay.amount = money(r.d("amount", 0));
                if (pay.amount <= 0) throw fail("请输入正确的充值金额");
                subject = "余额充值";
            } else throw fail("支付类型错误");
            st.payments.add(pay);
            return Reply.ok(m("paymentPluginId", plugin, "sn", pay.sn, "amount", pay.amount,
                    "parameterMap", parameterMap(s, pay, subject)));
        }, "payment/submit.jhtml");
    }

    /** Which order-list tab (and profile counter) an order belongs to. */
    static boolean matches(Order o, String type) {
        switch (type) {
            case "await_pay": return "unpaid".equals(o.paymentStatus) && "unconfirmed".equals(o.orderStatus);
            case "await_ship": return "unshipped".equals(o.shippingStatus) && "confirmed".equals(o.orderStatus);
            case "shipped": return "shipped".equals(o.shippingStatus) && !"completed".equals(o.orderStatus) && !"cancelled".equals(o.orderStatus);
            case "booking": return "booked".equals(o.orderStatus);
            case "finished": return "completed".equals(o.orderStatus);
            default: return true;
        }
    }

    static List<Object> plugins(Store st, ShopServer s) {
        return map(st.seed.paymentPlugins, p -> m("id", p.id, "paymentName", p.paymentName, "description", p.description, "logo", s.abs(p.logo)));
    }

    /** The parameters the app hands to the payment SDK for this request, signed with the shop's key. */
    static Map<String, String> parameterMap(ShopServer s, Payment pay, String subject) {
        Map<String, String> c = s.store.seed.pay;
        String key = c.get("key");
        String amount = String.format("%.2f", pay.amount);
        Map<String, String> pm = new LinkedHashMap<>();
        if ("wepayPlugin".equals(pay.pluginId)) {
            pm.put("appid", c.get("wepay_appid"));
            pm.put("partnerid", c.get("wepay_partnerid"));
            pm.put("prepayid", "wx" + pay.sn);
            pm.put("package", "Sign=WXPay");
            pm.put("noncestr", s.newToken().substring(0, 16));
            pm.put("timestamp", String.valueOf(pay.createDate / 1000));
            StringBuilder sb = new StringBuilder();
            new TreeMap<>(pm).forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
            pm.put("sign", md5(sb + "key=" + key).toUpperCase());
        } else {
            String order = "partner=\"" + c.get("alipay_partner") + "\"&out_trade_no=\"" + pay.sn + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + amount + "\"&notify_url=\"" + s.url() + "/payment/notify/" + pay.sn + ".jhtml\"";
            pm.put("payInfo", order + "&sign=\"" + md5(order + key) + "\"&sign_type=\"MD5\"");
        }
        return pm;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String str(JsonObject j, String k) { return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString().trim() : ""; }

    static int count(Map<String, CartItem> cart) { return cart.values().stream().mapToInt(i -> i.quantity).sum(); }

    static CartItem cartItem(Map<String, CartItem> cart, String id) {
        String key = id.replaceFirst("\\.0$", "");
        for (CartItem it : cart.values()) if (it.id.equals(key)) return it;
        throw fail("购物车中没有该商品");
    }

    static Map<String, CartItem> nonEmptyCart(Member mb) {
        if (mb.cart.isEmpty()) throw fail("购物车为空");
        return mb.cart;
    }

    static String cartToken(Member mb) {
        StringBuilder sb = new StringBuilder(mb.id);
        for (CartItem it : mb.cart.values()) sb.append(';').append(it.productId).append(':').append(it.quantity);
        return md5(sb.toString());
    }

    static void checkMethods(Req r) {
        if (!PAY_ONLINE.equals(r.p("paymentMethodId")) && !PAY_ON_DELIVERY.equals(r.p("paymentMethodId"))) throw fail("请选择支付方式");
        if (!HOME_DELIVERY.equals(r.p("shippingMethodId")) && !SELF_PICKUP.equals(r.p("shippingMethodId"))) throw fail("请选择配送方式");
    }

    static Map<String, Object> cartView(Store st, ShopServer s, Map<String, CartItem> cart) {
        double total = cart.values().stream().mapToDouble(it -> st.products.get(it.productId).price * it.quantity).sum();
        return m("cartItems", map(cart.values(), it -> {
            Product p = st.products.get(it.productId);
            return m("id", it.id, "price", p.price, "quantity", it.quantity, "subtotal", money(p.price * it.quantity), "product", st.simpleProduct(p, s));
        }), "price", money(total), "quantity", count(cart));
    }

    static boolean isBook(Store st, Map<String, CartItem> cart) {
        return cart.values().stream().anyMatch(it -> st.products.get(it.productId).isBooking);
    }

    /** The dates every booking product in the cart can be delivered on: the intersection of their windows. */
    static long[] bookWindow(Store st, Map<String, CartItem> cart) {
        long begin = 0, end = 0;
        for (CartItem it : cart.values()) {
            Product p = st.products.get(it.productId);
            if (!p.isBooking) continue;
            begin = Math.max(begin, p.bookBeginDate);
            end = end == 0 ? p.bookEndDate : Math.min(end, p.bookEndDate);
        }
        return new long[]{begin, end};
    }

    static List<OrderItem> previewItems(Store st, Map<String, CartItem> cart) {
        List<OrderItem> out = new ArrayList<>();
        for (CartItem it : cart.values()) {
            OrderItem oi = new OrderItem();
            oi.productId = it.productId; oi.quantity = it.quantity;
            st.fillItem(oi, st.products.get(it.productId));
            out.add(oi);
        }
        return out;
    }

    static List<Object> itemsView(ShopServer s, List<OrderItem> items) {
        return map(items, i -> m("id", i.id, "sn", i.sn, "productId", i.productId, "name", i.name, "fullName", i.fullName,
                "thumbnail", s.abs(i.thumbnail), "price", i.price, "quantity", i.quantity, "subtotal", money(i.price * i.quantity)));
    }

    /** Totals of the member's cart for a shipping method, coupon code and balance use. */
    static final class Quote {
        int quantity; double price, freight, couponDiscount, amountPaid, amountPayable; CouponCode coupon;
        Map<String, Object> view() {
            return m("quantity", quantity, "price", price, "freight", freight, "promotionDiscount", 0.0, "couponDiscount", couponDiscount,
                    "amount", money(price + freight - couponDiscount), "amountPaid", amountPaid, "amountPayable", amountPayable);
        }
    }

    static Quote quote(Store st, Member mb, String shipping, String code, boolean useBalance) {
        Quote q = new Quote();
        for (CartItem it : mb.cart.values()) { q.quantity += it.quantity; q.price += st.products.get(it.productId).price * it.quantity; }
        q.price = money(q.price);
        q.freight = SELF_PICKUP.equals(shipping) || q.price >= st.seed.freeFreightOver ? 0 : st.seed.freight;
        if (code != null && !code.isEmpty()) {
            long now = System.currentTimeMillis();
            q.coupon = mb.couponCodes.stream().filter(c -> !c.isUsed && c.code.equalsIgnoreCase(code)).findFirst()
                    .orElseThrow(() -> fail("优惠券不存在或已使用"));
            Coupon c = st.coupons.get(q.coupon.couponId);
            if ((c.beginDate > 0 && now < c.beginDate) || (c.endDate > 0 && now > c.endDate)) throw fail("优惠券不在有效期内");
            if (q.price < c.minimumPrice) throw fail("订单金额未满" + c.minimumPrice + "元，不能使用该优惠券");
            q.couponDiscount = money(Math.min(c.discount, q.price));
        }
        double amount = money(q.price + q.freight - q.couponDiscount);
        q.amountPaid = useBalance ? money(Math.min(mb.balance, amount)) : 0;
        q.amountPayable = money(amount - q.amountPaid);
        return q;
    }

    static Shop nearestShop(Store st, double lat, double lng) {
        return st.seed.shops.stream().min(Comparator.comparingDouble(x -> Catalog.distance(lat, lng, x.latitude, x.longitude))).get();
    }

    static Order order(Store st, Req r) {
        Member mb = r.member();
        String sn = r.need("sn", "缺少订单号");
        return st.orders.stream().filter(o -> o.sn.equals(sn) && o.memberId.equals(mb.id)).findFirst().orElseThrow(() -> fail("订单不存在"));
    }

    static Map<String, Object> orderView(Store st, ShopServer s, Order o) {
        Area a = st.areas.get(o.areaId);
        Shop shop = st.seed.shops.stream().filter(x -> x.id.equals(o.shopId)).findFirst().orElse(null);
        return m("sn", o.sn, "orderStatus", o.orderStatus, "paymentStatus", o.paymentStatus, "shippingStatus", o.shippingStatus,
                "isReviewed", o.isReviewed, "isBook", o.isBook, "bookDate", o.bookDate, "createDate", o.createDate, "shippedDate", o.shippedDate,
                "paymentMethodId", o.paymentMethodId, "paymentMethodName", PAY_ON_DELIVERY.equals(o.paymentMethodId) ? "货到付款" : "在线支付",
                "shippingMethodId", o.shippingMethodId, "shippingMethodName", SELF_PICKUP.equals(o.shippingMethodId) ? "到店自提" : "送货上门",
                "consignee", o.consignee, "phone", o.phone, "areaName", a == null ? "" : a.fullName, "address", o.address, "memo", o.memo,
                "couponCode", o.couponCode, "delivery", shop == null ? null : Catalog.shop(st, shop, s, 0),
                "quantity", o.items.stream().mapToInt(i -> i.quantity).sum(), "price", o.price, "freight", o.freight,
                "promotionDiscount", o.promotionDiscount, "couponDiscount", o.couponDiscount, "amount", o.amount(),
                "amountPaid", o.amountPaid, "amountPayable", o.amountPayable(), "orderItems", itemsView(s, o.items));
    }
}
