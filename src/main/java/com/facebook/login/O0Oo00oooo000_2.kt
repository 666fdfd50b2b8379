/*
 * Maps two target app names to constants: toString gives the lowercase name, and fromString looks
 * it up again.
 */
package com.facebook.login

enum class O0Oo00oooo000_2 (private val targetApp: String){

    FACEBOOK("facebook"),
    INSTAGRAM("instagram");

    override fun toString(): String {
        return targetApp
    }

    companion object {

        // Falls back to FACEBOOK when no value matches.
        @JvmStatic
        fun fromString(name: String?): O0Oo00oooo000_2 {
            // The match uses toString and is case-sensitive, so "instagram" gives INSTAGRAM, while
            // "Instagram" or null gives FACEBOOK.
            for (coreFeature in values()) {
                if (coreFeature.toString() == name) {
                    return coreFeature
                }
            }
            return FACEBOOK
        }
    }
}
