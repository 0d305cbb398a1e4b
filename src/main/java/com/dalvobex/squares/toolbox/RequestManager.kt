/*
 * Keeps one Volley request queue for the whole process, created on the first getInstance call and
 * shared by every caller that adds requests to it.
 */
package com.dalvobex.squares.toolbox

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * One Volley queue for the whole process.
 */
class RequestManager private constructor(context: Context) {

    /**
     * Built from the application context, so the queue does not hold on to the activity that
     * happened to ask first.
     */
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    companion object {
        private var instance: RequestManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RequestManager {
            // The context only counts on the first call; later calls get the same instance
            // whatever context they pass.
            if (instance == null) instance = RequestManager(context)
            return instance!!
        }
    }
}
