/*
 * Caches the views of one list row so that getView looks them up only once per inflated row. For
 * an item row, it binds the item layout's views and leaves optional ones null when the layout
 * lacks them; for a header row, it binds only the title into txtPlaca and leaves the rest null.
 * tag holds the codigo of the record last bound, which the photo callbacks compare against to
 * detect a recycled row.
 */
package sigma.alive.ACTIVITY;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sigma.alive.R;

public class OvViewHolder {
    final TextView txtPlaca;
    final TextView txtDescricao;
    final TextView txtVeiculo;
    final Button btnFoto;
    final ImageView imgEspera;
    final TextView txtPrisma;
    final TextView txtCia;
    /**
     * Stays 0 until OvAdapter binds a record.
     */
    int tag = 0;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public OvViewHolder(View view, boolean item) {
        if (item) {
            txtPlaca = (TextView) view.findViewById(R.id.ov_item_placa);
            this.imgEspera = (ImageView) view.findViewById(R.id.ov_item_espera);

            // Left null when the layout lacks the view; OvAdapter checks for null before writing.
            if (view.findViewById(R.id.ov_item_descricao) != null)
                txtDescricao = (TextView) view.findViewById(R.id.ov_item_descricao);
            else
                txtDescricao = null;

            if (view.findViewById(R.id.ov_item_veiculo) != null)
                txtVeiculo = (TextView) view.findViewById(R.id.ov_item_veiculo);
            else
                txtVeiculo = null;

            if (view.findViewById(R.id.ov_item_prisma) != null)
                txtPrisma = (TextView) view.findViewById(R.id.ov_item_prisma);
            else
                txtPrisma = null;

            txtCia = (TextView) view.findViewById(R.id.ov_item_cia);
            btnFoto = (Button) view.findViewById(R.id.ov_item_imagem);
        } else {
            txtPlaca = (TextView) view.findViewById(R.id.ov_header_titulo);
            this.txtDescricao = null;
            this.txtPrisma = null;
            this.txtVeiculo = null;
            this.btnFoto = null;
            this.imgEspera = null;
            this.txtCia = null;
        }
    }
}
