/*
 * Copies an asset file or folder from the app's assets into a directory, recursing through
 * subfolders and creating the destination folders as needed. Both paths are first trimmed of a
 * trailing separator, and an empty or lone-separator source means the assets root. readInputStream
 * writes each file, skipping files that already exist and closing the asset stream, so a repeated
 * copy only adds what is missing.
 */
package com.mellanix.iringtoneremix;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private static final String SEPARATOR = File.separator;

    public static void copyFilesFromAssets(Context context, String oldPath, String newPath) {
        // An empty destination makes the whole call a no-op.
        if(TextUtils.isEmpty(newPath)){
            return;
        }
        // Strips one trailing separator so joined paths get a single one, so out/ becomes out.
        if (newPath.endsWith(SEPARATOR)) {
            newPath = newPath.substring(0, newPath.length() - 1);
        }
        if(TextUtils.isEmpty(oldPath) || oldPath.equals(SEPARATOR)){
            oldPath = "";
        }else{
            if(oldPath.endsWith(SEPARATOR)){
                oldPath = oldPath.substring(0, oldPath.length() - 1);
            }
        }
        AssetManager assetManager = context.getAssets();
        try {
            File newFileDir = new File(newPath);
            if(!newFileDir.exists()){
                newFileDir.mkdirs();
            }
            // A non-empty listing means oldPath is a folder, and otherwise it is taken as a single
            // file.
            String[] fileNames = assetManager.list(oldPath);
            if(fileNames.length>0){
                 String assetFilePath = "";
                 for(String fileName : fileNames){
                     if(!TextUtils.isEmpty(oldPath)) {
                         assetFilePath = oldPath + SEPARATOR + fileName;
                     } else {
                         // entries of the assets root are addressed by their bare name
                         assetFilePath = fileName;
                     }
                     String[] listFileNames = assetManager.list(assetFilePath);
                     // Subfolders recurse into a matching subfolder of the destination, and the
                     // other entries are copied straight into newPath.
                     if(!TextUtils.isEmpty(assetFilePath) && listFileNames.length > 0){
                         copyFilesFromAssets(context, assetFilePath, newPath + SEPARATOR + fileName);
                     } else {
                         InputStream inputStream = assetManager.open(assetFilePath);
                         readInputStream(newPath + SEPARATOR + fileName, inputStream);
                     }
                }
            } else {
                InputStream inputStream = assetManager.open(oldPath);
                // Keeps the name from the last separator on: tones/ring.mp3 gives /ring.mp3, and
                // java.io.File collapses the doubled separator, so the file is written as
                // newPath/ring.mp3.
                readInputStream(newPath + SEPARATOR + (oldPath.contains(SEPARATOR) ? oldPath.substring(oldPath.lastIndexOf(SEPARATOR),  oldPath.length()) : oldPath), inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the stream to storageFile only if that file does not exist yet, and closes the stream
     * in every case. A file left partly written by an I/O error is deleted.
     */
    public static void readInputStream(String storageFile, InputStream inputStream){
        File file = new File(storageFile);
        try {
            if(!file.exists()){
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length = 0;
                while((length = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                fos.close();
            }
        }catch (FileNotFoundException fe){
            // This branch must come before the IOException one because it is a subclass of it. The
            // output stream was never created here, so nothing is deleted.
            fe.printStackTrace();
        }catch (IOException ie){
            ie.printStackTrace();
            file.delete();
        }finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
