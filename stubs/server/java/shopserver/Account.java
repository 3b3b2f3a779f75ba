// Stands in for the shop's server: accounts (SMS codes, login, register, password reset, logout),
// profile, addresses, areas, favourites, consultations, coupons, balance, invitations and the shake game.
package shopserver;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;
import shopserver.ShopServer.Session;
import shopserver.Store.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.page;

/**
 * Registers the account routes of the in-memory shop server. Each lambda is passed to s.route with
 * its path; it reads parameters through r.p or r.need, rejects bad input by throwing what fail
 * builds, changes Member, Receiver, CouponCode and Area-linked records held in the shared Store,
 * and answers with Reply.ok. Handlers that act on an account get it through r.member(), while the
 * request's Session carries the logged-in member id and an anonymous cart. The routes gated by an
 * SMS code call s.checkSms after their own checks and before writing anything, so a rejected code
 * leaves the store unchanged. The static helpers at the end build the reply maps several routes
 * share.
 */
final class Account {
    /**
     * Eleven digits: a 1, then 3 to 9, then nine more; 13812345678 matches, 12812345678 and
     * 1381234567 do not.
     */
    static final String MOBILE = "^1[3-9]\\d{9}$";

    static void register(ShopServer s) {
        Store st = s.store;

        s.route(r -> {
            String type = r.p("type"), mobile = r.p("mobile");
            if (!mobile.matches(MOBILE)) throw fail("手机号码格式不正确");
            Member owner = st.byMobileOrUsername(mobile);
            // The type picks the check: login and reset need an existing owner, register needs
            // none, modifyMobile needs a member from r.member() and a free number; any other type
            // fails before an SMS is sent.
            switch (type) {
                case "memberLogin": case "resetPassword": if (owner == null) throw fail("该手机号尚未注册"); break;
                case "memberRegister": if (owner != null) throw fail("该手机号已注册"); break;
                // The result of r.member() is dropped; the call only has to return before the
                // number check, so modifyMobile codes are sent only after it succeeds.
                case "modifyMobile": r.member(); if (owner != null) throw fail("该手机号已被使用"); break;
                default: throw fail("短信类型错误");
            }
            // checkSms is later given this same mobile and type string, so the type named here is
            // the one the consuming route must match.
            s.sendSms(mobile, type);
            return Reply.ok("验证码已发送", null);
        }, "common/send_sms.jhtml");

        s.route(r -> {
            String mobile = r.p("mobile");
            Member mb = st.byMobileOrUsername(mobile);
            // The second test rejects a found member whose mobile field differs from the given
            // number, so SMS login works only with a member's own mobile.
            if (mb == null || !mobile.equals(mb.mobile)) throw fail("该手机号尚未注册");
            s.checkSms(mobile, "memberLogin", r.p("captcha"));
            return logIn(s, r, mb, "登录成功");
        }, "login/sms.jhtml");

        s.route(r -> {
            Member mb = st.byMobileOrUsername(r.p("username"));
            // Passwords are compared as plain strings, and an unknown user and a wrong password
            // give the same failure, so the reply does not reveal which was wrong.
            if (mb == null || !mb.password.equals(r.p("enPassword"))) throw fail("用户名或密码错误");
            return logIn(s, r, mb, "登录成功");
        }, "login/submit.jhtml");

        s.route(r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches(MOBILE)) throw fail("手机号码格式不正确");
            if (st.byMobileOrUsername(mobile) != null) throw fail("该手机号已注册");
            s.checkSms(mobile, "memberRegister", r.p("captcha"));
            Member inviter = null;
            // An empty inviteCode means no inviter; a non-empty one must match a member's code
            // ignoring case, and with no break the last match in iteration order wins.
            if (!r.p("inviteCode").isEmpty()) {
                for (Member x : st.members.values()) if (x.inviteCode.equalsIgnoreCase(r.p("inviteCode"))) inviter = x;
                if (inviter == null) throw fail("邀请码不存在");
            }
            Member mb = new Member();
            mb.id = st.nextId(); mb.mobile = mobile; mb.username = mobile;
            // Without a password parameter the member gets the first eight characters of a fresh
            // token, lower-cased.
            mb.password = r.p("password").isEmpty() ? s.newToken().substring(0, 8).toLowerCase() : r.p("password");
            mb.name = r.p("name").isEmpty() ? mobile : r.p("name");
            mb.rank = "普通会员"; mb.createDate = System.currentTimeMillis();
            mb.inviter = inviter == null ? null : inviter.id;
            // New six-character codes are drawn until codeTaken finds no case-insensitive clash;
            // mb is not in members yet, so it cannot clash with itself.
            do mb.inviteCode = s.newToken().substring(0, 6); while (codeTaken(st, mb.inviteCode));
            st.members.put(mb.id, mb);
            return logIn(s, r, mb, "注册成功");
        }, "register/submit_mobile.jhtml");

        s.route(r -> {
            String mobile = r.p("mobile");
            Member mb = st.byMobileOrUsername(mobile);
            if (mb == null || !mobile.equals(mb.mobile)) throw fail("该手机号尚未注册");
            // The new password is required before the SMS code is checked, so a request without
            // one fails without reaching checkSms.
            String pwd = r.need("newPassword", "请输入新密码");
            s.checkSms(mobile, "resetPassword", r.p("captcha"));
            mb.password = pwd;
            return logIn(s, r, mb, "密码已重置");
        }, "password/reset_mobile.jhtml");

        s.route(r -> {
            r.session.memberId = null;
            // Only the anonymous session cart is cleared; the member's own cart lives on the
            // Member and survives logout.
            r.session.cart.clear();
            return Reply.ok("已退出登录", null);
        }, "logout.jhtml");

        s.route(r -> {
            Member mb = r.member();
            Map<String, Object> orders = new LinkedHashMap<>();
            for (String t : List.of("await_pay", "await_ship", "booking", "finished", "shipped"))
                orders.put(t, (int) st.orders.stream().filter(o -> o.memberId.equals(mb.id) && Orders.matches(o, t)).count());
            Map<String, Object> member = st.memberBrief(mb, s);
            // putAll overwrites any same-named keys from memberBrief with these four values.
            member.putAll(m("rank", mb.rank, "balance", mb.balance, "point", mb.point, "gender", mb.gender));
            return Reply.ok(m("member", member,
                    "consultationCount", (int) st.consultations.stream().filter(c -> c.memberId.equals(mb.id)).count(),
                    "favoriteCount", mb.favorites.size(), "productNotifyCount", 0,
                    "reviewCount", (int) st.reviews.stream().filter(v -> v.memberId.equals(mb.id)).count(),
                    "messageCount", 0,
                    "couponCodeCount", (int) mb.couponCodes.stream().filter(c -> !c.isUsed).count(),
                    "orders", orders));
        }, "member/index.jhtml");

        s.route(r -> {
            Member mb = r.member();
            byte[] img = r.files.get("avatar");
            if (img == null || img.length == 0) throw fail("请选择头像");
            // A JPEG is recognised only by its first two bytes FF D8; every other upload is stored
            // under .png, so bytes 89 50 give a .png path.
            boolean jpeg = img.length > 1 && (img[0] & 0xff) == 0xFF && (img[1] & 0xff) == 0xD8;
            // A fresh id in the path makes every upload a new entry, so earlier avatars stay in
            // uploads.
            String path = "upload/avatar/" + mb.id + "-" + st.nextId() + (jpeg ? ".jpg" : ".png");
            st.uploads.put(path, img);
            mb.avatar = "/" + path;
            return Reply.ok("头像已更新", s.abs(mb.avatar));
        }, "member/profile/save_avatar.jhtml");

        s.route(r -> Reply.ok(st.userInfo(r.member(), s)), "member/profile/get_current.jhtml");

        s.route(r -> {
            Member mb = r.member();
            String name = r.need("name", "姓名不能为空"), email = r.p("email"), gender = r.p("gender");
            if (!email.isEmpty() && !email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) throw fail("邮箱格式不正确");
            if (!gender.isEmpty() && !gender.equals("male") && !gender.equals("female")) throw fail("性别错误");
            // Ids may arrive as decimal text, so a trailing .0 is stripped: 12.0 looks up area 12;
            // empty or -1 means keep the current area.
            String areaId = r.p("areaId").replaceFirst("\\.0$", "");
            if (!areaId.isEmpty() && !areaId.equals("-1") && !st.areas.containsKey(areaId)) throw fail("地区不存在");
            long birth = mb.birth;
            if (!r.p("birth").isEmpty()) {
                // Non-lenient parsing accepts 1990-1-5 but rejects 1990-13-01; an empty birth
                // keeps the stored value.
                SimpleDateFormat f = new SimpleDateFormat("y-M-d"); f.setLenient(false);
                try { birth = f.parse(r.p("birth")).getTime(); } catch (ParseException e) { throw fail("生日格式不正确"); }
            }
            // All checks above run before any write, so a failing request changes nothing; email
            // is written even when empty, clearing it, while empty gender and area keep the old
            // values.
            mb.name = name; mb.email = email; mb.birth = birth;
            if (!gender.isEmpty()) mb.gender = gender;
            if (!areaId.isEmpty() && !areaId.equals("-1")) mb.areaId = areaId;
            return Reply.ok("资料已保存", null);
        }, "member/profile/update.jhtml");

        s.route(r -> {
            Member mb = r.member();
            // The current password is checked before the new one is read, so a wrong current
            // password fails even when no new one is given.
            if (!mb.password.equals(r.p("currentPassword"))) throw fail("当前密码不正确");
            mb.password = r.need("password", "请输入新密码");
            return Reply.ok("密码已修改", null);
        }, "member/password/update.jhtml");

        s.route(r -> {
            Member mb = r.member();
            if (!r.p("currentMobile").equals(mb.mobile)) throw fail("当前手机号不正确");
            String mobile = r.p("mobile");
            if (!mobile.matches(MOBILE)) throw fail("手机号码格式不正确");
            if (st.byMobileOrUsername(mobile) != null) throw fail("该手机号已被使用");
            s.checkSms(mobile, "modifyMobile", r.p("captcha"));
            // The username follows the mobile only while the two are equal, as they are for
            // members registered here; a distinct username is kept.
            if (mb.mobile.equals(mb.username)) mb.username = mobile;
            mb.mobile = mobile;
            return Reply.ok("手机号已修改", null);
        }, "member/profile/update_mobile.jhtml");

        s.route(r -> {
            String pid = r.p("parentId");
            // An empty parentId lists the seed's top-level areas; an unknown parent gives an empty
            // list rather than a failure.
            List<Area> list = pid.isEmpty() ? st.seed.areas
                    : Optional.ofNullable(st.areas.get(pid)).map(a -> a.children).orElse(List.of());
            return Reply.ok(map(list, st::area));
        }, "common/area.jhtml");

        // ---- addresses ----
        s.route(r -> Reply.ok(page(map(r.member().receivers, x -> receiver(st, x)), r, 10)), "member/receiver/list.jhtml");

        s.route(r -> saveReceiver(st, r, null), "member/receiver/save.jhtml");
        // Save passes null so saveReceiver creates an address; update passes the found one, and
        // findReceiver fails for an id the member does not hold.
        s.route(r -> saveReceiver(st, r, findReceiver(r.member(), r.p("id"))), "member/receiver/update.jhtml");

        s.route(r -> {
            Member mb = r.member();
            Receiver x = findReceiver(mb, r.p("id"));
            mb.receivers.remove(x);
            // When the default address is removed the first remaining one becomes default, so a
            // non-empty list keeps a default.
            if (x.isDefault && !mb.receivers.isEmpty()) mb.receivers.get(0).isDefault = true;
            return Reply.ok("地址已删除", null);
        }, "member/receiver/delete.jhtml");

        s.route(r -> {
            Member mb = r.member();
            Receiver x = findReceiver(mb, r.p("id"));
            // The chosen address becomes the only default; findReceiver has already failed for an
            // unknown id.
            for (Receiver y : mb.receivers) y.isDefault = y == x;
            return Reply.ok("已设为默认地址", null);
        }, "member/receiver/set_default.jhtml");

        // ---- favourites (the id of a favourite is the product id) ----
        s.route(r -> Reply.ok(page(map(r.member().favorites, st.products::containsKey, id -> {
            // map is given st.products::containsKey as its filter, so favourites whose product has
            // left the store are skipped and this get finds the product.
            Product p = st.products.get(id);
            return m("id", p.id, "name", p.name, "fullName", p.fullName, "image", s.abs(p.image), "price", p.price, "marketPrice", p.marketPrice);
        }), r, 10)), "member/favorite/list.jhtml");

        s.route(r -> {
            Member mb = r.member();
            Product p = st.product(r.p("id"));
            if (mb.favorites.contains(p.id)) throw fail("该商品已收藏");
            // New favourites go to the front, so the list reads newest first.
            mb.favorites.add(0, p.id);
            return Reply.ok("收藏成功", null);
        }, "member/favorite/add.jhtml");

        s.route(r -> {
            Member mb = r.member();
            // remove works by value on the stripped id and reports whether anything was removed.
            if (!mb.favorites.remove(r.p("id").replaceFirst("\\.0$", ""))) throw fail("该商品未收藏");
            return Reply.ok("已取消收藏", null);
        }, "member/favorite/delete.jhtml");

        s.route(r -> {
            Member mb = r.member();
            return Reply.ok(page(map(st.consultations, c -> c.memberId.equals(mb.id), c -> Catalog.consultation(st, c, s)), r, 5));
        }, "member/consultation/list.jhtml");

        // ---- coupons ----
        s.route(r -> Reply.ok(page(couponCodes(st, r.member()), r, 5)), "member/coupon_code/list.jhtml");

        s.route(r -> {
            Member mb = r.member();
            String code = r.need("code", "请输入优惠码");
            Coupon c = st.coupons.values().stream().filter(x -> code.equalsIgnoreCase(x.code)).findFirst().orElse(null);
            if (c == null) throw fail("优惠码不存在");
            // This route allows one code per coupon per member; the shake route adds codes without
            // this check.
            if (mb.couponCodes.stream().anyMatch(x -> x.couponId.equals(c.id))) throw fail("已领取过该优惠券");
            addCouponCode(st, mb, c);
            return Reply.ok("优惠券已添加", page(couponCodes(st, mb), r, 5));
        }, "member/coupon_code/add.jhtml");

        // ---- balance ----
        s.route(r -> Reply.ok(page(map(r.member().deposits, d -> m("type", d.type, "createDate", d.createDate, "balance", d.balance,
                "debit", d.debit, "credit", d.credit, "memo", d.memo)), r, 5)), "member/deposit/list.jhtml");

        // r.member() runs for its effect only; the reply is the list of payment plugins.
        s.route(r -> { r.member(); return Reply.ok(m("paymentPlugins", Orders.plugins(st, s))); }, "member/deposit/recharge.jhtml");

        // ---- invitations ----
        s.route(r -> {
            Member mb = r.member();
            Map<String, String> inv = st.seed.invite;
            // Each #code in the seed's share text becomes the member's invite code, and the share
            // link carries it as the register page's inviteCode parameter.
            return Reply.ok(m("invateCode", mb.inviteCode, "introduction", inv.get("introduction"),
                    "share_content", inv.get("share_content").replace("#code", mb.inviteCode),
                    "share_icon", s.abs(inv.get("share_icon")), "share_url", s.url() + "/register.jhtml?inviteCode=" + mb.inviteCode));
        }, "member/inviter/info.jhtml");

        s.route(r -> {
            Member mb = r.member();
            // Lists the members this member invited; mb.id.equals(null) is false, so members
            // without an inviter never match.
            return Reply.ok(page(map(st.members.values(), x -> mb.id.equals(x.inviter), x -> st.memberBrief(x, s)), r, 5));
        }, "member/inviter/list.jhtml");

        // ---- shake: one draw a day per member from the seed's weighted prize list ----
        s.route(r -> {
            Member mb = r.member();
            if (!"shock".equals(r.p("activity"))) throw fail("活动不存在");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // A second shake on the same calendar day, in the server's default time zone, answers
            // type -1 and changes nothing.
            if (today.equals(mb.lastShakeDay)) return Reply.ok(m("type", -1, "message", "今天已经摇过了，明天再来吧"));
            // The day is recorded before drawing, so it is used up even when nothing is won.
            mb.lastShakeDay = today;
            List<Prize> prizes = st.seed.prizes;
            // pick is uniform over 0 to total-1; Math.max keeps nextInt's bound positive when the
            // list is empty or all weights are 0.
            int total = prizes.stream().mapToInt(p -> p.weight).sum(), pick = s.random.nextInt(Math.max(1, total));
            for (int i = 0; i < prizes.size(); i++) {
                Prize p = prizes.get(i);
                // Walks the cumulative weights: with weights 5, 3, 2 and pick 6, the first leaves
                // 1, the second takes it to -2 and wins as type 2; a zero weight never wins.
                if ((pick -= p.weight) >= 0) continue;
                // A prize with neither points nor a coupon is a blank, answered as type 0 with its
                // own name.
                if (p.point == 0 && p.couponId == null) return Reply.ok(m("type", 0, "message", p.name));
                if (p.point > 0) mb.point += p.point;
                // The prize's couponId must be a key of coupons, because addCouponCode reads the
                // coupon's id and code.
                if (p.couponId != null) addCouponCode(st, mb, st.coupons.get(p.couponId));
                // The type is the prize's position plus one, leaving 0 for blanks and -1 for an
                // already-used day.
                return Reply.ok(m("type", i + 1, "message", "恭喜您获得" + p.name));
            }
            // Reached when the prize list is empty or every weight is 0, so total and pick are
            // both 0.
            return Reply.ok(m("type", 0, "message", "很遗憾，没有摇中"));
        }, "member/shock/do.jhtml");
    }

    /** Puts the member in the session, moves the session's anonymous cart into the member's, answers UserInfo. */
    static Reply logIn(ShopServer s, Req r, Member mb, String content) {
        Session sess = r.session;
        // Items are keyed by product id: a product already in the member's cart gains the
        // anonymous quantity, otherwise the session's item object moves over; 2 in the session and
        // 3 in the member's cart give 5.
        for (CartItem it : sess.cart.values()) {
            CartItem mine = mb.cart.get(it.productId);
            if (mine == null) mb.cart.put(it.productId, it); else mine.quantity += it.quantity;
        }
        // The session cart is emptied after the merge so the moved items are not added again at
        // the next login.
        sess.cart.clear();
        sess.memberId = mb.id;
        return Reply.ok(content, s.store.userInfo(mb, s));
    }

    static boolean codeTaken(Store st, String code) {
        // Same case-insensitive comparison register uses to find an inviter, so codes stay unique
        // ignoring case.
        return st.members.values().stream().anyMatch(x -> code.equalsIgnoreCase(x.inviteCode));
    }

    static Receiver findReceiver(Member mb, String id) {
        // A trailing .0 is stripped before comparing (12.0 finds 12); an unknown id fails instead
        // of returning null, so callers need no null check.
        for (Receiver x : mb.receivers) if (x.id.equals(id.replaceFirst("\\.0$", ""))) return x;
        throw fail("地址不存在");
    }

    static Reply saveReceiver(Store st, Req r, Receiver x) {
        Member mb = r.member();
        String areaId = r.p("areaId").replaceFirst("\\.0$", "");
        // Unlike the profile, an address requires an area that exists.
        if (!st.areas.containsKey(areaId)) throw fail("请选择地区");
        boolean isNew = x == null;
        if (isNew) { x = new Receiver(); x.id = st.nextId(); }
        x.consignee = r.need("consignee", "请填写收货人");
        x.phone = r.need("phone", "请填写联系电话");
        x.address = r.need("address", "请填写详细地址");
        x.areaId = areaId;
        // The receiver's current coordinates are passed as the fallbacks, so an update without
        // them keeps the old values.
        x.latitude = r.d("latitude", x.latitude); x.longitude = r.d("longitude", x.longitude);
        // Setting isDefault clears the flag on the existing addresses first; a new address is not
        // in the list yet and gets the flag on the next line.
        if (r.b("isDefault")) for (Receiver y : mb.receivers) y.isDefault = false;
        x.isDefault = r.b("isDefault");
        if (isNew) mb.receivers.add(x);
        // If no address ends up default, such as a first address saved without isDefault or the
        // default one updated with it off, the first in the list becomes default; x is in the
        // list, so get(0) exists.
        if (mb.receivers.stream().noneMatch(y -> y.isDefault)) mb.receivers.get(0).isDefault = true;
        return Reply.ok(isNew ? "地址已添加" : "地址已修改", null);
    }

    /** The Delivery shape of an address. */
    static Map<String, Object> receiver(Store st, Receiver x) {
        Area a = st.areas.get(x.areaId);
        // An unknown areaId gives an empty areaName and passes null to st.area; zipCode is always
        // empty.
        return m("id", x.id, "consignee", x.consignee, "phone", x.phone, "address", x.address, "areaName", a == null ? "" : a.fullName,
                "area", st.area(a), "isDefault", x.isDefault, "latitude", x.latitude, "longitude", x.longitude, "zipCode", "");
    }

    static void addCouponCode(Store st, Member mb, Coupon c) {
        CouponCode cc = new CouponCode();
        cc.id = st.nextId(); cc.couponId = c.id; cc.code = c.code;
        // The code copies the coupon's code text and is inserted first, so code lists read newest
        // first.
        mb.couponCodes.add(0, cc);
    }

    static Map<String, Object> coupon(Coupon c) {
        return m("id", c.id, "name", c.name, "introduction", c.introduction, "priceMemo", c.priceMemo,
                "beginDate", c.beginDate, "endDate", c.endDate, "minimumPrice", c.minimumPrice, "discount", c.discount);
    }

    static List<Object> couponCodes(Store st, Member mb) {
        // Each code carries its coupon's details, looked up by couponId.
        return map(mb.couponCodes, cc -> m("id", cc.id, "code", cc.code, "isUsed", cc.isUsed, "usedDate", cc.usedDate,
                "coupon", coupon(st.coupons.get(cc.couponId))));
    }
}
