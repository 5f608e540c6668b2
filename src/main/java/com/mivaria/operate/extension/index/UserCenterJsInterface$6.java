/*
 * Carries a name from the JS interface and, when run, hands it to the operate provider's dispatch.
 * The provider singleton is looked up at run time.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.provider.OperateProvider;

class UserCenterJsInterface$6 implements Runnable {
    public final UserCenterJsInterface jsInterface;
    public final String name;

    public UserCenterJsInterface$6(UserCenterJsInterface jsInterface, String name){
        this.jsInterface = jsInterface;
        this.name = name;

    }

    @Override
    public void run() {
        // Passes the name unchanged to the provider's dispatch.
        OperateProvider.getInstance().dispatch(this.name);
    }

}
