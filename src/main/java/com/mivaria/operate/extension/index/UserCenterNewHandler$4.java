package com.mivaria.operate.extension.index;

import android.view.View;
import android.view.ViewGroup;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

// 设置宽度
class UserCenterNewHandler$4 implements AlListener<Integer> {

    public final View view;

    public UserCenterNewHandler$4(View view) {
        super();
        this.view = view;
    }

    @Override
    public void onFinished(AlResult<Integer> result) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // result.data() must not be null, because it is unboxed into the width; the height always fills
        // the parent.
        layoutParams.width = result.data();

        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

}
