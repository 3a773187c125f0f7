/*
 * An in-memory photo cache keyed by the Foto code, which getBitmap compares against a CPF. The
 * list is static, so every instance shares it until the process ends; the constructor creates it
 * only on first use.
 */
package sigma.alive.REGRA;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.POJO.Foto;

public class FuncionariosBancoDeFotos {
    private static List<Foto> fotos;
    private Activity activity;

    public FuncionariosBancoDeFotos(Activity activity) {
        if (fotos == null) fotos = new ArrayList<>();
        this.activity = activity;
    }

    public Bitmap getBitmap(String cpf) {
        for (Foto f: fotos) {
            if (f.getCodigo().equals(cpf)) {
                return f.getFoto();
            }
        }

        return null;
    }

    public void add(Foto foto) {
        Boolean hasFoto = false;
        for (Foto f: fotos) {

            // A matching entry is updated in place, and the new Foto object is not stored.
            if (f.getCodigo().equals(foto.getCodigo())) {
                hasFoto = true;
                f.setCodigo(foto.getCodigo());
                f.setFoto(foto.getFoto());

            }

        }

        if (hasFoto == false) {
            fotos.add(foto);
        }
    }
}
