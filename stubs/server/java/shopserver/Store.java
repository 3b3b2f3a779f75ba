// Stands in for the shop's server: its in-memory state (members, catalogue, carts, orders, ...),
// seeded at start from stubs/server/seed.json, plus the JSON views the handlers share.
package shopserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import static shopserver.ShopServer.m;
import static shopserver.ShopServer.money;

/**
 * Loads the JSON seed file into in-memory maps and lists, then turns each record's daysAgo into a
 * timestamp counted back from load time, so seeded members, deposits, orders, reviews and
 * consultations always look recent; orders, reviews and consultations are then sorted newest
 * first. index fills the derived fields: category and area tree paths, booking windows, order
 * items copied from their products, and order prices and freight. For that reason load must run
 * before any lookup or view. The view methods build the maps that handlers send, and the product
 * view recounts its score and consultation count from the lists on every call.
 */
final class Store {
    static final long DAY = 24L * 3600 * 1000;

    static class Member {
        String id, mobile, username, password, name, email, gender, avatar, rank, inviteCode, inviter, areaId, lastShakeDay;
        long birth, createDate; int daysAgo; double balance; int point;
        List<Receiver> receivers = new ArrayList<>();
        List<String> favorites = new ArrayList<>();
        List<CouponCode> couponCodes = new ArrayList<>();
        List<Deposit> deposits = new ArrayList<>();
        transient Map<String, CartItem> cart = new LinkedHashMap<>();
    }
    static class Receiver { String id, consignee, phone, address, areaId; double latitude, longitude; boolean isDefault; }
    static class CouponCode { String id, code, couponId; boolean isUsed; long usedDate; }
    static class Deposit { String type, memo; long createDate; int daysAgo; double debit, credit, balance; }
    static class CartItem { String id, productId; int quantity; }
    static class Category { String id, name; int order; List<Category> children = new ArrayList<>(); transient String treePath; transient int grade; }
    static class Product {
        String id, sn, name, fullName, shortName, nameMemo, categoryId, group, spec, unit, image, introduction;
        double price, marketPrice; boolean isBooking; int bookDays, sales, hits;
        List<Map<String, String>> parameters = new ArrayList<>();
        List<String> images = new ArrayList<>();
        transient long bookBeginDate, bookEndDate;
    }
    static class Area { String id, name; List<Area> children = new ArrayList<>(); transient String fullName, treePath; }
    static class Shop { String id, name, phone, address, areaId, avatar; double latitude, longitude; }
    static class HelpCat { String name; List<Article> articles = new ArrayList<>(); }
    static class Article { String id, title, content; }
    static class Coupon { String id, name, code, introduction, priceMemo; double minimumPrice, discount; long beginDate, endDate; }
    static class Prize { String name; int weight, point; String couponId; }
    static class Plugin { String id, paymentName, description, logo; }
    static class Ad { String id, title, content, path, url; long beginDate, endDate; }
    static class Tag { String name; List<String> productIds = new ArrayList<>(); }
    static class Upgrade { int versionCode; boolean isForce; String content; }
    static class OrderItem { String id, productId, sn, name, fullName, thumbnail; double price; int quantity; }
    static class Order {
        String sn, memberId, orderStatus, paymentStatus, shippingStatus, paymentMethodId, shippingMethodId,
                consignee, phone, address, areaId, memo, shopId, couponCode;
        boolean isBook, isReviewed; long createDate, bookDate, shippedDate; int daysAgo;
        double price, freight, promotionDiscount, couponDiscount, amountPaid;
        List<OrderItem> items = new ArrayList<>();
        double amount() { return money(price + freight - promotionDiscount - couponDiscount); }
        double amountPayable() { return money(Math.max(0, amount() - amountPaid)); }
    }
    static class Review { String id, productId, memberId, orderItemId, content; int score; long createDate; int daysAgo; }
    static class Consultation { String id, productId, memberId, content, reply; long createDate; int daysAgo; }
    static class Payment { String sn, type, pluginId, orderSn, memberId, status; double amount; long createDate; }

