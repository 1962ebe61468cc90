/*
 * Feeds a list view with car brand names and highlights one chosen row. The constructor copies
 * each car's name into the names list, and getView fills one row per name. The select field holds
 * the highlighted position and is read on every bind; subclasses may refill names and reset
 * select.
 */
package com.cydenex.jichongchong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.bean.Car;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表适配器，选中项高亮
 */
public class CarAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Protected so a subclass can refill the rows without going through this constructor.
     */
    protected List<String> names = new ArrayList<>();
    /**
     * A value of -1 matches no position, so no row is highlighted.
     */
    protected int select = -1;

    public CarAdapter(Context context, List<Car> cars) {
        this.mContext = context;
        for (Car car : cars) {
            names.add(car.getName());
        }
    }

    /**
     * Only stores the position; the highlight changes once rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setSelect(int position) {
        select = position;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(names.get(position));
        // Both colors are set on every bind because a recycled row may still carry the highlight
        // from another position.
        convertView.setBackgroundColor(position == select ? mContext.getResources().getColor(R.color.grey) : Color.WHITE);
        return convertView;
    }
}
