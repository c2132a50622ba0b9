// Stand-in for RxPermissions 0.x for RxJava 2 (not served by any registry): asks the system for runtime permissions.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * request(permissions...) emits one Boolean, true when every permission is granted, then
 * completes. Already-granted permissions answer at once (during subscribe); otherwise the system
 * is asked through a headless fragment and the answer comes in onRequestPermissionsResult.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                Context context = activity != null ? activity : fragment.getContext();
                if (context == null) {
                    emitter.onError(new IllegalStateException("RxPermissions: host is not attached"));
                    return;
                }
                // An empty permission list counts as all granted here and emits true, whereas the
                // library throws IllegalArgumentException for it.
                if (allGranted(context, permissions)) {
                    emitter.onNext(Boolean.TRUE);
                    emitter.onComplete();
                    return;
                }
                FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
                RxPermissionsFragment host = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
                if (host == null) {
                    host = new RxPermissionsFragment();
                    fm.beginTransaction().add(host, TAG).commitNowAllowingStateLoss();
                }
                host.ask(permissions, emitter);
            }
        });
    }

    static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that carries the system permission request and its answer. */
    public static class RxPermissionsFragment extends Fragment {
        private final SparseArray<ObservableEmitter<Boolean>> pending = new SparseArray<>();
        private int nextCode = 1;

        public RxPermissionsFragment() {
        }

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            int code = nextCode;
            // Each request gets its own code from 1 to 200, reused in turn, where the library's
            // fragment uses one fixed request code.
            nextCode = nextCode >= 200 ? 1 : nextCode + 1;
            pending.put(code, emitter);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }
    }
}
