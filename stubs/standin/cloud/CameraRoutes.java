/*
 * Answers three cloud paths: updateCameraGun changes the name, user name and password of the
 * camera in SmartHomeRoutes' state that matches both account and cid; uploadFaceImages records an
 * upload's URL, name and size under "cameraPictures"; photoRecord/add stores a capture only for a
 * URL uploaded before, with its time parsed strictly into ms. list creates any missing array in
 * data().
 */
package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): the paths the cloud camera screen (com.dratelor) calls.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 摄像头（updateCameraGun，改的是 SmartHomeRoutes 状态里 getCameraGunList 列出的 "cameras"）、
 * 抓拍图片上传（cateye/uploadFaceImages）、抓拍记录（photoRecord/add）。
 * 自己的状态：data() 的 "cameraPictures"（传上来的图片：url、name、size）、
 * "photoRecords"（id、childNum、url、recordTime 毫秒）。回答用 SmartHomeRoutes.ok / fail。
 */
final class CameraRoutes implements Routes {

    @Override
    public void addTo(Router router) {
        router.on("/api/app/smarthome/updateCameraGun", this::updateCameraGun);
        router.on("/api/app/cateye/uploadFaceImages", this::uploadFaceImages);
        router.on("/api/app/photoRecord/add", this::addPhotoRecord);
    }

    /** 改账号下某摄像头（按 cid 找）的名称、用户名、密码；账号没有这个摄像头时拒绝。 */
    private Object updateCameraGun(Request request) {
        JSONObject camera = null;
        JSONArray cameras = SmartHomeRoutes.state().getJSONArray("cameras");
        for (Object o : cameras == null ? new JSONArray() : cameras) {
            JSONObject c = (JSONObject) o;
            if (c.getString("account").equals(request.param("account"))
                    && c.getString("cid").equals(request.param("cid"))) {
                camera = c;
            }
        }
        if (camera == null) {
            return SmartHomeRoutes.fail("该账号下没有这个摄像头");
        }
        camera.put("name", request.param("name"));
        camera.put("userName", request.param("userName"));
        camera.put("passWord", request.param("passWord"));
        return SmartHomeRoutes.ok(camera.getString("id"));
    }

    /** 存下上传的图片（multipart 的 "file"），回它的地址。 */
    private Object uploadFaceImages(Request request) {
        Request.Part file = request.files().get("file");
        if (file == null || file.bytes.length == 0) {
            return SmartHomeRoutes.fail("没有图片");
        }
        JSONArray pictures = list("cameraPictures");
        String url = "https://" + request.host() + "/upload/face/" + (pictures.size() + 1) + "_" + file.filename;
        JSONObject picture = new JSONObject();
        picture.put("url", url);
        picture.put("name", file.filename);
        picture.put("size", file.bytes.length);
        pictures.add(picture);
        return SmartHomeRoutes.ok(url);
    }

    /** 加一条抓拍记录：图片须是传上来的，时间为 yyyy-MM-dd HH:mm:ss。 */
    private Object addPhotoRecord(Request request) {
        String url = request.param("url");
        boolean uploaded = false;
        for (Object o : list("cameraPictures")) {
            uploaded |= ((JSONObject) o).getString("url").equals(url);
        }
        if (!uploaded) {
            return SmartHomeRoutes.fail("图片不存在");
        }
        long time;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setLenient(false);
            time = format.parse(String.valueOf(request.param("recordTimeStr"))).getTime();
        } catch (ParseException e) {
            return SmartHomeRoutes.fail("抓拍时间格式不对");
        }
        JSONArray records = list("photoRecords");
        JSONObject record = new JSONObject();
        record.put("id", records.size() + 1);
        record.put("childNum", request.param("childNum"));
        record.put("url", url);
        record.put("recordTime", time);
        records.add(record);
        return SmartHomeRoutes.ok(true);
    }

    private static JSONArray list(String key) {
        JSONObject data = CloudServer.data();
        JSONArray list = data.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            data.put(key, list);
        }
        return list;
    }
}
