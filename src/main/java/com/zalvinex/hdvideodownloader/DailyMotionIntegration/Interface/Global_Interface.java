/*
 * Declares the Retrofit calls against the video API. Paths are relative to the Retrofit instance's
 * base URL, and each method returns a Call that the caller must execute or enqueue.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration.Interface;

import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.Feed;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo.GetDownloadLinks;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.Users;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Global_Interface
{
    @GET("videos?limit=5")
    Call<Feed> alllist();

    @GET("videos")
    Call<Feed> searchVideo(@Query("search") String query, @Query("limit") int id, @Query("fields") String fields);

    @GET("video/{id}/related")
    Call<Feed> searchRelated(@Path("id") String query, @Query("limit") int id, @Query("fields") String fields);

    @GET("video/x5kbb77?fields=title,id")
    Call<Users> list();

    /**
     * The URL given at call time replaces the path: an absolute URL is used as is, and a relative
     * one resolves against the base URL.
     */
    @GET
    Call<GetDownloadLinks> getLinks(@Url String url);
}
