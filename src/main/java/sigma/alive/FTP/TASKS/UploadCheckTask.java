/*
 * Downloads an image by file name from a fixed URL on a background thread, scales it to 60 by 55
 * pixels and passes the bitmap to the callback on the UI thread.
 */
package sigma.alive.FTP.TASKS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class UploadCheckTask extends AsyncTask<Object, Object, Bitmap> {

    private final Context context;
    private final String url;

    public interface ICallbackUploadCheck {
        void callBackUploadCheck(Bitmap imagem);
    }

    ICallbackUploadCheck ic;
    public UploadCheckTask(Context context, ICallbackUploadCheck ic, String arquivo) {
        this.context = context;
        this.ic = ic;
        this.url = "http://www.photos.example/images/is/"+arquivo;
    }

    @Override
    protected Bitmap doInBackground(Object[] objects) {
        // Any failure leaves bitmap null, so the callback receives null. This includes a failed
        // download, and data that cannot be decoded, which makes the scaling call throw.
        Bitmap bitmap = null;
        try (InputStream entrada = new URL(url).openStream()) {
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(entrada),
                    60,
                    55,
                    true

            );
        }
        catch (Exception ignore) {

        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ic.callBackUploadCheck(bitmap);
    }
}
