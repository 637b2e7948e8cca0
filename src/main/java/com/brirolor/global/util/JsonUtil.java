/*
 * Turns server JSON replies into result wrapper objects: each converter reads the envelope fields
 * with org.json and then converts the data field, keeping it as text when the requested class is
 * String. Single payloads go through fastjson, while list payloads go through jsonToArray, which
 * parses each element with Gson. Parse errors are caught and logged together with the raw input.
 */
package com.brirolor.global.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brirolor.code.utils.GsonUtil;
import com.brirolor.global.bean.result.MQTTResultData;
import com.brirolor.global.bean.result.MQTTResultList;
import com.brirolor.global.bean.result.ResultData;
import com.brirolor.global.bean.result.ResultData2;
import com.brirolor.global.bean.result.ResultList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json转换为JavaBean数据
 */

public class JsonUtil {

    private static final String TAG = "JsonUtil";


    /**
     * 获取一个封装有效数据的MQTTResultData序列数据
     */
    public static <T> MQTTResultData<T> toMQTTResultData(String json, Class<T> clazz){
        MQTTResultData<T> t = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            t = new MQTTResultData<>();
            // code must be an int and msg must be present; if either is missing, this throws and
            // the whole result becomes null.
            t.setCode(jsonObject.getInt("code"));
            t.setMsg(jsonObject.getString("msg"));
            if(jsonObject.has("data")){
                // getString renders a nested object or array back to JSON text, which is then
                // parsed again for the target class.
                String data = jsonObject.getString("data");
                if (clazz==String.class) {
                    // Unchecked cast, valid only because clazz is String and so T is String.
                    t.setData((T) data);
                } else {
                    t.setData(JSON.parseObject(data, clazz));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, json);
            t = null;
        }
        return t;
    }

    /**
     * 获取一个列表形式封装有效数据的MQTTResultList序列数据
     */
    public static <T> MQTTResultList<T> toMQTTResultList(String json, Class<T> clazz) {
        MQTTResultList<T> t = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            t = new MQTTResultList<>();
            t.setCode(jsonObject.getInt("code"));
            t.setMsg(jsonObject.getString("msg"));

            if(jsonObject.has("data")){
                String result = jsonObject.getString("data");
                // An explicit null data value comes through as the text "null", which jsonToArray
                // turns into a null list.
                List<T> data = jsonToArray(result, clazz);
                t.setData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, json);
            t = null;
        }
        return t;
    }


    /**
     * 获取一个封装有效数据的ResultData序列数据
     * @param json json数据
     */
    public static <T> ResultData<T> toResultData(String json, Class<T> clazz){
        ResultData<T> t = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            t = new ResultData<>();
            t.setResultCode(jsonObject.getString("resultCode"));
            t.setMsg(jsonObject.getString("msg"));
            // A missing "data" key is skipped, so idnName and token are still read when present.
            if(jsonObject.has("data")){
                String data = jsonObject.getString("data");
                if (clazz==String.class) {
                    t.setData((T) data);
                } else {
                    t.setData(JSON.parseObject(data, clazz));
                }
            }

            if(jsonObject.get("idnName") != null){
                t.setIdnName(jsonObject.getString("idnName"));
            }
            if(jsonObject.get("token") != null){
                t.setToken(jsonObject.getString("token"));
            }

        } catch (Exception e) {
            // Unlike the MQTT and list converters, t is not reset here, so text that parses as an
            // object but lacks resultCode or msg still yields a ResultData with only the earlier
            // fields set.
            e.printStackTrace();
            Log.e(TAG, json);
        }
        return t;
    }

    /**
     * 获取一个封装有效数据的ResultData2序列数据
     * @param json json数据
     */
    public static <T> ResultData2<T> toResultData2(String json, Class<T> clazz){
        ResultData2<T> t = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            t = new ResultData2<>();
            // This variant reads capitalised keys: State must be a boolean and Msg a string.
            t.setState(jsonObject.getBoolean("State"));
            t.setMsg(jsonObject.getString("Msg"));
            if(jsonObject.get("Data") != null){
                String data = jsonObject.getString("Data");
                if (clazz==String.class) {
                    t.setData((T) data);
                } else {
                    t.setData(JSON.parseObject(data, clazz));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // As in toResultData, a failure after construction returns the partly filled object.
            Log.e(TAG, json);
        }
        return t;
    }

    /**
     * 获取一个列表形式封装有效数据的ResultList序列数据
     * @param json json数据
     */
    public static <T> ResultList<T> toResultList(String json, Class<T> clazz) {
        ResultList<T> t = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            t = new ResultList<>();
            // resultCode is kept as a string here, as in toResultData, rather than the int code of
            // the MQTT wrappers.
            t.setCode(jsonObject.getString("resultCode"));
            t.setMsg(jsonObject.getString("msg"));
            if(jsonObject.has("data")){
                String data = jsonObject.getString("data");
                List<T> result = jsonToArray(data, clazz);
                t.setData(result);
            }

            // has only checks that the key exists, so a JSON null value is stored as the text
            // "null".
            if(jsonObject.has("idnName")){
                t.setIdnName(jsonObject.getString("idnName"));
            }
            if(jsonObject.has("token")){
                t.setToken(jsonObject.getString("token"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, json);
            t = null;
        }
        return t;
    }

    /**
     * Json数组转List集合
     */
    public static <T> List<T> jsonToArray(String json, Class<T> clazz) throws JSONException {
        // Treats null, empty and the literal text "null" as no list and returns null; an empty
        // array "[]" gives an empty list instead.
        if(json == null || json.equals("") || json.equals("null")){
            return null;
        }
        JSONArray array = new JSONArray(json);
        int n = array.length();
        List<T> t = new ArrayList<T>();
        for (int i = 0; i < n; i++) {
            // Every element must be a JSON object; a number or string element throws
            // JSONException, which the calling converter catches.
            JSONObject object = array.getJSONObject(i);
            if (clazz == String.class) {
                // With String.class each element is kept as its JSON text, e.g. [{"a":1}] gives a
                // one-item list holding {"a":1}.
                t.add((T) object.toString());
            } else {
                t.add(GsonUtil.getGson().fromJson(object.toString(), clazz));
            }
        }
        return t;
    }

}
