/*
 * Abstract Parcelable contract that supplies a service with notifications for talking and
 * non-talking states, plus the channel ID and notification ID to post them under.
 */
package co.jalterel.core;

import android.app.Notification;
import android.app.Service;
import android.os.Parcelable;

public abstract class BonxServiceNotification implements Parcelable {

    public abstract Notification createNoneTalkingNotification(Service service);
    public abstract Notification createTalkingNotification(Service service);
    public abstract String getNotificationChannelID();
    public abstract int getNotificationId();
}
