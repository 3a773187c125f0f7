/*
 * Stores, lists, marks and deletes process photos in the local SQLite table through the SQLITE
 * Dao. Each public method creates its own Dao, opens it, runs its SQL and closes it. The listing
 * methods read rows with the image column decoded to text and pass them to montaList, which
 * rebuilds Foto objects. inserir computes the next image code for the process before inserting,
 * and operacaoManutencaoFechados removes every photo of the processes found in a given list.
 */
package sigma.alive.DAO.SQLITE;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.POJO.Foto;
import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.CtypeBitmap;
import sigma.alive.REGRA.SeparaCaracteres;

public class DaoFotos {

    private Context context;
    private String SQL;
    private Processo processo;
    public DaoFotos(Context context){
        this.context = context;
    }

    public List<Foto> listagem(int TIPO,Processo processo){
        List<Foto> fotos;
        // Kept in a field so that montaList can copy its CNPJ onto each photo.
        this.processo = processo;

        Dao dl = new Dao(this.context);
        dl.setConection(true);

        SQL  = "SELECT PROI_IMAGEM,PRO_CODIGO,PROI_ENVIADO,PROI_CODIGO,PROI_TIPO FROM TB_PROCESSO_IMAGEM";
        SQL += " WHERE PRO_CODIGO="+processo.getCodigo();
        SQL += " AND PROI_TIPO="+TIPO;

        // Column 0 is PROI_IMAGEM, so query turns that BLOB into text, which montaList converts
        // back into a Bitmap.
        fotos = montaList(dl.query(SQL,0));

        dl.close();
        return fotos;
    }

    public List<Foto> listagemPendente(){
        List<Foto> fotos;

        // Pending photos of any process: the CNPJ is set by whoever sends them.
        this.processo = new Processo();
        Dao dl = new Dao(this.context);
        dl.setConection(true);

        SQL  = "SELECT PROI_IMAGEM,PRO_CODIGO,PROI_ENVIADO,PROI_CODIGO,PROI_TIPO FROM TB_PROCESSO_IMAGEM";
        SQL += " WHERE PROI_ENVIADO=0";

        fotos = montaList(dl.query(SQL,0));

        dl.close();
        return fotos;
    }

    /**
     * Column positions must match the SELECTs above: image, process, sent flag, image code, type.
     * The CNPJ comes from the processo passed to the latest listagem call on this instance (none
     * for listagemPendente) and is applied to every photo.
     */
    private List<Foto> montaList(List<List> dados) {

        List<Foto> fotos = new ArrayList<>();
        CtypeBitmap c = new CtypeBitmap();
        Foto foto;

        for(List i: dados){
            foto = new Foto(this.context);
            foto.setFoto(c.StringToBitmap(i.get(0).toString()));
            foto.setProcesso(Integer.parseInt(i.get(1).toString()));
            foto.setEnviado(Integer.parseInt(i.get(2).toString()));
            foto.setCodigo(i.get(3).toString());
            foto.setTipo(Integer.parseInt(i.get(4).toString()));

            foto.setCnpj(this.processo.getCNPJEmpresa());
            foto.setUrl("http://www.exemplo.example/images/is/" + foto.getNomeArquivo()+".jpg");

            fotos.add(foto);
        }
        return fotos;
    }

    public Foto inserir(Foto foto){
        Dao dl = new Dao(this.context);
        dl.setConection(true);
        SeparaCaracteres s = new SeparaCaracteres();
        CtypeBitmap c = new CtypeBitmap();

        // proximo codigo de imagem do processo
        this.SQL  = "SELECT MAX(PROI_CODIGO) FROM TB_PROCESSO_IMAGEM";
        this.SQL += " WHERE PRO_CODIGO="+foto.getProcesso();
        // Codes are numbered per process: existing codes 1 and 2 give 3, and an empty MAX goes
        // through numerico, which the same pattern elsewhere reads as 0, giving 1.
        Integer proximoCodigo = Integer.parseInt(s.numerico(dl.escalar(this.SQL)));
        proximoCodigo = proximoCodigo +1;
        foto.setCodigo(String.valueOf(proximoCodigo));

        // escalar closed the database, so it is reopened as writable before getDb is used.
        dl.setConection(true);

        ContentValues values = new ContentValues();
        values.put("PRO_CODIGO"     , foto.getProcesso());
        values.put("PROI_IMAGEM"    , c.BitmapToByte(foto.getFoto()));
        values.put("PROI_CODIGO"    , proximoCodigo);
        values.put("PROI_ENVIADO"   , foto.getEnviado());
        values.put("PROI_TIPO"      , foto.getTipo());
        // insert returns the new row id, or -1 on failure such as a duplicate (PRO_CODIGO,
        // PROI_CODIGO) key.
        Long id_retorno = dl.getDb().insert("TB_PROCESSO_IMAGEM",null,values);

        dl.setConection(false);

        // A null return tells the caller that the photo was not stored; otherwise the same Foto
        // comes back with its new codigo.
        if(id_retorno == -1){
            foto = null;
        }

        return  foto;
    }

    public void SetEnviado(Foto foto){
        Dao dl = new Dao(this.context);
        dl.setConection(true);

        // execSQL binds the placeholders in array order: enviado, processo, codigo.
        this.SQL  = "UPDATE TB_PROCESSO_IMAGEM SET PROI_ENVIADO=?";
        this.SQL += " WHERE PRO_CODIGO=? AND PROI_CODIGO=?";

        dl.getDb().execSQL(this.SQL, new Object[]{foto.getEnviado(), foto.getProcesso(), foto.getCodigo()});
        dl.setConection(false);

    }

public void deletar(Foto foto){
    Dao dl = new Dao(this.context);
    dl.setConection(true);

    this.SQL  = "DELETE FROM TB_PROCESSO_IMAGEM";
    this.SQL += " WHERE PRO_CODIGO=? AND PROI_CODIGO=?";

    // The composite key selects exactly one photo.
    dl.getDb().execSQL(this.SQL, new Object[]{foto.getProcesso(), foto.getCodigo()});
    dl.setConection(false);

}

    // remove as imagens dos processos que constam na lista de fechados
    public void operacaoManutencaoFechados(List<String> processosFechados){

        List<String> processosTabela = new ArrayList<>();

        Dao dl = new Dao(this.context);

        dl.setConection(true);
        SQL  = "SELECT PRO_CODIGO FROM TB_PROCESSO_IMAGEM";
        SQL += " WHERE PRO_CODIGO>0";
        // Passing -1 keeps query from decoding any column as an image.
        List<List> dados = dl.query(SQL,-1);
        for(List i : dados){
            processosTabela.add(i.get(0).toString());
        }
        // close comes from SQLiteOpenHelper and closes the open database; each later deletion
        // reopens it.
        dl.close();

        // PRO_CODIGO repeats once per photo, so a closed process with three photos triggers three
        // identical deletes, and only the first of them removes rows.
        for(String i : processosTabela){
            boolean achou = false;
            for(String j : processosFechados){
                // Values are compared as strings, so "7" and "07" do not match.
                if(j.equals(i)){
                    achou = true;
                    break;
                }
            }
            if(achou){
                dl.setConection(true);
                SQL  = "DELETE FROM TB_PROCESSO_IMAGEM";
                SQL += " WHERE PRO_CODIGO=?";
                dl.getDb().execSQL(SQL, new Object[]{i});
                dl.close();
            }
        }
    }
}
