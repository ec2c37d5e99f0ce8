package com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo;

import java.util.ArrayList;

/**
 * A Dailymotion video list response: its "list" of videos.
 */
public class Feed
{
    private ArrayList<Users> list;

    public ArrayList<Users> getList ()
    {
        return list;
    }
}
