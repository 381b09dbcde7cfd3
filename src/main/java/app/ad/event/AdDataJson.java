/*
 * Plain data holder for one ad's identifiers, text, images and numeric ecpm, style and action
 * codes, with toJson turning every field into a JSONObject under a key of the same name.
 */
package app.ad.event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDataJson {
    public int seqId = 0;
    public String mediaId = "";           //媒体ID
    public String adspotId = "";          //广告位ID
    public String advanceMediaId = "";    //媒体在加量平台的ID
    public String advanceAdspotId = "";   //广告位在加量平台的ID
    public String title = "";             //标题
    public String description = "";       //广告描述
    public String sdkTag = "";            //sdk厂商tag
    public String image = "";             //广告图片
    public List<String> imageList = new ArrayList<>();
    public int ecpm = -1;
    public int adType = -1;               //广告样式
    public int actionType = -1;           //广告行为

    /**
     * Builds the object field by field; if any put throws, the stack trace is printed and the
     * partly filled object built so far is returned instead of an error.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {

            json.put("seqId", seqId);
            json.put("mediaId", mediaId);
            json.put("adspotId", adspotId);
            json.put("advanceMediaId", advanceMediaId);
            json.put("advanceAdspotId", advanceAdspotId);
            json.put("title", title);
            json.put("description", description);
            json.put("sdkTag", sdkTag);
            json.put("image", image);

            // A null imageList yields an empty array, so a complete result still carries the
            // imageList key.
            JSONArray jsonArray = new JSONArray();
            if ((imageList != null)) {
                for (String item : imageList) {
                    jsonArray.put(item);
                }
            }
            json.put("imageList", jsonArray);

            json.put("ecpm", ecpm);
            json.put("adType", adType);
            json.put("actionType", actionType);


            return json;
        } catch (Throwable e) {
            e.printStackTrace();
            return json;
        }
    }
}
