/*
 * Translates between the Chinese labels in the UI and the integer codes for feedback types, parcel
 * categories, service titles and order states. It also offers two small string helpers. Each
 * direction is a separate switch, so label and code tables must be edited together. Round trips
 * are not exact: feedback codes 3, 6 and 10 all return 其他. Category 8 returns 儿童玩具, while both
 * 儿童用品 and 儿童玩具 map to 8.
 */
package com.dd.ddyd.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StringTransformation {

    /**
     * 根据问题名称获取反馈类型编码
     *
     * @param type
     * @param name
     * @return
     */
    public static int getFeedBackType(int type, String name) {
        // A switch on a String throws NullPointerException when name is null. Most labels map to
        // one code regardless of type; for example "退款" gives 1 for any type.
        switch (name) {
            case "反馈":
                return 2;
            case "退款":
                return 1;
            case "日账单":
                return 7;
            case "支付问题":
                return 4;
            case "退押金":
                return 8;
            case "下单问题":
                return 5;
            case "蓝牙打印机":
            case "打印机":
                return 9;
            // Both spellings are accepted: getFeedBacktype lists use 其它, while
            // getFeedBackType(int) returns 其他.
            case "其它":
            case "其他":
                // The code depends on the service type. For "其它", type 1 gives 3, type 2 gives 6,
                // and type 3 or anything else gives 10.
                if (type == 1) {
                    return 3;
                } else if (type == 2) {
                    return 6;
                } else {
                    return 10;
                }
            // An unknown label gets 10, the same code as 其它 under a type other than 1 or 2.
            default:
                return 10;
        }

    }

    /**
     * A new array is returned on each call. The default case is the type 1, 2 and 3 lists
     * concatenated, so 其它, 退款 and 支付问题 each appear twice.
     */
    public static String[] getFeedBacktype(int type) {//01,1=>专人闪取;2=>到店寄件 3 = >大包裹 4 =>vip会员 5=>同城配送
        switch (type) {
            case 1:
                return new String[]{"其它", "退款", "支付问题"};
            case 2:
                return new String[]{"退款", "支付问题", "下单问题"};
            case 3:
                return new String[]{"其它", "日账单", "退押金", "打印机"};
            default:
                return new String[]{"其它", "退款", "支付问题", "退款", "支付问题", "下单问题", "其它", "日账单", "退押金", "打印机"};

        }

    }

    /**
     * Type 0, and any code outside 1 to 5, falls back to the app-wide title.
     */
    public static String getTitle(int type) { //01,1=>专人闪取;2=>到店寄件 3 = >大包裹 4 =>vip会员 5=>同城配送
        switch (type) {
            case 1:
                return "专人闪取";
            case 2:
                return "到店寄件";
            case 3:
                return "大包裹";
            case 4:
                return "VIP会员";
            case 5:
                return "同城配送";
            default:
                return "递递邮递";

        }

    }

    /**
     * 填写快递 品类
     *
     * @return
     */
    public static List<String> getTypeData() {
        // The list order follows the codes of getCatType(String): index i carries code i + 1, e.g.
        // index 0 "文件" is 1 and index 8 "其他" is 9.
        List<String> data = new ArrayList<>();
        data.add("文件");
        data.add("数码家电");
        data.add("衣服首饰");
        data.add("化妆品");
        data.add("食品");
        data.add("办公用品");
        data.add("母婴用品");
        data.add("儿童用品");
        data.add("其他");
        return data;
    }

    /**
     * 获取所选品类的编码
     *
     * @param catname
     * @return
     */
    public static int getCatType(String catname) {
        // Throws NullPointerException on a null name. An unrecognised name returns 0, which
        // getCatType(int) turns into 其他 through its default.
        switch (catname) {
            case "文件": {
                return 1;
            }
            case "数码家电": {
                return 2;
            }

            case "衣服首饰": {
                return 3;
            }
            case "化妆品": {
                return 4;
            }
            case "食品": {
                return 5;
            }
            case "办公用品": {
                return 6;
            }
            case "母婴用品": {
                return 7;
            }
            // Accepts both the getTypeData label and the label getCatType(int) returns for 8, so
            // either maps back to 8.
            case "儿童用品":
            case "儿童玩具": {
                return 8;
            }
            case "其他": {
                return 9;
            }
            default:
                return 0;


        }
    }

    public static String getCatType(int cate) {
        switch (cate) {
            case 1: {
                return "文件";
            }
            case 2: {
                return "数码家电";
            }

            case 3: {
                return "衣服首饰";
            }
            case 4: {
                return "化妆品";
            }
            case 5: {
                return "食品";
            }
            case 6: {
                return "办公用品";
            }
            case 7: {
                return "母婴用品";
            }
            // Returns 儿童玩具, which is not the 儿童用品 entry in getTypeData, so this result is not
            // found in that list.
            case 8: {
                return "儿童玩具";
            }
            case 9: {
                return "其他";
            }
            default:
                return "其他";


        }
    }

    /**
     * 获取订单 订单状态
     *
     * @param state
     * @return
     */
    public static String getStatus(int state) {
        // Codes 7 to 10, 19 and anything else not listed fall to 其他.
        switch (state) {
            case -1:
                return "已取消";
            case 0:
                return "待发布";
            case 1:
                return "待接单";
            case 2:
                return "待取单";
            case 3:
                return "待付款";
            case 4:
                return "待打印";
            case 5:
                return "已完成";
            case 6:
                return "待打单";
            case 11:
                return "投诉/退款";
            case 12:
                return "已退款";
            case 13:
                return "打印完成";
            case 14:
                return "服务站收到订单";
            case 15:
                return "服务站发出";
            case 16:
                return "目的服务站收到订单";
            case 17:
                return "目的服务站派送订单";
            case 18:
                return "快递员派送此订单";
            case 20:
                return "待自送";
            default:
                return "其他";

        }
    }

    /**
     * Codes 3, 6 and 10 all collapse to 其他. Converting back needs the service type: 其他 with type 1
     * gives 3 and with type 2 gives 6. 蓝牙打印机 for 9 maps back to 9.
     */
    public static String getFeedBackType(int number) {
        switch (number) {
            case 1:
                return "退款";
            case 2:
                return "反馈";
            case 4:
                return "支付问题";
            case 5:
                return "下单问题";
            case 9:
                return "蓝牙打印机";
            case 7:
                return "日账单";
            case 8:
                return "退押金";
            case 3:
                return "其他";
            case 6:
                return "其他";
            case 10:
                return "其他";

            default:
                return "其他";

        }
    }

    /**
     * 判断字符是否非空，非空时返回true
     *
     * @param inputString
     * @return
     */
    public static boolean stringIsNotEmpty(String inputString) {
        // Only null and "" count as empty. A whitespace-only string such as " " returns true.
        if (inputString == null || inputString.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取唯一ID
     *
     * @return
     */
    public static String getUUID() {
        // The 36-character UUID text has four hyphens. Removing them leaves 32 hex characters, and
        // trim changes nothing because the text has no surrounding spaces.
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }
}
