package cn.renrador.pen.callback;

import android.os.Binder;
import android.os.IBinder;

/**
 * A screen's registration with the pen service: the service's reports go to the screen's
 * OnUiCallback until onDestroy. When the service dies the screen is told the pen is disconnected.
 */
public class RenraDorServiceCallback extends Binder implements IBinder.DeathRecipient {
    private OnUiCallback uiCallback;

    public RenraDorServiceCallback(OnUiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    /** The screen the reports go to, or null once destroyed. */
    public OnUiCallback getUiCallback() {
        return uiCallback;
    }

    @Override
    public void binderDied() {
        if (uiCallback != null) uiCallback.onStateChanged(0, "service died");
    }

    public void onDestroy() {
        uiCallback = null;
    }
}
