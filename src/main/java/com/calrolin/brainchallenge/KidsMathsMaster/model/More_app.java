package com.calrolin.brainchallenge.KidsMathsMaster.model;

/**
 * One app of the server's more-app list; Gson fills the fields by their JSON names.
 */
public class More_app
{
    public String more_app_id;
    public String app_name;
    public String app_icon;
    public String app_link;
}
