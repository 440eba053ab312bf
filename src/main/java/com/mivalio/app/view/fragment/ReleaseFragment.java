/*
 * Shows the fragment_release layout through BaseFragment, with no setup or event wiring.
 */
package com.mivalio.app.view.fragment;

import com.base.lib.base.BaseFragment;
import com.mivalio.app.R;

public class ReleaseFragment extends BaseFragment {

    @Override
    protected int setView() {
        return R.layout.fragment_release;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initEvent() {
    }
}
