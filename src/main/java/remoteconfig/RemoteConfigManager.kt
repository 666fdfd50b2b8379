/*
 * Reads settings from the Firebase Remote Config singleton, mostly as JSON strings that Gson
 * parses into bean classes. Getters never cache: each call reads and parses the value again, so
 * two recommend getters parse recommend_config twice. Missing or malformed values become null, a
 * default bean, or a fixed fallback number. initRemoteConfig should run first, because it installs
 * the bundled defaults and starts the fetch that replaces them.
 */
package remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.albemex.drama.R
import com.albemex.drama.ad.AdCache
import com.albemex.drama.newui.bean.AdConfigBean
import com.albemex.drama.newui.bean.BehaviorConfig
import com.albemex.drama.newui.bean.DramaDoneRecommend
import com.albemex.drama.newui.bean.DramaRecommend
import com.albemex.drama.newui.bean.DramaRecommendNoDeep
import com.albemex.drama.newui.bean.ExitDramaRecommend
import com.albemex.drama.newui.bean.FunConfig
import com.albemex.drama.newui.bean.IconAdConfig
import com.albemex.drama.newui.bean.NotifyConfig
import com.albemex.drama.newui.bean.RecommendConfig
import com.albemex.drama.newui.bean.SuConfig

object RemoteConfigManager {
    
    fun getAdConfig(): AdConfigBean? {
        return parseAdConfig()
    }

    /**
     * The four recommend getters each take one field from a fresh parse of recommend_config; all
     * four return null when parsing fails.
     */
    fun getDramaDoneRecommend(): DramaDoneRecommend? {
        return parseRecommendConfig()?.drama_done
    }

    fun getEnterDramaRecommend(): DramaRecommendNoDeep? {
        return parseRecommendConfig()?.enter_drama
    }

    fun getFeedDramaRecommend(): DramaRecommend? {
        return parseRecommendConfig()?.feed_drama
    }

    fun getExitRecommend(): ExitDramaRecommend? {
        return parseRecommendConfig()?.exit_recommend
    }

    fun getNotifyConfig(): NotifyConfig? {
        return parseNotifyConfig()
    }

    // Falls back to the default config when the value is missing or cannot be parsed
    fun getIconAdConfig(): IconAdConfig {
        // Reads the ok_ad_config key, not ad_config, and returns a non-null default bean instead
        // of null.
        val configJson = FirebaseRemoteConfig.getInstance().getString("ok_ad_config") ?: return IconAdConfig()
        return try {
            Gson().fromJson(configJson, IconAdConfig::class.java) ?: IconAdConfig()
        } catch (e: Exception) {
            IconAdConfig()
        }
    }

    // Falls back to the default (popup off) when the value is missing or cannot be parsed
    fun getSuConfig(): SuConfig {
        // Gson errors on malformed JSON are caught, so callers always get a SuConfig, even if it
        // is only the default.
        val configJson = FirebaseRemoteConfig.getInstance().getString("su_config")
        return try {
            Gson().fromJson(configJson, SuConfig::class.java) ?: SuConfig()
        } catch (e: Exception) {
            SuConfig()
        }
    }

    fun getFunConfig(): FunConfig? {
        return parseFunConfig()
    }

    fun getFlag(): Int {
        // toInt keeps only the low 32 bits, so a remote value of 4294967297 becomes 1.
        return FirebaseRemoteConfig.getInstance().getLong("flag").toInt()
    }

    fun getAbTest(): String {
        return FirebaseRemoteConfig.getInstance().getString("abtest") ?: "0"
    }

    fun getOpenAdType(): String {
        // This is a substring match: "admob_2" selects the AdMob provider, while "max" or a
        // missing config falls back to Topon.
        return parseAdConfig()?.ad_open?.let { adOpen ->
            if (adOpen.contains("admob")) {
                AdCache.getAdmobProvider()
            } else {
                AdCache.getToponProvider()
            }
        } ?: AdCache.getToponProvider()
    }

    fun getInterstitialAdType(): String {
        // Uses the same rule as getOpenAdType, but applied to the int_open field.
        return parseAdConfig()?.int_open?.let { intOpen ->
            if (intOpen.contains("admob")) {
                AdCache.getAdmobProvider()
            } else {
                AdCache.getToponProvider()
            }
        } ?: AdCache.getToponProvider()
    }

