package com.calvevan.webframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calvevan.wisdomwork.TestHost;
import com.github.barteksc.pdfviewer.PDFView;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A PDF from the file server: PDFActivity downloads it, shows its pages, and shares the
 * downloaded file under its name; given an audio path, the floating player holds the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewTest {

    @Test
    public void downloadedPdfIsShownAndSharedAndPlaysItsAudio() {
        Application app = RuntimeEnvironment.getApplication();
        // the installed app declares FileDownloader's services, as the library's manifest does
        for (Class<?> service : new Class<?>[]{FileDownloadService.SharedMainProcessService.class, FileDownloadService.SeparateProcessService.class}) {
            assertNotNull(service.getName(), app.getPackageManager().resolveService(new Intent(app, service), 0));
        }
        // FileDownloader's download service, bound in this process as the system would bind it
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent()));
        String url = TestHost.pointAppAtServer().baseUrl() + "nas/print/1001-1.pdf";
        Activity from = WebPages.host();
        // as the parents' print list opens a record
        PDFActivity.Companion.startActivity(from, url, true, "数学错题本");
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View share = pdf.findViewById(R.id.btn_look_report);
        assertFalse(share.isEnabled());

        PDFView view = pdf.findViewById(R.id.pdfView);
        // FileDownloader hands its messages to the main thread a few milliseconds later: let that time pass
        TestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return view.getPageCount() == 1;
        });
        assertTrue(share.isEnabled());
        share.performClick();
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("数学错题本.pdf", chooser.getStringExtra(Intent.EXTRA_TITLE));

        // as the answer sheet opens its paper with the teacher's recording
        PDFActivity.Companion.startActivity(from, url, "/sdcard/record.mp3");
        PDFActivity withAudio = Robolectric.buildActivity(PDFActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertNotNull(withAudio.findViewById(R.id.audio_player));
        assertEquals(View.GONE, withAudio.findViewById(R.id.bottom_layout).getVisibility());
    }
}
