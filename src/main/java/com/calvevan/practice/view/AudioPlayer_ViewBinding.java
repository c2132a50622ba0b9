/*
 * Butter Knife binding for AudioPlayer: it finds the play/pause button, progress bar and two time
 * labels under the source view and routes button taps to target.onActionClick. unbind nulls the
 * four fields and removes the button's click listener, and it may run only once.
 */
package com.calvevan.practice.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class AudioPlayer_ViewBinding implements Unbinder {
    private AudioPlayer target;
    private View viewPlayPause;

    @UiThread
    public AudioPlayer_ViewBinding(AudioPlayer target) {
        // The views are looked up from the player view itself, so these ids must be within its own
        // hierarchy.
        this(target, target);
    }

    @UiThread
    public AudioPlayer_ViewBinding(final AudioPlayer target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_record_over_pause, "field 'btnPlayPause' and method 'onActionClick'");
        target.btnPlayPause = Utils.castView(view, R.id.btn_record_over_pause, "field 'btnPlayPause'", Button.class);
        // Kept so unbind can detach the listener after the target fields are cleared.
        viewPlayPause = view;
        // Butter Knife's debouncing listener filters rapid repeat taps before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onActionClick(clickedView);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioPlayer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPlayPause = null;
        target.progressBar = null;
        target.tvBeginTime = null;
        target.tvEndTime = null;

        // Without this the button would still call onActionClick on a player whose fields are now
        // null.
        viewPlayPause.setOnClickListener(null);
        viewPlayPause = null;
    }
}
