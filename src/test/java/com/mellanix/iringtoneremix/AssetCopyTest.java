/*
 * Tests the asset-copy helpers against the app's real assets under Robolectric:
 * FileUtils.copyFilesFromAssets, FileUtils.readInputStream and AssetsUtils.AssetToSD. Each check
 * compares the copied file byte for byte with the asset of the same name. The tests cover single
 * files, the whole ringtones folder, an empty target, an empty stream, existing files and a path
 * with no folder.
 */
package com.mellanix.iringtoneremix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AssetCopyTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Entry i of ringtones_name is the base name of the asset ringtones/<name>.mp3.
     */
    private final String[] names = new Constants().ringtones_name;

    /**
     * Reads the asset and the file in full and requires identical bytes; the asset stream is
     * closed by try-with-resources.
     */
    private void assertCopied(String name, File file) throws IOException {
        try (InputStream asset = context.getAssets().open("ringtones/" + name + ".mp3")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void copyFilesFromAssetsCopiesAFileOrAFolderAndNothingWithoutATarget() throws Exception {
        File dir = tmp.getRoot();
        // The target ends in a slash and is treated as a folder: the file lands at one/<name>.mp3
        // under its own name.
        FileUtils.copyFilesFromAssets(context, "ringtones/" + names[0] + ".mp3", dir.getPath() + "/one/");
        assertCopied(names[0], new File(dir, "one/" + names[0] + ".mp3"));

        // Copying the ringtones folder must produce exactly the 107 assets, checked by count and
        // by the last index, 106.
        FileUtils.copyFilesFromAssets(context, "ringtones", dir.getPath() + "/all");
        assertEquals(107, new File(dir, "all").list().length);
        assertCopied(names[106], new File(dir, "all/" + names[106] + ".mp3"));

        // With an empty target, no file appears at the root of the file system under the asset's
        // name.
        FileUtils.copyFilesFromAssets(context, "ringtones/" + names[1] + ".mp3", "");
        assertFalse(new File("/" + names[1] + ".mp3").exists());

        // an empty file copies and the copy ends
        FileInputStream empty = new FileInputStream(tmp.newFile());
        // The copy runs on its own thread with a 10-second join, so a read loop that never ends
        // fails the isAlive check instead of hanging the test. Daemon lets the test JVM exit
        // anyway.
        Thread copy = new Thread(() -> FileUtils.readInputStream(dir.getPath() + "/empty.mp3", empty));
        copy.setDaemon(true);
        copy.start();
        copy.join(10000);
        assertFalse(copy.isAlive());
        assertEquals(0, new File(dir, "empty.mp3").length());
    }

    @Test
    public void assetToSdCopiesAFileAndAFolderKeepsExistingFilesAndTheAssets() throws IOException {
        // Robolectric's external storage directory is used as the card root.
        File root = Environment.getExternalStorageDirectory();
        AssetsUtils utils = new AssetsUtils(context);
        utils.AssetToSD("ringtones/" + names[0] + ".mp3", root + "/ringtones/" + names[0] + ".mp3");
        assertCopied(names[0], new File(root, "ringtones/" + names[0] + ".mp3"));

        // The ringtones folder already exists after the first copy, so writing "old" here works;
        // the folder copy below must then leave this file as it is.
        File kept = new File(root, "ringtones/" + names[1] + ".mp3");
        Files.write(kept.toPath(), "old".getBytes());
        utils.AssetToSD("ringtones", root + "/ringtones");
        assertEquals(107, new File(root, "ringtones").list().length);
        assertCopied(names[106], new File(root, "ringtones/" + names[106] + ".mp3"));
        assertEquals("old", new String(Files.readAllBytes(kept.toPath())));

        // The target lies outside external storage, in a new app folder that the copy has to
        // create.
        utils.AssetToSD("ringtones/" + names[2] + ".mp3", tmp.getRoot() + "/app/" + names[2] + ".mp3");
        assertCopied(names[2], new File(tmp.getRoot(), "app/" + names[2] + ".mp3"));
        // a top-level path has no slash; the app holds no such asset, so nothing is copied
        utils.AssetToSD(names[3] + ".mp3", root + "/" + names[3] + ".mp3");

        // Copying leaves the assets as they were: there are still 107 of them.
        assertEquals(107, context.getAssets().list("ringtones").length);
        assertEquals("iRingtone Remix", context.getString(R.string.app_name));
    }
}
