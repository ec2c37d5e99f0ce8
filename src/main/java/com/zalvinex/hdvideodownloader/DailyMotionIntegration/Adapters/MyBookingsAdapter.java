/*
 * Shows a list of Users video records in a RecyclerView, each row holding a hidden id, a scrolling
 * title and a thumbnail that Picasso loads from the record's 360 thumbnail URL. The adapter and
 * its view holders share one list and the prefs and restoredId fields, and each holder's
 * constructor reads the "id" int from the "save" preferences into the adapter's restoredId.
 * Tapping a row checks connectivity, then starts MediaPlayerActivity with the row's id as the
 * "mid" extra. Unless restoredId is 1, the tap also finishes the current activity.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.MediaPlayerActivity;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.Users;
import com.zalvinex.hdvideodownloader.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyBookingsAdapter extends RecyclerView.Adapter<MyBookingsAdapter.MyViewHolder>
{
    Context context;
    LayoutInflater inflator;
    /**
     * Backing list held by reference and handed to every view holder; delete mutates it directly,
     * so the caller's list changes too.
     */
    ArrayList<Users> data;
    private static int index=1;
    SharedPreferences prefs;
    /**
     * Written by every holder constructor, so all rows' clicks see the value read by the most
     * recently created holder; it is 0 when the key was never saved.
     */
    int restoredId;
    public MyBookingsAdapter(Context context, ArrayList<Users> data)
    {
        this.context=context;
        this.data=data;
        inflator=LayoutInflater.from(context);
    }

    @Override
    public MyBookingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view=inflator.inflate(R.layout.videosrecycler,parent,false);
        MyBookingsAdapter.MyViewHolder viewholder=new MyBookingsAdapter.MyViewHolder(view,context,data);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(MyBookingsAdapter.MyViewHolder holder, int position)
    {

        // The id goes into a TextView that the holder hides; onClick reads it back from there as
        // the "mid" extra, so it must be bound for a tap to open the right video.
        holder.vid.setText(data.get(position).getId());
        holder.vtitle.setText(data.get(position).getTitle());
        // The image load runs asynchronously and fills the KenBurnsView when it arrives.
        Picasso.with(context)
                .load(data.get(position).getThumbnail_360_url())
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    /**
     * Removes the row from the shared list and notifies only that item, so later rows shift down
     * by one; deleting position 2 of five rows leaves indices 0 to 3.
     */
    public void delete(int position)
    {
        //removes the row
        data.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ArrayList<Users> data = new ArrayList<>();
        TextView vid,vtitle;
        KenBurnsView thumbnail;
        Context context;

        // create constructor to get widget reference

        public MyViewHolder(View itemView,Context context, ArrayList<Users> data) {
            super(itemView);
            try {
                this.data = data;
                this.context = context;
                prefs=context.getSharedPreferences(
                        "save", Context.MODE_PRIVATE);

                restoredId=prefs.getInt("id",0);
                itemView.setOnClickListener(this);
                vid = itemView.findViewById(R.id.vid);
                vid.setVisibility(View.GONE);
                vtitle = itemView.findViewById(R.id.vtitle);
                // Selected state is what lets a title with marquee ellipsizing scroll.
                vtitle.setSelected(true);
                thumbnail = itemView.findViewById(R.id.thumb_image);

            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        // Handles the row being being clicked
        @Override
        public void onClick(View v)
        {
            try{
                if (isOnline()==true)
                {
                    // A value of 1 keeps the calling screen on the back stack; any other value,
                    // including the default 0, finishes it after starting the player, which needs
                    // context to be an Activity.
                    if (restoredId==1) {
                        Intent intent1=new Intent(context, MediaPlayerActivity.class);
                        intent1.putExtra("mid",vid.getText().toString());
                        context.startActivity(intent1);
                    }
                    else
                    { Intent intent1=new Intent(context, MediaPlayerActivity.class);
                        intent1.putExtra("mid",vid.getText().toString());
                        context.startActivity(intent1);
                        ((Activity)context).finish();
                    }

                }
                else
                {
                    Toast.makeText(context, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                }

            }
            catch (Exception exception)
            {
                // Any exception while building or starting the intent ends here and shows a
                // generic toast instead of crashing.
                Toast.makeText(context, "Sorry server down. Try again. Thanks!!!", Toast.LENGTH_SHORT).show();
            }
        }
        public boolean isOnline() {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // No active network gives null, which counts as offline; a network that is still
            // connecting counts as online.
            return (netInfo != null && netInfo.isConnectedOrConnecting());
        }

    }

}
