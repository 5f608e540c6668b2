package com.mivaria.operate.extension.index;

class UserCenterJsInterface$3 implements Runnable {
    public final UserCenterJsInterface jsInterface;

    public UserCenterJsInterface$3(UserCenterJsInterface jsInterface){
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // 8 is View.GONE, which hides the view from access$200.
        UserCenterNewHandler.changeVisibility(UserCenterJsInterface.access$200(jsInterface), 8);
    }
}
