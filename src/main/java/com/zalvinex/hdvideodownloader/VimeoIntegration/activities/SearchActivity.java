/*
 * Sends the user's query to Vimeo's video search through the app's shared Volley queue, with a
 * bearer token taken from resources, and lists each result's name. Names and links are filled side
 * by side from the same JSON array, so a tapped row's position picks the matching link. That link
 * goes to whatever app handles ACTION_VIEW. Every failure, from encoding the query to a malformed
 * response, ends in the same short toast.
 */
package com.zalvinex.hdvideodownloader.VimeoIntegration.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalvinex.hdvideodownloader.GlobalClass;
import com.zalvinex.hdvideodownloader.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Searches Vimeo's videos and lists their names. Tapping one opens its link.
 */
public class SearchActivity extends AppCompatActivity
{
    protected Toolbar toolbar;
    SearchView search;
    ListView listView;
    /**
     * Kept parallel with links: index i of both lists comes from result i.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> links = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own back image behaves like the system Back key.
        toolbar.findViewById(R.id.img_back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        search = findViewById(R.id.search);
        search.setSubmitButtonEnabled(true);
        search.setOnQueryTextListener(new QueryListener());
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes links because the adapter shows names in the same order.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
            }
        });
    }

    class QueryListener implements SearchView.OnQueryTextListener
    {
        public boolean onQueryTextSubmit(String query)
        {
            searchVimeo(query);
            // Returning false keeps SearchView's own submit handling after the request is queued.
            return false;
        }

        public boolean onQueryTextChange(String newText)
        {
            return false;
        }
    }

    private void searchVimeo(String query)
    {
        try {
            // One object serves as both the success listener and the error listener.
            VimeoListener listener = new VimeoListener();
            StringRequest request = new StringRequest(Request.Method.GET,
                    "https://api.vimeo.com/videos?query=" + URLEncoder.encode(query, "UTF-8"), listener, listener) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "bearer " + getString(R.string.vimeo_token));
                    return headers;
                }
            };
            // Uses the one app-wide queue rather than building a new one for each search.
            GlobalClass.requestQueue(this).add(request);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();
        }
    }

    class VimeoListener implements Response.Listener<String>, Response.ErrorListener
    {
        @Override
        public void onResponse(String response)
        {
            try {
                JSONArray data = new JSONObject(response).getJSONArray("data");
                // The lists are cleared only after the "data" array has been found, so a response
                // without it leaves the old results on screen.
                names.clear();
                links.clear();
                for (int i = 0; i < data.length(); i++) {
                    names.add(data.getJSONObject(i).getString("name"));
                    links.add(data.getJSONObject(i).getString("link"));
                }
                // A new adapter makes the list show the refilled names.
                listView.setAdapter(new ArrayAdapter<>(SearchActivity.this, android.R.layout.simple_list_item_1, names));
            } catch (Exception e) {
                Toast.makeText(SearchActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Volley network and HTTP errors end up here.
            Toast.makeText(SearchActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
