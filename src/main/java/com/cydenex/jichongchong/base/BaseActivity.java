/*
 * Base for the app's activities: it sets the layout from getLayoutId, builds a custom action bar
 * with back, title and right-hand views, and provides a short toast and one reusable wait dialog.
 * onCreate records the activity as the current one, registers it with ActAllManage, sets the
 * layout and then calls initView. Subclasses override initView and call super first so tv_title
 * and tv_right exist before they use them.
 */
package com.cydenex.jichongchong.base;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.tools.ActAllManage;
import com.cydenex.jichongchong.view.dialog.DialogControl;

/**
 * Activity基类：布局、标题栏（返回、标题、右侧按钮）、等待框、Toast
 */
public abstract class BaseActivity extends FragmentActivity implements DialogControl {

    protected ActionBar mActionBar;
    protected LayoutInflater mInflater;
    protected TextView tv_title;
    protected TextView tv_right;
    private ProgressDialog waitDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also repeated in onResume, so the current activity is updated each time this screen
        // comes back to the front.
        BaseApplication.setContext(this);
        // The key is this object's toString result.
        ActAllManage.add(toString(), this);
        mInflater = getLayoutInflater();
        // The layout must be set before initView, because initView and subclasses find views in
        // it.
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.setContext(this);
    }

    /**
     * 子类先调用super.initView()，之后标题栏和绑定的View可用
     */
    protected void initView() {
        mActionBar = getActionBar();
        View bar = mInflater.inflate(R.layout.actionbar_base, null);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv_title = (TextView) bar.findViewById(R.id.tv_title);
        tv_right = (TextView) bar.findViewById(R.id.tv_right);
        bar.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Binding runs after the content view is set, so annotated fields can be found in this
        // activity's layout.
        ButterKnife.bind(this);
    }

    public void showToastShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog("加载中...");
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String text) {
        // One dialog per activity is created lazily and reused, so repeated calls only change its
        // message and show it again.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
        }
        waitDialog.setMessage(text);
        waitDialog.show();
        return waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        // Safe to call when no dialog was ever shown or it is already hidden.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
