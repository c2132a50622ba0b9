package com.calvevan.wisdomwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program the way its host does; not a test (it asserts nothing and is left out of the
 * test run): `mvn -q test -Dtest=StartProgram`. The stand-in server starts, the app's domain
 * settings point at it, the manifest's launcher activity starts, and each activity the app starts
 * is followed. Every screen is saved as target/screens/n-Activity.png and named on the console. On
 * the guide it pages to the end and taps the start button, as a new user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestHost.pointAppAtServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 12; n++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            save(activity, new File(dir, n + "-" + type.getSimpleName() + ".png"));
            System.out.println(n + ". " + type.getName());
            intent = shadowOf(activity).getNextStartedActivity();
            ViewPager guide = activity.findViewById(R.id.contentPager);
            if (intent == null && guide != null) {
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                View start = null;
                for (int i = 0; i < guide.getChildCount(); i++) {
                    View button = guide.getChildAt(i).findViewById(R.id.btn_start);
                    if (button.getVisibility() == View.VISIBLE) {
                        start = button;
                    }
                }
                start.performClick();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
