/*
 * Declares the Retrofit calls of the rewards server. Each method returns an unsent Call that the
 * caller enqueues. Paths are relative to the base URL given to Retrofit.Builder, which Retrofit
 * requires to end in "/".
 */
package com.dalvobex.squares.api

import com.dalvobex.squares.more.model.GroupRequest
import com.dalvobex.squares.more.model.GroupResponce
import com.dalvobex.squares.more.model.HistoryRequest
import com.dalvobex.squares.more.model.HistoryResponce
import com.dalvobex.squares.more.model.NotiResponce
import com.dalvobex.squares.more.model.RechargeRequest
import com.dalvobex.squares.more.model.RechargeResponce
import com.dalvobex.squares.more.model.RemunerationResponce
import com.dalvobex.squares.more.model.SettingResponse
import com.dalvobex.squares.more.model.TaskRequest
import com.dalvobex.squares.more.model.TaskRequest1
import com.dalvobex.squares.more.model.task_data1
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The rewards server's JSON calls.
 */
interface ApiService {

    /**
     * Returns the ad unit fields read into SettingResponse.
     */
    @GET("settings")
    fun getSettings(): Call<SettingResponse>

    @GET("notifications")
    fun getNotifications(): Call<NotiResponce>

    /**
     * History, recharge, remuneration, tasks and group all send their request object as the JSON
     * body.
     */
    @POST("history")
    fun getHistory(@Body request: HistoryRequest): Call<HistoryResponce>

    @POST("recharge")
    fun recharge(@Body request: RechargeRequest): Call<RechargeResponce>

    /**
     * Shares its response type with taskDone but takes a TaskRequest body.
     */
    @POST("remuneration")
    fun getRemuneration(@Body request: TaskRequest): Call<RemunerationResponce>

    @POST("tasks")
    fun postTasks(@Body request: TaskRequest1): Call<task_data1>

    /** Marks the task of this level done for the user: the body holds "uid" and "levelNo". */
    @POST("taskdone")
    fun taskDone(@Body request: Map<String, String>): Call<RemunerationResponce>

    /**
     * Used by GroupActivity with the logged-in user's uid to list their team.
     */
    @POST("group")
    fun getGroup(@Body request: GroupRequest): Call<GroupResponce>
}
