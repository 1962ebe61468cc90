/*
 * Reuses the brand list adapter for car type names, refilling its rows from a list of types.
 */
package com.cydenex.jichongchong.adapter;

import android.content.Context;

import com.cydenex.jichongchong.bean.Car;
import com.cydenex.jichongchong.bean.Car_Type;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型列表适配器：品牌切换时setList换成该品牌的车型
 */
public class CarTypeAdapter extends CarAdapter {

    public CarTypeAdapter(Context context, List<Car_Type> types) {
        // An empty car list leaves names empty, so only setList fills the rows.
        super(context, new ArrayList<Car>());
        setList(types);
    }

    public void setList(List<Car_Type> types) {
        names.clear();
        for (Car_Type type : types) {
            names.add(type.getName());
        }
        // The highlight is cleared because the old position would point into the previous set of
        // types.
        select = -1;
    }
}
