/*
 * Builds MainActivity through Robolectric, lays out both lists at a fixed size, taps rows and
 * reads each intent the activity starts. The interstitial ad is read from the fragment's private
 * mInterstitialAd field by reflection. With the InterstitialAd classes shown here, a load
 * completes at once, a shown ad closes at once, and showing the same ad a second time fails. row,
 * title and tapRingtone are static so that PreviewTest and SetRingtoneActivityTest reuse them.
 */
package com.mellanix.iringtoneremix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Constants con = new Constants();
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly created and resumed
     * activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /** The view of a list's row, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView creates holders only during layout. Without the scroll, measure and
        // layout at 480 by 800, findViewHolderForAdapterPosition would find no holder for rows out
        // of sight.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.ringtone_title)).getText().toString();
    }

    /** The intent that a tap on a ringtone row of a started MainActivity sends. */
    static Intent tapRingtone(int position) {
        // Uses its own activity so that callers outside this class get a real tap's intent.
        // getNextStartedActivity takes that intent off Robolectric's queue.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main.findViewById(R.id.recyclerview), position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startShowsRingtonesAndRecommendedApps() {
        RecyclerView ringList = activity.findViewById(R.id.recyclerview);
        assertEquals(107, ringList.getAdapter().getItemCount());
        // The ringtone list must carry exactly one item decoration.
        assertEquals(1, ringList.getItemDecorationCount());
        // Checks the first row, a middle row and the last one, 106.
        for (int i : new int[] {0, 93, 106}) {
            assertEquals(con.ringtones_real_name[i], title(row(ringList, i)));
            assertNotNull(((ImageView) row(ringList, i).findViewById(R.id.play_button)).getDrawable());
        }
        RecyclerView appList = activity.findViewById(R.id.app_list);
        List<String> expected = new ArrayList<>(Arrays.asList(con.recommend_name));
        // Mirrors MainActivity, which skips its own package; the order of the other apps is kept.
        expected.remove("iRingtone Remix");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < appList.getAdapter().getItemCount(); i++) {
            View app = row(appList, i);
            shown.add(title(app));
            // App rows reuse the ringtone row layout, so the icon sits in play_button and must
            // hold replace_holder after binding.
            ImageView icon = app.findViewById(R.id.play_button);
            assertEquals(R.drawable.replace_holder, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(expected, shown);
        System.out.println("MainActivity shows " + ringList.getAdapter().getItemCount() + " ringtones and the apps " + shown);
    }

    @Test
    public void rowTapOpensSetRingtoneWithItsExtrasWithOrWithoutAd() {
        RecyclerView ringList = activity.findViewById(R.id.recyclerview);
        // the draw shows an ad on about half the taps; onResume loads a new one after each
        for (int i = 0; i < 30; i++) {
            // Taps rows 0, 3, … 87 and checks that each one's extras come from the same Constants
            // index.
            int position = i * 3;
            row(ringList, position).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SetRingtoneActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(con.ringtones_name[position], intent.getStringExtra("file_name"));
            assertEquals(con.ringtones_real_name[position], intent.getStringExtra("file_title"));
            // Pauses then resumes, as when the user leaves the screen and comes back.
            controller.pause().resume();
        }
    }

    /** The interstitial ad that the activity's ShowRingFragment holds, or null. */
    private InterstitialAd heldAd() throws Exception {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.ring_fragment);
        // Reads the field by its name, so renaming mInterstitialAd breaks this test.
        Field ad = ShowRingFragment.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        return (InterstitialAd) ad.get(fragment);
    }

    @Test
    public void resumeLoadsAnAdAndLoadsAnotherAfterOneWasShown() throws Exception {
        InterstitialAd first = heldAd();
        assertNotNull(first);
        RecyclerView ringList = activity.findViewById(R.id.recyclerview);
        // Taps until the fragment drops its ad after showing it. The limit of 100 stops the loop
        // if that never happens, and the assertion below then fails.
        for (int i = 0; i < 100 && heldAd() != null; i++) {
            row(ringList, 0).performClick();
        }
        assertNull(heldAd());
        controller.pause().resume();
        assertNotNull(heldAd());
        // Resuming must load a new ad object, not keep the first one.
        assertNotSame(first, heldAd());
    }

    @Test
    public void anAdThatFailsToShowStillOpensTheRingtoneAndIsDropped() throws Exception {
        InterstitialAd held = heldAd();
        // An empty callback absorbs this direct show. The ad is then marked as shown, so the
        // fragment's next show of it fails.
        held.setFullScreenContentCallback(new FullScreenContentCallback() {});
        held.show(activity); // the held ad is used up, so showing it again fails
        RecyclerView ringList = activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < 100 && heldAd() != null; i++) {
            row(ringList, 0).performClick();
            // Even when showing the ad fails, every tap must still open the ringtone.
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        }
        assertNull(heldAd());
    }

    @Test
    public void appTapOpensItsStorePage() {
        RecyclerView appList = activity.findViewById(R.id.app_list);
        // the app's own entry (index 9) is skipped, so row 9 is entry 10
        for (int[] rowAndEntry : new int[][] {{0, 0}, {9, 10}}) {
            row(appList, rowAndEntry[0]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // rowAndEntry[1] is the Constants index, which is not the row index once the app's own
            // entry is skipped.
            assertEquals(Uri.parse("market://details?id=" + con.package_name[rowAndEntry[1]]), intent.getData());
        }
    }
}
