/*
 * Builds the launcher screen's list of recommended apps and opens a tapped app's store page. The
 * apps come from the parallel arrays in Constants, and this app's own package is left out. The
 * adapter positions therefore index the filtered apps list, not Constants. The ringtone list on
 * the same screen comes from the layout.
 */
package com.mellanix.iringtoneremix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The launcher: ShowRingFragment's ringtone list above the recommended apps.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Constants con = new Constants();
        final ArrayList<App> apps = new ArrayList<>();
        // The loop runs over package_name and reads recommend_name and icon_url at the same index,
        // so those two arrays must be at least as long as package_name.
        for (int i = 0; i < con.package_name.length; i++) {
            // the app does not recommend itself
            if (con.package_name[i].equals(BuildConfig.APPLICATION_ID)) {
                continue;
            }
            App app = new App();
            app.setApp_title(con.recommend_name[i]);
            app.setApp_package_name(con.package_name[i]);
            app.setApp_icon_url(con.icon_url[i]);
            apps.add(app);
        }
        RecyclerView appList = findViewById(R.id.app_list);
        appList.setLayoutManager(new LinearLayoutManager(this));
        // apps is final so that the click listener below can capture it; the adapter and the
        // listener share the same list.
        AppListAdapter appListAdapter = new AppListAdapter(this, apps);
        appListAdapter.setOnItemClickListener(new AppListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // opens the app's store page
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).getApp_package_name())));
            }
        });
        appList.setAdapter(appListAdapter);
    }
}
