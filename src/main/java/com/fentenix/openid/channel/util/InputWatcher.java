/*
 * Turns a TextWatcher into one callback, called once after each change to the text.
 */
package com.fentenix.openid.channel.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells its callback each time the watched text has changed.
 */
public class InputWatcher implements TextWatcher {
    public interface Callback {
        void onInputChanged();
    }

    private final Callback callback;

    public InputWatcher(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also runs for programmatic setText, not only for typing.
        callback.onInputChanged();
    }
}
