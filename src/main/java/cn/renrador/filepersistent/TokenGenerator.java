/*
 * Builds an upload token locally from an access key and a secret key. uploadToken writes a JSON
 * put policy with a deadline, a bucket:key scope and insertOnly, then Base64-encodes it URL-safe
 * without line wraps. It signs the encoded text with HMAC-SHA1 under the secret key and joins
 * accessKey, signature and encoded policy with colons. Builder holds the keys and policy settings,
 * and the package-private constructor means instances come from Builder.build().
 */
package cn.renrador.filepersistent;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenGenerator {
    private Builder builder = null;

    TokenGenerator(Builder builder) {
        this.builder = builder;
    }

    public String getToken(String bucket, String fileKey) {
        return uploadToken(bucket, fileKey);
    }

    private String uploadToken(String bucketName, String fileKey) {
        JSONObject jsonObject = new JSONObject();
        try {
            //设置token上传有效时长
            jsonObject.put("deadline", System.currentTimeMillis() / 1000 + builder.mDeadLineSec);
            //上传到bucket里的key ，bucketName:fileKey
            jsonObject.put("scope", bucketName + ":" + fileKey);
            //0：表示若已存在同名文件，则覆盖
            //1：表示若已存在同名文件，则上传失败（默认值）
            jsonObject.put("insertOnly", builder.mInsertType);
        } catch (JSONException e) {
            // A JSONException is only printed, and the token is still built from whatever fields
            // were already put.
            e.printStackTrace();
        }

        String encodedPutPolicy = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        String sign = sha1Base64_urlsafe_encode(builder.getmSecretKey(), encodedPutPolicy);
        return builder.getmAccessKey() + ":" + sign + ":" + encodedPutPolicy;
    }

    private String sha1Base64_urlsafe_encode(String secretKey, String data) {
        String mEncodeData = "";
        try {
            byte[] mBytes = secretKey.getBytes("UTF-8");
            SecretKeySpec mEncodeKey = new SecretKeySpec(mBytes, "HmacSHA1");
            Mac mMac = Mac.getInstance("HmacSHA1");
            mMac.init(mEncodeKey);
            mBytes = mMac.doFinal(data.getBytes("UTF-8"));
            mEncodeData = Base64.encodeToString(mBytes, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
        }
        // Returns an empty string if any step throws, because the exception is caught and dropped.
        return mEncodeData;
    }


    public static class Builder {
        private String mAccessKey;
        private String mSecretKey;
        private int mDeadLineSec = 60 * 10;
        /**
         * The default 1 is written as insertOnly, which the comment in uploadToken describes as
         * failing on an existing key; setInertType(0) allows overwriting.
         */
        private int mInsertType = 1;

        public Builder(String accessKey, String secretKey) {
            this.mAccessKey = accessKey;
            this.mSecretKey = secretKey;
        }

        public Builder setDeadTime(int deadLineSec) {
            this.mDeadLineSec = deadLineSec;
            return this;
        }

        public Builder setInertType(int type) {
            this.mInsertType = type;
            return this;
        }

        public TokenGenerator build() {
            return new TokenGenerator(this);
        }

        public String getmAccessKey() {
            return mAccessKey;
        }

        public String getmSecretKey() {
            return mSecretKey;
        }

        public int getmDeadLineSec() {
            return mDeadLineSec;
        }

        public int getmInsertType() {
            return mInsertType;
        }
    }
}
