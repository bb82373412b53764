/*
 * Builds a pager of one or two TaskDetailsFragment pages from the launching intent's extras and
 * keeps the two header texts in step with the page in view. Page 0 gets the serialized task and
 * job id. Page 1 is added only for a nonzero delivery job id, and it gets no task, only ids, with
 * true as its last argument. The four public time and distance strings are read by the page-change
 * listener but not set here, so whatever fills them must do so before a page is selected.
 * getCallTaskAs reads userData, so it needs onCreate to have run with a stored session.
 */
package com.mivalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivalio.R;
import com.mivalio.appdata.Dependencies;
import com.mivalio.fragments.TaskDetailsFragment;
import com.mivalio.models.UserData;
import com.mivalio.models.taskdetails.TaskData;

import java.util.ArrayList;
import java.util.List;

/**
 * The task details screen: page 0 shows the task handed in and page 1, where the caller names a
 * related delivery job, that delivery fetched from the server. Above them stand the time taken and
 * distance of the page in view.
 */
public class TaskDetailsActivity extends AppCompatActivity {
    public ViewPager mPager;
    public TextView tvTimeTaken, tvDistance;
    public String timeTakenPickup, distancePickup, timeTakenDelivery, distanceDelivery;
    public UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        // Stores the analytics instance in the shared static, so code reading
        // Dependencies.mFirebaseAnalytics finds it once this screen has been created.
        Dependencies.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Null where no session is stored; getCallTaskAs dereferences it, so this screen expects a
        // signed-in user.
        userData = Dependencies.getUserData(this);
        tvTimeTaken = findViewById(R.id.tvTimeTaken);
        tvDistance = findViewById(R.id.tvDistance);
        mPager = findViewById(R.id.mPager);

        Intent intent = getIntent();
        // A missing extra reads as 0, and a delivery job id of 0 means the screen has no second
        // page.
        int vendorId = intent.getIntExtra("vendor_id", 0);
        int deliveryJobId = intent.getIntExtra("delivery_job_id", 0);
        // The list holds the page fragments, and the adapter only returns them by index, so
        // getItem and getCount agree on one or two pages.
        List<Fragment> pages = new ArrayList<>();
        pages.add(TaskDetailsFragment.newInstance((TaskData) intent.getSerializableExtra("task"), vendorId,
                intent.getIntExtra("job_id", 0), false));
        if (deliveryJobId != 0) {
            pages.add(TaskDetailsFragment.newInstance(null, vendorId, deliveryJobId, true));
        }
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Position 0 picks the pickup strings and any other position picks the delivery ones; for
        // example, selecting page 1 shows timeTakenDelivery and distanceDelivery.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvTimeTaken.setText(position == 0 ? timeTakenPickup : timeTakenDelivery);
                tvDistance.setText(position == 0 ? distancePickup : distanceDelivery);
            }
        });
    }

    /**
     * The user's word for a task, such as "Order".
     */
    public String getCallTaskAs(boolean isUpperCase) {
        String word = userData.getData().getCallTaskAs();
        // Upper-cases with the configuration's locale, so case rules follow the device language;
        // for example, "Order" becomes "ORDER".
        return isUpperCase ? word.toUpperCase(getResources().getConfiguration().locale) : word;
    }
}
