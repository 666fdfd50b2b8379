/*
 * Static, non-final Chinese-language messages for ad reuse, empty page data, template mismatch,
 * browser setup and model parsing failures.
 */
package app.constants;

public abstract class MessageStrings {

    public static String AD_ALREADY_SHOWN="广告已经展示过，就不能再次使用了";
    public static String PAGE_DATA_EMPTY="页面数据为空";
    public static String TEMPLATE_DATA_MISMATCH="联盟下发的模版数据不匹配";
    public static String BROWSER_INIT_FAILED="ADBrowser 初始化失败，context或view为空";
    public static String RIAID_MODEL_EMPTY="riaidModel解析为空";


}
