/*
 * Lazily builds one OkHttpClient with 30-second connect and read timeouts and returns that same
 * instance to every caller, so all calls share its connection pool and dispatcher.
 */
package com.fenvarix.spaontheavenue.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object HttpClientSingleton {

    @Volatile
    private var instance: OkHttpClient? = null

    fun getInstance(): OkHttpClient {
        // The second check inside the lock stops two threads that both saw null from each building
        // a client.
        if (instance == null) {
            synchronized(HttpClientSingleton::class.java) {
                if (instance == null) {
                    instance = OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build()
                }
            }
        }
        return instance!!
    }
}
