// Stand-in for the outside video editor (com.zhaoss.weixinrecorded, WeiXinRecordedDemo), which no registry serves:
// it edits nothing and hands the given file back as the result "videoPath".
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EditVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("videoPath", getIntent().getStringExtra("videoPath")));
        finish();
    }
}
