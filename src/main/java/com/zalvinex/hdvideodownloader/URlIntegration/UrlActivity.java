/*
 * Takes a video page address typed into the search view, asks a remote processing service for its
 * downloadable versions, and lets the user pick one to save with the system DownloadManager.
 * getDownloadLinks sends the request, and LinksCallback stores the returned links and title in the
 * static fields vList and title. On a download button click, the activity checks connectivity and
 * storage permission before showRadioButtonDialog lists each link's label. Choosing an option
 * records selected_index and isQuality, and the dialog's button calls startDownload11. That method
 * may show an interstitial first, then enqueues the chosen link under the public Downloads
 * directory. The static fields carry state between these steps and across activity instances.
 */
package com.zalvinex.hdvideodownloader.URlIntegration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Interface.Global_Interface;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo.GetDownloadLinks;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo.GetLinks;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo.GlobalLinks;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.Users;
import com.zalvinex.hdvideodownloader.GlobalClass;
import com.zalvinex.hdvideodownloader.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UrlActivity extends AppCompatActivity {

    ArrayList<GlobalLinks> receiveList;
    ArrayList<Users> receiveList1;
    ArrayList<Users> vList1;
    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    static final Integer STORAGE = 0x01;
    private ProgressDialog progress;
    /**
     * onCreate sets mActivity and downloadManager each time the screen is created.
     */
    public DownloadManager downloadManager;
    /**
     * getVideosPlz sets this to the id of the last link labelled '380p - mp4'. The quality dialog
     * later overwrites it with the chosen label.
     */
    public static String url380 = null;
    public static String title;
    /**
     * Index into vList of the quality picked in the dialog. It is static, so an earlier pick
     * persists until changed.
     */
    public static int selected_index = 0;
    TextView belowTtle;
    /**
     * Links from the last successful response. It stays null until a response arrives, and until
     * then opening the dialog fails with a toast.
     */
    public static ArrayList<GetLinks> vList;
    TextView tvMainTitle;
    protected Toolbar toolbar;
    ImageView imgBack, downloadBtn;
    SearchView search;
    String videoUrlId = "";
    /**
     * The ad listener sets this when an interstitial loads, and startDownload11 clears it after
     * its show attempt. It is static, so all instances share it.
     */
    public static boolean flagAdLoaded;
    public InterstitialAd mInterstitialAd = null;
    public AdListener adListener = null;
    public Activity mActivity;
    boolean flagReadyDownload = false;
    /**
     * True only between a radio selection and the dialog's download or dismissal.
     */
    private boolean isQuality = false;

    private AdView mAdView;


    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url);
        flagReadyDownload = false;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // mActivity must be set before loadInterstitial runs, because the ad is built from it.
        mActivity = this;
        imgBack = toolbar.findViewById(R.id.img_back_toolbar);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        downloadBtn = findViewById(R.id.downloadBtn);
        tvMainTitle = findViewById(R.id.mainBGTitle);
        tvMainTitle.setText("Enter Videos Url Here");
        belowTtle = findViewById(R.id.mainBGSubtitle);
        belowTtle.setText("Tab to enter ..");

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    // Storage permission is checked on every click. The dialog opens when
                    // permission is held.
                    askForPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE);
                } else {
                    Toast.makeText(UrlActivity.this, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                }


            }
        });
        initializeSearchView();
        loadBanner();
        loadInterstitial();
        // The progress dialog is shown for each lookup and dismissed by every outcome of
        // LinksCallback.
        progress = new ProgressDialog(this);
        progress.setTitle("Please Wait");
        progress.setMessage("Loading....");
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    }


    /**
     * Builds one GlobalLinks per vList entry, but only entries whose label contains '380p - mp4'
     * get an id and label; the others are added empty. With two matching entries, url380 ends with
     * the second one's id. An entry with a null label throws inside the loop, shows a toast and is
     * skipped. A null vList throws to the caller.
     */
    public ArrayList getVideosPlz() {
        ArrayList<GlobalLinks> videos = new ArrayList<>();
        for (int i = 0; i < vList.size(); i++) {
            try {
                GlobalLinks link = new GlobalLinks();
                String label = vList.get(i).getLabel();
                String id = vList.get(i).getId();
                if (label.contains("380p - mp4")) {
                    link.setId_380(id);
                    link.setLabel_380(label);
                    url380 = vList.get(i).getId();
                }
                videos.add(link);

            } catch (Exception e) {
                Toast.makeText(this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();
            }
        }
        return videos;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    void loadBanner() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @SuppressLint("WrongConstant")
    protected void initializeSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(
                Context.SEARCH_SERVICE);
        search = findViewById(R.id.search);
        search.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        search.setSubmitButtonEnabled(true);

        SearchManager searchManager1 = (SearchManager) getSystemService(
                Context.SEARCH_SERVICE);
        search.setSearchableInfo(searchManager1
                .getSearchableInfo(getComponentName()));
        // Submitting the search view passes the typed address to getDownloadLinks through this
        // listener.
        search.setOnQueryTextListener(new QueryListener());
    }

    class QueryListener implements SearchView.OnQueryTextListener {

        //search view submitted
        public boolean onQueryTextSubmit(String query) {
            getDownloadLinks(query);
            // Returning false lets the SearchView also run its default submit handling.
            return false;
        }


        public boolean onQueryTextChange(String newText) {
            return false;
        }


    }

    private void getDownloadLinks(String mid) {
        progress.show();
        // A new Retrofit client is built per lookup. The base URL ends in '/', as Retrofit
        // requires.
        Global_Interface service = new Retrofit.Builder()
                .baseUrl("https://www.saveitoffline.com/process/")
                .addConverterFactory(GsonConverterFactory.create()).client(
                        new OkHttpClient.Builder().build()).build().create(Global_Interface.class);
        String link = mid.contains("://") ? mid : "http://" + mid;
        // Uri.encode escapes the whole link, including ':' and '/', so it travels as a single
        // query value.
        service.getLinks("https://www.saveitoffline.com/process/?url=" + Uri.encode(link)).enqueue(new LinksCallback());
    }

    /**
     * Retrofit delivers these callbacks on the main thread, so views can be updated directly.
     */
    class LinksCallback implements retrofit2.Callback<GetDownloadLinks> {
        @Override
        public void onResponse(Call<GetDownloadLinks> call, Response<GetDownloadLinks> response) {
            try {
                // A null body, as with an HTTP error status, throws here and is handled by the
                // catch.
                Log.d("MainActivity", "On Response: Received " +
                        "Information" + response.body().getUrls().toString());

                vList = response.body().getUrls();
                title = response.body().getTitle();
                receiveList = getVideosPlz();
                progress.dismiss();
                // Swapping the button icon shows that links are available.
                Picasso.with(getApplicationContext()).load(R.drawable.download_100).into(downloadBtn);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(UrlActivity.this, "Can't Download this due to server maintenance.!!!", Toast.LENGTH_LONG).show();
                if (progress != null) {
                    progress.dismiss();
                }
            }
        }

        @Override
        public void onFailure(Call<GetDownloadLinks> call, Throwable t) {
            // Network failures get the same message as an unusable response.
            Toast.makeText(UrlActivity.this, "Can't Download this due to server maintenance.!!!", Toast.LENGTH_LONG).show();
            if (progress != null) {
                progress.dismiss();
            }
        }

    }

    /**
     * Reports true while a network is connected or connecting. With no active network the info is
     * null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    public void processVideo(String videoUrl) {

        try {
            String mFilePath;
            String mBaseFolderPath = Environment.getExternalStorageDirectory()
                    + File.separator + "DownloadAll"
                    + File.separator;
            if (!new File(mBaseFolderPath).exists()) {
                new File(mBaseFolderPath).mkdir();
            }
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
            flagReadyDownload = false;

        } catch (Exception e) {
            Toast.makeText(this, "Download Failed: ", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * If permission is missing, both branches request it the same way. If it is held, the call
     * opens the quality dialog from vList.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(UrlActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(UrlActivity.this, permission)) {

                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(UrlActivity.this, new String[]{permission}, requestCode);

            } else {
                ActivityCompat.requestPermissions(UrlActivity.this, new String[]{permission}, requestCode);
            }
        } else {
            try {
                // If no lookup has succeeded, vList is null. showRadioButtonDialog then catches
                // the failure itself and shows its toast.
                showRadioButtonDialog(vList);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry wait Server processing", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a custom dialog with one radio button per link, added in list order, so a button's
     * child index matches its index in vList.
     */
    private void showRadioButtonDialog(final ArrayList<GetLinks> list) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_row);

            RadioGroup rg = dialog.findViewById(R.id.radio_group);

            Button download = dialog.findViewById(R.id.btn_download);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isQuality) {
                        // The choice stays in selected_index. isQuality is then cleared so the
                        // next dialog starts unselected.
                        startDownload11();
                        dialog.dismiss();
                        isQuality = false;
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select the Video Quality first.", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            for (int i = 0; i < list.size(); i++) {
                // Buttons get no explicit id. RadioGroup assigns one as each is added, and the
                // check listener compares against it.
                RadioButton rb = new RadioButton(this);
                rb.setText(list.get(i).getLabel().toString());
                rg.addView(rb);
            }

            dialog.show();

            // The listener is attached after this call, so this call never sets isQuality; the
            // user has to tap an option.
            rg.check(0);
            // Any dismissal clears isQuality, so reopening the dialog requires a new pick.
            dialog.setOnDismissListener(new DialogDissmiss());
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Finds the checked button's position by id. For example, picking the third
                    // button sets selected_index to 2.
                    int childCount = group.getChildCount();
                    for (int x = 0; x < childCount; x++) {

                        RadioButton btn = (RadioButton) group.getChildAt(x);
                        if (btn.getId() == checkedId) {
                            selected_index = x;
                            isQuality = true;
                            // url380 receives the label of the pick, not its id.
                            url380 = list.get(x).getLabel();
                            btn.setChecked(true);
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Sorry wait Server processing", Toast.LENGTH_SHORT).show();
        }
    }

    class DialogDissmiss implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            isQuality = false;

        }
    }

    /**
     * Builds the ad from mActivity, so this must run after onCreate sets that field. The listener
     * is created once and only sets flagAdLoaded; nothing reloads the ad after it closes.
     */
    void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(mActivity.getResources().getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        if (adListener == null) {
            adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        flagAdLoaded = true;
                    }
                }
            };
        }
        mInterstitialAd.setAdListener(adListener);
    }

    public void startDownload11() {
        try {
            // The ad is shown only if a load was reported and ads are not removed. The flag is
            // cleared after one show attempt, so later downloads skip the ad unless a new load is
            // reported.
            if (flagAdLoaded && !GlobalClass.isRemoveAds) {
                if (mInterstitialAd == null) {
                    loadInterstitial();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                flagAdLoaded = false;
            }
            // Each link's id holds the address to download.
            String url = vList.get(selected_index).getId();

            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url.replaceAll("\\/", "/")));
            request.setTitle(title + ".mp4");
            request.setDescription("File is being Downloaded");
            // getName keeps only the last path part of the title, so 'a/b' saves as 'b.mp4'. A
            // null title gives 'null.mp4'.
            String fileName = new File(title + ".mp4").getName();
            // The file is saved in the public Downloads directory under that name, with a
            // notification that stays after completion.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(request);
        } catch (Exception e) {
            // Any failure, such as an index beyond vList or an unusable address, shows this toast
            // and enqueues nothing.
            Toast.makeText(mActivity, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();
        }
    }

}
