/*
 * Builds the OkHttp client that the Retrofit services are built on.
 */
package com.dalvobex.squares.http

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The OkHttp client every Retrofit service of the app is built on.
 */
object HttpClientFactory {

    /**
     * Every call builds a new client with its own connection pool. It allows 30 seconds to connect
     * and 30 seconds per read.
     */
    @JvmStatic
    fun create(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
}
