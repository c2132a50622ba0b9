/*
 * Connects an AudioPlayer to its child views. The play/pause button, the progress bar and the two
 * time labels are looked up in the source view and stored on the player, and button clicks go to
 * the player's onActionClick. unbind nulls those fields and detaches the click listener, and a
 * second unbind throws.
 */
package com.calvevan.work.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class AudioPlayer_ViewBinding implements Unbinder {
    private AudioPlayer target;
    /**
     * Kept so unbind can remove the click listener from the button after the target's field has
     * been cleared.
     */
    private View view982;

    public AudioPlayer_ViewBinding(AudioPlayer target) {
        // The one-argument form searches the player's own view tree, since the target is passed in
        // as the source View.
        this(target, target);
    }

    public AudioPlayer_ViewBinding(final AudioPlayer target, View source) {
        this.target = target;
        // The button is found once as a plain View, so the same reference serves both the cast
        // field and the listener. If it is missing, the error names both the field and the method.
        View btnView = Utils.findRequiredView(source, R.id.btn_record_over_pause,
                "field 'btnPlayPause' and method 'onActionClick'");
        target.btnPlayPause = Utils.castView(btnView, R.id.btn_record_over_pause, "field 'btnPlayPause'", Button.class);
        view982 = btnView;
        // The debouncing listener ignores repeated clicks that arrive in quick succession, so
        // onActionClick is not run twice for one burst of taps.
        btnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onActionClick(clicked);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'",
                ProgressBar.class);
        target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'",
                TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    }

    @Override
    public void unbind() {
        AudioPlayer target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btnPlayPause = null;
        target.progressBar = null;
        target.tvBeginTime = null;
        target.tvEndTime = null;
        view982.setOnClickListener(null);
        view982 = null;
    }
}
