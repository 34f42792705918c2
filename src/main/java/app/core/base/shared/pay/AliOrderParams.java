/*
 * Keys follow the map's own iteration order and are written without encoding; only the values pass
 * through URLEncoder, which writes a space as '+'. Example: {a: "x y", b: null}, in that order,
 * gives "a=x+y&b=".
 */
package app.core.base.shared.pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the Alipay order string k=URLEncoded(v)&... from the signed parameters of the prepay reply.
 */
public class AliOrderParams {

    public static String mapToParams(Map<String, String> map) {
        // A null map and an empty map both give an empty string.
        if (map == null) {
            return "";
        }
        List<String> keys = new ArrayList<>(map.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (i > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(encode(map.get(key)));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
