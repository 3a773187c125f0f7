/*
 * Downloads the image at a photo's own URL in the background. On the UI thread it passes the
 * result, the photo and the list holder the photo belongs to, to the callback. It calls back even
 * when the download fails, with a null bitmap, so the callback must handle null.
 */
package sigma.alive.REGRA;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import sigma.alive.ACTIVITY.FotosHolder;
import sigma.alive.POJO.Foto;

public class FotoProcessoNuvemTask extends AsyncTask<Object, Object, Bitmap> {
    // each task's own: cancelling one leaves the others running
    private boolean running = true;
    private final String url;
    private final Foto foto;
    private final Context context;
    private final Activity activity;
    private final FotosHolder holder;
    private ICallbackFotoProcessoNuvemTask ic;

    public FotoProcessoNuvemTask(Context context, Activity activity, ICallbackFotoProcessoNuvemTask ic, FotosHolder holder, Foto foto) {
        this.context = context;
        this.activity = activity;
        this.holder = holder;
        // The URL is read once here, so a URL set on the Foto after construction is not used.
        this.url = foto.getUrl();
        this.ic = ic;
        this.foto = foto;
        this.running = true;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {

        Bitmap bitmap = null;
        if (running) {
            // The stream is closed automatically, and any error is swallowed, which leaves bitmap
            // null.
            try (InputStream entrada = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(entrada);
            } catch(Exception e) {}
        }

        return bitmap;
    }

    protected void onPostExecute(final Bitmap bitmap) {
        ic.callBackFotoProcessoNuvemTask(bitmap, foto, holder);
    }

    @Override
    protected void onCancelled() {
        running = false;
    }

    public interface ICallbackFotoProcessoNuvemTask {
        void callBackFotoProcessoNuvemTask(Bitmap bitmap, Foto foto, FotosHolder holder);
    }

}
