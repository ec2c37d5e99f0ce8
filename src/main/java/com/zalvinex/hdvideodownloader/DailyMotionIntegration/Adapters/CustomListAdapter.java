/*
 * Adapts a list of Item objects for a ListView by inflating the platform's two-line row layout and
 * writing the item's title into the first line and its label into the second. The count, the items
 * and the ids all come straight from the list, which the adapter holds by reference.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvinex.hdvideodownloader.DailyMotionIntegration.model.Item;

import java.util.ArrayList;

/**
 * Shows each Item as a two-line row: its title above its quality label.
 */
public class CustomListAdapter extends BaseAdapter
{
    ArrayList<Item> items;
    LayoutInflater inflator;

    public CustomListAdapter(Context context, ArrayList<Item> items)
    {
        this.items=items;
        inflator=LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so after the list is reordered an id names whatever item now sits at
        // that index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView==null)
        {
            // A new row is inflated only when there is no recycled one. Passing false leaves
            // attaching the row to the ListView, and a reused row has both of its texts
            // overwritten below.
            convertView=inflator.inflate(android.R.layout.simple_list_item_2,parent,false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(items.get(position).getLabel());
        return convertView;
    }
}
