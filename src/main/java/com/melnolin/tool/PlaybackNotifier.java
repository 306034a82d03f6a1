/*
 * Posts and cancels an ongoing player notification whose custom layout shows a title and a
 * message. init must supply the context before show is called. show fetches the
 * NotificationManager lazily, so cancel does nothing until show has run once.
 */
package com.melnolin.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.melnolin.R;
import com.melnolin.ui.MelnoLinActivity;

public class PlaybackNotifier {
	private static PlaybackNotifier instance = new PlaybackNotifier();
	private static NotificationManager notificationManager;
	private static Context context;

	private PlaybackNotifier() {
	}

	public static PlaybackNotifier getInstance() {
		return instance;
	}

	public Notification show(int id, String title, String msg) {

		long when = System.currentTimeMillis();
		Notification n = new Notification(R.drawable.album_def2, title, when);
		// FLAG_NO_CLEAR stops the user's clear-all action from removing the notification. Only
		// cancel with the same id removes it.
		n.flags = Notification.FLAG_NO_CLEAR;
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notify_player_layout);
		views.setImageViewResource(R.id.notification_icon, R.drawable.album_def2);
		views.setTextViewText(R.id.notification_title, title);
		views.setTextViewText(R.id.notification_info, msg);
		n.contentView = views;
		Intent intent = new Intent(context, MelnoLinActivity.class);
		// Tapping the notification opens MelnoLinActivity.
		n.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// Posting again with the same id replaces the existing notification instead of adding
		// another.
		notificationManager.notify(id, n);
		return n;
	}
	
	public void cancel(int notifyId) {
		if (notificationManager != null) {
			notificationManager.cancel(notifyId);
		}
	}

	public void init(Context c){
		context = c;
	}
}
