/*
 * Plain mutable holder for an ad result: a validity flag, nested AdInfo status details and a
 * free-form extras map.
 */
package app.ad;

import java.util.Map;

public class AdResult {

    public boolean valid;

    public AdInfo info;

    public Map<String,Object> extras;


    public static class AdInfo{
        public int type;
        public boolean loaded;
        public int code;
        public String message;
        public String url;
    }
}
