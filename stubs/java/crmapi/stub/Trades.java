/*
 * Stand-in for the app's own HTTP API server (http://crmapi.service.example): the trade part.
 * VIP prices (from stubs/data/vip_prices.json), orders, WeChat and Alipay prepay, trade status and
 * the VIP key. Payment never completes here: nothing in this stand-in marks an order paid; only test
 * code does (src/test/java/crmapi/stub/TestPayments). VIP time comes from the user's paid VIP orders
 * only. Reply shapes follow VipPriceDom, VipPriceListDom, OrderDom, TradeDom and VipDom.
 */
package crmapi.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static crmapi.stub.Accounts.reply;
import static crmapi.stub.Accounts.toInt;

class Trades {
    static final int UNPAID = 1;
    static final int PAID = 2;
    static final int DONE = 3;
    static final int EXPIRED = 4;
    static final long DAY_MS = 24 * 60 * 60 * 1000L;

    static class Order {
        int id;
        String entNo;
        int userId;
        int orderType;
        int fee;
        long cTime;
        int status = UNPAID;
        long paidAt;
        long vipEnd;
        String prepayId;
    }

    final Accounts accounts;
    final JsonObject prices;
    final List<Order> orders = new ArrayList<>();
    final Map<String, Order> byEntNo = new LinkedHashMap<>();
    final String wxKey;
    final KeyPair alipayKeys;
    int nextOrderId = 1;

    Trades(Accounts accounts, JsonObject prices) throws Exception {
        this.accounts = accounts;
        this.prices = prices;
        // A new random key is made at each start, whereas WeChat Pay checks app-pay signs against
        // the merchant API key registered with WeChat, so a sign made with this key matches
        // nothing WeChat holds; the same key also feeds the vipKey hash in getVipKey, which
        // therefore changes after every restart.
        this.wxKey = Accounts.hex(accounts.bytes(16));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A fresh RSA pair is made at each start, whereas Alipay verifies RSA2 signatures against
        // the public key the merchant uploaded, so signatures made here verify against no key
        // Alipay has and change after every restart.
        this.alipayKeys = generator.generateKeyPair();
    }

    // ---------------------------------------------------------------- prices

    /** VipPriceDom. */
    Map<String, Object> getVipPrice(Map<String, String> p) {
        return reply("code", 1, "price", prices.get("price").getAsInt());
    }

    /** VipPriceListDom: prices [{id, vip_type, discount, price, name}]. */
    Map<String, Object> getVipPrices(Map<String, String> p) {
        return reply("code", 1, "prices", prices.get("prices"));
    }

