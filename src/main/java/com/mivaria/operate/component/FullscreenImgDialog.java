package com.mivaria.operate.component;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/**
 * Shows one image over the whole screen; a tap closes it.
 */
public class FullscreenImgDialog extends Dialog {

    public FullscreenImgDialog(Activity activity, String url, String title) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        webView.setOnClickListener(v -> dismiss());
        setTitle(title);
        setContentView(webView);
    }
}