    fun getSwitchInsertTimes(): Int {
        // Falls back to 2 when ad_config cannot be parsed or the field is null; the next two
        // getters fall back to 15 in the same way.
        return parseAdConfig()?.switch_insert_times ?: 2
    }

    fun getHotStartTime(): Int {
        return parseAdConfig()?.hot_start_time ?: 15
    }

    fun getAdLoadTime(): Int {
        return parseAdConfig()?.load_time ?: 15
    }

    fun getEnterDramaIds(): List<Long> {
        // Copies into a new list, so callers can modify the result without touching the parsed
        // config; returns empty when any link in the chain is null.
        return mutableListOf<Long>().apply {
            addAll(parseRecommendConfig()?.enter_drama?.drama_id ?: emptyList())
        }
    }

    fun getFeedDramaIds(): List<Long> {
        val list = mutableListOf<Long>()
        // Gets the same result as getEnterDramaIds through nested lets, returning an empty list if
        // feed_drama or its ids are absent.
        parseRecommendConfig()?.feed_drama?.let { feedDrama ->
            feedDrama.drama_id?.let { dramaIds ->
                list.addAll(dramaIds)
            }
        }
        return list
    }

    fun getFlagInt(): Int {
        return getFlag()
    }

    fun getAbTestGroup(): String {
        return getAbTest()
    }

    fun isEnabled(): Boolean = false

    fun parseAdConfig(): AdConfigBean? {
        val configJson = FirebaseRemoteConfig.getInstance().getString("ad_config") ?: return null
        // Any exception thrown while parsing becomes null, so callers cannot tell a missing value
        // from a malformed one.
        return try {
            Gson().fromJson(configJson, AdConfigBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun parseRecommendConfig(): RecommendConfig? {
        val configJson = FirebaseRemoteConfig.getInstance().getString("recommend_config") ?: return null
        return try {
            Gson().fromJson(configJson, RecommendConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun parseFunConfig(): FunConfig? {
        val configJson = FirebaseRemoteConfig.getInstance().getString("fun_config") ?: return null
        return try {
            Gson().fromJson(configJson, FunConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun parseAdjustEventConfig(): BehaviorConfig? {
        // Reads the adjust_event key; getDefaultBehaviorConfig supplies a built-in value of the
        // same type.
        val configJson = FirebaseRemoteConfig.getInstance().getString("adjust_event") ?: return null
        return try {
            Gson().fromJson(configJson, BehaviorConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun parseNotifyConfig(): NotifyConfig? {
        val configJson = FirebaseRemoteConfig.getInstance().getString("notify_config") ?: return null
        return try {
            Gson().fromJson(configJson, NotifyConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    // Built-in behavior config, independent of remote config
    fun getDefaultBehaviorConfig(): BehaviorConfig? {
        // trimIndent removes the shared leading indentation; each behavior entry stays a single
        // comma-separated string, and how its fields are split is left to whoever reads
        // BehaviorConfig.
        val configJson = """
            {
                "effective": 72,
                "behavior": [
                    "8,0.05,fmte5a",
                    "8,0.03,sl9015",
                    "6,0.5,fbn7yn",
                    "6,0.4,7imobd",
                    "6,0.3,5h77yq",
                    "6,0.25,n8r0rm",
                    "6,0.20,3rsad8",
                    "6,0.15,9cecm6",
                    "6,0.10,4ft2hk"
                ]
            }
        """.trimIndent()
        
        return try {
            Gson().fromJson(configJson, BehaviorConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun applyFetchSettings(builder: FirebaseRemoteConfigSettings.Builder) {
        // Sets the minimum fetch interval to 3600 seconds, so Firebase serves cached values
        // instead of fetching again within one hour.
        builder.minimumFetchIntervalInSeconds = 3600
    }

    fun initRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        
        val configSettings = remoteConfigSettings {
            applyFetchSettings(this)
        }
        // None of these async tasks is awaited, so until fetchAndActivate finishes, getters see
        // the XML defaults or the last activated values.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        
        remoteConfig.fetchAndActivate()
    }
}
