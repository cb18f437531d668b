/*
 * Copies an asset, or a whole asset folder tree, out of the app's assets into a target path,
 * recursing through folders and streaming each file in 1 KB chunks. Alongside the copy,
 * getDirectory mirrors the asset's folder names under the external storage root, apart from the
 * target path. Files already present at the target are left as they are, so repeated calls only
 * fill in what is missing.
 */
package com.mellanix.iringtoneremix;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    Context context;
    public AssetsUtils(Context context){
        this.context = context;
    }
    /**
     * A non-empty listing marks assetPath as a folder, and a plain file lists no entries; child
     * asset and target paths grow in step, so the tree keeps its shape under sdCardPath.
     */
    public void AssetToSD(String assetPath, String sdCardPath){
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream= null;
        boolean created = false;
        try {
            String[] filelist = assetManager.list(assetPath);
            if(filelist.length>0){
                getDirectory(assetPath);
                for(String file : filelist){
                    AssetToSD(assetPath+"/"+file, sdCardPath+"/"+file);
                }
            }else{
                File filepath = new File(sdCardPath);
                // a top-level asset has no slash, so its folder is the root
                String filepathLast = assetPath.substring(0,Math.max(0, assetPath.lastIndexOf("/")));
                // For ringtones/a.mp3 this mirrors ringtones. For a.mp3 the empty string splits to
                // one empty segment, so nothing is added beyond the root.
                getDirectory(filepathLast);
                // the target may lie outside the asset path's folders
                filepath.getAbsoluteFile().getParentFile().mkdirs();
                if(!filepath.exists()){
                    // Records that this call made the file, so a failure removes only a file this
                    // call created.
                    created = filepath.createNewFile();
                    inputStream = assetManager.open(assetPath);
                    fileOutputStream = new FileOutputStream(filepath);
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount=inputStream.read(buffer))!=-1){
                        fileOutputStream.write(buffer, 0, byteCount);
                    }
                    Log.e("file run","file run");
                }
                // nothing was opened when the target file already exists
                if(fileOutputStream!=null) {
                    fileOutputStream.flush();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // a partly written file would be kept as done on the next run
            if(created) {
                new File(sdCardPath).delete();
            }
        }finally {
            try {
                if(fileOutputStream!=null) {
                    fileOutputStream.close();
                }
                if(inputStream!=null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Creates each missing level one at a time, parent first, because mkdir makes a single folder:
     * for a/b it checks <external>/a, then <external>/a/b.
     */
    public void getDirectory(String path){
        String[] pathArr = path.split("/");
        String pathFile = Environment.getExternalStorageDirectory().toString();
        for(int i=0;i<pathArr.length;i++){
            pathFile += "/"+pathArr[i];
            File fileParent = new File(pathFile);
            if(!fileParent.exists()){
                fileParent.mkdir();
            }
        }
    }
}
