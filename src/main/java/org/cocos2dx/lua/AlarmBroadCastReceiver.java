/*
 * Turns an alarm broadcast into a status-bar notification that reopens AppActivity, and also shows
 * the content as a long toast.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.chuanqu.gamedbshj.R;

public class AlarmBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // ID is both the PendingIntent request code and the notification id, so a repeated ID
        // replaces the earlier notification; a missing ID or badge defaults to 1.
        int ID = bundle.getInt("ID", 1);
        String ticker = bundle.getString("ticker");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        int badge = bundle.getInt("badgeNumber", 1);
        boolean isSound = bundle.getBoolean("isSound");

        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, AppActivity.class);
        // NEW_TASK lets an activity start from a receiver context, and CLEAR_TOP brings an
        // existing AppActivity forward.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification noti = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.icon)
                .setNumber(badge)
                .setDefaults(isSound ? Notification.DEFAULT_SOUND : 0)
                .setContentIntent(contentIntent).build();
        mManager.notify(ID, noti);
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }
}
