/*
 * Builds the home screen: a two-column grid filled from a Dailymotion feed, a search box whose
 * results replace the grid, and four buttons that each open another screen. A Retrofit service is
 * made once in onCreate and shared by the first load and every search. Both hand their response to
 * FeedCallback, which puts a new adapter on the grid.
 */
package com.zalvinex.hdvideodownloader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Toast;

import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Adapters.MyBookingsAdapter;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Interface.Global_Interface;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.PhoneMediaActivity;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.Feed;
import com.zalvinex.hdvideodownloader.InstagramIntegration.InstagramActivity;
import com.zalvinex.hdvideodownloader.URlIntegration.UrlActivity;
import com.zalvinex.hdvideodownloader.VimeoIntegration.activities.SearchActivity;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Home screen: lists Dailymotion videos in a two-column grid, searches them, and opens the other
 * screens.
 */
public class MainActivity extends AppCompatActivity
{
    RecyclerView recyclerView;
    SearchView search;
    Global_Interface service;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 1 keeps this screen open behind the player (read by MyBookingsAdapter).
        SharedPreferences.Editor editor = getSharedPreferences("save", Context.MODE_PRIVATE).edit();
        editor.putInt("id", 1);
        // commit writes to disk before it returns, rather than in the background as apply would.
        editor.commit();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        search = findViewById(R.id.search);
        search.setSubmitButtonEnabled(true);
        search.setOnQueryTextListener(new QueryListener());

        findViewById(R.id.vimeoBtn).setOnClickListener(new OpenListener(SearchActivity.class));
        findViewById(R.id.instagramBtn).setOnClickListener(new OpenListener(InstagramActivity.class));
        findViewById(R.id.urlBtn).setOnClickListener(new OpenListener(UrlActivity.class));
        findViewById(R.id.myVideosBtn).setOnClickListener(new OpenListener(PhoneMediaActivity.class));

        // The base URL ends in a slash so that the relative paths declared in Global_Interface
        // resolve beneath it. Gson turns each JSON body into a Feed.
        service = new Retrofit
                .Builder()
                .baseUrl("https://api.dailymotion.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build()
                .create(Global_Interface.class);
        // Loads the first grid asynchronously. Retrofit on Android delivers the callback on the
        // main thread, so the callback may touch views.
        service.alllist().enqueue(new FeedCallback());
    }

    class QueryListener implements SearchView.OnQueryTextListener
    {
        public boolean onQueryTextSubmit(String query)
        {
            // Asks for up to 100 matches carrying only the three fields that Users maps. Returning
            // false keeps SearchView's own submit handling.
            service.searchVideo(query, 100, "thumbnail_360_url,id,title").enqueue(new FeedCallback());
            return false;
        }

        public boolean onQueryTextChange(String newText)
        {
            // Typing alone sends no request; only a submit searches.
            return false;
        }
    }

    /**
     * Shared by the first load and every search, so each response replaces the whole grid with a
     * fresh adapter.
     */
    class FeedCallback implements Callback<Feed>
    {
        @Override
        public void onResponse(Call<Feed> call, Response<Feed> response)
        {
            // An HTTP error status leaves body() null. The NullPointerException then lands in the
            // catch and shows the same toast as a network failure.
            try {
                recyclerView.setAdapter(new MyBookingsAdapter(MainActivity.this, response.body().getList()));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<Feed> call, Throwable t)
        {
            // Reached on network or conversion failures; the grid keeps whatever it showed before.
            Toast.makeText(MainActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One listener type serves all four buttons, each holding the activity class it starts, so
     * another screen needs only one more line in onCreate.
     */
    class OpenListener implements View.OnClickListener
    {
        Class<?> screen;

        OpenListener(Class<?> screen)
        {
            this.screen = screen;
        }

        @Override
        public void onClick(View v)
        {
            startActivity(new Intent(MainActivity.this, screen));
        }
    }
}
