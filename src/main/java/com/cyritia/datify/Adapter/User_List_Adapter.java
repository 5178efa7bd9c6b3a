/*
 * The base for the list screens: subclasses supply bind and getItemCount and may override
 * onRowClicked. attach wires up the shared user_list_screen layout: the title, the back arrow, the
 * empty-state view and the RecyclerView. It looks these views up in the activity, so call it after
 * setContentView with that layout. Rows are inflated from user_list_items, and each ViewHolder
 * caches its four views.
 */
package com.cyritia.datify.Adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyritia.datify.R;

/**
 * Rows of the user list screens (recent views, matches, chats): photo, name, details and time. A
 * tap on a row calls onRowClicked with its position.
 */
public abstract class User_List_Adapter extends RecyclerView.Adapter<User_List_Adapter.ViewHolder> {

    /**
     * Fills a user_list_screen layout: its title, a back arrow, and this adapter's rows, or the
     * empty state when there are none.
     */
    public void attach(final Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.list_title)).setText(title);
        // The back arrow goes through the activity's own onBackPressed, so each screen's result
        // code is still set.
        activity.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // The empty state is decided once, here. A later notifyDataSetChanged doesn't show or hide
        // it.
        activity.findViewById(R.id.no_data_layout).setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        RecyclerView list_recyclerview = (RecyclerView) activity.findViewById(R.id.list_recyclerview);
        // A plain vertical list.
        list_recyclerview.setLayoutManager(new LinearLayoutManager(activity));
        list_recyclerview.setAdapter(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_items, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The subclass fills the row first, then the click listener is set again on every bind.
        bind(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position when the row is clicked, rather than the position
                // captured at bind time.
                onRowClicked(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Implementations fill the holder's views from the item at this position.
     */
    protected abstract void bind(ViewHolder holder, int position);

    /**
     * The default does nothing, so rows of screens that don't override this ignore taps.
     */
    protected void onRowClicked(int position) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView list_user_image;
        public TextView list_name, list_details, list_time;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on every bind.
            list_user_image = (ImageView) itemView.findViewById(R.id.list_user_image);
            list_name = (TextView) itemView.findViewById(R.id.list_name);
            list_details = (TextView) itemView.findViewById(R.id.list_details);
            list_time = (TextView) itemView.findViewById(R.id.list_time);
        }
    }
}
