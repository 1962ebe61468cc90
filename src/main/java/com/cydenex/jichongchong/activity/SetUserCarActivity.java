/*
 * Lets the user choose a car brand and then a type under it, and saves the choice. initView loads
 * the brand list from the server. Clicking a brand fills the second list with that brand's types
 * and records brandName. Clicking a type compares it against the stored "brand-type" setting
 * before setCarType sends the type id. Only a successful update writes the pair to preferences and
 * closes the screen, and both list click listeners are installed inside the brand list response,
 * so no row reacts before it arrives.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.adapter.CarAdapter;
import com.cydenex.jichongchong.adapter.CarTypeAdapter;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.bean.Car;
import com.cydenex.jichongchong.bean.Car_Type;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetUserCarActivity extends BaseActivity {
    @Bind(R.id.main_list)
    ListView main_list;
    @Bind(R.id.more_list)
    ListView more_list;
    /**
     * Created on the first brand click and reused afterwards with setList, so more_list keeps a
     * single adapter instance.
     */
    private CarTypeAdapter adapter;
    private String brandName;
    private String typeName;
    private CarAdapter carAdapter;
    /**
     * Holds the types of the last clicked brand; the type click listener indexes into it by
     * position, so it must be the list more_list is showing.
     */
    public List<Car_Type> types;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("选择车型");
        getCarList();
    }


    /**
     * Posts an empty parameter map and expects a JSON object whose "list" field is an array of
     * Car, each carrying its own types.
     */
    private void getCarList() {
        showWaitDialog();
        OkHttpClientManager.postAsyn(JccApi.CAR_CARBRANDLIST, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideWaitDialog();
                showToastShort("加载失败");
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                String list = JSON.parseObject(response).getString("list");
                final List<Car> cars = JSON.parseArray(list, Car.class);
                carAdapter = new CarAdapter(SetUserCarActivity.this, cars);
                main_list.setAdapter(carAdapter);
                main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // position indexes cars directly, which holds because carAdapter was built
                        // from this same list.
                        types = cars.get(position).getCar_types();
                        if (adapter == null) {
                            adapter = new CarTypeAdapter(SetUserCarActivity.this, types);
                            more_list.setAdapter(adapter);
                        } else {
                            adapter.setList(types);
                            adapter.notifyDataSetChanged();
                        }
                        // brandName is remembered now but only saved once a type is chosen and the
                        // server accepts it.
                        brandName = cars.get(position).getName();
                        // The brand adapter is told the clicked position and redrawn, so the
                        // highlight follows the latest click.
                        carAdapter.setSelect(position);
                        carAdapter.notifyDataSetChanged();
                    }
                });
                more_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // typeName is set before the duplicate check, so it is overwritten even
                        // when the click is rejected.
                        typeName = types.get(position).getName();
                        String settingString = PreferenceSettings.getSettingString(getApplicationContext(), PreferenceSettings.SettingsField.CAR_TYPE, "-");
                        // stored as "brand-type"; the default "-" has an empty type part
                        String[] parts = settingString.split("-", -1);
                        // Example: "B1-T1" splits into ["B1","T1"], giving split "T1"; the default
                        // "-" with limit -1 gives ["",""], so split is "" and cannot match a
                        // non-empty typeName.
                        String split = parts.length > 1 ? parts[1] : "";
                        // Brand and type are both compared, so the same type name under another
                        // brand can still be chosen.
                        if (typeName.equals(split) && parts[0].equals(brandName)) {
                            showToastShort("已经选中，无须重复选择");
                            return;
                        }
                        // The row is highlighted at once, before the server answers; the stored
                        // setting changes only in setCarType's success callback.
                        setCarType(types.get(position).getId());
                        adapter.setSelect(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onGetResponse(Response response) {

            }
        }, new HashMap<String, Object>());
    }

    /**
     * Sends the chosen type id and, on success, saves brandName + "-" + typeName and closes the
     * screen.
     */
    private void setCarType(int id) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        // Only the id is sent; the names live only in the locally saved string.
        map.put("car_type_id", id);
        OkHttpClientManager.postAsyn(JccApi.USER_UPDATEUSERINFO, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideWaitDialog();
                showToastShort("设置失败");
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                JSON.parseObject(response).getString("f_car_type_id");
                // brandName and typeName are read when the response arrives, so the saved pair
                // reflects whatever was last clicked at that moment.
                PreferenceSettings.setSettingString(SetUserCarActivity.this, PreferenceSettings.SettingsField.CAR_TYPE, brandName + "-" + typeName);
                finish();
            }

            @Override
            public void onGetResponse(Response response) {

            }
        }, map);
    }


}
