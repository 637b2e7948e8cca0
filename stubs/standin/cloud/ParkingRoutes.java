/*
 * Serves the parking paths from the shared CloudServer.data() tree. Every handler first checks the
 * account against the account cloud's "users" and "haina" lists, then reads the "parking" subtree
 * and replies through ok, refuse or notLoggedIn. renewOrder and valetOrder create orders through
 * newOrder, which bumps "orderSerial" and files each order under its number in "orders"; goPay
 * later looks the order up there by orderNum. valetOrder also moves the looked-up plate to the
 * front of the account's "history" list, which historyPlates returns. List answers are sorted
 * latest first and cut by page, whose page numbers start at 1.
 */
package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): the parking cloud's paths (cars, locks, cards, orders, records, messages).

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The parking cloud ({@code /cloud/park/app/v2/…} and {@code /cloud/app/goPay}), answering form posts
 * in the envelope {resultCode, msg, data}: "0" done, "31" not logged in, any other code refused.
 * State under "parking": parks (prices), cars (owner, lot, in or out, lock, card), orders (made by a
 * renewal or a valet query; unpaid: nothing here pays them), history (plates each
 * account looked up), records (stays in a lot), payments (owner and valet), messages (push types).
 * Times in the state are "yyyy-MM-dd HH:mm:ss"; a card's dates go out as epoch ms, as the app reads them.
 */
final class ParkingRoutes implements Routes {

    private static final String V2 = "/cloud/park/app/v2/";
    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;

    @Override
    public void addTo(Router router) {
        router.on(V2 + "index", this::index);
        router.on(V2 + "lockCar", this::lockCar);
        router.on(V2 + "getParkMonthMoneyOrder", this::renewOrder);
        router.on("/cloud/app/goPay", this::goPay);
        router.on(V2 + "getHistoryPlateId", this::historyPlates);
        router.on(V2 + "getParkOrder", this::valetOrder);
        router.on(V2 + "parkingRecord", this::parkingRecords);
        router.on(V2 + "getPaymentRecord", this::paymentRecords);
        router.on(V2 + "getPush", this::messages);
    }

    /** The account's cars, with lock state, time in the lot and card. */
    private Object index(Request request) {
        String account = request.param("account");
        if (!loggedIn(account)) {
            return notLoggedIn();
        }
        JSONArray cars = new JSONArray();
        for (JSONObject car : owned(account)) {
            JSONObject park = park(car.getString("parkId"));
            JSONObject info = new JSONObject(true);
            info.put("plateId", car.getString("plateId"));
            info.put("parkId", car.getString("parkId"));
            info.put("parkName", park == null ? null : park.getString("parkName"));
            info.put("in_out", car.getString("in_out"));
            info.put("inTime", car.getString("inTime"));
            info.put("outTime", car.getString("outTime"));
            info.put("lockStatus", car.getString("lockStatus"));
            if ("1".equals(car.getString("in_out"))) {
                long minutes = Math.max(0, (System.currentTimeMillis() - time(car.getString("inTime"))) / MINUTE);
                info.put("day", String.valueOf(minutes / (24 * 60)));
                info.put("hour", String.valueOf(minutes / 60 % 24));
                info.put("min", String.valueOf(minutes % 60));
            }
            if (car.containsKey("cardType")) {
                long expired = time(car.getString("expiredTime"));
                info.put("cardType", car.getString("cardType"));
                info.put("effectieTime", String.valueOf(time(car.getString("effectieTime"))));
                info.put("expiredTime", String.valueOf(expired));
                info.put("remainingTime", String.valueOf(daysLeft(expired)));
            }
            cars.add(info);
        }
        return ok(cars);
    }

    /** lockType "1" locks a car of the account that is in a lot, "0" unlocks it; a car the lot unlocked ("2") can't be. */
    private Object lockCar(Request request) {
        String account = request.param("account");
        if (!loggedIn(account)) {
            return notLoggedIn();
        }
        String lockType = request.param("lockType");
        JSONObject car = ownedCar(account, request.param("plateId"));
        if (car == null) {
            return refuse("1", "未找到该车辆");
        }
        if (!"1".equals(car.getString("in_out"))) {
            return refuse("2", "车辆不在场内");
        }
        if ("2".equals(car.getString("lockStatus"))) {
            return refuse("3", "车辆已解锁，暂不能操作");
        }
        if (!"0".equals(lockType) && !"1".equals(lockType)) {
            return refuse("4", "操作类型有误");
        }
        car.put("lockStatus", lockType);
        return ok(lockType);
    }

