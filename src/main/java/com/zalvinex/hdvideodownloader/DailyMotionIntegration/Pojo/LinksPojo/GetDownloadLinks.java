/*
 * Holds the response of Global_Interface.getLinks: a title plus a list of GetLinks entries. Both
 * stay null until set, so callers must check urls before iterating.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo;

import java.util.ArrayList;

public class GetDownloadLinks
{
    private String title;

    private ArrayList<GetLinks> urls;

    public String getTitle ()
    {
        return title;
    }

    public void setTitle (String title)
    {
        this.title = title;
    }

    public ArrayList<GetLinks> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<GetLinks> urls) {
        this.urls = urls;
    }
}
