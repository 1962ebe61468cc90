package com.amap.api.services.poisearch;

/**
 * The stand-in PoiSearch's place list: some well-known places in Shanghai (name, address,
 * latitude, longitude), all in the city CITY.
 */
final class Places {
    static final String CITY = "上海";

    static final String[][] LIST = {
            {"人民广场", "黄浦区人民大道120号", "31.2317", "121.4752"},
            {"外滩", "黄浦区中山东一路", "31.2400", "121.4906"},
            {"静安寺", "静安区南京西路1686号", "31.2233", "121.4458"},
            {"陆家嘴", "浦东新区陆家嘴环路", "31.2397", "121.4998"},
            {"徐家汇", "徐汇区肇嘉浜路1111号", "31.1951", "121.4374"},
            {"中山公园", "长宁区长宁路780号", "31.2215", "121.4175"},
            {"上海火车站", "静安区秣陵路303号", "31.2495", "121.4554"},
            {"新天地", "黄浦区太仓路181弄", "31.2198", "121.4753"},
            {"南京东路步行街", "黄浦区南京东路", "31.2386", "121.4844"},
            {"豫园", "黄浦区安仁街218号", "31.2272", "121.4921"},
    };

    private Places() {
    }
}
