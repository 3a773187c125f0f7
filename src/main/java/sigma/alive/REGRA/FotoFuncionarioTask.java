/*
 * Downloads an employee's photo in the background from a URL built from the CPF, then hands a
 * Bitmap back on the UI thread. The two constructors choose between two callback styles: a plain
 * one, or a holder one that also receives the object given to setHolder and the employee code.
 * When the download fails or yields no image, the bundled usuario mipmap is delivered instead.
 * After cancellation nothing is delivered.
 */
package sigma.alive.REGRA;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import sigma.alive.R;

public class FotoFuncionarioTask extends AsyncTask<Object, Object, Bitmap> {
    // each task's own: cancelling one leaves the others running
    private boolean running = true;
    private final String url;
    private final Context context;
    private final Activity activity;
    private final String codFunc;
    /**
     * This value is passed unchanged to the holder callback and stays null unless setHolder is
     * called before the task finishes.
     */
    private Object holder;

    ICallbackFotoFuncionarioTask ic;
    ICallbackFotoFuncionarioHoldTask icHold;
    private final String CPFFuncionario;

    public FotoFuncionarioTask(Context context, Activity activity, ICallbackFotoFuncionarioTask ic, String codFunc, String CPFFuncionario) {
        this.context = context;
        this.activity = activity;
        this.ic = ic;
        this.icHold = null;
        this.CPFFuncionario = CPFFuncionario;
        this.url = "http://fotos.example/images/is/" + CPFFuncionario + ".jpg";
        this.codFunc = codFunc;
        this.running = true;
    }

    public FotoFuncionarioTask(Context context, Activity activity, ICallbackFotoFuncionarioHoldTask icHold, String codFunc, String CPFFuncionario) {
        this.context = context;
        this.activity = activity;
        this.ic = null;
        this.icHold = icHold;
        this.CPFFuncionario = CPFFuncionario;
        this.url = "http://fotos.example/images/is/" + CPFFuncionario + ".jpg";
        this.codFunc = codFunc;
        this.running = true;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {

        Bitmap bitmap = null;
        if (running) {
            // try-with-resources closes the stream; a network error is swallowed, and data that is
            // not an image makes decodeStream return null, so either way bitmap stays null.
            try (InputStream entrada = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(entrada);
            } catch(Exception e) {}
        };
        return bitmap;
    }

    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        Bitmap b;

        if (bitmap != null && running) {
            b = bitmap;
        } else {
            // Decoding the fallback reads the activity's resources, so activity must be non-null
            // for this task.
            b = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.usuario);
        }

            if (running) {
                // Each constructor sets exactly one of ic and icHold, so only one callback fires.
                if (ic != null) {
                    ic.callBackFotoFuncionarioTask(b);
                } else {
                    if (icHold != null) {
                            icHold.callBackFotoFuncionarioTask(b, holder, codFunc);
                    }
                }
            }
    }

    @Override
    protected void onCancelled() {
        running = false;
    }

    public interface ICallbackFotoFuncionarioTask {
        void callBackFotoFuncionarioTask(Bitmap bitmap);
    }

    public interface ICallbackFotoFuncionarioHoldTask {
        void callBackFotoFuncionarioTask(Bitmap bitmap, Object holder, String codFunc);
    }

    public void setHolder(Object holder) {
        this.holder = holder;
    }

}
