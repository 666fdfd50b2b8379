package analytics

import com.tencent.mmkv.MMKV

object SettingsStore {
    private val store = MMKV.mmkvWithID("dot_arrogant")

    /**
     * Both settings objects open the same MMKV ID, so keys must stay unique across them. A missing
     * key reads as "".
     */
    fun getSandra(): String = store.decodeString("sandra", "")?:""
    /**
     * Overwrites any earlier value under "sandra".
     */
    fun setSandra(data: String) { store.encode("sandra", data) }

    fun getSausage(): String = store.decodeString("sausage", "")?:""
    fun setSausage(data: String) { store.encode("sausage", data) }

    fun getZloty(): String = store.decodeString("zloty", "")?:""
    fun setZloty(data: String) { store.encode("zloty", data) }

    fun getBrasilia(): String = store.decodeString("brasilia", "")?:""
    fun setBrasilia(data: String) { store.encode("brasilia", data) }

    fun getEscheat(): String = store.decodeString("escheat", "")?:""
    fun setEscheat(data: String) { store.encode("escheat", data) }

    fun getTine(): String = store.decodeString("tine", "")?:""
    /**
     * The elvis turns a null decode result into "".
     */
    fun getGardenia(): String = store.decodeString("gardenia", "")?:""
}
