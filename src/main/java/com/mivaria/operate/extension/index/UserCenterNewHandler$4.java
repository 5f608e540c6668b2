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
    public void onFinished(AlResult<Integer> t) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // t.data() must not be null, because it is unboxed into the width; the height always fills
        // the parent.
        layoutParams.width = t.data();

        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

}
