/*
 * Loads and records the follow-up notes of a process in TB_FICHA_ACOMPANHAMENTO, handing results
 * to an ICallbackDaoFicha once the asynchronous Dao answers. listagem sends a SELECT, and
 * callBackQuery joins the rows of each split note back into a single Info. operacao cuts a long
 * text into pieces and inserts one row per piece. Its callbacks reach callBackUpdate, which
 * reports to the listener once, when the last piece answers.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.Info;
import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.Data;
import sigma.alive.REGRA.SeparaCaracteres;

public class DaoFicha implements Dao.ICallbackDao {

    private final Context context;
    /**
     * Number of pieces in the last operacao call, and also the callback index that triggers the
     * report; it is -1 until operacao runs.
     */
    private Integer indiceCallback=-1;
    private String falha; // message of the first row of the note that was not saved
    private final ICallbackDaoFicha ic;

    public DaoFicha(Context context, ICallbackDaoFicha ic) {
        this.context = context;
        this.ic=ic;
    }

    @Override
    public void callBackEscalar(String valorEscalar, Integer indiceCallback) { }

    @Override //ao receber retorno do SELECT
    public void callBackQuery(List<List> rs, Integer indiceCallback) {
        Data data=new Data();
        // True when the previous row had FICHA_QTD>0, meaning this row belongs to the same note
        // and is joined to the last Info instead of starting a new one.
        Boolean retornoAgrupa=false;

        List<Info> list=new ArrayList<>();
        for (List retSQL : rs){
            if(retornoAgrupa){
                Info info=list.get(list.size()-1);
                // Rows come in FICHA_QTD DESC order, so each earlier piece is put in front: rows
                // "c"(2), "b"(1), "a"(0) give "c", then "b c", then "a b c". Date, time and
                // operator stay those of the first row read.
                info.setInfo((String) retSQL.get(2) + " "+info.getInfo());
            }else {
                Info obj=new Info();
                obj.setData(data.dataBR((String) retSQL.get(0)));       //data
                obj.setHora((String) retSQL.get(1));                    //hora
                obj.setInfo((String) retSQL.get(2));                    //info
                obj.getFuncionario().setCodigo((String) retSQL.get(3)); //cod do operador
                obj.setTipo(-1);
                obj.getFuncionario().setNome((String) retSQL.get(5));    //nome do operador
                obj.getFuncionario().setCpf((String) retSQL.get(6));    //cpf do operador
                list.add(obj);
            }
            if(Integer.parseInt((String) retSQL.get(4))>0){ //texto fracionado: a próxima linha é anexada a este registro
                retornoAgrupa=true;
            }else {
                retornoAgrupa=false;
            }
        }
        ic.callBackDaoFicha(list);
    }

    @Override //ao receber algum retorno de UPDATE/INSERT/DELETE
    public void callBackUpdate(Integer indiceCallback, String mensagem, Boolean sucesso) {
        // Only the first failure message is kept, so a later success cannot hide it.
        if(!sucesso && falha==null) {
            falha=mensagem;
        }
        // Only the callback whose index equals the piece count reports; with 3 pieces, indices 1
        // and 2 only record failures, and index 3 reports success, or the first failure if any.
        if(this.indiceCallback==indiceCallback) {
            ic.callBackDaoUpdate(indiceCallback, falha==null ? mensagem : falha, falha==null);
        }
    }


    public void listagem(Processo pojoProcesso) {
        String SQLFicha="";
        SQLFicha+="SELECT FICHA_DATA, FICHA_HORA, FICHA_TEXTO,TB_FICHA_ACOMPANHAMENTO.FUNC_CODIGO,FICHA_QTD, FUNC_NOMESIGMA, FUNC_CPF  ";
        SQLFicha+=" FROM TB_FICHA_ACOMPANHAMENTO INNER JOIN TB_FUNCIONARIO ON TB_FICHA_ACOMPANHAMENTO.FUNC_CODIGO=TB_FUNCIONARIO.FUNC_CODIGO ";
        SQLFicha+=" WHERE  PRO_CODIGO=" + pojoProcesso.getCodigo();
        SQLFicha +=" ORDER BY FICHA_DATA DESC,FICHA_HORA DESC,FICHA_QTD DESC";
        new Dao(context,this, SQLFicha, 1,1).execute();
    }


    public void operacao(Info obj) {
        String SQLFicha;
        Integer ContagemTextoQuebrado=0;
        List<String> textoQuebrado;
        SeparaCaracteres s = new SeparaCaracteres();
        // Each returned piece becomes its own row, so the stored text is never longer than the
        // piece size given here.
        textoQuebrado = s.quebraLinha(obj.getInfo(), 90);

        indiceCallback= textoQuebrado.size();

        for (String texto : textoQuebrado) {
            SQLFicha = "INSERT INTO TB_FICHA_ACOMPANHAMENTO(FICHA_DATA,FICHA_HORA,FICHA_TEXTO,FUNC_CODIGO,FICHA_QTD,PRO_CODIGO) " +
                    "VALUES(CURDATE(),CURTIME(),'" + s.addSlash(texto) + "'," + obj.getFuncionario().getCodigo() + "," + ContagemTextoQuebrado + "," + obj.getProcesso().getCodigo() + ")";
            ContagemTextoQuebrado++;
            // Because the counter is incremented first, the callback indices run from 1 to the
            // piece count, matching indiceCallback for the last piece.
            new Dao(context,this, SQLFicha, 3,ContagemTextoQuebrado).execute();
        }
    }

    public interface ICallbackDaoFicha{
        void callBackDaoFicha(List<Info> obj);
        void callBackDaoUpdate(Integer indiceCallback, String mensagem, Boolean sucesso);
    }
}
