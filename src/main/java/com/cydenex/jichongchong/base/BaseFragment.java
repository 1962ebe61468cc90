/*
 * Base for fragments: it inflates the layout from getLayoutId, binds annotated views to that root
 * and then lets subclasses continue in initView.
 */
package com.cydenex.jichongchong.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment基类：加载getLayoutId()的布局，绑定View后调用initView()
 */
public abstract class BaseFragment extends Fragment {

    protected View mRoot;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false inflates with the container's layout params without attaching the view;
        // the fragment manager attaches it later.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mRoot;
    }

    /**
     * Subclasses call super first so bound views exist before they are used.
     */
    protected void initView() {
        ButterKnife.bind(this, mRoot);
    }
}
