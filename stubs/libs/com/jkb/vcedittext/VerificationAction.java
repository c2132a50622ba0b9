// Stand-in for VerificationCodeEditText (com.jkb.vcedittext, not served by any registry): its listener type.
package com.jkb.vcedittext;

/** Holder of the listener interface used by VerificationCodeEditText. */
public interface VerificationAction {

    /** Told about every text change, and once the code has all its figures. */
    interface OnVerificationCodeChangedListener {
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
