// Stand-in for BGA QRCode (not served by any registry): the scanner view; no camera here, decoding of pictures is real (ZXing).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scanner view. The camera is a device that cannot run here: startCamera opens nothing and the
 * view only shows a plain scan box. What the camera would have decoded is handed in with
 * {@link #feedScan(String)}. {@link #decodeQRCode(String)} really decodes a picture file.
 */
public abstract class QRCodeView extends FrameLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScanBoxView scanBoxView;
    private volatile Delegate delegate;
    private volatile boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFF000000);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue(RES_AUTO, "qrcv_qrCodeTipText", 0);
            String tip = res != 0 ? context.getString(res) : attrs.getAttributeValue(RES_AUTO, "qrcv_qrCodeTipText");
            scanBoxView.setTipText(tip);
        }
        addView(scanBoxView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** No camera on this host: opens nothing and reports nothing. */
    public void startCamera() {
    }

    /** Stops spotting and hides the scan box (there is no camera to close). */
    public void stopCamera() {
        spotting = false;
        scanBoxView.setVisibility(GONE);
    }

    /** Starts waiting for a code: the next {@link #feedScan(String)} is delivered. */
    public void startSpot() {
        spotting = true;
    }

    /** Like {@link #startSpot()}, and shows the scan box. */
    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(VISIBLE);
    }

    /** No flash light on this host. */
    public void openFlashlight() {
    }

    /** No flash light on this host. */
    public void closeFlashlight() {
    }

    /** Stops everything and forgets the delegate. */
    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * What the camera would have decoded. When spotting has been started (startSpot /
     * startSpotAndShowRect and not stopped since), hands the text to the delegate's
     * onScanQRCodeSuccess on the main thread and stops spotting, as a real scan does; otherwise
     * it is dropped.
     */
    public void feedScan(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Delegate d = delegate;
                if (!spotting || d == null) {
                    return;
                }
                spotting = false;
                d.onScanQRCodeSuccess(text);
            }
        });
    }

    /**
     * Decodes the QR code in the picture at path (off the main thread) and reports the text, or
     * null when there is none or the file cannot be read, to onScanQRCodeSuccess on the main thread.
     */
    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decodeFile(picturePath);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        Delegate d = delegate;
                        if (d != null) {
                            d.onScanQRCodeSuccess(text);
                        }
                    }
                });
            }
        }, "QRCodeView-decode").start();
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private static String decodeFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            while (longest / sample > 2048) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            bitmap.recycle();
            LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            QRCodeReader reader = new QRCodeReader();
            try {
                return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
            } catch (ReaderException first) {
                reader.reset();
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            }
        } catch (ReaderException | RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /** Receives scan results. */
    public interface Delegate {
        /** The decoded text, or null when a picture held no readable code. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
