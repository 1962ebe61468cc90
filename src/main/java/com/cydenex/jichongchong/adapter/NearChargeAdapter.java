/*
 * Binds charging stations to list rows showing name, address, distance and counts, and opens
 * navigation from the row's button. The adapter reads the caller's list directly, so changes the
 * caller makes show after a notify. Each navigation tap sends the fixed start point and that
 * station's coordinates to NaviUtil.
 */
package com.cydenex.jichongchong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.bean.Charge;
import com.cydenex.jichongchong.tools.NaviUtil;

import java.util.List;

/**
 * 充电站列表适配器；start为导航的起点
 */
public class NearChargeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; the caller adds items to it and then notifies this adapter.
     */
    private List<Charge> mList;
    private LatLng start;
    /**
     * One NaviUtil instance is shared by every row of this adapter.
     */
    private NaviUtil navi = new NaviUtil();

    public NearChargeAdapter(Context context, List<Charge> list, LatLng start) {
        this.mContext = context;
        this.mList = list;
        this.start = start;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_charge, parent, false);
        }
        final Charge c = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(c.getName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(c.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_distance)).setText(c.getDistance() + "m");
        ((TextView) convertView.findViewById(R.id.tv_k)).setText("快" + c.getFast_num());
        ((TextView) convertView.findViewById(R.id.tv_m)).setText("慢" + c.getSlow_num());
        // The listener is replaced on every bind, so a recycled row navigates to the station now
        // shown in it and not to an earlier one.
        convertView.findViewById(R.id.iv_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navi.showCardWindow(mContext, start, new LatLng(c.getGd_latitude(), c.getGd_longitude()), c.getName());
            }
        });
        return convertView;
    }
}
