package cn.renrador.pen.Aliyun;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The MQTT login signature: HmacSHA1 of the content with the device secret, in hex.
 */
public class MacSignature {

    public static String macSignature(String content, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes("UTF-8"))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