    /** An unpaid order renewing the car's card by the months asked, from its end (or from now when it has run out). */
    private Object renewOrder(Request request) {
        String account = request.param("account");
        if (!loggedIn(account)) {
            return notLoggedIn();
        }
        JSONObject car = ownedCar(account, request.param("plateId"));
        if (car == null || !car.containsKey("cardType") || !car.getString("parkId").equals(request.param("parkId"))) {
            return refuse("1", "未找到该车辆的月卡");
        }
        int months;
        try {
            months = Integer.parseInt(request.param("month"));
        } catch (NumberFormatException e) {
            months = 0;
        }
        if (months < 1 || months > 12) {
            return refuse("2", "续期月数有误");
        }
        JSONObject park = park(car.getString("parkId"));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(Math.max(time(car.getString("expiredTime")), System.currentTimeMillis()));
        Date start = end.getTime();
        end.add(Calendar.MONTH, months);
        BigDecimal money = park.getBigDecimal("monthPrice").multiply(BigDecimal.valueOf(months));
        BigDecimal pay = months == 12 && park.containsKey("yearPrice") ? park.getBigDecimal("yearPrice") : money;

        JSONObject order = newOrder(account, car);
        order.put("money", money.setScale(2).toPlainString());
        order.put("discountPrice", pay.setScale(2).toPlainString());

        JSONObject bean = new JSONObject(true);
        bean.put("parkName", park.getString("parkName"));
        bean.put("address", park.getString("address"));
        bean.put("effectieTime", day(start));
        bean.put("expiredTime", day(end.getTime()));
        bean.put("remainingTime", String.valueOf(daysLeft(end.getTimeInMillis())));
        bean.put("orderNum", order.getString("orderNum"));
        bean.put("orderTime", order.getString("orderTime"));
        bean.put("money", order.getString("money"));
        bean.put("discountPrice", order.getString("discountPrice"));
        return ok(bean);
    }

