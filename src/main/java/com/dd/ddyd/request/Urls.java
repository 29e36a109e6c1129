/*
 * Lists the backend endpoint addresses in one place. Every HTTP address is BASE_URL joined with a
 * fixed path. The WebSocket address ends with an open token query parameter, so a token value is
 * concatenated onto it.
 */
package com.dd.ddyd.request;

public class Urls {
   /**
    * Not final, unlike the HTTP addresses, so it can be reassigned at runtime. Since it ends in
    * "token=", appending a value such as "abc" gives ...?token=abc.
    */
   public static String WEB_SOCKET_URL = "wss://api.courier-service.example/ws?token=";

    /**
     * baseurl 接口根地址
     */
    private static final String BASE_URL = "https://api.courier-service.example";


    /**
     * BASE_URL is a compile-time constant, so each of these fields is one too and gets inlined
     * into the classes that use it. Changing a path therefore needs those classes recompiled. At
     * runtime the ddyd.api property read in OkGoUtils can still swap the host while keeping these
     * paths.
     */
    public static final String Couriers = BASE_URL + "/couriers";


    public static final String USER_LOGIN = BASE_URL + "/client_login";   //登录

    public static final String USER_REFRSH = BASE_URL + "/user";   //刷新用户信息
    /**
     * The endpoint path is sendWithLogin, under /msg.
     */
    public static final String SED_CODE = BASE_URL + "/msg/sendWithLogin";   //发送验证码
    public static final String ZFB_VIP_PLAY = BASE_URL + "/orderPay/ali_depositpay";   //开通配送会员
    public static final String WECHAR_VIP_PLAY = BASE_URL + "/orderPay/wechat_dep";   //开通配送会员
    public static final String VIP_OLDER_HISBILL = BASE_URL + "/order/his_bill";   //查询会员历史账单
    public static final String VIP_DAY_BILL = BASE_URL + "/order/day_bill";   //获取今日会员账单
    public static final String DELECT_SHIPPER = BASE_URL + "/shipper/delete/";   //删除常用地址
    /**
     * Also ends in a slash, so an identifier appended here forms the last segment, as with the
     * delete address.
     */
    public static final String UPDATA_SHIPPER = BASE_URL + "/shipper/update/";   //修改常用地址
    public static final String CREAR_VIP_CONRIER = BASE_URL + "/order/vip/create";   //VIP下单
    public static final String FEEDBACK_EDIT = BASE_URL + "/feedback/edit";   //反馈处理
    public static final String GET_GONGGAO = BASE_URL + "/contents";

    public static final String GET_PRINT_STRING = BASE_URL + "/printWaybill";   //获取打印字符
    /**
     * The same prefix used by several order addresses below. Appending an identifier, e.g.
     * "/order/" + "7", produces /order/7.
     */
    public static final String LOOK_ORDE = BASE_URL + "/order/";   //查看详情
    /**
     * The trailing slash likewise expects a value appended directly after it.
     */
    public static final String CANCEL_ORDER = BASE_URL + "/order/cancel/";   //取消订单
    /**
     * Points to /order/update, the same path its own comment describes as modifying an order.
     */
    public static final String DELECT_ORDERS = BASE_URL + "/order/update";   //修改订单
    public static final String WeCharPaly = BASE_URL + "/wechat_pay";   //微信支付
    public static final String Ali_pay = BASE_URL + "/app_alipay";   //阿里支付
    public static final String USER_APPLY = BASE_URL + "/application/create";   //用户申请信息提交
    public static final String GET_LOGISTICSINFO = BASE_URL + "/logisticsInfo";   //获取物流信息
    public static final String GET_ORDEARS = BASE_URL + "/orders"; //查询订单列表
    public static final String CITYTRACE = BASE_URL + "/order/citytrace";
    /**
     * This address, CITYTRACE above and the city price address below all sit under /order/.
     */
    public static final String CREAR_CITYODE = BASE_URL + "/order/city/create"; //同城配送下单
    public static final String CREAR_CONRIER = BASE_URL + "/order/courier/create"; //上门下单
    public static final String CREAR_STATIN = BASE_URL + "/order/station/create"; //到店下单
    public static final String GET_SERVICE_EXPRESS = BASE_URL + "/serviceExpress";
    /**
     * Shares the /order/city/ prefix with the city order-creation address.
     */
    public static final String GET_SERVICE_EXPRESS_BYCITY = BASE_URL + "/order/city/city_price"; //同城价格

    public static final String GET_SHIPPERS = BASE_URL + "/shippers"; //获取当前用户的所有常用地址
    public static final String GET_STATIONS = BASE_URL + "/stations"; //获取所有服务站
    public static final String GET_LOCAL_STATION = BASE_URL + "/services"; //获取所定位区域服务站
    public static final String ADD_ADDRES = BASE_URL + "/shipper/create"; //添加地址
    public static final String BAND_PHONE = BASE_URL + "/user/info/update"; //更换手机号码
    public static final String VERSION_UPDATA = BASE_URL + "/appversion"; //版本更新
    public static final String IMG_PIC_ORC = BASE_URL + "/shipper/picOrc"; //图片识别
    public static final String PREG_TEXT = BASE_URL + "/shipper/pregText"; //文本识别
    public static final String UP_SHIMING = BASE_URL + "/identify/upload"; //实名认证上传
    /**
     * The three logistics-query addresses use unrelated paths: /sf_route_service, /trace_get and
     * /query_trace.
     */
    public static final String GET_LOGISTICSINFO_SF = BASE_URL + "/sf_route_service"; //查询顺丰物流信息
    public static final String GET_LOGISTICSINFO_JD = BASE_URL + "/trace_get"; //查询京东物流信息
    public static final String GET_LOGISTICSINFO_DB = BASE_URL + "/query_trace"; //查询物流轨迹
    public static final String USER_COUPON_LIST = BASE_URL + "/envelope/list"; //获取全部红包
    public static final String USER_GETHB = BASE_URL + "/envelope/create"; //领取红包
    /**
     * Plural /applications reads the application info, while USER_APPLY posts to
     * /application/create.
     */
    public static final String USER_ISAPPLY = BASE_URL + "/applications"; //获取申请信息
    public static final String USER_FEED_BACK = BASE_URL + "/feedback/create"; //提交意见反馈
    public static final String GET_FEED_LIST = BASE_URL + "/feedback/fd_lists"; //获取反馈列表
    public static final String GET_FEED_DETAIL = BASE_URL + "/feedback/fk_detail"; //获取反馈详情
    public static final String SEAD_EVALUATE_COURIER = BASE_URL + "/comment/create"; //发送评论
    /**
     * Ends in a slash, so a value appended here becomes the final segment.
     */
    public static final String GET_COURICERS = BASE_URL + "/courier/";


}
