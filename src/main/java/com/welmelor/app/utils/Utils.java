/*
 * Stateless static helpers used by the login and H5 screens. They check the server result code,
 * strip whitespace from account input, build H5 URLs from the current session, test whether a
 * package is installed, and read claims from a JWT. getH5Url reads SessionCache on every call, so
 * it reflects whoever is signed in at that moment.
 */
package com.welmelor.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;

import com.brirolor.global.Config;
import com.brirolor.global.entity.SessionCache;

import org.json.JSONObject;

import java.util.List;

/**
 * App 层的小工具：接口结果判断、H5 地址、输入过滤、令牌内容。
 */
public class Utils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * 接口结果码是否表示成功（"0"）。
     */
    public static boolean isState(String resultCode) {
        return "0".equals(resultCode);
    }

    public static boolean isListNotNull(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 账号、密码输入框用：不允许输入空白字符。
     */
    public static InputFilter inputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isWhitespace(c)) {
                        kept.append(c);
                    }
                }
                // Returning null tells the framework to keep the source as typed; a new string is
                // returned only when something was dropped, so pasting "a b" inserts "ab" as a
                // plain String without spans.
                return kept.length() == end - start ? null : kept.toString();
            }
        };
    }

    /**
     * H5 页面的根地址（可在测试页修改）。
     */
    public static String getH5BaseUrl() {
        return Config.H5BASE_URL;
    }

    /**
     * 给 H5 地址带上当前用户的账号和令牌，页面凭它们识别用户。
     */
    public static String getH5Url(String url) {
        // A null url becomes just the query, "?account=...&token=...".
        if (url == null) {
            url = "";
        }
        SessionCache session = SessionCache.get();
        // The separator depends on whether a query already exists: "page?x=1" gets "&" and "page"
        // gets "?"; both values are escaped with Uri.encode, and null values become empty.
        return url + (url.contains("?") ? "&" : "?")
                + "account=" + Uri.encode(nonNull(session.getAccount()))
                + "&token=" + Uri.encode(nonNull(session.getAccessToken()));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isAliPayInstalled(Context context) {
        try {
            // NameNotFoundException is the only signal that the package is not installed.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 读取 JWT 令牌载荷中的一项（如 role、name）；令牌不是 JWT 或没有这一项时返回 null。
     */
    public static String getAccessTokenItem(String token, String key) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // A JWT has the form header.payload.signature; only the second segment is read, and the
        // signature is not checked.
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            // The flags match base64url without padding; a malformed segment throws
            // IllegalArgumentException, which the catch below turns into null.
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject json = new JSONObject(new String(payload, "UTF-8"));
            // Non-string claims come back as their toString, so a numeric claim 5 becomes "5".
            return json.has(key) ? json.get(key).toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
