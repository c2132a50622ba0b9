/*
 * Covers a picture picked on a page travelling to storage and back. Each test opens a page, calls
 * a bridge picker method with a WebPages.Callback, and writes a real file to the cache folder. It
 * then plays the gallery's answer through MediaConfig.resultCallback and waits for the callback's
 * JSON. That JSON gives an address, and the test opens it to fetch the stored file from the server
 * again.
 */
package com.calvevan.webframework;

import static com.calvevan.webframework.WebPages.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.calvevan.common.res.media.MediaActivity;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.webframework.dsbridge.JsApi;
import com.calvevan.wisdomwork.TestHost;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Media from a page to the file server or to Qiniu: the picked picture is uploaded and
 * the page gets the stored file, which the server serves back.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUploadTest {

    @Test
    public void pickedPictureIsUploadedAndServedBack() throws Exception {
        // The page is opened on the server TestHost points at, so the upload and the served URL
        // both go there.
        WebPageActivity page = WebPages.open(TestHost.pointAppAtServer().h5Domain() + "homework.html", null);
        JsApi api = page.getWebPageFrgment().getJsApi();
        WebPages.Callback callback = new WebPages.Callback();
        // platform names the storage folder: the saved path is expected to start with "xuetang/".
        api.selectPictures(json("{'maxSelectNum':1,'platform':'xuetang'}"), callback);
        // Picking starts MediaActivity; the test then answers in its place.
        assertEquals(MediaActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A real 40 by 30 PNG in the cache folder, so the upload has a readable image to send.
        File photo = new File(page.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        // the gallery's answer, as MediaActivity hands it on
        MediaConfig.resultCallback.onSelected(Collections.singletonList(picked));
        // The upload runs off the main thread; waitFor polls until the callback is set, for at
        // most ten seconds.
        TestHost.waitFor(() -> callback.value != null);

        // The callback holds a JSON array with one entry per picked file; here there is one.
        JSONObject saved = new JSONArray(callback.value).getJSONObject(0);
        assertEquals(saved.getString("save_path").startsWith("xuetang/"), true);
        try (InputStream in = new URL(saved.getString("friendly_url")).openStream()) {
            byte[] served = in.readAllBytes();
            // Only the first two served bytes are compared, not the whole file written.
            assertEquals(0xFF, served[0] & 0xFF);
            assertEquals(0xD8, served[1] & 0xFF);
        }
    }

    /** Qiniu's token from the server, the SDK's upload, and the page gets the key and CDN address. */
    @Test
    public void pickedPictureIsUploadedToQiniu() throws Exception {
        // Sets the user id before the page opens.
        SpUtil.setUserId(1001);
        WebPageActivity page = WebPages.open(TestHost.pointAppAtServer().h5Domain() + "activity.html", null);
        JsApi api = page.getWebPageFrgment().getJsApi();
        WebPages.Callback callback = new WebPages.Callback();
        api.qiNiuSelectPictures(json("{'maxSelectNum':1}"), callback);
        // Runs the work the picker call posted, so MediaConfig.resultCallback is in place before
        // the answer is played.
        shadowOf(Looper.getMainLooper()).idle();

        File photo = new File(page.getCacheDir(), "qiniu.jpg");
        byte[] content = "picture bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), content);
        LocalMedia picked = new LocalMedia();
        // Only the compressed path is set, so this route is expected to read that path rather than
        // getPath.
        picked.setCompressPath(photo.getPath());
        MediaConfig.resultCallback.onSelected(Collections.singletonList(picked));
        TestHost.waitFor(() -> callback.value != null);

        JSONObject answer = new JSONObject(callback.value);
        // The stored key keeps the file's ".jpg" extension. The CDN address then serves back
        // exactly the bytes written.
        assertEquals(true, answer.getString("key").endsWith(".jpg"));
        try (InputStream in = new URL(answer.getString("fileCDNUrl")).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }
}
