/*
 * On launch, shows the build version and asks the app-config endpoint whether this build must be
 * updated, then either shows an update dialog or moves on to SpaHome. getAPICall enqueues the
 * request on the shared OkHttp client, and its callback runs off the main thread. On a 200 answer
 * the callback hands the body to handleResponse, which switches to the UI thread and parses it
 * with Gson into ForceUpdateResponse. A non-200 code, network failure, malformed JSON, a false
 * status or no required update all end in navigateNextScreen, and both the update and skip paths
 * call finishAffinity.
 */
package com.fenvarix.spaontheavenue

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenvarix.spaontheavenue.constants.Globals
import com.fenvarix.spaontheavenue.customviews.CustomDialog
import com.fenvarix.spaontheavenue.databinding.MainBinding
import com.fenvarix.spaontheavenue.network.HttpClientSingleton
import com.fenvarix.spaontheavenue.pojos.ForceUpdateResponse

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class SplashActivity : AppCompatActivity() {

    lateinit var binding: MainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.main)

        // Fetch the app configuration to check whether a forced update is required
        getAPICall()

        Globals.SALON_NAME = getString(R.string.app_name)
        // Shows for example "Version 1.2 (12)", built from the build's version name and version
        // code.
        binding.tvVersion.text = "Version ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
    }


    /**
     * Builds a request to Globals.APP_CONFIG that carries the salon id, platform, build version
     * and number, package id and API key as headers. It is enqueued so that onCreate never waits
     * on the network.
     */
    private fun getAPICall() {
        val request = Request.Builder()
            .url(Globals.APP_CONFIG)
            .apply {
                // Concatenating with an empty string turns SALON_ID into the String value the
                // header needs.
                addHeader("salon_id", "" + Globals.SALON_ID)
                addHeader("brand-slug", "")
                addHeader("device-type", "android")
                addHeader("build-version", BuildConfig.VERSION_NAME)
                addHeader("build-number", BuildConfig.VERSION_CODE.toString())
                addHeader("build-identifier", BuildConfig.APPLICATION_ID)
                addHeader("api-key", getString(R.string.api_key))
            }
            .build()

        Globals.log(this, "API_CALL :: request : $request")
        Globals.log(this, "API_CALL :: request.headers : ${request.headers()}")

        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below execute
        // off the main thread.
        HttpClientSingleton.getInstance().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // use closes the response and releases its connection when the block ends, even if
                // reading the body throws.
                response.use {
                    Globals.log(this, "API_CALL ::response.code : ${response.code()}")
                    // The body can be read only once, so it is captured as a String before the
                    // status check.
                    val responseBodyString: String = response.body()!!.string()
                    if (response.code() == 200)
                        handleResponse(responseBodyString)
                    else {
                        navigateNextScreen()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Globals.log(this, "error${Unit}")
                // A network failure skips the update check too, as a non-200 answer does.
                runOnUiThread { navigateNextScreen() }
            }
        })
    }

    fun handleResponse(response: String) {

        // Parsing, the dialog and the activity switch all run on the main thread, because the
        // caller is an OkHttp worker thread.
        runOnUiThread {

            try {
                Globals.log(this, "API_CALL :: responseBodyString : $response")


                try {
                    val voObj = getSpecificVoObject(response, ForceUpdateResponse::class.java)

                    // voObj is null when getSpecificVoObject hit malformed JSON; that and a false
                    // status both skip the update check and continue to SpaHome.
                    if (voObj != null && voObj.status) {
                        if (voObj.data.isForceUpdateRequired) {
                            // Only a positive button is configured here, and pressing it opens the
                            // store listing.
                            CustomDialog(this).title(voObj.data.alertTitle).message(voObj.data.alertMessage)
                                .positiveButton("Update") {
                                    try {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(if (!TextUtils.isEmpty(voObj.data.storeUrl)) voObj.data.storeUrl else "market://details?id=com.fenvarix.spaontheavenue")
                                            )
                                        )
                                        // finishAffinity closes this activity and every activity
                                        // below it in the same task.
                                        finishAffinity()
                                    } catch (e: ActivityNotFoundException) {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                            )
                                        )
                                        finishAffinity()
                                    }
                                }.show()
                        } else {
                            navigateNextScreen()
                        }


                    } else {
                        navigateNextScreen()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    navigateNextScreen()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                navigateNextScreen()
            }
        }

    }

    /**
     * Opens SpaHome and then finishes this task's activities, so Back from SpaHome does not return
     * to the splash.
     */
    fun navigateNextScreen() {
        startActivity(Intent(this, SpaHome::class.java))
        finishAffinity()
    }

    /**
     * Parses jsonString into aClass with a fresh Gson. A JsonSyntaxException is logged and turned
     * into null rather than thrown, so a plain-text body yields null and the caller goes on to
     * SpaHome.
     */
    fun <T> getSpecificVoObject(jsonString: String, aClass: Class<T>): T? {
        return try {
            val gson = Gson()
            gson.fromJson(jsonString, aClass)
        } catch (jse: JsonSyntaxException) {
            jse.printStackTrace()
            null
        }
    }


}
