/*
 * Opens SetRingtoneActivity with the intent that a real tap on ringtone row 94 sends, then taps
 * its set button. One test checks that the asset was copied into the files directory and that the
 * default ringtone URI points at the copy. The other denies the write-settings app op and checks
 * that only the settings screen is requested.
 */
package com.mellanix.iringtoneremix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneActivityTest {
    /**
     * Uses the same index, 94, that openAndTapSet taps, so name is that row's asset name.
     */
    private final String name = new Constants().ringtones_name[94];

    private SetRingtoneActivity openAndTapSet() {
        // Starting from tapRingtone means the extras come from MainActivity itself, not from
        // hand-written values.
        SetRingtoneActivity activity = Robolectric.buildActivity(SetRingtoneActivity.class, MainActivityTest.tapRingtone(94)).setup().get();
        assertEquals(new Constants().ringtones_real_name[94], ((TextView) activity.findViewById(R.id.ringtone_title)).getText().toString());
        activity.findViewById(R.id.set_button).performClick();
        return activity;
    }

    @Test
    public void buttonCopiesTheSoundAndSetsItAsRingtone() throws Exception {
        SetRingtoneActivity activity = openAndTapSet();
        File file = new File(activity.getFilesDir(), name + ".mp3");
        try (InputStream asset = activity.getAssets().open("ringtones/" + name + ".mp3")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertEquals(Uri.fromFile(file), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void withoutWriteSettingsTheButtonAsksForItAndSetsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // MODE_ERRORED on OPSTR_WRITE_SETTINGS makes Settings.System.canWrite return false for
        // this app.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        SetRingtoneActivity activity = openAndTapSet();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals(Uri.parse("package:" + context.getPackageName()), asked.getData());
        // Denied: no ringtone setting is written and no copy is made.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertFalse(new File(activity.getFilesDir(), name + ".mp3").exists());
    }
}
