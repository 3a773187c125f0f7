package sigma.alive.ACTIVITY;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sigma.alive.POJO.Foto;
import sigma.alive.R;

/**
 * Caches the views of a photo row and the Foto it shows now, so a late image is not put on a
 * recycled row.
 */
public class FotosHolder {
    final ImageView imagem;
    final TextView descricao;
    Foto foto;

    public FotosHolder(View view) {
        imagem = (ImageView) view.findViewById(R.id.fotos_item_imagem);
        descricao = (TextView) view.findViewById(R.id.fotos_item_descricao);
    }
}
