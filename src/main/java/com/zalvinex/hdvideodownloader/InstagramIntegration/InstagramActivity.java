/*
 * Lets the user paste an Instagram post link, fetches that post's JSON, pulls out its video
 * address and hands it to the system DownloadManager. Submitting the search view calls
 * searchInstaLink. Its Volley response stores the address in videoUrlId, sets flagReadyDownload
 * and swaps the download button icon. A button click acts only when the flag is set and the
 * address is non-empty: it shows an interstitial if one is loaded, then calls processVideo.
 * processVideo enqueues the file and clears the flag, so the next download needs a fresh search.
 * Banner and interstitial ads are first loaded from onCreate, and the interstitial is reloaded
 * after each close.
 */
package com.zalvinex.hdvideodownloader.InstagramIntegration;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalvinex.hdvideodownloader.GlobalClass;
import com.zalvinex.hdvideodownloader.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

public class InstagramActivity extends AppCompatActivity {

    TextView belowTtle;
    TextView tvMainTitle;
    protected Toolbar toolbar;
    ImageView imgBack;
    ImageView downloadBtn;
    SearchView search;
    InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Address of the last video found. It survives a failed search, so flagReadyDownload, not this
     * string alone, decides whether a click downloads.
     */
    String videoUrlId = "";
    /**
     * Set true only by a successful parse in searchInstaLink. A failed parse or an enqueued
     * download clears it.
     */
    boolean flagReadyDownload = false;

