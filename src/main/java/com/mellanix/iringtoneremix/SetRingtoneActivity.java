/*
 * Takes the file name from the intent once, in onCreate. Each tap then copies that asset into the
 * app's files directory and makes the copy the default ringtone, unless the app first has to send
 * the user to grant the right to change system settings.
 */
package com.mellanix.iringtoneremix;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows one ringtone, opened with the extras file_name and file_title, and sets it as the phone's
 * ringtone.
 */
public class SetRingtoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ringtone);
        // Final because the click listener captures it. A missing extra gives null, and that null
        // would end up in the asset path.
        final String fileName = getIntent().getStringExtra("file_name");
        ((TextView) findViewById(R.id.ringtone_title)).setText(getIntent().getStringExtra("file_title"));
        findViewById(R.id.set_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRingtone(fileName);
            }
        });
    }

    private void setRingtone(String fileName) {
        // without the right to change system settings, ask for it and set nothing
        if (!Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return;
        }
        FileUtils.copyFilesFromAssets(this, "ringtones/" + fileName + ".mp3", getFilesDir().getPath());
        File file = new File(getFilesDir(), fileName + ".mp3");
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(file));
        Toast.makeText(this, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
    }
}
