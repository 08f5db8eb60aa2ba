package com.calrolin.brainchallenge.KidsMathsMaster.utils.Networking;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Hands the data of a push message received while the app runs to StartActivity through EventBus.
 * A field the message lacks becomes "", as StartActivity.onEvent and Commonobject.setDialog read
 * the fields as non-null strings.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Map<String, String> data = remoteMessage.getData();
        EventBus.getDefault().post(new NotificationEvent(value(data, "live"), value(data, "key"), value(data, "url"),
                value(data, "imageurl"), value(data, "description"), value(data, "title")));
    }

    private static String value(Map<String, String> data, String name)
    {
        String value = data.get(name);
        return value == null ? "" : value;
    }
}
