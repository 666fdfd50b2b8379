/*
 * Keeps app-wide settings and cached JSON strings in a single MMKV key-value store and exposes
 * each entry as a typed property. Every getter and setter goes through `storage`, which reads the
 * delegated instance built by `createStorage`. Reads never fail on a missing key: they return the
 * default passed to the decode call, such as "", false, 0, -1 or true. Other objects read and
 * write these properties directly, for example `SdkInitializer` for the language, install time and
 * FCM topic.
 */
package com.albemex.drama.newui

import com.tencent.mmkv.MMKV
import lazyutil.LazyFactory

/**
 * 全局存储管理类
 * 提供对常用MMKV键值对的便捷访问
 */
object GlobalStorage {
    /**
     * The delegate is handed `createStorage`, and every property reaches MMKV through the
     * `storage` getter below, so all keys in this object share one store.
     */
    private val storageLazy by LazyFactory.create({ createStorage() })

    /**
     * 创建MMKV实例
     */
    fun createStorage(): MMKV {
        // The ID names the MMKV store. Changing it would open a different, empty store, and every
        // property would then read its default. MMKV must be initialized before the first access.
        return MMKV.mmkvWithID("global_storage")
    }

    /**
     * 获取存储实例
     */
    val storage: MMKV
        get() = storageLazy

    /**
     * 付费产品JSON
     */
    var payProductJson: String?
        get() = storage.decodeString("payProductJson", "")
        set(value) {
            storage.encode("payProductJson", value)
        }

    /**
     * aprSaveBean 消息
     */
    var aprSaveBeanMsg: String?
        get() = storage.decodeString("aprSaveBeanMsg", "")
        set(value) {
            storage.encode("aprSaveBeanMsg", value)
        }

    /**
     * 是否显示长按倍速
     */
    var isShowLongSpeed: Boolean
        get() = storage.decodeBool("isShowLongSpeed", false)
        set(value) {
            storage.encode("isShowLongSpeed", value)
        }

    /**
     * 引导通知权限时间
     */
    var guideNotifyPermTime: Long
        get() = storage.decodeLong("guideNotifyPermTime", 0L)
        set(value) {
            storage.encode("guideNotifyPermTime", value)
        }

    /**
     * GAID
     */
    var gaid: String?
        get() = storage.decodeString("gaid", "")
        set(value) {
            storage.encode("gaid", value)
        }

    /**
     * 本地收藏JSON
     */
    var localFavoriteJson: String?
        get() = storage.decodeString("localFavoriteJson", "")
        set(value) {
            storage.encode("localFavoriteJson", value)
        }

    /**
     * 是否是深度链接用户
     */
    var isDeepLinkUser: Boolean
        get() = storage.decodeBool("isDeepLinkUser", false)
        set(value) {
            storage.encode("isDeepLinkUser", value)
        }

    /**
     * 使用观看剧集列表
     */
    var useWatchDramaList: String
        get() = storage.decodeString("useWatchDramaList", "") ?: ""
        set(value) {
            storage.encode("useWatchDramaList", value)
        }

    /**
     * 设备ID
     */
    var devId: String?
        get() = storage.decodeString("devId", "")
        set(value) {
            storage.encode("devId", value)
        }

    /**
     * 当前推送通知列表索引
     */
    var currentPushNotifyListIndex: Int
        get() = storage.decodeInt("currentPushNotifyListIndex", 0)
        set(value) {
            storage.encode("currentPushNotifyListIndex", value)
        }

    /**
     * 安装时间
     */
    var installTime: Long?
        get() = storage.decodeLong("installTime", 0L)
        set(value) {
            storage.encode("installTime", value ?: 0L)
        }

    /**
     * 是否显示获取通知权限
     */
    var isShowGetNotiQx: Boolean
        get() = storage.decodeBool("isShowGetNotiQx", false)
        set(value) {
            storage.encode("isShowGetNotiQx", value)
        }

    /**
     * Adjust深度链接响应
     */
    var adjustDeepLinkResponse: String?
        get() = storage.decodeString("adjustDeepLinkResponse", "")
        set(value) {
            storage.encode("adjustDeepLinkResponse", value)
        }

    /**
     * 是否是首次通用
     */
    var isFirstCommon: Boolean
        get() = storage.decodeBool("isFirstCommon", true)
        set(value) {
            storage.encode("isFirstCommon", value)
        }

