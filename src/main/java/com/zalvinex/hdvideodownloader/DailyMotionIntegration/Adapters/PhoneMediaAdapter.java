/*
 * Lists video files from the device in a RecyclerView, showing each file's name with known video
 * extensions stripped and a small thumbnail decoded from the file. Holders keep the same File list
 * as the adapter. Tapping a row starts Video_Player with the tapped position and that whole list
 * as extras, so the player can index into the other files.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Video_Player;
import com.zalvinex.hdvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

public class PhoneMediaAdapter extends RecyclerView.Adapter<PhoneMediaAdapter.MyViewHolder>
{
    Context context;
    ArrayList<File> data;

    LayoutInflater inflator;

    public PhoneMediaAdapter(Context context, ArrayList<File> data)
    {
        this.context=context;
        this.data=data;

        inflator=LayoutInflater.from(context);
    }

    @Override
    public PhoneMediaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view=inflator.inflate(R.layout.phone_media_items,parent,false);
        PhoneMediaAdapter.MyViewHolder viewholder=new PhoneMediaAdapter.MyViewHolder(view,context,data);

        return viewholder;
    }

    @Override
    public void onBindViewHolder(PhoneMediaAdapter.MyViewHolder holder, int position)
    {
        // replace removes every occurrence, not only a trailing extension, so "my.mpg_clip.mp4"
        // becomes "my_clip". Longer patterns must run before their prefixes: ".mpeg-4" is removed
        // before ".mpeg", otherwise "x.mpeg-4" would become "x-4".
        String titles=data.get(position).getName().replace(".mp4","")
                .replace(".avi","")
                .replace(".flv","")
                .replace(".mov","")
                .replace(".wmv","")
                .replace(".webm","")
                .replace(".mkv","")
                .replace(".asf","")
                .replace(".mpg","")
                .replace(".mpeg-4","")
                .replace(".h.264","")
                .replace(".mpeg","");

        holder.video_title.setText(titles);

        // thumbnail taken from the video file itself
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(data.get(position).getPath(),
                MediaStore.Images.Thumbnails.MICRO_KIND);
        holder.video_icon.setImageBitmap(bmThumbnail);
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ArrayList<File> data=new ArrayList<>();
        TextView video_title;
        ImageView video_icon;

        Context context;

        // create constructor to get widget reference

        public MyViewHolder(View itemView,Context context,ArrayList<File> data)
        {
            super(itemView);
            try {
                this.data = data;
                this.context = context;
                itemView.setOnClickListener(this);

                video_title = itemView.findViewById(R.id.video_title);
                video_icon = itemView.findViewById(R.id.video_icon);

            }
            catch (Exception ex)
            {
                // A failure while finding the views is only shown as a toast, and construction
                // still completes with any unset view fields left null.
                Toast.makeText(context, "Server Error. Again open app. Thanks!!!", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onClick(View v)
        {
            // getAdapterPosition gives the row's current place in the list, not necessarily the
            // position it had when bound.
            int pos = getAdapterPosition();
            Intent i=new Intent(context, Video_Player.class);
            i.putExtra("pos",pos);
            // ArrayList<File> is Serializable, so the whole list travels under "songlist", and
            // "pos" is an index into it.
            i.putExtra("songlist",data);
            context.startActivity(i);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; null network
     * info counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
