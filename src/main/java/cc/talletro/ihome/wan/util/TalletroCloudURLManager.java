/*
 * Finds the cloud interface address for a gateway and caches it, sends encrypted JSON requests to
 * the cloud, and builds the cloud endpoint URLs. getBaseUrl reads the cached static baseURL. If it
 * is empty, getBaseUrl calls checkTalletroCloudURL, which resolves the gateway's server host to an
 * IP, posts it to the getConnectAddr endpoint through postTalletroCloud, and stores the returned
 * interfaceAddress. Both calls read gateway data from ConnectionManager, so a connection and
 * configuration must already exist for that gateway id.
 */
package cc.talletro.ihome.wan.util;

import cc.talletro.ihome.wan.core.ConnectionManager;
import cc.talletro.ihome.wan.core.http.HttpManager;
import cc.talletro.ihome.wan.entity.GatewayInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;

import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class TalletroCloudURLManager {
    /**
     * Static and shared by all gateways; it stays empty until a lookup returns a non-empty
     * address.
     */
    private static String baseURL = "";
    public static final String DEFAULT_BASEURL = "http://acs.cloud.example:33006";
    private static TalletroCloudURLManager instance = new TalletroCloudURLManager();
    public static final String DEFAULT_QUERY_DATA_URL = "smarthome.home.example:33006";

    private TalletroCloudURLManager() {
    }

    /**
     * An IP literal is used as is; otherwise the first resolved address is taken. Errors are
     * logged and whatever ip holds at that point is returned.
     */
    public String getIpsFromDomain(String domainName) {
        String ip = "";
        try {
            ip = StringUtil.getIpFromString(domainName);
            if (StringUtil.isNullOrEmpty(ip)) {
                // not a literal IP, resolve the host name
                InetAddress[] addresses = InetAddress.getAllByName(domainName);
                if (addresses != null && addresses.length > 0) {
                    ip = addresses[0].getHostAddress();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return ip;
    }

    /**
     * Any failure, including missing gateway info or an unparsable reply, is logged and leaves
     * baseURL unchanged.
     */
    public void checkTalletroCloudURL(String gwID) {
        try {
            JSONObject json = new JSONObject();
            json.put("gwID", gwID);
            GatewayInfo gwInfo = ConnectionManager.getInstance().getConnection(gwID).getConfiguration(gwID).getObject("KEY_GATEWAYINFO", GatewayInfo.class);
            String domainName = gwInfo.getGwSerIP();
            String domainIp = getIpsFromDomain(domainName);
            json.put("gwConnectServerIP", domainIp);
            String result = postTalletroCloud("http://acs.cloud.example:33006/acs/gateway/getConnectAddr", gwID, json);
            if (!StringUtil.isNullOrEmpty(result)) {
                JSONObject resultJsonObject = JSONObject.parseObject(result);
                if (resultJsonObject.containsKey("retData")) {
                    JSONObject retDataJsonObject = resultJsonObject.getJSONObject("retData");
                    if (retDataJsonObject != null) {
                        String address = retDataJsonObject.getString("interfaceAddress");
                        // Only a non-empty address replaces the cache, so an empty reply keeps the
                        // earlier value.
                        if (!StringUtil.isNullOrEmpty(address)) {
                            baseURL = address;
                        }
                        Logger.debug("domainIp:" + domainIp + ";address:" + address + ";baseURL : " + baseURL);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("baseURL exeception :" + e.getMessage());
        }
    }

    /**
     * Returns "" for an empty url, null if anything throws, the raw body if it is empty, and the
     * decrypted body otherwise. The same key object sets the header, encodes the request and
     * decodes the reply.
     */
    public static String postTalletroCloud(String url, String gwID, JSONObject json) {
        DesUtil desw;
        String backJsonDes = null;
        try {
            if (!StringUtil.isNullOrEmpty(url)) {
                RegisterInfo registerInfo = ConnectionManager.getInstance().getConnection(gwID).getConfiguration(gwID).getObject("KEY_GATEWAY_REGISTERINFO", RegisterInfo.class);
                String gwMAC = registerInfo.getDeviceId();
                // The key comes from the register info's device id, not from gwID itself.
                desw = createTalletroDesKey(gwMAC);
                Map<String, String> headersMap = new HashMap<>();
                headersMap.put("OAUTH_APP_KEY", desw.getKey());
                // With a null json the post is sent with no body.
                byte[] data = json == null ? null : desw.Encode(json.toJSONString()).getBytes();
                JSONObject resJson = HttpManager.getDefaultProvider().post(url, headersMap, data);
                String back = resJson != null ? resJson.getString("body") : null;
                if (!StringUtil.isNullOrEmpty(back)) {
                    backJsonDes = desw.Decode(back);
                } else {
                    backJsonDes = back;
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return backJsonDes;
    }

    /**
     * The first 8 characters of the MD5 result serve as the key string; the caller passes a device
     * id here.
     */
    private static DesUtil createTalletroDesKey(String gwID) {
        String desKey = MD5Util.encrypt(gwID).substring(0, 8);
        DesUtil desw = new DesUtil();
        desw.setKey(desKey);
        return desw;
    }

    public static TalletroCloudURLManager getInstance() {
        return instance;
    }

    public static String getDeviceInfoURL(String gwID) {
        return "http://" + getBaseUrl(gwID) + "/acs/gateway/queryDeviceData";
    }

    public static String getBaseUrl(String gwID) {
        String baseUrl = baseURL;
        if (StringUtil.isNullOrEmpty(baseUrl)) {
            // refresh for later calls, use the default address this time
            instance.checkTalletroCloudURL(gwID);
            baseUrl = DEFAULT_QUERY_DATA_URL;
        }
        return baseUrl;
    }

    /**
     * This and the endpoints below are fixed and do not use the cached base address.
     */
    public static String getAdvertisementURL() {
        return "http://acs.cloud.example:33006/acs/notice/queryAdvInfo";
    }

    public static String getAnnouncementURL() {
        return "http://acs.cloud.example:33006/acs/notice/queryNotice";
    }

    public static String getBasicDataURL() {
        return "http://acs.cloud.example:33006/acs/notice/query";
    }

    public static String getCommentsQueryURL() {
        return "http://acs.cloud.example:33006/acs/comments/query";
    }

    public static String getCommentsSaveURL() {
        return "http://acs.cloud.example:33006/acs/comments/save";
    }

    public static String getLoginOrExitURL() {
        return "http://acs.cloud.example:33006/acs/notice/saveAppLog";
    }

    public static String getPermissionInfoURL() {
        return "http://acs.cloud.example:33006/acs/gateway/queryGwOauthUser";
    }

    public static String getResponsePermissionInfoURL() {
        return "http://acs.cloud.example:33006/acs/gateway/oauthGwUser";
    }
}
