/*
 * Feeds scan results straight into the ZXingView of StudentQrcodeScanActivity and checks the
 * outcome: one code leads to a stored student, another is refused with a toast. setUp builds the
 * screen before each test, and tearDown runs it through pause, stop and destroy.
 */
package com.calvevan.wisdomwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * QR-code login: a student's login code logs that student in; any other code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {
    /**
     * The controller is kept so tearDown can drive this same activity's lifecycle; the scanner
     * view is looked up once from it.
     */
    private ActivityController<StudentQrcodeScanActivity> scan;
    private ZXingView scanner;

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        scan = Robolectric.buildActivity(StudentQrcodeScanActivity.class).setup();
        scanner = scan.get().findViewById(R.id.zxingview);
    }

    /** Stops the screen's ten-second "no code" reminder, which would toast into later tests. */
    @After
    public void tearDown() {
        scan.pause().stop().destroy();
    }

    @Test
    public void studentCodeLogsThatStudentIn() {
        // feedScan delivers the text as if the camera had decoded it. The login it causes is
        // asynchronous, so the test waits for a stored user before checking id 1001 and role 1.
        scanner.feedScan("a_b_4_1001");
        TestHost.waitFor(() -> SpUtil.getUser() != null);
        assertEquals(1001L, SpUtil.getUserId());
        assertEquals(1L, SpUtil.getRoleId());
    }

    @Test
    public void otherCodesAreRefused() {
        scanner.feedScan("zhl_login_11_5");
        // The refusal happens synchronously: the toast is already set and no user is stored, so no
        // wait is used.
        assertEquals("请扫描学生的专属登录二维码", ShadowToast.getTextOfLatestToast());
        assertNull(SpUtil.getUser());
    }
}
