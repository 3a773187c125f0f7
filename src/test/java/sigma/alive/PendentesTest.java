/*
 * Checks that opening the board uploads the locally stored photos whose sent flag is 0. Three
 * pending photos are written to the SQLite store and the board is opened. The test then polls the
 * local table until two rows are flagged sent. Finally it checks that the photo for 1005 stays
 * unsent and that the two uploaded files exist in the photo server's image folder.
 */
package sigma.alive;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import sigma.alive.DAO.SQLITE.Dao;
import sigma.alive.DAO.SQLITE.DaoFotos;
import sigma.alive.POJO.Foto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The board's timer sends the photos still marked unsent. */
@RunWith(RobolectricTestRunner.class)
public class PendentesTest {

    private static Foto pendente(int processo, int tipo) {
        // Builds an 80x60 solid blue photo with enviado 0 and returns the Foto that
        // DaoFotos.inserir gives back, which the test later uses to build the file name.
        Bitmap imagem = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        imagem.eraseColor(Color.BLUE);
        Foto foto = new Foto(RuntimeEnvironment.getApplication());
        foto.setProcesso(processo);
        foto.setTipo(tipo);
        foto.setEnviado(0);
        foto.setFoto(imagem);
        return new DaoFotos(RuntimeEnvironment.getApplication()).inserir(foto);
    }

    @Test
    public void timerDoQuadroEnviaAsFotosPendentes() throws Exception {
        Apoio.oficina();
        Apoio.processos();
        Apoio.servidor();
        Foto primeira = pendente(1001, 0);
        Foto segunda = pendente(1003, 2);
        pendente(1005, 0);
        final Dao local = new Dao(RuntimeEnvironment.getApplication());
        Apoio.quadro();
        Apoio.esperar(() -> "2".equals(local.escalar("SELECT COUNT(*) FROM TB_PROCESSO_IMAGEM WHERE PROI_ENVIADO=1")));
        assertEquals("0", local.escalar("SELECT PROI_ENVIADO FROM TB_PROCESSO_IMAGEM WHERE PRO_CODIGO=1005"));
        // The CNPJ is set only here, just before getNomeArquivo is used to build the name of the
        // file expected on the server.
        primeira.setCnpj("12345678000190");
        segunda.setCnpj("12345678000190");
        assertTrue(new File(Apoio.servidor().getImagens(), primeira.getNomeArquivo() + ".jpg").isFile());
        assertTrue(new File(Apoio.servidor().getImagens(), segunda.getNomeArquivo() + ".jpg").isFile());
    }
}
