/*
 * Searches places by the typed keyword and lets the user pick one result. A tap on the search
 * button starts an asynchronous place search with this activity as its listener, and onPoiSearched
 * turns the returned items into two-line rows. A tap on a row posts that item on the default
 * EventBus and closes the screen. The poiItems field ties the steps together, because a row's
 * position is used as an index into it.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.view.edittext.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地点搜索：按关键字搜索地点（不限城市），选中的PoiItem通过EventBus发给地图页，地图移到该地点
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private ClearEditText et_search;//关键字

    private TextView tv_search;//搜索

    private ListView lv_search;//搜索结果

    /**
     * Replaced by every search result; row positions in the list view match indexes here because
     * the rows are built from this list in the same order.
     */
    private List<PoiItem> poiItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("搜索");
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        lv_search = (ListView) findViewById(R.id.lv_search);
        tv_search.setOnClickListener(this);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The posted PoiItem reaches whatever subscribers are registered on the default
                // bus; finishing right after returns the user to the previous screen.
                EventBus.getDefault().post(poiItems.get(position));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        String keyword = et_search.getText().toString().trim();
        // The keyword is trimmed first, so input made only of spaces counts as empty and no search
        // is sent.
        if (keyword.length() == 0) {
            showToastShort("请输入关键字");
            return;
        }
        showWaitDialog();
        // Empty second and third query arguments leave the category and the city open, so only the
        // keyword narrows the search.
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", ""));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 搜索结果：列出地点名称和地址
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        hideWaitDialog();
        // Only code 1000 with a non-null result is used; any other code, or a null result, gives
        // an empty list, so the toast shows and the list is cleared.
        poiItems = (rCode == 1000 && result != null) ? result.getPois() : new ArrayList<PoiItem>();
        if (poiItems.isEmpty()) {
            showToastShort("没有搜索到相关地点");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (PoiItem p : poiItems) {
            Map<String, String> row = new HashMap<>();
            row.put("title", p.getTitle());
            row.put("snippet", p.getSnippet());
            rows.add(row);
        }
        // A new adapter is set on each search, which drops the previous rows instead of appending
        // to them.
        lv_search.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "snippet"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
        // 只用关键字搜索，不按id查询单个地点
    }
}