    /**
     * What the pay app needs for an unpaid order of the account: zffs "2" an Alipay order string,
     * "3" a WeChat prepay. The order stays unpaid: only the pay service's notice would pay it.
     */
    private Object goPay(Request request) throws Exception {
        String account = request.param("account");
        if (!loggedIn(account)) {
            return notLoggedIn();
        }
        JSONObject order = orders().getJSONObject(String.valueOf(request.param("orderNum")));
        if (order == null || !account.equals(order.getString("account"))) {
            return refuse("1", "订单不存在");
        }
        String zffs = request.param("zffs");
        JSONObject merchant = parking().getJSONObject("merchant");
        String amount = order.getString("discountPrice");
        JSONObject payInfo = new JSONObject(true);
        if ("2".equals(zffs)) {
            String content = "app_id=" + merchant.getString("aliAppId") + "&out_trade_no=" + order.getString("orderNum")
                    + "&total_amount=" + amount + "&subject=" + order.getString("plateId");
            // The sign here is the lowercase MD5 hex of the content alone, with no key and no
            // sign_type. Alipay's app-pay order strings instead carry an RSA signature made with
            // the merchant's private key.
            payInfo.put("sign", content + "&sign=" + digest(content));
        } else if ("3".equals(zffs)) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            JSONObject call = new JSONObject(true);
            call.put("appid", merchant.getString("wxAppId"));
            call.put("partnerid", merchant.getString("wxPartnerId"));
            // The prepay id is built from the order number here. In WeChat Pay it is issued by
            // WeChat's unified-order call.
            call.put("prepayid", "wx" + order.getString("orderNum"));
            call.put("noncestr", digest(order.getString("orderNum") + timestamp).substring(0, 16));
            call.put("timestamp", timestamp);
            // The sign is the uppercase MD5 of the fields in key order, without the "&key="
            // merchant API key that WeChat Pay's v2 app-pay sign appends before hashing.
            call.put("sign", digest("appid=" + call.getString("appid") + "&noncestr=" + call.getString("noncestr")
                    + "&package=Sign=WXPay&partnerid=" + call.getString("partnerid") + "&prepayid="
                    + call.getString("prepayid") + "&timestamp=" + timestamp).toUpperCase(Locale.ROOT));
            payInfo.put("callOrder", call);
        } else {
            return refuse("2", "不支持的支付方式");
        }
        order.put("zffs", zffs);
        return ok(payInfo);
    }

    /** The plates the account looked up for valet pay, latest first, as a JSON array. */
    private Object historyPlates(Request request) {
        String account = request.param("account");
        if (!loggedIn(account)) {
            return notLoggedIn();
        }
        JSONArray plates = parking().getJSONObject("history").getJSONArray(account);
        return ok(plates == null ? new JSONArray() : plates);
    }

    /** An unpaid order for the stay of a car (anyone's) now in a lot: time past the free minutes, by the started hour. */
    private Object valetOrder(Request request) {
        String account = request.param("account");
        if (!loggedIn(account)) {
            return notLoggedIn();
        }
        String plateId = String.valueOf(request.param("plateId")).trim().toUpperCase(Locale.ROOT);
        JSONObject car = null;
        for (JSONObject c : cars()) {
            if (plateId.equals(c.getString("plateId")) && "1".equals(c.getString("in_out"))) {
                car = c;
            }
        }
        if (car == null) {
            return refuse("1", "未查询到该车辆的在场记录");
        }
        JSONObject park = park(car.getString("parkId"));
        long now = System.currentTimeMillis();
        long minutes = Math.max(0, (now - time(car.getString("inTime"))) / MINUTE);
        long charged = Math.max(0, minutes - park.getIntValue("freeMinutes"));
        BigDecimal fee = park.getBigDecimal("hourPrice").multiply(BigDecimal.valueOf((charged + 59) / 60)).setScale(2);

        JSONObject order = newOrder(account, car);
        order.put("inTime", car.getString("inTime"));
        order.put("outTime", format(new Date(now)));
        order.put("atTime", duration(minutes));
        order.put("getTime", duration(charged));
        order.put("money", fee.toPlainString());
        order.put("discountPrice", fee.toPlainString());

        JSONObject history = parking().getJSONObject("history");
        JSONArray plates = history.getJSONArray(account);
        if (plates == null) {
            plates = new JSONArray();
            history.put(account, plates);
        }
        plates.remove(plateId);
        plates.add(0, plateId);

        JSONObject bean = new JSONObject(true);
        for (String key : new String[]{"orderNum", "plateId", "parkId", "inTime", "outTime", "atTime", "getTime", "orderTime"}) {
            bean.put(key, order.getString(key));
        }
        bean.put("parkName", park.getString("parkName"));
        bean.put("chargePlan", park.getString("chargePlan"));
        bean.put("payCharge", order.getString("money"));
        bean.put("discountPrice", order.getString("discountPrice"));
        return ok(bean);
    }

    /** The stays of the account's cars that began within findStartTime..findEndTime ("yyyy-M-d", either may be empty), latest first, page ofset of psize. */
    private Object parkingRecords(Request request) throws ParseException {
        String account = request.param("account");
        if (!loggedIn(account)) {
            return notLoggedIn();
        }
        SimpleDateFormat date = new SimpleDateFormat("yyyy-M-d");
        date.setLenient(false);
        String from = request.param("findStartTime");
        String to = request.param("findEndTime");
        long start = isEmpty(from) ? Long.MIN_VALUE : date.parse(from).getTime();
        long end = isEmpty(to) ? Long.MAX_VALUE : date.parse(to).getTime() + DAY;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : list("records")) {
            long in = time(record.getString("intime"));
            if (account.equals(record.getString("account")) && in >= start && in < end) {
                JSONObject row = new JSONObject(true);
                row.put("plateid", record.getString("plateid"));
                row.put("parkid", record.getString("parkid"));
                row.put("parkName", park(record.getString("parkid")).getString("parkName"));
                row.put("intime", record.getString("intime"));
                row.put("outtime", record.getString("outtime"));
                row.put("stopTime", duration((time(record.getString("outtime")) - in) / MINUTE));
                row.put("outimagename", record.getString("outimagename"));
                found.add(row);
            }
        }
        found.sort((a, b) -> b.getString("intime").compareTo(a.getString("intime")));
        return ok(page(found, request.param("ofset"), request.param("psize")));
    }

    /** {continuation: the account's own payments, proxyPay: its valet payments}, latest first, page pn of ps each. */
    private Object paymentRecords(Request request) {
        String account = request.param("account");
        if (!loggedIn(account)) {
            return notLoggedIn();
        }
        List<JSONObject> owner = new ArrayList<>();
        List<JSONObject> valet = new ArrayList<>();
        for (JSONObject payment : list("payments")) {
            if (!account.equals(payment.getString("account"))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            String parkName = park(payment.getString("parkId")).getString("parkName");
            if ("owner".equals(payment.getString("kind"))) {
                row.put("orderNum", payment.getString("orderNum"));
                row.put("plateId", payment.getString("plateId"));
                row.put("parkName", parkName);
                row.put("discountPrice", payment.getString("discountPrice"));
                row.put("payTime", payment.getString("payTime"));
                row.put("payMethod", payment.getString("zffs"));
                row.put("payType", payment.getString("payType"));
                owner.add(row);
            } else {
                row.put("orderBH", payment.getString("orderNum"));
                row.put("plateId", payment.getString("plateId"));
                row.put("parkName", parkName);
                row.put("discountPrice", payment.getString("discountPrice"));
                row.put("placeOrder", payment.getString("payTime"));
                row.put("zffs", payment.getString("zffs"));
                row.put("inTime", payment.getString("inTime"));
                row.put("outTime", payment.getString("outTime"));
                long minutes = (time(payment.getString("outTime")) - time(payment.getString("inTime"))) / MINUTE;
                row.put("atTime", duration(minutes));
                row.put("getTime", duration(Math.max(0, minutes - park(payment.getString("parkId")).getIntValue("freeMinutes"))));
                valet.add(row);
            }
        }
        owner.sort((a, b) -> b.getString("payTime").compareTo(a.getString("payTime")));
        valet.sort((a, b) -> b.getString("placeOrder").compareTo(a.getString("placeOrder")));
        JSONObject data = new JSONObject(true);
        data.put("continuation", page(owner, request.param("pn"), request.param("ps")));
        data.put("proxyPay", page(valet, request.param("pn"), request.param("ps")));
        return ok(data);
    }

    /** The account's messages, latest first: flag "right" the valet-pay ones (type 5), "left" the others; page pn of ps. */
    private Object messages(Request request) {
        String account = request.param("account");
        if (!loggedIn(account)) {
            return notLoggedIn();
        }
        boolean right = "right".equals(request.param("flag"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : list("messages")) {
            if (account.equals(message.getString("account")) && right == "5".equals(message.getString("type"))) {
                JSONObject row = new JSONObject(true);
                row.put("type", message.getString("type"));
                row.put("msg", message.getString("msg"));
                row.put("time", String.valueOf(time(message.getString("time"))));
                found.add(row);
            }
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return ok(page(found, request.param("pn"), request.param("ps")));
    }

    // --- state

    private static JSONObject parking() {
        return CloudServer.data().getJSONObject("parking");
    }

    private static List<JSONObject> list(String key) {
        return parking().getJSONArray(key).toJavaList(JSONObject.class);
    }

    private static List<JSONObject> cars() {
        return list("cars");
    }

    private static JSONObject orders() {
        return parking().getJSONObject("orders");
    }

    private static JSONObject park(String parkId) {
        return parking().getJSONObject("parks").getJSONObject(String.valueOf(parkId));
    }

    private static List<JSONObject> owned(String account) {
        List<JSONObject> owned = new ArrayList<>();
        for (JSONObject car : cars()) {
            if (account.equals(car.getString("account"))) {
                owned.add(car);
            }
        }
        return owned;
    }

    private static JSONObject ownedCar(String account, String plateId) {
        for (JSONObject car : owned(account)) {
            if (car.getString("plateId").equals(plateId)) {
                return car;
            }
        }
        return null;
    }

    private static JSONObject newOrder(String account, JSONObject car) {
        JSONObject parking = parking();
        int serial = parking.getIntValue("orderSerial") + 1;
        parking.put("orderSerial", serial);
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("orderNum", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", serial));
        order.put("account", account);
        order.put("plateId", car.getString("plateId"));
        order.put("parkId", car.getString("parkId"));
        order.put("orderTime", format(now));
        orders().put(order.getString("orderNum"), order);
        return order;
    }

    /** An account the account cloud knows (AccountRoutes' "users" and "haina"); any other must log in again. */
    private static boolean loggedIn(String account) {
        JSONObject accounts = CloudServer.data().getJSONObject("account");
        for (String list : new String[]{"users", "haina"}) {
            for (Object user : accounts.getJSONArray(list)) {
                if (((JSONObject) user).getString("account").equals(account)) {
                    return true;
                }
            }
        }
        return false;
    }

    // --- answers

    private static JSONObject ok(Object data) {
        JSONObject answer = envelope("0", "成功");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject refuse(String code, String msg) {
        return envelope(code, msg);
    }

    private static JSONObject notLoggedIn() {
        return envelope("31", "请重新登录");
    }

    private static JSONObject envelope(String code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("resultCode", code);
        answer.put("msg", msg);
        return answer;
    }

    private static List<JSONObject> page(List<JSONObject> all, String pageNo, String pageSize) {
        int size = Math.max(1, parse(pageSize, 10));
        int from = Math.max(0, parse(pageNo, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    // --- values

    private static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("parking state: bad time " + text, e);
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** Whole days to the time, rounded up; negative once it is past. */
    private static long daysLeft(long time) {
        long left = time - System.currentTimeMillis();
        return left >= 0 ? (left + DAY - 1) / DAY : -((-left + DAY - 1) / DAY);
    }

    private static String duration(long minutes) {
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    private static String digest(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
