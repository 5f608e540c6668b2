package com.mivaria.operate.extension.index;

class UserCenterJsInterface$4 implements Runnable {
    public final UserCenterJsInterface jsInterface;

    public UserCenterJsInterface$4(UserCenterJsInterface jsInterface){
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // Closes the user center for the activity from access$100.
        UserCenterNewHandler.close(UserCenterJsInterface.access$100(this.jsInterface));
    }
}