    /**
     * 视频显示收藏引导的剧集ID列表
     */
    var videoShowCollectGuideIds: String
        get() = storage.decodeString("videoShowCollectGuideIds", "") ?: ""
        set(value) {
            storage.encode("videoShowCollectGuideIds", value)
        }

    /**
     * 通知显示列表JSON
     */
    var notifyShowListJson: String?
        get() = storage.decodeString("notfiyShowListJson", "")
        set(value) {
            storage.encode("notfiyShowListJson", value)
        }

    /**
     * 当前常驻通知显示时间
     */
    var currentResidentNotifyShowTime: Long
        get() = storage.decodeLong("currentResidentNotifyShowTime", 0L)
        set(value) {
            storage.encode("currentResidentNotifyShowTime", value)
        }

    /**
     * 语言环境枚举
     */
    var appLanguageEnum: Int
        get() = storage.decodeInt("appLanguageEnum", -1)
        set(value) {
            storage.encode("appLanguageEnum", value)
        }

    /**
     * 当前常驻通知列表索引
     */
    var currentResidentNotifyListIndex: Int
        get() = storage.decodeInt("currentResidentNotifyListIndex", 0)
        set(value) {
            storage.encode("currentResidentNotifyListIndex", value)
        }

    /**
     * 预加载剧集ID
     */
    var preLoadDramaId: Long?
        get() = storage.decodeLong("preLoadDramaId", 0L)
        set(value) {
            storage.encode("preLoadDramaId", value ?: 0L)
        }

    /**
     * 当前推送通知显示时间
     */
    var currentPushNotifyShowTime: Long
        get() = storage.decodeLong("currentPushNotifyShowTime", 0L)
        set(value) {
            storage.encode("currentPushNotifyShowTime", value)
        }

    /**
     * 预加载剧集播放消息JSON
     */
    var preLoadDramaPlayMsg: String?
        get() = storage.decodeString("preLoadDramaPlayMsg", "")
        set(value) {
            storage.encode("preLoadDramaPlayMsg", value)
        }

    /**
     * 是否用户信息已初始化
     */
    var isUserInfoInit: Boolean
        get() = storage.decodeBool("isUserInfoInit", false)
        set(value) {
            storage.encode("isUserInfoInit", value)
        }

    /**
     * 剧集观看本地记录JSON
     */
    var dramaWatchLocalRecordJson: String?
        get() = storage.decodeString("dramaWatchLocalRecordJson", "")
        set(value) {
            storage.encode("dramaWatchLocalRecordJson", value)
        }

    /**
     * FCM订阅主题
     */
    var fcmSubscribeToTopic: String?
        get() = storage.decodeString("fcmSubscribeToTopic", "")
        set(value) {
            storage.encode("fcmSubscribeToTopic", value)
        }

    fun setAndroidId(androidId: String?) {
        // Stored under the key "androidId" in the same store as the properties above.
        storage.encode("androidId", androidId)
    }

    fun setUserInfoJson(userInfoJson: String?) {
        // Stored under "userInfoJson". A null argument is passed straight to MMKV's encode.
        storage.encode("userInfoJson", userInfoJson)
    }

    fun setDotUserType(value: String) {
        storage.encode("dotUserType", value)
    }

    /**
     * 使用过的发现列表剧集ID
     */
    var usedForYouIds: String
        get() = storage.decodeString("usedForYouIds", "") ?: ""
        set(value) {
            storage.encode("usedForYouIds", value)
        }

    /**
     * 是否显示推荐
     */
    var isShowRecommend: Boolean
        get() = storage.decodeBool("isShowRecommend", false)
        set(value) {
            storage.encode("isShowRecommend", value)
        }

    /**
     * 显示返回时间次数
     */
    var showBackTimeNumber: Int
        get() = storage.decodeInt("isShowBackTimeNumber", 0)
        set(value) {
            storage.encode("isShowBackTimeNumber", value)
        }

    /**
     * 是否显示返回推荐
     */
    var isShowBackRecommend: Boolean
        get() = storage.decodeBool("isShowBackRecommend", false)
        set(value) {
            storage.encode("isShowBackRecommend", value)
        }

    /** Exits from the player that showed no exit recommendation. */
    var exitCount: Int
        get() = storage.decodeInt("exitCount", 0)
        set(value) {
            storage.encode("exitCount", value)
        }

}
