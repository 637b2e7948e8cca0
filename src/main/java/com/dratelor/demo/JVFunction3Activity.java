/*
 * Lists devices found by LAN search. initSettings starts the cloud LAN search server on the
 * phone's local IP and creates the shared result list, and freeMe stops that server. Each of the
 * four button handlers empties the list and fires one kind of search. Results arrive through
 * onNotify and are re-posted to the handler, and onHandler picks a parser by the callback code.
 * Each parser turns one JSON result into a single deviceNum string and appends it unless an equal
 * entry is already listed; the cloud2 and stream parsers rebind the ListView every time, the cloud
 * parser only when the result carries timeout 1.
 */
package com.dratelor.demo;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dratelor.CommonUtil;
import com.dratelor.base.BaseActivity;
import com.dratelor.cloud2play.Cloud2Util;
import com.dratelor.cloudplay.CloudUtil;
import com.dratelor.sovplay.SovUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JVFunction3Activity extends BaseActivity {
    private static final String TAG = "JVFunction3Activity";
    /**
     * Created in initSettings; each entry is a one-key map under deviceNum, the key that the
     * adapter reads.
     */
    private ArrayList<Map<String, String>> broadStrList = null;
    private SimpleAdapter adapter = null;
    private ListView broadListView;

    @Override
    protected void initUi() {
        setContentView(R.layout.activity_function3);
        broadListView = (ListView) findViewById(R.id.broad_list);
    }

    @Override
    protected void initSettings() {

        CloudUtil.startLanSearchServer(CommonUtil.getLocalIpAddress());
        broadStrList = new ArrayList<Map<String, String>>();

    }

    @Override
    protected void saveSettings() {

    }

    @Override
    protected void freeMe() {
        CloudUtil.stopLanSearchServer();
    }

    @Override
    public void onNotify(int fromWhom, int arg1, int arg2, Object obj) {
        // The callback is wrapped into a Message whose what is fromWhom and sent through the
        // inherited handler, rather than touching the list here.
        handler.sendMessage(handler.obtainMessage(fromWhom, arg1, arg2, obj));
    }

    @Override
    public void onHandler(int fromWhom, int arg1, int arg2, Object obj) {
        // search result callbacks from the native layer
        switch (fromWhom) {
            case 168:
            case 174:
                analysisCloudData(obj.toString());
                break;
            case 233:
                analysisCloud2Data(obj.toString());
                break;
            case 217:
                analysisStreamData(obj.toString());
                break;
        }
    }

    public void analysisCloudData(String data) {
        try {
            JSONObject returnJson = new JSONObject(data);
            // The key joins gid with the decimal no, e.g. gid A and no 361 give A361.
            String key = returnJson.getString("gid")
                    + returnJson.getInt("no");
            // A key that is exactly 0 is skipped and nothing is added.
            if ("0".equals(key)) {

            } else {
                // For key A361, port 9101 and count 4 the row reads A361-ip=...-port=9101-count=4,
                // with the ip text in between.
                String value = key + "-ip=" + returnJson.getString("ip")
                        + "-port=" + returnJson.getInt("port") + "-count="
                        + returnJson.getInt("count");
                int timeout = returnJson.getInt("timeout");
                Map<String, String> map = new HashMap<String, String>();
                map.put("deviceNum", value);
                Log.e(TAG, "key=" + key + ";value=" + value);
                // HashMap equality compares entries, so a result whose text equals a listed row is
                // dropped.
                if (!broadStrList.contains(map)) {
                    broadStrList.add(map);
                }
                // The list is rebound only when timeout is 1; results before that are collected
                // but not shown.
                if (1 == timeout) {
                    adapter = new SimpleAdapter(this, broadStrList,
                            R.layout.item_broad_dev,
                            new String[]{"deviceNum"},
                            new int[]{R.id.deviceinfo});
                    broadListView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            // A missing or mistyped field throws a JSONException, and that result is dropped after
            // the trace is printed.
            e.printStackTrace();
        }

    }

    public void analysisCloud2Data(String data) {
        try {
            JSONObject returnJson = new JSONObject(data);
            // Cloud2 rows are built from eid, ip, trans_port and channel_num, and the list is
            // rebound after every result.
            String key = returnJson.getString("eid");
            String value = key + "-ip=" + returnJson.getString("ip")
                    + "-port=" + returnJson.getInt("trans_port")
                    + "-channel_num=" + returnJson.getInt("channel_num");
            Map<String, String> map = new HashMap<String, String>();
            map.put("deviceNum", value);
            Log.e(TAG, "key=" + key + ";value=" + value);
            if (!broadStrList.contains(map)) {
                broadStrList.add(map);
            }
            adapter = new SimpleAdapter(this, broadStrList,
                    R.layout.item_broad_dev, new String[]{"deviceNum"},
                    new int[]{R.id.deviceinfo});
            broadListView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void analysisStreamData(String data) {
        try {
            JSONObject returnJson = new JSONObject(data);
            // Stream results show only the ystno value, which serves as both key and row text.
            String key = returnJson.getString("ystno");
            Map<String, String> map = new HashMap<String, String>();
            map.put("deviceNum", key);
            Log.e(TAG, "key=" + key + ";value=" + key);
            if (!broadStrList.contains(map)) {
                broadStrList.add(map);
            }
            adapter = new SimpleAdapter(this, broadStrList,
                    R.layout.item_broad_dev, new String[]{"deviceNum"},
                    new int[]{R.id.deviceinfo});
            broadListView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void cloudLanBroad(View view) {
        // Clearing first and notifying any existing adapter empties the ListView at once; before
        // the first result no adapter exists, so there is nothing to notify.
        broadStrList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        CloudUtil.searchLanDev();
    }

    public void cloudAllBroad(View view) {
        broadStrList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        CloudUtil.searchAllLanDev();
    }

    public void cloud2LanBroad(View view) {
        broadStrList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // This is the only search whose return code is shown, as a short toast.
        int result = Cloud2Util.octLanSearchDevice();
        Toast.makeText(getApplicationContext(), "result:" + result, Toast.LENGTH_SHORT).show();
    }

    public void sovLanBroad(View view) {
        broadStrList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        SovUtil.searchLanDev();
    }

}
