/*
 * Holds one string that Gson reads and writes under the key confusio.
 */
package com.albemex.drama.biding

import com.google.gson.annotations.SerializedName

data class ReqControl(

    @SerializedName("confusio")
    val bidPayload: String = ""
)
