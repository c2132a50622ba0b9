// Stand-in for the Umeng share SDK's DingTalk callback screen (not served by any registry): DingTalk never calls back here.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** The screen DingTalk would return to after a share; with no DingTalk it has nothing to handle and closes. */
public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
