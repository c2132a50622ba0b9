// Stand-in for PdfiumCore of pdfium-android 1.9.2 (served, but its renderer is native code for Android
// devices, which does not load on the JVM): it reads the pages and their MediaBox from the PDF's own
// objects and draws each page as a blank white sheet. Members the served PDFView calls only.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    /** Each open document's page sizes in points. */
    private static final Map<PdfDocument, List<float[]>> PAGES = Collections.synchronizedMap(new WeakHashMap<>());
    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PdfDocument document = newDocument(read(new FileInputStream(fd.getFileDescriptor())), password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    /**
     * The password is never checked here, so an encrypted file does not throw PdfPasswordException
     * as pdfium does, and pages are found by matching text rather than by parsing the PDF.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("File not in PDF format or corrupted.");
        // A page's own MediaBox, else the one its page tree passes down (the file's first), else Letter.
        Matcher first = BOX.matcher(text);
        float[] inherited = first.find() ? box(first) : new float[]{612, 792};
        List<float[]> pages = new ArrayList<>();
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            int start = Math.max(text.lastIndexOf(" obj", m.start()), 0);
            int end = text.indexOf("endobj", m.end());
            Matcher own = BOX.matcher(text.substring(start, end < 0 ? text.length() : end));
            pages.add(own.find() ? box(own) : inherited);
        }
        PdfDocument document = new PdfDocument();
        PAGES.put(document, pages);
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        return PAGES.get(doc).size();
    }

    /**
     * Returns the page index itself as the page handle, where pdfium returns a pointer to a
     * natively opened page.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.mNativePagesPtr.put(pageIndex, (long) pageIndex);
        return pageIndex;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] points = PAGES.get(doc).get(index);
        return new Size((int) (points[0] * dpi / 72), (int) (points[1] * dpi / 72));
    }

    /**
     * startX, startY, the draw size and renderAnnot are all ignored, while pdfium draws the page's
     * content into that region of the bitmap.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        new Canvas(bitmap).drawColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        PAGES.remove(doc);
        doc.mNativePagesPtr.clear();
        if (doc.parcelFileDescriptor != null) {
            try {
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
            doc.parcelFileDescriptor = null;
        }
    }

    /**
     * The metadata here and the bookmarks and links below are always empty, where pdfium reads
     * them from the document.
     */
    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    private static float[] box(Matcher m) {
        return new float[]{Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))};
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
