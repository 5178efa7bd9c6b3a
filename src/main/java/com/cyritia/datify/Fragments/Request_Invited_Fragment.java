/*
 * Shows the requests this user has received and lets them accept or reject each one. onCreateView
 * first reads the user's profile strings from the default shared preferences, then binds the
 * received list held by the Stored_datas singleton to a RecyclerView, or shows no_data_layout when
 * there is nothing to show. Each accept or reject tap checks connectivity and schedules a one-off
 * RequestsJobService job carrying both emails and a status letter. Only when scheduling succeeds
 * is the row removed. The fragment's request_received_list field and the adapter hold the same
 * list object, so remove_request's change is what the adapter then shows.
 */
package com.cyritia.datify.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.Internet_Connection.ConnectionDetector;
import com.cyritia.datify.Jobs.RequestsJobService;
import com.cyritia.datify.Models.Request_received_User_List;
import com.cyritia.datify.R;
import com.cyritia.datify.Sessions.Stored_datas;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class Request_Invited_Fragment extends Fragment implements Intent_Constants {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    RelativeLayout no_data_layout;
    Retrofit retrofit_obj;
    ProgressDialog progressDialog;
    RecyclerView received_recyclerview;
    RecyclerView.Adapter request_received_adapter;
    ArrayList<Request_received_User_List> request_received_list;
    /**
     * Filled by preference_init. Of these, only str_user_email is read later, as the user_email
     * extra of each answer's job.
     */
    String str_user_fb_id,str_user_name,str_user_email,str_user_profile_img,str_user_dob;
    /**
     * Both are overwritten on every accept or reject tap, so they only ever hold the state of the
     * latest check.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.request_received_layout, container, false);
        // Runs before init_view so str_user_email is set before any row can be tapped.
        preference_init();
        init_view(rootView);

        return rootView;
    }

    /**
     * Each key missing from the preferences yields "", so a job can carry an empty user_email if
     * no email was stored.
     */
    private void preference_init() {
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = pref.edit();
        str_user_fb_id = pref.getString("datify_id", "");
        str_user_name = pref.getString("datify_name", "");
        str_user_email = pref.getString("datify_email", "");
        str_user_profile_img = pref.getString("datify_profile_img", "");
        str_user_dob = pref.getString("datify_dob", "");
        editor.commit();
    }

    /**
     * A null list and an empty list both end with no_data_layout shown. The layout manager and
     * adapter are only created when the list has rows, so request_received_adapter stays null
     * otherwise.
     */
    private void init_view(View rootView) {
        no_data_layout = (RelativeLayout)rootView.findViewById(R.id.no_data_layout);
        received_recyclerview = (RecyclerView) rootView.findViewById(R.id.received_recyclerview);

        request_received_list = new ArrayList<>();
        request_received_list = Stored_datas.getInstance().getRequest_received_list();
        if(request_received_list != null) {
            no_data_layout.setVisibility(View.GONE);
            if (request_received_list.size() > 0) {
                received_recyclerview.setHasFixedSize(true);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                received_recyclerview.setLayoutManager(manager);
                request_received_adapter = new Request_received_Adapter(getActivity(), request_received_list);
                received_recyclerview.setAdapter(request_received_adapter);
                request_received_adapter.notifyDataSetChanged();
                no_data_layout.setVisibility(View.GONE);
            } else
                no_data_layout.setVisibility(View.VISIBLE);
        }else
            no_data_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the list reference it is given rather than a copy, so rows removed by remove_request
     * disappear from getItemCount and binding.
     */
    class Request_received_Adapter extends RecyclerView.Adapter<Request_received_Adapter.ViewHolder>{

        Context context;
        ArrayList<Request_received_User_List> request_received_list;

        public Request_received_Adapter(Context context, ArrayList<Request_received_User_List> request_received_list) {
            this.context = context;
            this.request_received_list = request_received_list;
        }

        @Override
        public Request_received_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.request_received_items, viewGroup, false);
            Request_received_Adapter.ViewHolder viewHolder = new Request_received_Adapter.ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final Request_received_Adapter.ViewHolder holder, int position) {
            holder.r_received_name.setText(request_received_list.get(position).getFullname());
            // With an empty job position the age stands alone, e.g. "Age: 25". Otherwise it
            // becomes "25, " and the designation view beside it supplies the rest of the line.
            if(request_received_list.get(position).getJob_position().equalsIgnoreCase(""))
                holder.r_received_age.setText("Age: " + request_received_list.get(position).getAge());
            else
                holder.r_received_age.setText(request_received_list.get(position).getAge() + ", ");
            holder.r_received_designation.setText(request_received_list.get(position).getJob_position());
            Glide.with(context).load(request_received_list.get(position)
                    .getProfilepicture()).into(holder.r_received_user_image);

            holder.accept_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the row's place now, as rows above it may have been removed since it was bound
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    // The email is read before the connectivity check. It is both the job's
                    // his_email extra and its tag.
                    String his_email = request_received_list.get(position).getEmail();
                    cd = new ConnectionDetector(getActivity());
                    isInternetPresent = cd.isConnectingToInternet();
                    if(!isInternetPresent) {
                        Snackbar.make(received_recyclerview, "No Internet Connection", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }else {
                        Bundle myExtrasBundle = new Bundle();
                        myExtrasBundle.putString("user_email", str_user_email);
                        myExtrasBundle.putString("his_email", his_email);
                        // The accept handler sends "A" and the reject handler sends "R". The rest
                        // of the bundle is built the same way in both.
                        myExtrasBundle.putString("request_status", "A");

                        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getActivity()));
                        // Because the tag is the other person's email and setReplaceCurrent is
                        // true, a second answer for the same person replaces a pending job with
                        // that tag instead of queueing beside it. The window of 0 to 1 seconds
                        // asks for the job to run almost at once. The exponential retry applies
                        // when the service reports that it should be retried.
                        Job myJob = dispatcher.newJobBuilder()
                                .setService(RequestsJobService.class) // the JobService that will be called
                                .setTag(his_email) // uniquely identifies the job
                                .setRecurring(false)
                                .setReplaceCurrent(true)
                                .setTrigger(Trigger.executionWindow(0, 1))
                                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                                .setExtras(myExtrasBundle)
                                .build();

                        // mustSchedule throws if the job cannot be scheduled. The row is then not
                        // removed, and the user can try again.
                        if (!schedule(dispatcher, myJob))
                            return;
                        // Removal comes after scheduling succeeds, so a row only leaves the list
                        // once its answer is queued.
                        remove_request(position);
                    }
                }
            });

            // Mirrors the accept handler step for step. The only difference is the "R" status in
            // the extras.
            holder.reject_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the row's place now, as rows above it may have been removed since it was bound
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    String his_email = request_received_list.get(position).getEmail();

                    cd = new ConnectionDetector(getActivity());
                    isInternetPresent = cd.isConnectingToInternet();
                    if(!isInternetPresent) {
                        Snackbar.make(received_recyclerview, "No Internet Connection", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }else {
                        Bundle myExtrasBundle = new Bundle();
                        myExtrasBundle.putString("user_email", str_user_email);
                        myExtrasBundle.putString("his_email", his_email);
                        myExtrasBundle.putString("request_status", "R");

                        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getActivity()));
                        Job myJob = dispatcher.newJobBuilder()
                                .setService(RequestsJobService.class) // the JobService that will be called
                                .setTag(his_email) // uniquely identifies the job
                                .setRecurring(false)
                                .setReplaceCurrent(true)
                                .setTrigger(Trigger.executionWindow(0, 1))
                                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                                .setExtras(myExtrasBundle)
                                .build();

                        // As with accept, a failed schedule leaves the row in place so the user
                        // can tap again.
                        if (!schedule(dispatcher, myJob))
                            return;
                        remove_request(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the list shared with the fragment, so after remove_request the count is one
            // lower. For example, 3 rows become 2 after one answer.
            return request_received_list.size();
        }

        /**
         * Looks up the row's views once when the row is inflated, so binding only sets their
         * contents.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            TextView r_received_name,r_received_age,r_received_designation;
            LinearLayout accept_layout,reject_layout;
            ImageView r_received_user_image;

            public ViewHolder(View itemView) {
                super(itemView);
                r_received_name = (TextView) itemView.findViewById(R.id.r_received_name);
                r_received_age = (TextView) itemView.findViewById(R.id.r_received_age);
                r_received_designation = (TextView) itemView.findViewById(R.id.r_received_designation);
                r_received_user_image = (ImageView)itemView.findViewById(R.id.r_received_user_image);
                accept_layout = (LinearLayout) itemView.findViewById(R.id.accept_layout);
                reject_layout = (LinearLayout) itemView.findViewById(R.id.reject_layout);
            }
        }
    }

    /** Schedules the answer's job; when it can't be scheduled, tells the user and returns false. */
    private boolean schedule(FirebaseJobDispatcher dispatcher, Job job) {
        try {
            dispatcher.mustSchedule(job);
            return true;
        } catch (FirebaseJobDispatcher.ScheduleFailedException e) {
            Snackbar.make(received_recyclerview, "Could not send your answer, please try again", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            return false;
        }
    }

    /**
     * The index comes from getAdapterPosition after the NO_POSITION check, so it points at the row
     * that was tapped in the list as it stands now. notifyDataSetChanged then rebinds every row.
     * For example, answering the last remaining request leaves size 0, so no_data_layout becomes
     * visible.
     */
    private void remove_request(int postion) {
        request_received_list.remove(postion);
        request_received_adapter.notifyDataSetChanged();
        if(request_received_list.size() > 0)
            no_data_layout.setVisibility(View.GONE);
        else
            no_data_layout.setVisibility(View.VISIBLE);
    }
}
