/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * Splash_Screen when tapped. The notification uses a fixed title and takes the message's
 * notification body as its text. It shows the app logo as both small and large icon, and plays the
 * default notification sound with a vibration pattern.
 */
package com.zalvinex.hdvideodownloader.FireBasePushNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.zalvinex.hdvideodownloader.R;
import com.zalvinex.hdvideodownloader.Splash_Screen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessgingService extends FirebaseMessagingService
{
    public MyFireBaseMessgingService()
    {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Intent i=new Intent(this,Splash_Screen.class);
        // CLEAR_TOP reuses an existing Splash_Screen in the task by clearing the activities above
        // it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once, and request code 0 makes every
        // notification map to the same pending intent.
        PendingIntent i_pending=PendingIntent.getActivity(this,0,i,PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationbuilder=new NotificationCompat.Builder(this);
        notificationbuilder.setContentTitle("FCM Notification");
        // Requires a notification payload; getNotification() returns null for data-only messages.
        notificationbuilder.setContentText(remoteMessage.getNotification().getBody());
        notificationbuilder.setAutoCancel(true);
        notificationbuilder.setSmallIcon(R.drawable.logo);
        // Timings are in milliseconds, alternating off and on: wait 500, then vibrate for 1000.
        notificationbuilder.setVibrate(new long[]{500,1000});
        Drawable d = ContextCompat.getDrawable(this, R.drawable.logo);
        // The cast requires the logo resource to be a bitmap drawable.
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        notificationbuilder.setLargeIcon(bitmap);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationbuilder.setSound(defaultSound);
        notificationbuilder.setContentIntent(i_pending);
        NotificationManager notificationManage=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new message replace the previous notification instead of
        // adding another.
        notificationManage.notify(1,notificationbuilder.build());
    }

}
