/*
 * Checks that the messaging service turns an incoming message into a posted notification. The
 * message is built straight from a Bundle and handed to onMessageReceived on a service created by
 * Robolectric. The test then reads notification id 1 from the shadow NotificationManager and
 * checks that its text is the message body and that tapping it opens Splash_Screen.
 */
package com.zalvinex.hdvideodownloader.FireBasePushNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zalvinex.hdvideodownloader.Splash_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFireBaseMessgingServiceTest
{
    @Test
    public void messagePostsNotificationThatOpensSplash()
    {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        // The string under this key is the text the posted notification must show.
        bundle.putString("gcm.n.body", "New videos are in");
        Robolectric.buildService(MyFireBaseMessgingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("New videos are in", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Splash_Screen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
