/*
 * Lists the active employees for a selection combo and checks an employee's password, both through
 * the asynchronous Dao. Each constructor sets only one listener, the other staying null, so an
 * instance serves only the combo path or only the password path. Results are routed by callback
 * index: query index 1 builds the combo list, and scalar index 2 answers the password check.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.ItemData;

public class DaoFuncionario  implements Dao.ICallbackDao{

    public final Context context;
    public final ICallbackDaoFuncionarioCombo ic;
    private ICallbackDaoFuncionarioSenha icSenha;

    public DaoFuncionario(Context context, ICallbackDaoFuncionarioCombo ic) {
        this.context = context;
        this.ic=ic;
    }

    public DaoFuncionario(Context context, ICallbackDaoFuncionarioSenha icSenha) {
        this.context = context;
        this.ic=null;
        this.icSenha=icSenha;
    }

    @Override
    public void callBackEscalar(String valorEscalar, Integer indiceCallback) {
        if(indiceCallback==2) {
            // The count comes back as text; "1" means the code and password matched a row, and any
            // other value counts as a wrong password.
            icSenha.callBackDaoFuncionarioSenha("1".equals(valorEscalar));
        }
    }

    @Override //ao receber retorno do SELECT
    public void callBackQuery(List<List> rs, Integer indiceCallback) {
        if(indiceCallback==1) {
            CmbFuncionarioCallBack(rs);
        }
    }

    @Override //ao receber algum retorno de UPDATE/INSERT/DELETE
    public void callBackUpdate(Integer indiceCallback, String mensagem, Boolean sucesso) { }



    public void CmbFuncionario(Integer CodigoEmpresa) {
        listagemCmbFuncinonarios(CodigoEmpresa,false);
    }
    public void CmbOrcamentista(Integer CodigoEmpresa){
        listagemCmbFuncinonarios(CodigoEmpresa,true);
    }

    private void listagemCmbFuncinonarios(Integer CodigoEmpresa,boolean soOrcamentistas) {
        String Sql;
        // Only whether a password is registered comes to the phone; verificaSenha checks it.
        Sql = " SELECT FUNC_CODIGO, FUNC_NOMESIGMA, IF(COALESCE(FUNC_SENHA,'')='','','*'), FUNC_MULTIEMPRESA, COALESCE(FUNC_CPF,'') FROM TB_FUNCIONARIO";
        // Only employees with an empty dismissal date are listed.
        Sql += " WHERE FUNC_DT_DESLIGAMENTO=''";
        // A company code of zero or less drops the filter and lists employees of every company.
        if (CodigoEmpresa > 0) {
            Sql += " AND (EMP_CODIGO=" + CodigoEmpresa + " OR FUNC_MULTIEMPRESA=TRUE)";
        }
        if(soOrcamentistas) {
            Sql += " AND (SET_CODIGO=2 OR SET_CODIGO=3)";
        }
        Sql += " ORDER BY FUNC_NOMESIGMA";
        new Dao(context,this, Sql, 1,1).execute();
    }

    public void CmbFuncionarioCallBack(List<List> rs){
        List<ItemData> CmbFuncionario = new ArrayList<>();
        // A placeholder with code -1 always comes first, so real employees start at position 1 of
        // the list.
        ItemData obj = new ItemData();
        obj.setCodigo(-1);
        obj.setItem("SELECIONE O FUNCIONÁRIO...");
        CmbFuncionario.add(obj);

        for (List retSQL : rs) {
            obj = new ItemData();
            obj.setCodigo(Integer.parseInt((String) retSQL.get(0)));
            obj.setItem((String) retSQL.get(1));
            // Obs is "*" when the employee has a password registered and "" otherwise.
            obj.setObs((String) retSQL.get(2));
            if(obj.getObs()==null) {
                obj.setObs("");
            }
            // Extras hold, in order, the multi-company flag and the CPF, which is "" when the
            // column is null.
            obj.getExtras().add((String) retSQL.get(3));
            obj.getExtras().add((String) retSQL.get(4));
            CmbFuncionario.add(obj);
        }
        ic.callBackDaoFuncionarioCombo(CmbFuncionario);
    }


    // The server compares the typed password with the employee's, ignoring case.
    public void verificaSenha(Integer codFuncionario, String senha) {
        // Code and password are passed as parameters bound to the two placeholders rather than
        // joined into the SQL; the scalar answer arrives at callBackEscalar with index 2.
        new Dao(context,this, "SELECT COUNT(*) FROM TB_FUNCIONARIO WHERE FUNC_CODIGO=? AND LOWER(FUNC_SENHA)=LOWER(?)", 2,2, codFuncionario, senha).execute();
    }

    public interface ICallbackDaoFuncionarioCombo {
        void callBackDaoFuncionarioCombo(List<ItemData> l_CmbFuncionarios);
    }

    public interface ICallbackDaoFuncionarioSenha {
        void callBackDaoFuncionarioSenha(boolean senhaCorreta);
    }
}
