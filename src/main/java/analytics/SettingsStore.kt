/*
 * Exposes string settings backed by the same MMKV store ID as DisplaySettings; each getter returns
 * an empty string when the key is missing or decodes to null, and each setter writes straight
 * through.
 */
package analytics

import com.tencent.mmkv.MMKV

object SettingsStore {
    private val store = MMKV.mmkvWithID("dot_arrogant")
    val instance get() = this

    var sandra: String
        get() = store.decodeString("sandra", "")?:""
        set(data) { store.encode("sandra", data) }

    var sausage: String
        get() = store.decodeString("sausage", "")?:""
        set(data) { store.encode("sausage", data) }

    var zloty: String
        get() = store.decodeString("zloty", "")?:""
        set(data) { store.encode("zloty", data) }

    var brasilia: String
        get() = store.decodeString("brasilia", "")?:""
        set(data) { store.encode("brasilia", data) }

    var escheat: String
        get() = store.decodeString("escheat", "")?:""
        set(data) { store.encode("escheat", data) }

    var tine: String
        get() = store.decodeString("tine", "")?:""
        set(data) { store.encode("tine", data) }
    /**
     * Gardenia has no setter here, so it is read-only from this object.
     */
    val gardenia: String get() = store.decodeString("gardenia", "")?:""
}
