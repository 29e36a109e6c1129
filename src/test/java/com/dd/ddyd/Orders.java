package com.dd.ddyd;

import com.alibaba.fastjson.JSONObject;

/** Test support for orders: rows of the shared order schema. */
public final class Orders {
    private static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** The user's order (shared schema) from 北京 to 上海 by 顺丰速运, service station 3; courier_no, station_id, courier_id unset. */
    public static JSONObject insert(int userId, int type, int status) {
        JSONObject o = Backend.store().insert("orders", row("type", type, "status", status, "service_id", 3, "express_id", 1, "to_service_id", 6,
                "cate", 2, "weight", "1.5", "price", 18.5, "express_price", "12", "pack_price", "3", "keep_price", "1", "vip_price", "0",
                "value_price", "0", "envelope_id", 0, "envelope_amount", 0, "comment", 1, "user_id", userId, "order_shipper", row(
                        "send_name", "张三", "send_phone", "13800001111", "send_province", "北京市", "send_city", "北京市", "send_district", "朝阳区",
                        "send_address", "建国路1号", "to_name", "李四", "to_phone", "13900002222", "to_province", "上海市", "to_city", "上海市",
                        "to_district", "浦东新区", "to_address", "世纪大道100号")));
        o.put("order_no", String.format("DD%08d", o.getIntValue("id")));
        return o;
    }
}
