/*
 * Opens a fullscreen image dialog over the interface's activity, using the web view's current URL
 * and the title captured at construction. The URL is read when the runnable runs, not when it is
 * created.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.component.FullscreenImgDialog;

class UserCenterJsInterface$5 implements Runnable {
    public final UserCenterJsInterface jsInterface;
    public final String title;

    public UserCenterJsInterface$5(UserCenterJsInterface jsInterface, String title){
        this.jsInterface = jsInterface;
        this.title = title;
    }

    @Override
    public void run() {
        new FullscreenImgDialog(UserCenterJsInterface.getActivity(jsInterface), UserCenterJsInterface.getWebView(jsInterface).getUrl(), title).show();
    }
}
