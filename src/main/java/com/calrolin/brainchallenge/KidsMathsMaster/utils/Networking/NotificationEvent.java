/*
 * Carries six push-message fields as one immutable value. The constructor takes them in the order
 * live, key, url, imageurl, description, title, and each getter returns one of them unchanged.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils.Networking;

/**
 * The data of a push message that arrives while the app runs, posted on EventBus.
 */
public class NotificationEvent
{
    private final String live, key, url, imageurl, description, title;

    /**
     * All six parameters are Strings, so swapping two of them still compiles.
     */
    public NotificationEvent(String live, String key, String url, String imageurl, String description, String title)
    {
        this.live = live;
        this.key = key;
        this.url = url;
        this.imageurl = imageurl;
        this.description = description;
        this.title = title;
    }

    public String getLive()
    {
        return live;
    }

    public String getKey()
    {
        return key;
    }

    public String getUrl()
    {
        return url;
    }

    public String getImageurl()
    {
        return imageurl;
    }

    public String getDescription()
    {
        return description;
    }

    public String getTitle()
    {
        return title;
    }
}
