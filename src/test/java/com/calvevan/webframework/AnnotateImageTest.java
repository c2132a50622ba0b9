/*
 * Robolectric test of the page's annotate-image bridge call. The call must open MediaActivity with
 * the annotation request code and parameters. When the annotation callback returns a file, that
 * file must reach the page's callback as an uploaded entry whose friendly_url keeps the file name.
 */
package com.calvevan.webframework;

import static com.calvevan.webframework.WebPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.media.MediaActivity;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.common.res.utils.BaseConstant;
import com.calvevan.webframework.dsbridge.JsApi;
import com.calvevan.wisdomwork.TestHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Annotate an image from a page: it reaches the annotation screen, and the annotated file
 * comes back uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotateImageTest {
    private WebPageActivity page;
    private JsApi api;

    @Before
    public void setUp() {
        // Each test gets a freshly opened web page pointed at the test server, and its bridge is
        // taken from that page's fragment.
        page = WebPages.open(TestHost.pointAppAtServer().h5Domain() + "activity.html", null);
        api = page.getWebPageFrgment().getJsApi();
    }

    private File picture() throws Exception {
        // Writes a 20 by 20 solid red PNG into the page's cache directory. The name note.png is
        // what the uploaded URL must end with.
        File photo = new File(page.getCacheDir(), "note.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void annotatedImageComesBackUploaded() throws Exception {
        WebPages.Callback callback = new WebPages.Callback();
        api.annotationImage(json("{'imageUrl':'','text':'第3题'}"), callback);
        // The annotation screen is started asynchronously; peeking waits without consuming the
        // intent, which the next line then takes.
        TestHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent annotate = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), annotate.getComponent().getClassName());
        assertEquals(BaseConstant.REQUEST_ANNOTATION_IMAGE, annotate.getIntExtra("requestcode", 0));
        assertTrue(annotate.getSerializableExtra("annotation_image_params") instanceof AnnotationImageParamsEntity);

        // the annotation screen (recordlesson's) hands back the annotated file
        MediaConfig.commonCallBack.onSuccess(picture().getPath());
        // The callback is filled only after the file is uploaded, so the test waits before parsing
        // its value as a JSON array.
        TestHost.waitFor(() -> callback.value != null);
        assertTrue(new JSONArray(callback.value).getJSONObject(0).getString("friendly_url").endsWith("/note.png"));
    }
}
