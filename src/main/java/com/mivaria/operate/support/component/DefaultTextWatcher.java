package com.mivaria.operate.support.component;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher with empty bodies, to override only what is needed.
 */
public class DefaultTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
