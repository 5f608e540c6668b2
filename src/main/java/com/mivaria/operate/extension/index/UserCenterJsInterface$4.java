/*
 * Runnable wrapping one close call on the handler, so the JS interface can hand the close step to
 * whatever runs it.
 */
package com.mivaria.operate.extension.index;

class UserCenterJsInterface$4 implements Runnable {
    public final UserCenterJsInterface jsInterface;

    public UserCenterJsInterface$4(UserCenterJsInterface jsInterface){
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // Closes the user center over the page's activity.
        UserCenterNewHandler.close(UserCenterJsInterface.getActivity(this.jsInterface));
    }
}
