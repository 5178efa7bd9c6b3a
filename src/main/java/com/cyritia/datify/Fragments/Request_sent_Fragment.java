/*
 * Shows the requests this user has sent, as a list with no actions. onCreateView binds the sent
 * list held by the Stored_datas singleton to a RecyclerView through Request_sent_Adapter. When
 * that list is null or empty, no_data_layout is shown instead. Each row shows a name, an age, a
 * job position and a picture loaded with Glide.
 */
package com.cyritia.datify.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyritia.datify.Models.Request_sent_User_List;
import com.cyritia.datify.R;
import com.cyritia.datify.Sessions.Stored_datas;

import java.util.ArrayList;

public class Request_sent_Fragment extends Fragment{
    RecyclerView sent_recyclerview;
    RecyclerView.Adapter request_sent_adapter;
    ArrayList<Request_sent_User_List> request_sent_list;
    RelativeLayout no_data_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.request_sent_layout, container, false);

        init_view(rootView);
        return rootView;
    }

    /**
     * A null list and an empty list both end with no_data_layout visible. The adapter and layout
     * manager are only set up when there is at least one row.
     */
    private void init_view(View rootView) {
        sent_recyclerview = (RecyclerView) rootView.findViewById(R.id.sent_recyclerview);
        no_data_layout = (RelativeLayout)rootView.findViewById(R.id.no_data_layout);

        request_sent_list = new ArrayList<>();
        request_sent_list = Stored_datas.getInstance().getRequest_sent_list();
        if(request_sent_list != null) {
            no_data_layout.setVisibility(View.GONE);
            if (request_sent_list.size() > 0) {
                sent_recyclerview.setHasFixedSize(true);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                sent_recyclerview.setLayoutManager(manager);
                request_sent_adapter = new Request_sent_Adapter(getActivity(), request_sent_list);
                sent_recyclerview.setAdapter(request_sent_adapter);
                request_sent_adapter.notifyDataSetChanged();
                no_data_layout.setVisibility(View.GONE);
            } else
                no_data_layout.setVisibility(View.VISIBLE);
        }else
            no_data_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the list it is given and shows it as it stands. Rows carry no click handlers, so
     * nothing here changes the list.
     */
    class Request_sent_Adapter extends RecyclerView.Adapter<Request_sent_Adapter.ViewHolder>{

        Context context;
        ArrayList<Request_sent_User_List> request_sent_list;

        public Request_sent_Adapter(Context context, ArrayList<Request_sent_User_List> request_sent_list) {
            this.context = context;
            this.request_sent_list = request_sent_list;
        }

        @Override
        public Request_sent_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.request_sent_items, viewGroup, false);
            Request_sent_Adapter.ViewHolder viewHolder = new Request_sent_Adapter.ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Request_sent_Adapter.ViewHolder holder, int i) {
            holder.r_sent_name.setText(request_sent_list.get(i).getFullname());
            // The same age format as the received list. With an empty job position the text reads
            // "Age: 25", otherwise it reads "25, " ahead of the designation.
            if(request_sent_list.get(i).getJob_position().equalsIgnoreCase(""))
                holder.r_sent_age.setText("Age: " + request_sent_list.get(i).getAge());
            else
                holder.r_sent_age.setText(request_sent_list.get(i).getAge() + ", ");
            holder.r_sent_designation.setText(request_sent_list.get(i).getJob_position());
            // Glide loads the picture into the row's image view, bound to the adapter's context.
            Glide.with(context).load(request_sent_list.get(i).getProfilepicture()).into(holder.r_sent_user_image);
        }

        @Override
        public int getItemCount() {
            return request_sent_list.size();
        }

        /**
         * Finds the four row views once per inflated row, so each bind only fills in their values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            TextView r_sent_name,r_sent_age,r_sent_designation;
            ImageView r_sent_user_image;
            public ViewHolder(View itemView) {
                super(itemView);
                r_sent_name = (TextView) itemView.findViewById(R.id.r_sent_name);
                r_sent_age = (TextView) itemView.findViewById(R.id.r_sent_age);
                r_sent_designation = (TextView) itemView.findViewById(R.id.r_sent_designation);
                r_sent_user_image = (ImageView)itemView.findViewById(R.id.r_sent_user_image);
            }
        }
    }
}
