// Stands in for the shop's server: catalogue, home page, app config/upgrade, product reviews and
// consultations (with the captcha), help articles and the nearby-shop query.
package shopserver;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;
import shopserver.Store.*;

import java.util.*;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.page;

final class Catalog {
    static void register(ShopServer s) {
        Store st = s.store;

        s.route(r -> {
            List<Product> found = new ArrayList<>();
            String kw = r.p("keyword").toLowerCase(), cat = r.p("productCategoryId");
            double lo = r.d("startPrice", -1), hi = r.d("endPrice", -1);
            for (Product p : st.products.values()) {
                if (!kw.isEmpty() && !(p.name + " " + p.fullName).toLowerCase().contains(kw)) continue;
                if (!cat.isEmpty() && !inCategory(st, p, cat)) continue;
                if (lo >= 0 && p.price < lo) continue;
                if (hi > 0 && p.price > hi) continue;
                found.add(p);
            }
            switch (r.p("orderType")) {
                case "priceAsc": found.sort(Comparator.comparingDouble(p -> p.price)); break;
                case "priceDesc": found.sort((a, b) -> Double.compare(b.price, a.price)); break;
                case "salesDesc": found.sort((a, b) -> Integer.compare(b.sales, a.sales)); break;
                default:
            }
            return Reply.ok(page(map(found, p -> st.product(p, s)), r, 10));
        }, "product/list.jhtml");

        s.route(r -> {
            String sup = r.p("superId");
            List<Category> list = sup.isEmpty() ? st.seed.categories
                    : Optional.ofNullable(st.categories.get(sup)).map(c -> c.children).orElse(List.of());
            return Reply.ok(map(list, Catalog::category));
        }, "product_category/list.jhtml");

        s.route(r -> {
            Product p = st.product(r.p("id"));
            p.hits++;
            return Reply.ok(st.product(p, s));
        }, "product/get.jhtml");

        s.route(r -> Reply.ok(st.product(r.p("id")).parameters), "product/parameter.jhtml");
        s.route(r -> {
            Product p = st.product(r.p("id"));
            return Reply.ok(m("id", p.id, "title", p.fullName, "content", p.introduction));
        }, "product/intrduction.jhtml");

        s.route(r -> {
            Product p = st.product(r.p("id"));
            return Reply.ok(page(map(st.reviews, v -> v.productId.equals(p.id), v -> m("id", v.id, "score", v.score, "content", v.content,
                    "isShow", true, "createDate", v.createDate, "member", st.memberBrief(st.members.get(v.memberId), s))), r, 5));
        }, "review/content.jhtml");

        s.route(r -> {
            Product p = st.product(r.p("id"));
            return Reply.ok(page(map(st.consultations, c -> c.productId.equals(p.id), c -> consultation(st, c, s)), r, 5));
        }, "consultation/content.jhtml");

        s.route(r -> {
            String id = r.p("captchaId").isEmpty() ? r.session.id : r.p("captchaId");
            String code = String.format("%04d", s.random.nextInt(10000));
            s.captchas.put(id, code);
            return Reply.raw(Pictures.captcha(code, s.random), "image/png");
        }, "common/captcha.jhtml");

        s.route(r -> {
            Member mb = r.member();
            Product p = st.product(r.p("id"));
            String content = r.need("content", "请输入咨询内容");
            String code = s.captchas.remove(r.session.id);
            if (code == null || !code.equals(r.p("captcha"))) throw fail("验证码错误");
            Consultation c = new Consultation();
            c.id = st.nextId(); c.productId = p.id; c.memberId = mb.id; c.content = content;
            c.createDate = System.currentTimeMillis();
            st.consultations.add(0, c);
            return Reply.ok("咨询已提交，请等待回复", null);
        }, "consultation/save.jhtml");

        s.route(r -> {
            long now = System.currentTimeMillis();
            return Reply.ok(map(st.seed.ads, a -> (a.beginDate == 0 || a.beginDate <= now) && (a.endDate == 0 || a.endDate >= now),
                    a -> m("id", a.id, "title", a.title, "content", a.content, "path", s.abs(a.path), "url", a.url,
                            "beginDate", a.beginDate, "endDate", a.endDate)));
        }, "ad/list.jhtml");

        s.route(r -> Reply.ok(map(st.seed.categories, Catalog::category)), "home/category.jhtml");

        s.route(r -> Reply.ok(map(st.seed.tags, t -> m("name", t.name,
                "items", map(t.productIds, id -> st.simpleProduct(st.product(id), s))))), "home/tags.jhtml");

        s.route(r -> {
            Map<String, Object> c = new LinkedHashMap<>(st.seed.config);
            c.put("share_image", s.abs((String) c.get("share_image")));
            c.put("site_url", s.url());
            c.put("share_url", s.abs((String) c.get("share_url")));
            return Reply.ok(c);
        }, "config/android.jhtml");

        s.route(r -> {
            Upgrade u = st.seed.upgrade;
            boolean need = u.versionCode > r.i("versionCode", Integer.MAX_VALUE);
            return Reply.ok(m("needUpgrade", need, "isForce", need && u.isForce,
                    "upgrade", m("versionCode", u.versionCode, "content", u.content, "path", s.abs("download/app-" + u.versionCode + ".apk"))));
        }, "config/android/upgrade.jhtml");

        s.route(r -> Reply.ok(map(st.seed.help, h -> "help".equals(r.p("type")),
                h -> m("name", h.name, "articles", map(h.articles, a -> m("id", a.id, "title", a.title))))), "article/categorys.jhtml");

        s.route(r -> {
            Article a = st.articles.get(r.p("id"));
            if (a == null) throw fail("文章不存在");
            return Reply.ok(m("id", a.id, "title", a.title, "content", a.content));
        }, "article/info.jhtml");

        s.route(r -> {
            double lat = r.d("latitude", Double.NaN), lng = r.d("longitude", Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lng)) throw fail("缺少位置");
            List<Shop> shops = new ArrayList<>(st.seed.shops);
            shops.sort(Comparator.comparingDouble(x -> distance(lat, lng, x.latitude, x.longitude)));
            return Reply.ok(map(shops, x -> shop(st, x, s, Math.round(distance(lat, lng, x.latitude, x.longitude)))));
        }, "delivery/query.jhtml");
    }

    static boolean inCategory(Store st, Product p, String catId) {
        Category c = st.categories.get(p.categoryId);
        return c != null && (c.id.equals(catId) || c.treePath.contains("," + catId + ","));
    }

    static Map<String, Object> category(Category c) {
        return m("id", c.id, "order", c.order, "name", c.name, "seoTitle", c.name, "seoKeywords", c.name,
                "seoDescription", c.name, "treePath", c.treePath, "grade", c.grade, "children", map(c.children, Catalog::category));
    }

    static Map<String, Object> consultation(Store st, Consultation c, ShopServer s) {
        List<Object> replies = new ArrayList<>();
        if (c.reply != null) replies.add(m("content", c.reply, "createDate", c.createDate + Store.DAY / 4));
        Product p = st.products.get(c.productId);
        return m("id", c.id, "content", c.content, "createDate", c.createDate, "isShow", true,
                "member", st.memberBrief(st.members.get(c.memberId), s), "replyConsultations", replies,
                "product", p == null ? null : st.simpleProduct(p, s));
    }

    static Map<String, Object> shop(Store st, Shop x, ShopServer s, long distance) {
        Area a = st.areas.get(x.areaId);
        return m("id", x.id, "name", x.name, "phone", x.phone, "areaName", a == null ? "" : a.fullName, "address", x.address,
                "avatar", s.abs(x.avatar), "latitude", x.latitude, "longitude", x.longitude, "distance", distance);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
