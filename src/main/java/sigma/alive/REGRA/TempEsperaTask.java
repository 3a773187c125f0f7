/*
 * Counts in the background the business days since a process's last interaction, skipping the
 * holidays returned by `DaoFeriado`, and stores the count on the `Processo`. Back on the UI
 * thread, the count picks one of three wait icons, scaled to 15×15, for the `ImageView`. A tag
 * check against the view holder skips painting when the row has been rebound to another item.
 * `setTag` and `setHolder` must therefore be called before the result arrives. `onCancelled`
 * clears `running`, which stops both the background count and the painting.
 */
package sigma.alive.REGRA;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import sigma.alive.ACTIVITY.OvViewHolder;
import sigma.alive.DAO.DaoFeriado;
import sigma.alive.POJO.Processo;
import sigma.alive.R;

public class TempEsperaTask extends AsyncTask<Object, Object, String> {
    private Processo processo;
    private Activity activity;
    /**
     * Cancelling this task stops only this task.
     */
    private boolean running = true;
    private Data d = new Data();
    private DaoFeriado daoFeriado = new DaoFeriado();
    private ImageView bmImage;

    private OvViewHolder holder;
    /**
     * Compared with the holder's current tag in `onPostExecute` to detect a recycled row.
     */
    int tag = 0;

    public TempEsperaTask(Activity activity, Processo p, ImageView bmImage) {
        processo = p;
        this.activity = activity;
        this.bmImage = bmImage;
        running = true;
    }

    @Override
    protected String doInBackground(Object... urls) {
        if (running) {
            // Counts the business days from the last interaction to the current date, excluding
            // the holidays.
            long dt = d.diasUteis(daoFeriado.getFeriados(), d.toDate(processo.getUltimaInteracao()), d.getDataAtual());
            processo.setTempoEspera(String.valueOf(dt));
            return String.valueOf(dt);
        }else {
            return null;
        }
    }

    // onPostExecute displays the results of the AsyncTask.
    @Override
    protected void onPostExecute(String result) {
        if (result != null && running) {
            processo.setTempoEspera(result);

            Boolean padrao = true;
            // With no holder, the image is always painted. With a holder whose tag no longer
            // matches, the row now shows another item, so this result is dropped.
            if (holder == null) {
                padrao = true;
            } else if (holder.getTag() != tag) {
                padrao = false;
            }

            if (padrao) {
                Bitmap imagem = null;
                long intervalo = Long.parseLong(processo.getTempoEspera());
                // 1–2 days → espera1, 3–4 → espera2, 5 or more → espera3. Zero or fewer clears
                // the image.
                if (intervalo > 0 && intervalo < 3) {
                    imagem = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.espera1);
                } else if (intervalo > 2 && intervalo < 5) {
                    imagem = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.espera2);
                } else if (intervalo > 4) {
                    imagem = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.espera3);
                }
                // Every positive count falls into one of the three branches above, so `imagem` is
                // set whenever it gets scaled.
                if (intervalo > 0) {
                    bmImage.setImageBitmap(Bitmap.createScaledBitmap(imagem, 15, 15, true));
                } else {
                    bmImage.setImageBitmap(null);
                }
            }
        }
    }

    @Override
    protected void onCancelled(){
        running = false;
    }

    public void  setTag(int tag) {
        this.tag = tag;
    }

    public void setHolder(OvViewHolder holder) {
        this.holder = holder;
    }


}
