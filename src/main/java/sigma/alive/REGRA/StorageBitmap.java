package sigma.alive.REGRA;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageBitmap {
    public final Context context;
    private String path;

    public StorageBitmap(Context context) {
        this.context = context;
    }



    /**
     * Returns null only when the directory cannot be created. A failed write is just logged and
     * the path is still returned.
     */
    public String storeImage(Bitmap imageData) {
        //get path to external storage (SD card)
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            imageData.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (Exception e) {
            Log.d("file", "File not found: " + e.toString());
        }

        path = pictureFile.getAbsolutePath();
        return path;
    }

    /**
     * Uses the path from the last storeImage call. Before any call it is null.
     */
    public void addImageToGallery() {
        try {
            // MediaStore copies the file itself: it refuses a "_data" path from a current app.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
        } catch (Exception e) {
            Log.d("file", "Gallery: " + e.toString());
        }
    }


    private java.io.File getOutputMediaFile() {
        //app files directory on external storage
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + context.getPackageName()
                + "/Files");

        //if this folder does not exist
        if (!mediaStorageDir.exists()) {
            //if you cannot make this folder return
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        //take the current timeStamp
        // down to the millisecond, so that two images stored in the same minute keep their own files
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmssSSS").format(new Date());
        File mediaFile;
        //and make a media file:
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "MI_" + timeStamp + ".jpg");

        return mediaFile;
    }


}