    void loadBanner() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Creates a fresh interstitial on each call and attaches the one shared listener. The listener
     * reads the mInterstitialAd field, so it acts on whichever instance was created last.
     */
    void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        if (adListener == null) {
            adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloading on close keeps an ad ready for the next download click.
                    loadInterstitial();
                }
            };
        }
        mInterstitialAd.setAdListener(adListener);
    }

    /**
     * Created on the first loadInterstitial call and reused for every later interstitial instance.
     */
    private AdListener adListener = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);


        flagReadyDownload = false;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = toolbar.findViewById(R.id.img_back_toolbar);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        downloadBtn = findViewById(R.id.downloadBtn);
        initializeSearchView();

        View includedLayout = findViewById(R.id.include);
        tvMainTitle = includedLayout.findViewById(R.id.mainBGTitle);
        tvMainTitle.setText("Paste here Instagram url");
        belowTtle = includedLayout.findViewById(R.id.mainBGSubtitle);
        belowTtle.setText("Tab to enter ..");

        loadBanner();
        loadInterstitial();

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagReadyDownload && !videoUrlId.equals("")) {
                    // The ad is shown without waiting for it to close, and the download is
                    // enqueued in the same click. If no ad has loaded yet, none is shown and the
                    // download still proceeds.
                    if (!GlobalClass.isRemoveAds) {
                        if (mInterstitialAd == null) {
                            loadInterstitial();
                        } else if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }

                    processVideo(videoUrlId);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Search Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    protected void initializeSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(
                Context.SEARCH_SERVICE);
        search = findViewById(R.id.search);
        search.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        // The submit button delivers the pasted link to onQueryTextSubmit.
        search.setSubmitButtonEnabled(true);

        SearchManager searchManager1 = (SearchManager) getSystemService(
                Context.SEARCH_SERVICE);
        search.setSearchableInfo(searchManager1
                .getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(new QueryListener());
    }

    class QueryListener implements SearchView.OnQueryTextListener {

        //search view submitted
        public boolean onQueryTextSubmit(String query) {
            // Drop the query string and ask for the post's JSON data
            String[] arrStr = query.split("\\?");
            // For a link 'P?x=1' the request goes to 'P?__a=1'. A link without '?' keeps its whole
            // text, and an empty query requests just '?__a=1'.
            String s = arrStr[0] + "?__a=1";
            searchInstaLink(s);
            // Returning false lets the SearchView also run its default submit handling.
            return false;
        }


        public boolean onQueryTextChange(String newText) {
            return false;
        }


    }

    /**
     * Queues an asynchronous GET and returns at once. The return value is read from the 'Check'
     * preferences right after queuing. It is therefore the address saved by an earlier successful
     * search, or null if none was saved.
     */
    public String searchInstaLink(String URL) {
        RequestQueue requestQueue = GlobalClass.requestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Each level is read as a string and parsed again: graphql, then
                            // shortcode_media, then video_url. A missing key, such as video_url on
                            // a post without video, throws and lands in the catch.
                            String graphql = new JSONObject(response).getString("graphql");
                            String media = new JSONObject(graphql).getString("shortcode_media");
                            String videoId = new JSONObject(media).getString("video_url");
                            Log.d("RESOURCE", videoId);
                            // The address is also saved under 'url', which is what the method's
                            // return value reads on later calls.
                            SharedPreferences.Editor editor = getSharedPreferences("Check", MODE_PRIVATE).edit();
                            editor.putString("url", videoId);
                            editor.apply();
                            editor.commit();
                            // Changing the button icon signals that a download is available.
                            Picasso.with(getApplicationContext()).load(R.drawable.download_100).into(downloadBtn);
                            showSnakeBar();
                            videoUrlId = videoId;
                            flagReadyDownload = true;
                        } catch (Exception ex) {
                            // videoUrlId keeps its old value here; the cleared flag stops the
                            // button from using it.
                            flagReadyDownload = false;
                            Log.d("EXCEPTION", ex.toString());
                        }

                    }

                    private void showSnakeBar() {
                        final String text = "Your Video Ready to Download ";
                        // LENGTH_INDEFINITE keeps the bar up until OK is tapped or it is replaced.
                        final Snackbar bar = Snackbar.make(downloadBtn, text, Snackbar.LENGTH_INDEFINITE);
                        TextView tv = bar.getView().findViewById(R.id.snackbar_text);
                        tv.setMaxLines(2);
                        tv.setTextColor(getResources().getColor(R.color.easyPaisaGreen));
                        bar.setActionTextColor(getResources().getColor(R.color.white));
                        bar.setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bar.dismiss();
                            }
                        });
                        bar.show();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP errors are only logged, so the flag and button keep their
                // previous state.
                Log.d("error", error.toString());
            }
        });
        // Initial timeout in milliseconds. DefaultRetryPolicy grows it by the default backoff
        // multiplier on each of the default retries.
        int sockettimeout = 3000;
        RetryPolicy policy = new DefaultRetryPolicy(sockettimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

        SharedPreferences prefs = getSharedPreferences("Check", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("url", null);
        return restoredText;
    }

    public void processVideo(String videoUrl) {

        try
        {
            String mFilePath;
            // Files go into a DownloadAll folder at the root of external storage. mkdir creates
            // only that last level.
            String mBaseFolderPath = Environment.getExternalStorageDirectory()
                    + File.separator + "DownloadAll"
                    + File.separator;
            if (!new File(mBaseFolderPath).exists())
            {
                new File(mBaseFolderPath).mkdir();
            }
            // The name comes from a random int, which may be negative, e.g. 'Video-42.mp4'.
            mFilePath = "file://" + mBaseFolderPath + "/"
                    + "Video" + new Random().nextInt()
                    + ".mp4";
            Uri downloadUri = Uri.parse(videoUrl);
            DownloadManager.Request req = new DownloadManager.Request(downloadUri);
            req.setDestinationUri(Uri.parse(mFilePath));
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(req);

                Toast.makeText(this, "Download Started", Toast.LENGTH_LONG).show();
                // Clearing the flag makes the next click ask for a new search.
                flagReadyDownload = false;

        }
        catch (Exception e)
        {
            // Any failure, such as an unparseable address, shows this toast and leaves the flag
            // set, so the user can click again.
            Toast.makeText(this, "Download Failed: ", Toast.LENGTH_LONG).show();
        }
    }

}