    /** The seed file's shape. */
    static class Seed {
        Map<String, Object> config; Upgrade upgrade; double freight, freeFreightOver;
        List<Member> members; List<Category> categories; List<Product> products; List<Ad> ads; List<Tag> tags;
        List<Area> areas; List<Shop> shops; List<HelpCat> help; List<Coupon> coupons; List<Prize> prizes;
        List<Plugin> paymentPlugins; List<Order> orders; List<Review> reviews; List<Consultation> consultations;
        Map<String, String> invite, pay;
    }

    Seed seed;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();           // newest first
    final List<Review> reviews = new ArrayList<>();         // newest first
    final List<Consultation> consultations = new ArrayList<>();
    final List<Payment> payments = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private long seq = 1000;

    String nextId() { return String.valueOf(++seq); }

    static Store load(String file) throws IOException {
        Store s = new Store();
        try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            s.seed = ShopServer.GSON.fromJson(r, Seed.class);
        }
        s.index();
        return s;
    }

    private void index() {
        long now = System.currentTimeMillis();
        for (Category c : seed.categories) indexCategory(c, ",", 0);
        for (Area a : seed.areas) indexArea(a, ",", "");
        for (Product p : seed.products) {
            products.put(p.id, p);
            if (p.isBooking) { p.bookBeginDate = startOfDay(now) + DAY; p.bookEndDate = p.bookBeginDate + Math.max(1, p.bookDays) * DAY - 1; }
        }
        for (Coupon c : seed.coupons) coupons.put(c.id, c);
        for (HelpCat h : seed.help) for (Article a : h.articles) articles.put(a.id, a);
        for (Member mb : seed.members) {
            members.put(mb.id, mb);
            mb.createDate = now - mb.daysAgo * DAY;
            for (Deposit d : mb.deposits) d.createDate = now - d.daysAgo * DAY;
        }
        for (Order o : seed.orders) {
            o.createDate = now - o.daysAgo * DAY;
            if ("shipped".equals(o.shippingStatus)) o.shippedDate = o.createDate + DAY / 2;
            if (o.isBook && o.bookDate == 0) o.bookDate = startOfDay(o.createDate) + 3 * DAY;
            for (OrderItem it : o.items) fillItem(it, products.get(it.productId));
            o.price = money(o.items.stream().mapToDouble(i -> i.price * i.quantity).sum());
            o.freight = "4".equals(o.shippingMethodId) && o.price < seed.freeFreightOver ? seed.freight : 0;
            if ("paid".equals(o.paymentStatus)) o.amountPaid = o.amount();
            orders.add(o);
        }
        orders.sort((a, b) -> Long.compare(b.createDate, a.createDate));
        for (Review r : seed.reviews) { r.createDate = now - r.daysAgo * DAY; reviews.add(r); }
        reviews.sort((a, b) -> Long.compare(b.createDate, a.createDate));
        for (Consultation c : seed.consultations) { c.createDate = now - c.daysAgo * DAY; consultations.add(c); }
        consultations.sort((a, b) -> Long.compare(b.createDate, a.createDate));
    }

    void fillItem(OrderItem it, Product p) {
        if (it.id == null) it.id = nextId();
        it.sn = p.sn; it.name = p.name; it.fullName = p.fullName; it.thumbnail = p.image; it.price = p.price;
    }

    static long startOfDay(long t) {
        Calendar c = Calendar.getInstance(); c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void indexCategory(Category c, String treePath, int grade) {
        c.treePath = treePath; c.grade = grade; categories.put(c.id, c);
        for (Category ch : c.children) indexCategory(ch, treePath + c.id + ",", grade + 1);
    }

    private void indexArea(Area a, String treePath, String parentName) {
        a.treePath = treePath; a.fullName = parentName.endsWith(a.name) ? parentName : parentName + a.name; areas.put(a.id, a);
        for (Area ch : a.children) indexArea(ch, treePath + a.id + ",", a.fullName);
    }

    Member byMobileOrUsername(String s) {
        for (Member mb : members.values()) if (s.equals(mb.mobile) || s.equalsIgnoreCase(mb.username)) return mb;
        return null;
    }

    Product product(String id) {
        Product p = id == null ? null : products.get(id.replaceFirst("\\.0$", ""));
        if (p == null) throw ShopServer.fail("商品不存在");
        return p;
    }

    /** The cart the request works on: the member's when logged in, else the session's own. */
    Map<String, CartItem> cart(ShopServer.Req r) {
        Member mb = r.memberOrNull();
        return mb != null ? mb.cart : r.session.cart;
    }

    void addDeposit(Member mb, String type, double credit, double debit, String memo) {
        Deposit d = new Deposit();
        d.type = type; d.credit = money(credit); d.debit = money(debit); d.memo = memo;
        d.createDate = System.currentTimeMillis();
        mb.balance = money(mb.balance + credit - debit); d.balance = mb.balance;
        mb.deposits.add(0, d);
    }

    // ---- JSON views shared by handlers ----

    Map<String, Object> area(Area a) {
        return a == null ? null : m("id", a.id, "name", a.name, "fullName", a.fullName, "treePath", a.treePath);
    }

    /** What lists show of a member (reviews, consultations, invitees). */
    Map<String, Object> memberBrief(Member mb, ShopServer s) {
        return m("id", mb.id, "username", mb.username, "name", mb.name == null ? mb.username : mb.name, "email", mb.email,
                "mobile", mb.mobile, "avatar", s.abs(mb.avatar), "createDate", mb.createDate);
    }

    /** UserInfo: the account as the login paths and get_current answer it (password included for auto-login). */
    Map<String, Object> userInfo(Member mb, ShopServer s) {
        Map<String, Object> o = memberBrief(mb, s);
        o.put("password", mb.password);
        o.put("gender", mb.gender);
        o.put("birth", mb.birth == 0 ? null : String.valueOf(mb.birth));
        o.put("area", area(areas.get(mb.areaId)));
        o.put("rank", mb.rank); o.put("balance", mb.balance); o.put("point", mb.point);
        o.put("inviteCode", mb.inviteCode);
        return o;
    }

    Map<String, Object> simpleProduct(Product p, ShopServer s) {
        return m("id", p.id, "sn", p.sn, "name", p.name, "fullName", p.fullName, "shortName", p.shortName,
                "price", p.price, "marketPrice", p.marketPrice, "image", s.abs(p.image), "unit", p.unit, "isGift", false);
    }

    List<Product> siblings(Product p) {
        List<Product> out = new ArrayList<>();
        if (p.group != null) for (Product q : products.values()) if (p.group.equals(q.group) && q != p) out.add(q);
        return out;
    }

    Map<String, Object> specValue(Product p) { return m("id", p.id, "name", p.spec == null ? p.name : p.spec); }

    /** The mymodel.Products shape (list rows and product/get). */
    Map<String, Object> product(Product p, ShopServer s) {
        Map<String, Object> o = simpleProduct(p, s);
        double score = 0; int count = 0;
        for (Review r : reviews) if (r.productId.equals(p.id)) { score += r.score; count++; }
        int consult = 0;
        for (Consultation c : consultations) if (c.productId.equals(p.id)) consult++;
        o.putAll(m("nameMemo", p.nameMemo, "isBooking", p.isBooking, "bookBeginDate", p.bookBeginDate, "bookEndDate", p.bookEndDate,
                "score", count == 0 ? 0 : money(score / count), "totalScore", score, "scoreCount", count,
                "sales", p.sales, "hits", p.hits, "consultationCount", consult, "isMarketable", "true", "isList", true,
                "thumbnail", s.abs(p.image), "path", "/product/content/" + p.id + ".html"));
        o.put("specificationValues", List.of(specValue(p)));
        o.put("siblings", ShopServer.map(siblings(p), q -> {
            Map<String, Object> so = simpleProduct(q, s);
            so.put("specificationValues", List.of(specValue(q)));
            return so;
        }));
        o.put("productImages", ShopServer.map(p.images, img -> {
            String u = s.abs(img);
            return m("title", p.name, "source", u, "large", u, "medium", u, "thumbnail", u, "order", p.images.indexOf(img));
        }));
        return o;
    }
}
