package com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo;

/**
 * One download link of the getLinks response: id is the file's URL, label its quality such as
 * "380p - mp4".
 */
public class GetLinks
{
    private String id;

    private String label;

    public String getId ()
    {
        return id;
    }

    public String getLabel ()
    {
        return label;
    }
}
