/*
 * Plays one Dailymotion video, shows related videos in a grid, and lets the user download the
 * playing video in a chosen quality. onCreate reads the "mid" extra and starts two Retrofit calls.
 * One asks a link-extraction service for the download URLs and title, which land in the static
 * vList and title. The other asks the Dailymotion API for related videos, which fill the
 * RecyclerView. Tapping the floating button checks the network and storage permission, then shows
 * a radio list of vList labels. The chosen index feeds the static startDownload11, which may first
 * show an interstitial ad before queueing the file with DownloadManager.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Adapters.CustomListAdapter;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Adapters.MyBookingsAdapter;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Interface.Global_Interface;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.Feed;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo.GetDownloadLinks;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo.GetLinks;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo.GlobalLinks;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.Users;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.model.InterstitialListner;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.model.Item;
import com.zalvinex.hdvideodownloader.GlobalClass;
import com.zalvinex.hdvideodownloader.R;
import com.zalvinex.hdvideodownloader.VimeoIntegration.activities.SearchActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Most download state is static (vList, title, selected_index, downloadManager, mActivity) so that
 * the static startDownload11 and loadInterstitial can reach it without an instance. These fields
 * keep the values of the most recently created instance until they are overwritten.
 */
public class MediaPlayerActivity extends AppCompatActivity {
    /**
     * Request code for the storage permission; onRequestPermissionsResult treats any other code as
     * denied.
     */
    private static final int PARAMS_CODE = 998;
    public static Dialog dialog;
    public static DownloadManager downloadManager;
    /**
     * title is filled from the link-service response and used both for the download file name and
     * for the labels in the quality list.
     */
    public static String url380 = null, title, selectedQuility = "";
    public static Activity mActivity;
    /**
     * Index into vList of the quality the user picked; set by the radio group listener and read by
     * startDownload11.
     */
    public static int selected_index = 0;
    public static ArrayList<GetLinks> vList;
    public static InterstitialAd mInterstitialAd = null;
    public static InterstitialListner interstitialListner = null;
    /**
     * Set true by the ad listener once an interstitial has loaded, and cleared by startDownload11
     * after it has tried to show that ad, so each loaded ad is shown at most once.
     */
    public static boolean flagAdLoaded;
    public static AdListener adListener = null;
    ImageView fab;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<GlobalLinks> receiveList;
    ArrayList<Users> receiveList1;
    ArrayList<Users> vList1;
    MyBookingsAdapter adapter;
    ProgressBar progressBar;
    ActionBarDrawerToggle actionBarDrawerToggle;
    DrawerLayout drawerLayout;
    String mid;
    RecyclerView recyclerView;
    RelativeLayout relativeLayout;
    Bundle extras;
    String fields;
    int limit;
    private PlayerWebView mVideoView;
    private ProgressDialog progress;
    /**
     * True only between a radio selection and the next download or dialog dismissal; the download
     * button refuses to act while it is false.
     */
    private boolean isQuality = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        // mActivity must be assigned before loadInterstitial runs, because that static method
        // builds the ad and reads the ad unit id from mActivity.
        mActivity = MediaPlayerActivity.this;

