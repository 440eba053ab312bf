/*
 * Shows a screen titled with a fixed label over the add-pet layout; it wires up no views or
 * listeners of its own.
 */
package com.mivalio.app.view.activity.pets;

import com.base.lib.base.BaseActivity;
import com.mivalio.app.R;

public class AddPetsActivity extends BaseActivity {
    @Override
    protected String initTitle() {
        return "宠物资料";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_add_pets;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }
}
