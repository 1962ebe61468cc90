/*
 * Builds a charging-station filter screen from keys fetched from the server and saves the chosen
 * filters to preferences. initView starts the request. Its callback creates radio buttons for
 * interface and attribute, check boxes for speed and pay way, and supplier tags, and restores each
 * choice from the saved preferences. The checked-change listeners keep the selection fields in
 * step with the widgets, and a pay-way change redraws the supplier tags, which records which
 * suppliers list a chosen pay way. The OK button writes the selections back to preferences and,
 * once confirmed, posts an event and closes. The reset action clears the preferences and restarts
 * the screen.
 */
package com.cydenex.jichongchong;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.base.BaseApplication;
import com.cydenex.jichongchong.bean.Pay;
import com.cydenex.jichongchong.bean.Supplier;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.view.dialog.DialogHelp;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listens to both radio groups, the speed and pay check boxes and both buttons. Each widget's
 * Integer tag (1 interface, 2 attribute, 3 speed, 4 pay) tells the handlers which selection it
 * changes.
 */
public class ScreenActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    @Bind(R.id.group_i)
    RadioGroup group_i;

    @Bind(R.id.group_a)
    RadioGroup group_a;

    @Bind(R.id.li_c)
    LinearLayout li_c;

    @Bind(R.id.li_p1)
    LinearLayout li_p1;

    @Bind(R.id.li_p2)
    LinearLayout li_p2;

    @Bind(R.id.fl_supplier)
    TagFlowLayout fl_supplier;

    @Bind(R.id.btn_ok)
    Button btn_ok;


    private String[] interfaceOptions;
    private String[] attributeOptions;
    private String[] speedOptions;

    /**
     * payWays is the full list used to map a check box's text back to its Pay. payCount numbers
     * the pay boxes as they are added, to pick their row.
     */
    private List<Pay> payWays;
    private int payCount = 0;
    private List<Supplier> suppliers;
    /**
     * selectedPays and selectedPayIds hold the same checked pay ways. The list drives supplier
     * highlighting, and the id set is what OK saves.
     */
    private List<Pay> selectedPays = new ArrayList<>();

    // Current filter selections
    private String mInterface = null;
    /**
     * Stays null until a radio button in that group is checked, and is saved as null if none is.
     */
    private String mAttribute = null;
    /**
     * Speed labels currently checked; being a set, adding a label twice keeps one entry.
     */
    private Set<String> mspeed = new HashSet<>();
    private Set<Integer> selectedPayIds = new HashSet<>();
    private Set<Integer> selectedSupplierIds = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("筛选");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("重置选项");

        // The option widgets are built in this request's callback, so the groups and rows start
        // out empty.
        getFilterKeys();

        group_i.setOnCheckedChangeListener(this);
        group_a.setOnCheckedChangeListener(this);
        btn_ok.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void getFilterKeys() {
        // The wait dialog is hidden again in both the failure and the response callback.
        showWaitDialog();
        // No parameters are posted.
        Map<String, Object> map = new HashMap<>();

        OkHttpClientManager.postAsyn(JccApi.CHARGINGSTATION_GETCSFILTERKEYS, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On failure the screen keeps its empty groups and shows no supplier tags; nothing
                // retries.
                hideWaitDialog();
                showToastShort("加载失败");
            }

            @Override
            public void onResponse(String response) {
                // Module Data Acquisition
                hideWaitDialog();
                // Each field is read as raw JSON text. The three label lists are cut apart by
                // splitJsonArray, while pay ways and suppliers are parsed into beans.
                String mcsInterface = JSON.parseObject(response).getString("csInterface");
                String mcsAttribute = JSON.parseObject(response).getString("csAttribute");
                String mcsSpeed = JSON.parseObject(response).getString("csSpeed");
                String msuppliers = JSON.parseObject(response).getString("suppliers");
                String mpayways = JSON.parseObject(response).getString("payways");


                // interface
                interfaceOptions = splitJsonArray(mcsInterface);
                for (String s : interfaceOptions) {
                    RadioButton radioButton = new RadioButton(ScreenActivity.this);
                    // Each option is a third of the screen width less 200 px, and 100 px high. On
                    // a 1080 px screen, (1080 - 200) / 3 = 293 px, so three fit per row.
                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams((BaseApplication.getInstance().getScreenWidth() - 200) / 3, 100);
                    lp.setMargins(10, 10, 10, 10);
                    radioButton.setLayoutParams(lp);
                    radioButton.setText(s);
                    radioButton.setTextSize(12);
                    radioButton.setTextColor(getResources().getColor(R.color.dimgrey));
                    radioButton.setGravity(Gravity.CENTER);
                    // Hiding the radio circle leaves only the tag_bg background to show the
                    // checked state.
                    radioButton.setButtonDrawable(android.R.color.transparent);
                    radioButton.setBackgroundResource(R.drawable.tag_bg);
                    radioButton.setTag(1);
                    group_i.addView(radioButton);

                    // 单选回显
                    if (PreferenceSettings.getSettingString(ScreenActivity.this, PreferenceSettings.SettingsField.INTERFACE, "").equals(s)) {
                        radioButton.setChecked(true);
                    }
                }

                // attribute
                attributeOptions = splitJsonArray(mcsAttribute);

                for (String s : attributeOptions) {
                    RadioButton radioButton = new RadioButton(ScreenActivity.this);
                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams((BaseApplication.getInstance().getScreenWidth() - 200) / 3, 100);
                    lp.setMargins(10, 10, 10, 10);
                    radioButton.setLayoutParams(lp);
                    radioButton.setText(s);
                    radioButton.setTextSize(12);
                    radioButton.setTextColor(getResources().getColor(R.color.dimgrey));
                    radioButton.setGravity(Gravity.CENTER);
                    radioButton.setButtonDrawable(android.R.color.transparent);
                    radioButton.setBackgroundResource(R.drawable.tag_bg);
                    radioButton.setTag(2);
                    group_a.addView(radioButton);

                    // 单选回显
                    if (PreferenceSettings.getSettingString(ScreenActivity.this, PreferenceSettings.SettingsField.ATTRIBUTE, "").equals(s)) {
                        radioButton.setChecked(true);
                    }
                }

                // speed
                speedOptions = splitJsonArray(mcsSpeed);

                for (String s : speedOptions) {
                    CheckBox checkBox = new CheckBox(ScreenActivity.this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((BaseApplication.getInstance().getScreenWidth() - 200) / 3, 100);
                    lp.setMargins(10, 10, 10, 10);
                    checkBox.setLayoutParams(lp);
                    checkBox.setText(s);
                    checkBox.setTextSize(12);
                    checkBox.setTextColor(getResources().getColor(R.color.dimgrey));
                    checkBox.setGravity(Gravity.CENTER);
                    checkBox.setButtonDrawable(android.R.color.transparent);
                    checkBox.setBackgroundResource(R.drawable.tag_bg);
                    checkBox.setTag(3);
                    // The listener is attached before the saved state is restored, so setChecked
                    // below also reaches onCheckedChanged, which adds the label to mspeed as well;
                    // the set keeps a single copy.
                    checkBox.setOnCheckedChangeListener(ScreenActivity.this);

                    // 多选回显
                    if (PreferenceSettings.getSettingString(ScreenActivity.this, PreferenceSettings.SettingsField.CHARGE, "").equals(s)) {
                        checkBox.setChecked(true);
                        mspeed.add(s);
                    }

                    // "all" checks every speed box, which matches what onClick saves when two
                    // speeds are chosen.
                    if (PreferenceSettings.getSettingString(ScreenActivity.this, PreferenceSettings.SettingsField.CHARGE, "").equals("all")) {
                        checkBox.setChecked(true);
                        mspeed.add(s);
                    }

                    li_c.addView(checkBox);
                }

                // payWays
                payWays = JSON.parseArray(mpayways, Pay.class);

                for (Pay p : payWays) {
                    CheckBox checkBox = new CheckBox(ScreenActivity.this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((BaseApplication.getInstance().getScreenWidth() - 200) / 3, 100);
                    lp.setMargins(10, 10, 10, 10);
                    checkBox.setLayoutParams(lp);
                    checkBox.setText(p.getName());
                    checkBox.setTextSize(12);
                    checkBox.setTextColor(getResources().getColor(R.color.dimgrey));
                    checkBox.setGravity(Gravity.CENTER);
                    checkBox.setButtonDrawable(android.R.color.transparent);
                    checkBox.setBackgroundResource(R.drawable.tag_bg);
                    checkBox.setTag(4);

                    // 多选回显: the saved ids read "1, 3", and each is compared whole
                    if (Arrays.asList(PreferenceSettings.getSettingString(ScreenActivity.this, PreferenceSettings.SettingsField.PAY, "").split(", ")).contains(String.valueOf(p.getId()))) {
                        checkBox.setChecked(true);
                        selectedPays.add(p);
                        selectedPayIds.add(p.getId());
                    }

                    // Attached only after the restore above, so setChecked(true) there does not
                    // reach onCheckedChanged. The pay is therefore not added a second time to
                    // selectedPays, a list that, unlike the id set, keeps duplicates.
                    checkBox.setOnCheckedChangeListener(ScreenActivity.this);

                    // payCount 1 to 3 puts a box in li_p1, and 4 and up puts it in li_p2, so the
                    // first three pay ways form the first row.
                    payCount++;
                    if (payCount > 3) {
                        li_p2.addView(checkBox);
                    } else {
                        li_p1.addView(checkBox);
                    }
                }

                // suppliers
                suppliers = JSON.parseArray(msuppliers, Supplier.class);

                // getView runs for each supplier whenever the flow layout draws its tags: first
                // here, and again after each notifyDataChanged in the pay-way handler.
                fl_supplier.setAdapter(new TagAdapter<Supplier>(suppliers) {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public View getView(FlowLayout parent, int position, Supplier supplier) {
                        // Inflated against fl_supplier without attaching, since the flow layout
                        // adds the returned view itself.
                        TextView tv = (TextView) mInflater.inflate(R.layout.tv_tag, fl_supplier, false);
                        tv.setText(supplier.getName());
                        // Every tag starts with normal_bg, so a redraw drops the highlight for pay
                        // ways no longer selected.
                        tv.setBackground(getResources().getDrawable(R.drawable.normal_bg));

                        for (Pay p : selectedPays) {
                            // A supplier is highlighted and its id recorded when its pay_ways
                            // ("1,2") list any selected pay id.
                            // selectedSupplierIds is filled only here, during tag rendering, so it
                            // reflects whatever tags the flow layout has drawn.
                            if (Arrays.asList(suppliers.get(position).getPay_ways().split(",")).contains(String.valueOf(p.getId()))) {
                                tv.setBackground(getResources().getDrawable(R.drawable.checked_bg));
                                selectedSupplierIds.add(suppliers.get(position).getId());
                            }
                        }

                        return tv;
                    }
                });
            }

            @Override
            public void onGetResponse(Response response) {

            }
        }, map);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The buttons were added without ids, and RadioGroup gives added children generated ids,
        // so the checked id finds the button; its Integer tag is then unboxed to pick the field.
        RadioButton r = (RadioButton) findViewById(checkedId);
        switch ((int) r.getTag()) {
            case 1:
                mInterface = r.getText().toString();
                break;
            case 2:
                mAttribute = r.getText().toString();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the speed (3) and pay (4) boxes use this listener; other tags fall through
        // unchanged.
        switch ((int) buttonView.getTag()) {
            case 3:

                if (isChecked) {
                    mspeed.add(buttonView.getText().toString());
                }

                if (!isChecked) {
                    mspeed.remove(buttonView.getText().toString());
                }

                break;


            case 4:
                // PAY
                for (Pay p : payWays) {
                    if (!isChecked) {
                        if (buttonView.getText().toString().equals(p.getName())) {
                            selectedPays.remove(p);
                            selectedPayIds.remove(p.getId());

                        }
                    }

                    if (isChecked) {
                        if (buttonView.getText().toString().equals(p.getName())) {
                            selectedPayIds.add(p.getId());
                            selectedPays.add(p);
                        }
                    }
                }

                // Clear the previous supplier marks and redraw the tags
                selectedSupplierIds.clear();
                // notifyDataChanged makes getView run again for each supplier, which rebuilds
                // selectedSupplierIds from the current selectedPays.
                fl_supplier.getAdapter().notifyDataChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // 选项参数保存至文件
                PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.INTERFACE, mInterface);
                PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.ATTRIBUTE, mAttribute);

                // Stored as null for no speed, "all" for exactly two, and otherwise the first
                // label in the set's iteration order.
                if (mspeed.size() == 0) {
                    PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.CHARGE, null);
                } else if (mspeed.size() == 2) {
                    PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.CHARGE, "all");
                } else {
                    PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.CHARGE, mspeed.iterator().next());
                }


                if (selectedSupplierIds.size() != 0) {
                    // A set's toString gives text such as "[2, 5]", and the part between the
                    // brackets, "2, 5", is saved; an empty set is stored as null.
                    String t = selectedSupplierIds.toString();
                    PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.SUPPLIER, t.substring(t.indexOf("[") + 1, t.indexOf("]")));
                } else {
                    PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.SUPPLIER, null);
                }


                if (selectedPayIds.size() != 0) {
                    // Uses the same format for pay ids: "[1, 3]" becomes "1, 3", which
                    // getFilterKeys splits on ", " to check the boxes again.
                    String t = selectedPayIds.toString();
                    PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.PAY, t.substring(t.indexOf("[") + 1, t.indexOf("]")));
                } else {
                    PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.PAY, null);
                }

                DialogHelp.getConfirmDialog(this, "确定筛选？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Notify subscribers that the filter changed
                        EventBus.getDefault().post("select");
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog and leaves the screen open.
                        dialog.dismiss();
                    }
                }).show();

                break;
            case R.id.tv_right:
                // Clears every saved filter, then starts a fresh copy of this screen and closes
                // this one, so all widgets are rebuilt from the now-empty preferences.
                reset();
                Intent intent = new Intent(this, ScreenActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Writes null to all five filter keys, the same keys that the OK branch of onClick writes.
     */
    private void reset() {
        PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.INTERFACE, null);
        PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.ATTRIBUTE, null);
        PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.CHARGE, null);
        PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.SUPPLIER, null);
        PreferenceSettings.setSettingString(this, PreferenceSettings.SettingsField.PAY, null);
    }

    // Splits a JSON string array such as ["a","b"] into its items
    private String[] splitJsonArray(String text) {
        // Takes only the text between the first "[" and the first "]", drops all double quotes and
        // splits on commas, so ["a","b"] gives {"a","b"}. Nested brackets or commas inside items
        // break it. An empty array "[]" yields no items, and a null or bracketless input throws.
        String s = text.substring(text.indexOf("[") + 1, text.indexOf("]")).replace("\"","");
        // On an empty string, split(",") returns one empty item, hence the explicit empty-array
        // case.
        String[] ss = s.isEmpty() ? new String[0] : s.split(",");
        return ss;
    }
}