        // With ads enabled a fresh interstitial is loaded; with ads removed any static ad objects
        // left from an earlier instance are dropped so startDownload11 finds nothing to show.
        if (!GlobalClass.isRemoveAds) {
            loadInterstitial();

            interstitialListner = new InterstitialListner(mInterstitialAd);
        } else {
            try {
                if (mInterstitialAd != null) {
                    interstitialListner = null;
                    mInterstitialAd = null;
                    adListener = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Writes the int 2 under key "id" in the private "save" preferences; commit() writes
        // synchronously before continuing.
        SharedPreferences sharedpreferences = getSharedPreferences("save", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("id", 2);
        editor.commit();

        // At most 100 related videos are requested, and only the three fields the grid adapter
        // reads are asked for.
        limit = 100;
        fields = "thumbnail_360_url,id,title";
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        vList = new ArrayList<>();
        receiveList = new ArrayList<>();

        fab = findViewById(R.id.floatingButton);
        progressBar = findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.INVISIBLE);
        progress = new ProgressDialog(this);
        progress.setTitle("Please Wait");
        progress.setMessage("Loading....");
        // recycler view settup
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Two-column grid for related-video thumbnails.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        extras = getIntent().getExtras();
        // Both network calls need the video id, so they run only when the launching Intent carried
        // extras. Each is wrapped separately so a failure to start one does not stop the other.
        if (extras != null) {
            mid = extras.getString("mid");
            try {
                getDownloadLinks(mid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                searchVideo(mid, limit, fields);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        fab.setOnClickListener(new FabClickListener());
        mVideoView = findViewById(R.id.dm_player_web_view);
        // The player loads the same id that the two requests used.
        mVideoView.load(mid);


    }


    /**
     * Creates a new interstitial and starts loading it. The listener is built only while
     * adListener is null, so one listener object is reused across reloads until onDestroy clears
     * it. The listener only raises flagAdLoaded; showing the ad is left to startDownload11.
     */
    static void loadInterstitial() {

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

    /**
     * Wraps CreateDialoge so any exception while building the quality dialog becomes a toast.
     */
    private void startDownload() {

        try {
            CreateDialoge();
        } catch (Exception e) {
            Toast.makeText(MediaPlayerActivity.this, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from the download button after a quality has been picked. If an ad is flagged as
     * loaded and ads are on, it either reloads (when the ad object is gone) or shows the loaded
     * ad. Then it clears the flag and queues the download. Any exception, for example an index
     * outside vList, leads to the "switch to Vimeo search" alert on the UI thread plus a toast.
     */
    public static void startDownload11() {
        try {

            if (flagAdLoaded && !GlobalClass.isRemoveAds) {
                if (mInterstitialAd == null) {
                    loadInterstitial();
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                flagAdLoaded = false;
            }
            // The entry's id field holds the download URL for that quality, not a video id.
            String id = vList.get(selected_index).getId();
            Uri uri = Uri.parse(id.replaceAll("\\/", "/"));
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(title + ".mp4");
            request.setDescription("File is being Downloaded");
            // Only the last path segment of title + ".mp4" is kept. For example, a title of
            // "news/clip" gives the file name "clip.mp4" in the public Downloads folder.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, new File(title + ".mp4").getName());
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(request);

        } catch (Exception e) {
            // Posted with runOnUiThread so the dialog is built on the UI thread whatever thread
            // this method was called from; the isFinishing check avoids showing a dialog on an
            // activity that is closing.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mActivity.isFinishing()) {
                        try {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

                            alertDialogBuilder.setTitle("Downloading Server Down!");
                            alertDialogBuilder
                                    .setMessage("Please Switch Down Vimeo Search!")
                                    .setCancelable(true)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            mActivity.startActivity(new Intent(mActivity.getApplicationContext(), SearchActivity.class));
                                            mActivity.finish();
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            Toast.makeText(mActivity, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Counts the device as online when there is an active network that is connected or still
     * connecting; no active network counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // permit starts true and is ANDed with each grant result, so it ends true only if every
        // requested permission was granted; an empty result array leaves it true. Any request code
        // other than PARAMS_CODE forces false.
        boolean permit = true;
        switch (requestCode) {
            case PARAMS_CODE:
                for (int grantResult : grantResults) {
                    permit = permit && grantResult == PackageManager.PERMISSION_GRANTED;
                }
                break;
            default:
                permit = false;
                break;
        }
        if (permit) {
            // After a grant the quality dialog opens 2000 ms later through PermissionRunnable on a
            // Handler of the current thread.
            new Handler().postDelayed(new PermissionRunnable(), 2000);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The explanatory toast appears only when Android says a rationale should be
                // shown, that is after a previous denial without "don't ask again".
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(MediaPlayerActivity.this, "You have to give permission to use this feature. Thanks!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns false at the first permission in the array that is not granted, and true only when
     * all of them are granted.
     */
    public boolean hasPermissions() {
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int res = 0;
        for (String perms : permissions) {
            res = checkCallingOrSelfPermission(perms);
            if (!(res == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    private void requestPermis() {
        String params[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Runtime permission requests exist only from API 23; below that the permission is granted
        // at install and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(params, PARAMS_CODE);
        }

    }

    //Search Content Here
    private void searchVideo(String id, int limitt, String selectedFields) {
        // The progress bar stays visible until a callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Builds a fresh Retrofit client for each call; searchRelated returns a Feed whose list
        // SearchCallback copies into the grid.
        new Retrofit
                .Builder()
                .baseUrl("https://api.dailymotion.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build()
                .create(Global_Interface.class)
                .searchRelated(id, limitt, selectedFields)
                .enqueue(new SearchCallback());
    }


    //WEB PARSER API
    private void getDownloadLinks(String myurl) {
        // The blocking progress dialog is dismissed only by DownloadLinksCallback, on success,
        // error or failure.
        progress.show();
        new Retrofit
                .Builder()
                .baseUrl("https://www.saveitoffline.com/process/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build()
                .create(Global_Interface.class)
                .getLinks("https://www.saveitoffline.com/process/?url=" + "http://www.dailymotion.com/video/" + myurl)
                .enqueue(new DownloadLinksCallback());
    }

    /**
     * Produces one GlobalLinks per vList entry. Only entries whose label contains "380p - mp4" get
     * their id and label copied in; others are added empty. For example, labels ["720p - mp4",
     * "380p - mp4"] give an empty link, then a filled one, and url380 ends up holding the second
     * entry's id. An exception on one entry shows the Vimeo alert and a toast, and the loop
     * carries on.
     */
    public ArrayList getVideosPlz() {
        ArrayList<GlobalLinks> videos = new ArrayList<GlobalLinks>();
        for (int i = 0; i < vList.size(); i++) {
            try {
                GlobalLinks link = new GlobalLinks();
                String texts, id;

                texts = vList.get(i).getLabel();

                id = vList.get(i).getId();

                if (texts.contains("380p - mp4")) {
                    link.setId_380(id);
                    link.setLabel_380(texts);
                    url380 = vList.get(i).getId();
                }


                videos.add(link);
            } catch (Exception e) {

                SwithchVimeoDialogue();
                Toast.makeText(MediaPlayerActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();

            }
        }
        return videos;
    }

    /**
     * Copies id, title and 360-pixel thumbnail URL from each related video into new Users objects
     * for the grid adapter; a failing entry is skipped with the Vimeo alert and a toast.
     */
    public ArrayList getVideosPlz1() {
        ArrayList<Users> videos1 = new ArrayList<Users>();
        for (int i = 0; i < vList1.size(); i++) {
            try {
                Users users2 = new Users();
                users2.setId(vList1.get(i).getId());
                users2.setTitle(vList1.get(i).getTitle());
                users2.setThumbnail_360_url(vList1.get(i).getThumbnail_360_url());

                videos1.add(users2);
            } catch (Exception e) {
                SwithchVimeoDialogue();
                Toast.makeText(MediaPlayerActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_SHORT).show();
            }
        }
        return videos1;
    }

    @Override
    public void onDestroy() {
        // Static ad references outlive this instance, so they are cleared here; the next onCreate
        // then builds a fresh ad and listener.
        if (mInterstitialAd != null) {
            interstitialListner = null;
            mInterstitialAd = null;
            adListener = null;
        }

        // Releases the player's WebView.
        if (mVideoView != null) {
            mVideoView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player's WebView is resumed and paused with the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // onStop repeats the pause from onPause.
            mVideoView.onPause();
        }
    }

    /**
     * Shows the "Choose Quality!" list dialog built from vList through CustomListAdapter. The
     * dialog is kept in the static field so DownloadLinksCallback can dismiss it on error.
     */
    public void CreateDialoge() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialoge);
        dialog.setTitle("Choose Quality!");
        ListView lv = dialog.findViewById(R.id.list_item);
        ArrayList<Item> itemsArrayList = this.generateItemsList(vList);
        CustomListAdapter adapter = new CustomListAdapter(this, itemsArrayList);
        lv.setAdapter(adapter);
        dialog.show();

    }

    /**
     * Builds one Item per link. Each Item pairs a shortened title with that link's quality label.
     * The short title is the first 15 characters of title plus "...", so "Evening News Highlights"
     * becomes "Evening News Hi...".
     */
    private ArrayList<Item> generateItemsList(ArrayList<GetLinks> vList1) {
        ArrayList<Item> listItem = new ArrayList<>();
        for (int i = 0; i < vList1.size(); i++) {

            String tit = title.substring(0, 15) + "...";
            Item item = new Item(tit, vList1.get(i).getLabel());
            listItem.add(item);
        }
        return listItem;
    }

    private void askForPermission(String permission, Integer requestCode) {
        // When the permission is missing, it is requested; the result goes to
        // onRequestPermissionsResult, which opens the dialog after a delay. When it is already
        // granted, the dialog opens at once.
        if (ContextCompat.checkSelfPermission(MediaPlayerActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(MediaPlayerActivity.this, permission)) {

                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(MediaPlayerActivity.this, new String[]{permission}, requestCode);

            } else {

                // This branch and the rationale branch make the same request.
                ActivityCompat.requestPermissions(MediaPlayerActivity.this, new String[]{permission}, requestCode);
            }
        } else {
            try {
                showRadioButtonDialog(vList);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry wait Server processing", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a title-less dialog with one radio button per link label, added in list order so a
     * button's position equals its index in list. Choosing a button records the index and sets
     * isQuality. The download button then calls startDownload11 only when isQuality is true, and
     * resets it after dismissing.
     */
    private void showRadioButtonDialog(final ArrayList<GetLinks> list) {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_row);

            RadioGroup rg = dialog.findViewById(R.id.radio_group);


            Button btn_download = dialog.findViewById(R.id.btn_download);
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isQuality) {
                        startDownload11();
                        dialog.dismiss();
                        isQuality = false;

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select the Video Quality first.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            for (int i = 0; i < list.size(); i++) {
                RadioButton rb = new RadioButton(this);
                rb.setText(list.get(i).getLabel().toString());
                rg.addView(rb);
            }
            dialog.show();
            // Selection state stays cleared on open, because the change listener is attached only
            // after this line and the flag is reset on dismiss.
            rg.check(0);
            // Dismissing the dialog in any way clears isQuality, so the next time the dialog opens
            // a selection is required again.
            dialog.setOnDismissListener(new DialogDissmiss());
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Finds the checked button's position among the group's children. For example,
                    // with three labels, checking the third button gives x = 2, so startDownload11
                    // later downloads vList.get(2).
                    int childCount = group.getChildCount();
                    for (int x = 0; x < childCount; x++) {
                        RadioButton btn = (RadioButton) group.getChildAt(x);

                        if (btn.getId() == checkedId) {
                            selected_index = x;
                            isQuality = true;
                            // After this line url380 holds the selected label text rather than a
                            // URL.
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

    /**
     * Shows an alert offering to open the Vimeo SearchActivity and finish this one. It is posted
     * to the UI thread and skipped while the activity is finishing, since Retrofit callbacks and
     * the static download path may call it late.
     */
    public void SwithchVimeoDialogue() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!MediaPlayerActivity.this.isFinishing()) {
                    try {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MediaPlayerActivity.this);

                        alertDialogBuilder.setTitle("Downloading Server Down!");
                        alertDialogBuilder
                                .setMessage("Please Switch Down Vimeo Search!")
                                .setCancelable(true)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                                        finish();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Resets the quality flag whenever the radio dialog closes.
     */
    class DialogDissmiss implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isQuality = false;
        }
    }

    /**
     * Runs after the permission grant delay and opens the quality dialog over whatever vList holds
     * at that moment.
     */
    class PermissionRunnable implements Runnable {
        @Override
        public void run() {
            showRadioButtonDialog(vList);
        }
    }

    /**
     * Receives the extracted links. Success stores the URL list and title in the statics used by
     * the dialogs and download, and switches the floating button to the downloading animation.
     * Retrofit gives a null body on non-2xx responses; the resulting exception, like any other,
     * hides all progress UI and shows a long toast.
     */
    class DownloadLinksCallback implements Callback<GetDownloadLinks> {
        @Override
        public void onResponse(Call<GetDownloadLinks> call, final Response<GetDownloadLinks> response) {
            try {
                // The quality dialog and startDownload11 read this list, so the download option
                // depends on this callback having completed.
                MediaPlayerActivity.vList = response.body().getUrls();
                MediaPlayerActivity.title = response.body().getTitle();
                receiveList = getVideosPlz();
                progressBar.setVisibility(View.INVISIBLE);
                progress.dismiss();
                Glide.with(getApplicationContext()).load(R.drawable.downloading_gif).into(fab);

            } catch (Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (progress != null) {
                    progress.dismiss();
                }
                e.printStackTrace();
                Toast.makeText(MediaPlayerActivity.this, "Can't Download this due to server maintenance.!!!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<GetDownloadLinks> call, Throwable t) {
            try {
                SwithchVimeoDialogue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(MediaPlayerActivity.this, "Can't Download this due to server maintenance.!!!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.INVISIBLE);
            progress.dismiss();
        }
    }

    /**
     * Fills the related-video grid. A null body or bad data ends in the catch, leaving the grid
     * empty and showing a toast; transport failure also offers the Vimeo search.
     */
    class SearchCallback implements Callback<Feed> {
        @Override
        public void onResponse(Call<Feed> call, Response<Feed> response) {

            try {
                // vList1 must be set before getVideosPlz1 runs, because that method iterates it.
                vList1 = response.body().getList();
                receiveList1 = getVideosPlz1();
                adapter = new MyBookingsAdapter(MediaPlayerActivity.this, receiveList1);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MediaPlayerActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<Feed> call, Throwable t) {
            try {
                SwithchVimeoDialogue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(MediaPlayerActivity.this, "Sorry Server Down.!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Entry point for downloading. It checks the network first, then runs the permission flow,
     * which ends in the quality dialog.
     */
    class FabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isOnline()) {
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PARAMS_CODE);
            } else {
                Toast.makeText(MediaPlayerActivity.this, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
