/*
 * Binds a list of Foto objects to fotos_item rows, reusing each row's FotosHolder through the view
 * tag. getView labels the row and shows any bitmap the Foto already holds. When the Foto has a url
 * but no bitmap, getView starts a FotoProcessoNuvemTask with this adapter as its callback.
 * callBackFotoProcessoNuvemTask then stores the loaded bitmap in the Foto and paints it only if
 * the holder still shows that same Foto. The nuvem flag is read once from the tab bar, when the
 * adapter is built.
 */
package sigma.alive.ACTIVITY;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import sigma.alive.POJO.Foto;
import sigma.alive.R;
import sigma.alive.REGRA.FotoProcessoNuvemTask;

/**
 * Rows of FotosActivity. A local photo shows its bitmap; a cloud photo has only its url, and its
 * image loads through FotoProcessoNuvemTask.
 */
public class FotosAdapter extends BaseAdapter implements FotoProcessoNuvemTask.ICallbackFotoProcessoNuvemTask {
    private final Context context;
    private final Activity activity;
    private final List<Foto> fotos;
    private final boolean nuvem;

    public FotosAdapter(Context context, Activity activity, List<Foto> fotos, ContextMenu menu, boolean checkList) {
        this.context = context;
        this.activity = activity;
        this.fotos = fotos;
        // On the Nuvem tab the rows with a url came from the server; a new camera photo has none.
        this.nuvem = ((TabLayout) activity.findViewById(R.id.fotos_tabs)).getSelectedTabPosition() == 1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return fotos == null ? 0 : fotos.size();
    }

    @Override
    public Object getItem(int position) {
        return fotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FotosHolder holder;
        // A new row is inflated and its holder kept in the tag, while a recycled row reuses its
        // holder, so the view lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fotos_item, parent, false);
            holder = new FotosHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FotosHolder) convertView.getTag();
        }

        Foto foto = fotos.get(position);
        // Recording the Foto here lets the callback tell whether this row was recycled for another
        // photo before its image arrived.
        holder.foto = foto;
        if (nuvem && foto.getUrl() != null) {
            holder.descricao.setText("Nuvem");
        } else {
            // Integer.valueOf(1).equals keeps a null getEnviado from unboxing: codigo 7 with
            // enviado 1 reads "Foto 7 - enviada", and with 0 or null it reads "Foto 7 - não
            // enviada".
            holder.descricao.setText("Foto " + foto.getCodigo() + (Integer.valueOf(1).equals(foto.getEnviado()) ? " - enviada" : " - não enviada"));
        }
        // Setting the bitmap even when it is null clears an image left by the row's previous Foto.
        holder.imagem.setImageBitmap(foto.getFoto());
        if (foto.getFoto() == null && foto.getUrl() != null) {
            // The task starts only while no bitmap is cached; once the callback stores one, later
            // getView calls show it directly.
            new FotoProcessoNuvemTask(context, activity, this, holder, foto).execute();
        }
        return convertView;
    }

    @Override
    public void callBackFotoProcessoNuvemTask(Bitmap bitmap, Foto foto, FotosHolder holder) {
        // A null bitmap leaves the Foto without an image, so the row's next getView starts another
        // load.
        if (bitmap != null) {
            foto.setFoto(bitmap);
            // Reference comparison, because the holder may now show another Foto after recycling;
            // the bitmap stays in its own Foto for when that row is drawn again.
            if (holder.foto == foto) {
                holder.imagem.setImageBitmap(bitmap);
            }
        }
    }
}
