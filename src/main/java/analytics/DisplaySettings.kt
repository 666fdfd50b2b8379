/*
 * Persists display dimensions and four string values in the MMKV store "dot_arrogant", which
 * SettingsStore also opens by the same ID, so both objects share one store. Region is held only in
 * memory and can be set only from inside this object.
 */
package analytics

import com.tencent.mmkv.MMKV

object DisplaySettings {
    private val store = MMKV.mmkvWithID("dot_arrogant")

    var region = "foreign"
        private set

    /**
     * Width falls back to 360 when nothing has been stored.
     */
    var screenWidth: Int
        get() = store.decodeInt("dot_screen_width", 360)
        set(value) { store.encode("dot_screen_width", value) }

    var screenHeight: Int
        get() = store.decodeInt("dot_screen_height", 1920)
        set(value) { store.encode("dot_screen_height", value) }

    var sinbad: String
        get() = store.decodeString("sinbad", "")?:""
        set(data) { store.encode("sinbad", data) }

    var gnat: String
        get() = store.decodeString("gnat", "")?:""
        set(data) { store.encode("gnat", data) }

    var skull: String
        get() = store.decodeString("skull", "")?:""
        set(data) { store.encode("skull", data) }

    var obituary: String
        get() = store.decodeString("obituary", "")?:""
        set(data) { store.encode("obituary", data) }
}
