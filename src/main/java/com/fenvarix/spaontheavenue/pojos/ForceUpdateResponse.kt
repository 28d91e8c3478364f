/*
 * Gson model of the app-config reply that maps snake_case JSON keys through @SerializedName. Every
 * constructor parameter has a default, so Kotlin emits a no-arg constructor for Gson to use. Keys
 * absent from the JSON therefore keep "" or false, and a reply without is_force_update_required
 * means no update.
 */
package com.fenvarix.spaontheavenue.pojos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ForceUpdateResponse(
    @SerializedName("data")
    @Expose
    var data: Data = Data(),
    @SerializedName("message")
    @Expose
    var message: String = "",
    @SerializedName("status")
    @Expose
    var status: Boolean = false
) {
    data class Data(
        @SerializedName("store_url")
        @Expose
        var storeUrl: String = "",
        @SerializedName("alert_title")
        @Expose
        var alertTitle: String = "",
        @SerializedName("alert_message")
        @Expose
        var alertMessage: String = "",
        @SerializedName("is_force_update_required")
        @Expose
        var isForceUpdateRequired: Boolean = false
    )
}
