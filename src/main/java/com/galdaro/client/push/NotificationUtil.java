/*
 * Builds Notification objects, either from plain fields (icons, ticker, title, text, intent) or
 * from a custom RemoteViews layout. The SDK level picks between the builder APIs and a directly
 * filled legacy Notification.
 */
package com.galdaro.client.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import com.galdaro.client.R;

public class NotificationUtil {
	
	/**
	 * 根据SDK创建通知
	 */
	public static Notification buildNotification(Context context,
			int icon,
			int defaults,
			boolean autoCancel,
			String tickerText,
			String contentTitle, 
			String contentText, 
			Bitmap largeIcon,
			PendingIntent contentIntent) {
		// Below Jelly Bean (API 16) Builder.build() does not exist, so this branch ends with
		// getNotification().
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			Notification.Builder builder = new Notification.Builder(context)
					.setSmallIcon(icon)
					.setAutoCancel(autoCancel)
					.setTicker(tickerText)
					.setDefaults(defaults)
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setContentIntent(contentIntent)
					.setWhen(System.currentTimeMillis()).setOngoing(false);

			// In this branch a null largeIcon falls back to the launcher icon. The newer branch
			// passes largeIcon unchanged, so a null there gives no large icon.
			builder.setLargeIcon(largeIcon != null ? largeIcon : BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher));
			return builder.getNotification();
		} else {
			return new Notification.Builder(context)
					.setSmallIcon(icon)
					.setAutoCancel(autoCancel)
					.setTicker(tickerText)
					.setLargeIcon(largeIcon)
					.setDefaults(defaults)
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setContentIntent(contentIntent)
					.setWhen(System.currentTimeMillis()).build();
		}

	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Notification buildNotification(Context context,
			PendingIntent contentIntent,RemoteViews views) {

		Notification n = null;
		// The strict comparison means Honeycomb itself (API 11) takes the legacy branch, and only
		// API 12 and above use the builder.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB){
			
			
			Notification.Builder builder = new Notification.Builder(context);
			// The small icon is always the launcher icon here, and no other option is set.
			builder.setContent(views)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentIntent(contentIntent);
			
			n = builder.getNotification();
		}
		else
		{
			n = new Notification();
			
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			// With FLAG_SHOW_LIGHTS set, these values blink the LED 300 ms on and 1000 ms off.
			n.ledOnMS = 300;
			n.ledOffMS = 1000;
	        n.flags |= Notification.FLAG_SHOW_LIGHTS;
			
			n.contentView = views;
		}
		
		return n;
	}
}
