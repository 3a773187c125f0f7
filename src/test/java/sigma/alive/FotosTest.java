/*
 * Exercises the photo screen of a process against the app's local SQLite table and the image
 * server from Apoio.servidor. Before each test the photo icon in the board's second list child is
 * clicked, and FotosActivity is built from the intent it starts, which must carry process 1001.
 * Tests take pictures by answering the camera intent with a JPEG written to the requested output
 * file. They then check the local TB_PROCESSO_IMAGEM row, the upload log on the Foto, the file on
 * the server and the two tabs. A photo row's context menu drives view, resend, save, share and
 * delete.
 */
package sigma.alive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import sigma.alive.ACTIVITY.FotosActivity;
import sigma.alive.ACTIVITY.FotosImagemActivity;
import sigma.alive.ACTIVITY.OvActivity;
import sigma.alive.DAO.SQLITE.Dao;
import sigma.alive.POJO.Foto;
import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.MacID;
import sigma.alive.WS.WebClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A process's photos, local and in the cloud, and the actions on a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class FotosTest {
    /**
     * Screen under test; some tests replace it with a rebuilt or recreated instance.
     */
    private FotosActivity activity;
    private ListView lista;
    /**
     * Intent from the board, kept so that tests can build the screen again with the same process
     * extra.
     */
    private Intent fotos;

    @Before
    public void abrir() throws Exception {
        Apoio.oficina();
        Apoio.processos();
        Apoio.servidor();
        OvActivity quadro = Apoio.quadro();
        ((ListView) quadro.findViewById(R.id.ov_lstOv)).getChildAt(1).findViewById(R.id.ov_item_imagem).performClick();
        fotos = shadowOf(quadro).getNextStartedActivity();
        assertEquals(1001, (int) ((Processo) fotos.getSerializableExtra("processo")).getCodigo());
        activity = Robolectric.buildActivity(FotosActivity.class, fotos).setup().get();
        lista = (ListView) activity.findViewById(R.id.fotos_list);
        // The list has no adapter until the photos load, and the tests read lista only after it is
        // set.
        Apoio.esperar(() -> lista.getAdapter() != null);
    }

    /** The camera hands back a picture in the file the app asked for. */
    private void tirarFoto() throws Exception {
        activity.findViewById(R.id.fotos_add).performClick();
        // The add button must start the capture for a result; its output URI is a file path that
        // the test fills before replying.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri saida = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a red JPEG at the requested path, as a camera would, before RESULT_OK is
        // delivered.
        Apoio.jpeg(new File(saida.getPath()), java.awt.Color.RED);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /**
     * Reads one value from the app's own SQLite database through a Dao built on the current
     * activity.
     */
    private String local(String consulta) {
        return new Dao(activity).escalar(consulta);
    }

    /**
     * Selects a tab and waits until the list gets a new adapter; comparing with the adapter held
     * before shows that the tab's load has finished.
     */
    private void aba(int posicao) throws Exception {
        final ListAdapter antes = lista.getAdapter();
        ((TabLayout) activity.findViewById(R.id.fotos_tabs)).getTabAt(posicao).select();
        Apoio.esperar(() -> lista.getAdapter() != antes);
    }

    @Test
    public void fotoDaCameraFicaNoCelularVaiParaONuvemEAparecemNasAbas() throws Exception {
        final ListAdapter antes = lista.getAdapter();
        ((Spinner) activity.findViewById(R.id.fotos_spinner)).setSelection(3);
        Apoio.esperar(() -> lista.getAdapter() != antes);
        tirarFoto();
        // The row reads sent/type/code: sent is 1 after the upload, type 4 comes from the spinner,
        // and code 1 belongs to the first image.
        Apoio.esperar(() -> "1/4/1".equals(local("SELECT PROI_ENVIADO || '/' || PROI_TIPO || '/' || PROI_CODIGO FROM TB_PROCESSO_IMAGEM WHERE PRO_CODIGO=1001")));
        Foto foto = (Foto) lista.getAdapter().getItem(0);
        // The log runs from the queue message to the upload-end message, and the log itself is the
        // failure text.
        assertTrue(foto.getLog(), foto.getLog().startsWith("Fila de espera.\n") && foto.getLog().endsWith("Envio concluído.\n"));
        // The server keeps the upload under the photo's file name plus .jpg.
        assertTrue(new File(Apoio.servidor().getImagens(), foto.getNomeArquivo() + ".jpg").isFile());

        // Tab 0 lists the local photo with its sent flag, and tab 1 lists the same photo from the
        // cloud with a URL.
        aba(0);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(Integer.valueOf(1), ((Foto) lista.getAdapter().getItem(0)).getEnviado());
        aba(1);
        assertEquals(1, lista.getAdapter().getCount());
        final Foto nuvem = (Foto) lista.getAdapter().getItem(0);
        assertTrue(nuvem.getUrl().endsWith("/images/is/" + foto.getNomeArquivo() + ".jpg"));
        // The cloud bitmap is fetched after the list appears, so it is waited for.
        Apoio.esperar(() -> nuvem.getFoto() != null);
    }

    @Test
    public void nuvemListaAoAbrirEReenviaComONomeDaFoto() throws Exception {
        Processo processo = (Processo) fotos.getSerializableExtra("processo");
        // The name is a fixed prefix followed by the device id from MacID, with each ':' turned
        // into '_'.
        String nome = "12345678000190_001001_0_1_" + new MacID(activity).getId().replace(":", "_");
        File arquivo = new File(Apoio.servidor().getImagens(), nome + ".jpg");
        Apoio.jpeg(arquivo, java.awt.Color.BLUE);
        // Registers the server file for the process so that a screen opened afterwards lists it
        // from the cloud.
        new WebClient(activity).SetImagensNuvem(processo, 1, 0);

        // A new screen is built so that the cloud entry is listed when it opens.
        activity = Robolectric.buildActivity(FotosActivity.class, fotos).setup().get();
        lista = (ListView) activity.findViewById(R.id.fotos_list);
        Apoio.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 1);
        final Foto nuvem = (Foto) lista.getAdapter().getItem(0);
        // Cloud rows show 'Nuvem' as their description.
        assertEquals("Nuvem", ((TextView) lista.getChildAt(0).findViewById(R.id.fotos_item_descricao)).getText().toString());
        Apoio.esperar(() -> nuvem.getFoto() != null);

        // Deleting the server file first means the file found after the resend was written by the
        // resend.
        arquivo.delete();
        Apoio.menuDeContexto(lista, 0, "Reenviar");
        Apoio.esperar(() -> nuvem.getLog().endsWith("Envio concluído.\n"));
        assertTrue(arquivo.isFile());
    }

    @Test
    public void fotoDaCameraChegaATelaRecriadaPeloSistema() throws Exception {
        // The controller is kept so that the same screen can be recreated between starting the
        // camera and receiving its result.
        ActivityController<FotosActivity> controle = Robolectric.buildActivity(FotosActivity.class, fotos).setup();
        controle.get().findViewById(R.id.fotos_add).performClick();
        Intent camera = shadowOf(controle.get()).getNextStartedActivityForResult().intent;
        Apoio.jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), java.awt.Color.RED);
        activity = controle.recreate().get();
        // The recreated instance gets request code 123 directly; the upload still happening shows
        // that the output path outlived the recreation.
        shadowOf(activity).callOnActivityResult(123, Activity.RESULT_OK, new Intent());
        Apoio.esperar(() -> "1".equals(local("SELECT PROI_ENVIADO FROM TB_PROCESSO_IMAGEM WHERE PRO_CODIGO=1001")));
    }

    @Test
    public void acoesSobreUmaFoto() throws Exception {
        aba(0);
        tirarFoto();
        Apoio.esperar(() -> "1".equals(local("SELECT PROI_ENVIADO FROM TB_PROCESSO_IMAGEM")));

        Apoio.menuDeContexto(lista, 0, "Visualizar log");
        // The log is shown in a ProgressDialog whose message ends with the upload-end text.
        assertTrue(String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()).endsWith("Envio concluído.\n"));

        Apoio.menuDeContexto(lista, 0, "Visualizar");
        // Visualizar passes the image path as 'pathImagem'; building FotosImagemActivity with that
        // extra must show the red picture.
        String caminho = shadowOf(activity).getNextStartedActivity().getStringExtra("pathImagem");
        FotosImagemActivity imagem = Robolectric.buildActivity(FotosImagemActivity.class,
                new Intent().putExtra("pathImagem", caminho)).setup().get();
        Bitmap mostrada = ((BitmapDrawable) ((ImageView) imagem.findViewById(R.id.fotosImagem_imagem)).getDrawable()).getBitmap();
        // A red channel above 200 at (400,300) allows for JPEG colour loss.
        assertTrue(Color.red(mostrada.getPixel(400, 300)) > 200);

        final Foto foto = (Foto) lista.getAdapter().getItem(0);
        // Removing the server copy makes the file checked after the resend proof that the resend
        // wrote it.
        new File(Apoio.servidor().getImagens(), foto.getNomeArquivo() + ".jpg").delete();
        Apoio.menuDeContexto(lista, 0, "Reenviar");
        Apoio.esperar(() -> foto.getLog().endsWith("Envio concluído.\n") && foto.getLog().startsWith("Fila de espera.\n"));
        assertTrue(new File(Apoio.servidor().getImagens(), foto.getNomeArquivo() + ".jpg").isFile());

        Apoio.menuDeContexto(lista, 0, "Salvar no celular");
        // the pictures written to be shown, resent and saved keep a file each
        assertEquals(3, new File(caminho).getParentFile().list().length);
        // Saving to the phone must add exactly one entry to the external images store.
        Cursor galeria = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(1, galeria.getCount());

        Apoio.menuDeContexto(lista, 0, "Enviar pelo euBati");
        assertEquals("Envio para euBati", Apoio.tituloDialogo());

        Apoio.menuDeContexto(lista, 0, "Apagar");
        assertEquals("Confirma apagar esta imagem", Apoio.tituloDialogo());
        // Confirming the dialog deletes the local row and leaves the list empty.
        Apoio.confirmarDialogo();
        assertEquals("0", local("SELECT COUNT(*) FROM TB_PROCESSO_IMAGEM"));
        assertEquals(0, lista.getAdapter().getCount());
    }
}
