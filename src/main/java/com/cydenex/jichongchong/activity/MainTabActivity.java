/*
 * Hosts two tabs, a map fragment and a personal fragment, switched by a bottom RadioGroup. Each
 * check change opens a new transaction, hides whichever fragments already exist, then adds the
 * chosen fragment on first use or shows it on later uses, so each fragment is created once and
 * kept. Between initView and onDestroy the activity listens on EventBus and forwards string and
 * PoiItem events to the fragments. It also requires a second back press within 1.5 seconds before
 * exiting.
 */
package com.cydenex.jichongchong.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.amap.api.services.core.PoiItem;
import com.cydenex.jichongchong.Fragment.MapFragment;
import com.cydenex.jichongchong.Fragment.MyFragment;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.tools.ActAllManage;

import de.greenrobot.event.EventBus;

public class MainTabActivity extends BaseActivity {


    @Bind(R.id.rg_group)
    RadioGroup rg_group;//底部按钮组

    private FragmentTransaction ft;

    private MapFragment tab1;//首页

    private MyFragment tab2;//我的

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    protected void initView() {
        super.initView();
        mActionBar.hide();
        EventBus.getDefault().register(this);
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The transaction is kept in the field because tabMap and tabMy commit the same
                // transaction that hideFragments has just filled.
                ft = getSupportFragmentManager().beginTransaction();
                hideFragments(ft);
                switch (checkedId) {
                    case R.id.rb_bingli:
                        tabMap();
                        break;
                    case R.id.rb_wo:
                        tabMy();
                        break;
                }
            }
        });
        ((RadioButton) (rg_group.getChildAt(0))).toggle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The two checks are independent, so a "select" message goes to the map fragment, while any
     * message containing "file" makes the personal fragment reload its avatar.
     */
    public void onEventMainThread(String result) {
        if (result.equals("select")) {
            tab1.selectResult();
        }
        if (result.contains("file")) {
            tab2.setAvatar();
        }
    }

    public void onEventMainThread(PoiItem result) {
        tab1.searchResult(result);
    }

    private void tabMy() {
        if (tab2 == null) {
            tab2 = new MyFragment();
            ft.add(R.id.tab_content, tab2);
        } else {
            ft.show(tab2);
        }
        ft.commit();
    }

    private void tabMap() {
        if (tab1 == null) {
            tab1 = new MapFragment();
            ft.add(R.id.tab_content, tab1);
        } else {
            ft.show(tab1);
        }
        ft.commit();
    }


    private void hideFragments(FragmentTransaction ft) {
        if (tab1 != null) {
            ft.hide(tab1);
        }
        if (tab2 != null) {
            ft.hide(tab2);
        }
    }

    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // A back press more than 1500 ms after the recorded one records the new time, shows a
            // toast and consumes the key. A press within 1500 ms calls deleteAll and returns
            // false, leaving the key unhandled. Because firstTime starts at 0, the first press
            // always takes the toast branch.
            if (secondTime - firstTime > 1500) {
                firstTime = secondTime;
                Toast.makeText(this, "退出应用", Toast.LENGTH_LONG).show();
                ret = true;
            } else {
                ActAllManage.deleteAll();
                ret = false;
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
