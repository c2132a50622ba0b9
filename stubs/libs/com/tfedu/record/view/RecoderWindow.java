// Stand-in for the tfedu record library (not served by any registry): the microphone is a device that cannot run here.
package com.tfedu.record.view;

import android.app.Activity;

import com.tfedu.record.callback.IRecoderCallBack;

/** The audio-recording window. There is no microphone: show() does nothing and nothing is ever saved. */
public class RecoderWindow {
    private IRecoderCallBack callBack;

    public RecoderWindow(Activity activity) {
    }

    public void setRecoderCallBack(IRecoderCallBack callBack) {
        this.callBack = callBack;
    }

    /** Does nothing; the callback is never called. */
    public void show() {
    }
}
