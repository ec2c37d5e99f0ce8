package com.zalvinex.hdvideodownloader.DailyMotionIntegration.model;

/**
 * One row of the "Choose Quality!" list: the video's title and a quality label.
 */
public class Item
{
    private String title;

    private String label;

    public Item(String title, String label)
    {
        this.title = title;
        this.label = label;
    }

    public String getTitle ()
    {
        return title;
    }

    public String getLabel ()
    {
        return label;
    }
}