    private JsonObject priceOf(int vipType) {
        for (JsonElement e : prices.getAsJsonArray("prices")) {
            if (e.getAsJsonObject().get("vip_type").getAsInt() == vipType) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- orders

    /** OrderDom: code 1 with {id, orderType, fee, entNo, c_time}; code 0 when refused. */
    Map<String, Object> getStEntOrder(Map<String, String> p) {
        Accounts.User user = accounts.user(p.get("userId"));
        int orderType = toInt(p.get("orderType"), -1);
        int fee = toInt(p.get("fee"), 0);
        if (user == null || orderType < 0 || orderType > 3 || fee <= 0) {
            return reply("code", 0, "msg", "bad user, order type or fee");
        }
        if (orderType > 0) {
            // a VIP order costs what the price list asks for its vip_type
            JsonObject price = priceOf(orderType);
            if (price == null || (int) price.get("discount").getAsFloat() != fee) {
                return reply("code", 0, "msg", "fee does not match the price list");
            }
        }
        Order order = new Order();
        order.id = nextOrderId++;
        order.cTime = System.currentTimeMillis();
        order.entNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(order.cTime))
                + String.format("%06d", order.id);
        order.userId = user.userId;
        order.orderType = orderType;
        order.fee = fee;
        orders.add(order);
        byEntNo.put(order.entNo, order);
        return reply("code", 1, "data", reply("id", order.id, "orderType", order.orderType, "fee", order.fee,
                "entNo", order.entNo, "c_time", order.cTime));
    }

    /** TradeDom: page (from 0) of the user's orders, newest first. */
    Map<String, Object> getPaginationList(Map<String, String> p) {
        Accounts.User user = accounts.user(p.get("userId"));
        if (user == null) {
            return reply("code", 0, "msg", "no such user");
        }
        int page = Math.max(0, toInt(p.get("page"), 0));
        int size = Math.max(1, toInt(p.get("pageSize"), 10));
        vipEnd(user.userId);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId == user.userId) {
                mine.add(reply("entNo", o.entNo, "status", status(o), "userId", o.userId,
                        "orderType", o.orderType, "c_time", o.cTime, "fee", o.fee));
            }
        }
        int from = Math.min(mine.size(), page * size);
        int to = Math.min(mine.size(), from + size);
        int totalPages = (mine.size() + size - 1) / size;
        Map<String, Object> data = reply("number", page, "size", size, "totalPages", totalPages,
                "last", page >= totalPages - 1, "totalElments", mine.size(), "content",
                new ArrayList<>(mine.subList(from, to)));
        return reply("code", 1, "data", data);
    }

    /** code 1 only for an order of this user that has been paid; 0 otherwise. */
    Map<String, Object> updateTradeStatus(Map<String, String> p) {
        Order order = byEntNo.get(p.get("entNo"));
        if (order == null || order.userId != toInt(p.get("userId"), -1)) {
            return reply("code", 0, "msg", "no such order");
        }
        if (order.status == UNPAID) {
            return reply("code", 0, "status", UNPAID, "msg", "not paid");
        }
        order.status = DONE;
        return reply("code", 1, "status", status(order));
    }

    private int status(Order o) {
        if (o.status == DONE && o.orderType > 0 && o.vipEnd < System.currentTimeMillis()) {
            return EXPIRED;
        }
        return o.status;
    }

    // ---------------------------------------------------------------- VIP

    /** End of VIP time from the user's paid VIP orders, each adding its term after the one before. */
    private long vipEnd(int userId) {
        List<Order> paid = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId == userId && o.orderType > 0 && o.status != UNPAID) {
                paid.add(o);
            }
        }
        paid.sort((a, b) -> Long.compare(a.paidAt, b.paidAt));
        long end = 0;
        for (Order o : paid) {
            end = Math.max(end, o.paidAt) + term(o.orderType);
            o.vipEnd = end;
        }
        return end;
    }

    private static long term(int vipType) {
        switch (vipType) {
            case 1:
                return 30 * DAY_MS;
            case 2:
                return 365 * DAY_MS;
            default:
                return 100 * 365 * DAY_MS;
        }
    }

    /** VipDom: data {userId, phone, vipKey, createTime, vipTime, expiryTime (epoch ms text), vipMs}. */
    Map<String, Object> getVipKey(Map<String, String> p) {
        Accounts.User user = accounts.user(p.get("id"));
        if (user == null) {
            return reply("code", 0, "msg", "no such user");
        }
        long now = System.currentTimeMillis();
        long end = vipEnd(user.userId);
        long vipMs = Math.max(0, end - now);
        String vipKey = "";
        String vipTime = "";
        String expiryTime = "";
        if (vipMs > 0) {
            long start = end;
            for (Order o : orders) {
                if (o.userId == user.userId && o.orderType > 0 && o.status != UNPAID && o.vipEnd > now) {
                    start = Math.min(start, o.vipEnd - term(o.orderType));
                }
            }
            vipKey = Accounts.md5(user.userId + ":" + end + ":" + wxKey).toUpperCase();
            vipTime = String.valueOf(start);
            expiryTime = String.valueOf(end);
        }
        return reply("code", 1, "data", reply("userId", user.userId, "phone", user.phone, "vipKey", vipKey,
                "createTime", String.valueOf(now), "vipTime", vipTime, "expiryTime", expiryTime, "vipMs", vipMs));
    }

    // ---------------------------------------------------------------- prepay

    private String checkPayable(Map<String, String> p) {
        Order order = byEntNo.get(p.get("entNo"));
        if (order == null || order.userId != toInt(p.get("userId"), -1)) {
            return "ORDERNOTEXIST";
        }
        if (order.status != UNPAID) {
            return "ORDERPAID";
        }
        // VIP prepay sends orderType 1 and the order's type as vip_type
        String type = p.containsKey("vip_type") ? p.get("vip_type") : p.get("orderType");
        if (toInt(p.get("fee"), -1) != order.fee || toInt(type, -1) != order.orderType) {
            return "PARAM_ERROR";
        }
        return null;
    }

    /** WeChat: code "200" (text) with msg {appid, partnerid, prepayid, noncestr, timestamp, package, sign}. */
    Map<String, Object> wechatPrepay(Map<String, String> p) {
        String error = checkPayable(p);
        if (error != null) {
            return reply("code", "400", "err_code", error, "err_code_des", "order cannot be paid: " + error);
        }
        Order order = byEntNo.get(p.get("entNo"));
        // WeChat Pay issues a real prepayid from its unified-order call; this one is built locally
        // from random bytes, so no WeChat server knows it.
        order.prepayId = "wx" + Accounts.hex(accounts.bytes(14));
        TreeMap<String, String> msg = new TreeMap<>();
        msg.put("appid", String.valueOf(p.get("appId")));
        msg.put("partnerid", String.valueOf(p.get("mchId")));
        msg.put("prepayid", order.prepayId);
        msg.put("noncestr", Accounts.hex(accounts.bytes(16)));
        msg.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        msg.put("package", "Sign=WXPay");
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> e : msg.entrySet()) {
            base.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        msg.put("sign", Accounts.md5(base + "key=" + wxKey).toUpperCase());
        return reply("code", "200", "msg", msg);
    }

    /** Alipay: a flat map of signed app-pay order parameters, all text. */
    Map<String, Object> alipayPrepay(Map<String, String> p, String notifyUrl) {
        String error = checkPayable(p);
        if (error != null) {
            return reply("code", "400", "msg", error);
        }
        Order order = byEntNo.get(p.get("entNo"));
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.entNo);
        biz.addProperty("total_amount", order.fee + ".00");
        biz.addProperty("subject", order.orderType == 0 ? "打赏" : "VIP " + order.orderType);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        biz.addProperty("timeout_express", "30m");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("app_id", "2021000000000000");
        map.put("method", "alipay.trade.app.pay");
        map.put("format", "JSON");
        map.put("charset", "utf-8");
        map.put("sign_type", "RSA2");
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        map.put("version", "1.0");
        map.put("notify_url", notifyUrl);
        map.put("biz_content", biz.toString());
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            base.append(base.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initSign(alipayKeys.getPrivate());
            rsa.update(base.toString().getBytes("UTF-8"));
            map.put("sign", Base64.getEncoder().encodeToString(rsa.sign()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new LinkedHashMap<>(map);
    }
}
