/*
 * Feeds a RecyclerView from a list that only grows. addData appends apps and redraws every row,
 * and onCreateViewHolder inflates one item layout per row. onBindViewHolder fills a row's name and
 * icon from the app at its position and sets a click that views that app's link. The constructor's
 * context serves for inflating, for Glide and for starting the view intent.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrolin.brainchallenge.KidsMathsMaster.R;
import com.calrolin.brainchallenge.KidsMathsMaster.model.More_app;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each app's icon and name; a tap opens the app's store link.
 */
public class MoreappAdapter extends RecyclerView.Adapter<MoreappAdapter.ViewHolder>
{
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until the first addData, and rows are never removed or
     * replaced.
     */
    private final List<More_app> apps = new ArrayList<More_app>();

    public MoreappAdapter(Context context)
    {
        this.context = context;
    }

    public void addData(List<More_app> data)
    {
        // Appends rather than replaces, so passing the same list twice shows each app twice.
        // notifyDataSetChanged then rebinds every row, not only the new ones.
        apps.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With attachToRoot false, the RecyclerView adds the row itself. The parent only supplies
        // the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_moreapp, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Final so the click listener can read it. Each bind replaces the listener, so a recycled
        // row opens the app now bound to it.
        final More_app app = apps.get(position);
        holder.name.setText(app.app_name);
        // The drawer icon shows while Glide loads app_icon.
        Glide.with(context).load(app.app_icon).placeholder(R.drawable.drawer_icon).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // ACTION_VIEW on the parsed link lets the system choose which app handles it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.app_link)));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return apps.size();
    }

    /**
     * Looks up the icon and name views once per row, so binding does not search the row again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView)
        {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            name = itemView.findViewById(R.id.txt_name);
        }
    }
}
