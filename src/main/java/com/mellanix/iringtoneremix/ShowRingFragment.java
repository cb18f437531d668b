/*
 * Lists ringtones in a RecyclerView built from the parallel name arrays in Constants, and opens
 * SetRingtoneActivity with the tapped row's two names. Taps pass through showInterstitialAd, which
 * shows a held interstitial ad about half the time and opens the screen only once that ad is
 * dismissed or fails to show. The single held ad is requested in onResume whenever none is held
 * and the time gate in compare allows it. It is cleared as soon as it is shown, so the next resume
 * requests a fresh one. onPause stops whatever the adapter is playing.
 */
package com.mellanix.iringtoneremix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowRingFragment extends Fragment {
    private String[] ringtones_titles;
    private String[] ringtones_real_titles;
    /**
     * Row order matches the name arrays, so a click position indexes ringtones_titles and
     * ringtones_real_titles directly in doMainClick.
     */
    private ArrayList<Ringtone> ringlist = new ArrayList<>();
    private RecyclerAdapter recyclerAdapter;
    /**
     * Holds at most one loaded ad. Null means none is ready, and only then does initInterstitialAd
     * request another.
     */
    private InterstitialAd mInterstitialAd;
    private Constants con;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, and the empty listener means ad requests do not wait for
        // initialization to finish.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        View fullview = inflater.inflate(R.layout.recycler_view, container, false);
        RecyclerView recyclerView = fullview.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        con = new Constants();
        ringtones_titles = con.ringtones_name;
        ringtones_real_titles = con.ringtones_real_name;
         // Both name arrays must be parallel, with ringtones_real_name at least as long as
         // ringtones_name, or this loop throws. A view made again lists the rows once.
         ringlist.clear();
         for (int i = 0; i < ringtones_titles.length; i++) {
            Ringtone ring = new Ringtone();
            ring.setRingtone_title(ringtones_titles[i]);
            ring.setRingtone_real_title(ringtones_real_titles[i]);
            ringlist.add(ring);
        }
        recyclerAdapter = new RecyclerAdapter(getActivity(), ringlist);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Every path through showInterstitialAd reaches doMainClick, either directly or from an ad
        // callback.
        recyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnRecyclerViewItemClickListener()
        {
            @Override
            public void onItemClick(View view, final int position)
            {
                showInterstitialAd(position);
            }
        });
        return  fullview;
    }

    private void initInterstitialAd()
    {
        // Only a loaded ad stops a request. A load still in progress leaves the field null, so
        // another resume starts a second load.
        if(mInterstitialAd != null)
        {
            return;
        }

        try
        {
            // ads are only loaded once this date has passed
            if (!compare("2021-09-24 20:00:00"))
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd)
                    {
                        // The result arrives asynchronously, so taps made before this point go
                        // straight to doMainClick.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        mInterstitialAd = null;
                    }
                });
            }
        } catch (ParseException e) {
            // An unparsable date string means no request is made, and every tap then opens the
            // screen without an ad.
            e.printStackTrace();
        }
    }

    private void showInterstitialAd(final int position)
    {
        try
        {
            // The random value lies in [0,2) and the cast truncates it, so 0.8 gives 0 and 1.3
            // gives 1, and roughly half of all taps try to show an ad.
            int rn = (int) (Math.random() * 2);
            if (rn == 1)
            {
                if (mInterstitialAd != null)
                {
                    // A new callback is set for each show, so the dismissed ad opens the screen
                    // for this tap's position.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            doMainClick(position);
                            Log.d("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // drops the failed ad so that onResume loads another, and opens the screen
                            mInterstitialAd = null;
                            doMainClick(position);
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the field on show means a later tap cannot reuse this ad,
                            // and the next onResume loads a replacement.
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    mInterstitialAd.show(getActivity());
                }
                else
                {
                    doMainClick(position);
                }
            }
            else
            {
                doMainClick(position);
            }
        } catch (Exception e) {
            doMainClick(position);
        }
    }

    private void doMainClick(int position)
    {
        Intent intent = new Intent(getActivity(), SetRingtoneActivity.class);
        intent.putExtra("file_name", ringtones_titles[position]);
        intent.putExtra("file_title", ringtones_real_titles[position]);
        startActivity(intent);
    }

    public boolean compare(String dateTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean valid = false;
        // Formatting and parsing the time again drops the milliseconds. For example, 19:59:59.900
        // becomes 19:59:59, which is before 20:00:00, so the method returns true.
        String currentTimeStamp = sdf.format(new Date(System.currentTimeMillis()));
        Date currentDate = sdf.parse(currentTimeStamp);
        Date mDate = sdf.parse(dateTime);
        // An equal second is not before the target, so at exactly the given time the method
        // returns false and ads load.
        if (currentDate.before(mDate)){
            valid = true;
        }
        return valid;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on first display and again on return from SetRingtoneActivity or a dismissed ad,
        // which is how a cleared ad gets replaced.
        initInterstitialAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // recyclerAdapter is assigned in onCreateView, which the fragment lifecycle runs before
        // any onPause.
        recyclerAdapter.stopPlayer();
    }
}
