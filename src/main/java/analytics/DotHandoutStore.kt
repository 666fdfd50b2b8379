/*
 * Keeps a few string and integer values in an MMKV store with ID "dot_handout". Each property's
 * getter reads its key and each setter writes it straight back. String getters return an empty
 * string when the key is missing or decodes to null, and opposite falls back to 27. EventTracker
 * reads protrude, opposite and gavel when it builds every event.
 */
package analytics

import com.tencent.mmkv.MMKV

object DotHandoutStore {
    /**
     * MMKV has to be initialized before this object is first touched, because the store is opened
     * when the object initializes.
     */
    private val store: MMKV = MMKV.mmkvWithID("dot_handout")

    var protrude: String
        get() = store.decodeString("protrude", "") ?: ""
        set(value) {
            store.encode("protrude", value)
        }

    var opposite: Int
        get() = store.decodeInt("opposite", 27)
        set(value) {
            store.encode("opposite", value)
        }

    var gavel: String
        get() = store.decodeString("gavel", "") ?: ""
        set(value) {
            store.encode("gavel", value)
        }

    fun setDictate(time: Long) {
        store.encode("dictate", time)
    }

    var deviceKey: String
        get() = store.decodeString("deviceKey", "") ?: ""
        set(value) {
            store.encode("deviceKey", value)
        }

    /**
     * The stored key is "request_id", not the property name, so renaming the property must keep
     * this key or saved values stop being found.
     */
    var requestId: String
        get() = store.decodeString("request_id", "") ?: ""
        set(value) {
            store.encode("request_id", value)
        }

    var popwin: String
        get() = store.decodeString("popwin", "") ?: ""
        set(value) {
            store.encode("popwin", value)
        }
}
