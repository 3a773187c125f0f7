/*
 * Records a notice to a process's client about a follow-up entry in TB_PROCESSO_WEB, marked for
 * the site channel (isEuBati), SMS, or both. The channel flags come from the login preferences
 * when the object is built. operacaoAutomatico narrows them using the follow-up type table, which
 * is loaded on first use into a static list and then re-entered through setSetoresBack.
 * operacaoManual allows only the site channel. Both end in operacao, which asks DaoUltimoRegistro
 * for the next code, date and time; the INSERT itself runs in callBackUltimoRegistro.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.Info;
import sigma.alive.POJO.ItemData;
import sigma.alive.REGRA.Data;
import sigma.alive.REGRA.PreferencesLogin;
import sigma.alive.REGRA.SeparaCaracteres;

public class DaoPW implements Dao.ICallbackDao, DaoUltimoRegistro.ICallbackUltimoRegistro{
    private final Context context;
    /**
     * Static, so it is loaded once and shared by every instance; item holds ACOT_SITE and obs
     * holds ACOT_SMS for each follow-up type code.
     */
    private static List<ItemData> arraySetores;
    private Boolean isEuBati,isSMS;
    private final Integer codFunc;
    private final Info info;

    public DaoPW(Context context, Info info) {
        PreferencesLogin preferencesLogin=new PreferencesLogin(context);
        this.context = context;
        this.isEuBati =preferencesLogin.getIsEuBati();  //salvo preferences, evitando todas as interações que essa classe teria que fazer, cada vez que fosse enviar uma informação.
        this.isSMS =preferencesLogin.getIsSMS();
        this.codFunc=preferencesLogin.getCodFunc();
        this.info=info;
    }

    @Override
    public void callBackEscalar(String valorEscalar, Integer indiceCallback) {}

    @Override
    public void callBackQuery(List<List> rs, Integer indiceCallback) {
        if(indiceCallback==1) {
            setSetoresBack(rs);
        }
    }

    @Override
    public void callBackUpdate(Integer indiceCallback, String mensagem, Boolean sucesso) {}


    @Override
    public void callBackUltimoRegistro(Integer codigoRegistro, Date data, String hora, Integer milesimo) {
        Data dt=new Data();
        PreferencesLogin preferencesLogin=new PreferencesLogin(context);
        SeparaCaracteres s = new SeparaCaracteres();
        // PW_SMS and PW_SITE take the flags as last narrowed by operacao, while the three
        // sent/transmitted columns start at 0.
        String SQLPW = " INSERT INTO TB_PROCESSO_WEB(PW_CODIGO,PW_DATA,PW_HORA,PW_MILESIMO,PRO_CODIGO,FUNC_CODIGO,PW_TEXTO,PW_SMS,PW_SITE," +
                "PW_ENVIADO_SMS,PW_ENVIADO_SITE,PW_SMS_TRANSMITIDO,PW_SMS_OBS, PW_CELULAR, AGE_CODIGO,ACOT_CODIGO) VALUES(" +
                codigoRegistro +
                ",'"+dt.toString(data)+"','"+s.addSlash(String.valueOf(hora))+"',"+milesimo+","+info.getProcesso().getCodigo()+
                ","+preferencesLogin.getCodFunc()+
                ",'"+s.addSlash(mensagemAmigavel(info))+"',"+isSMS+","+ isEuBati+
                ",0,0,0,'','"+s.addSlash(String.valueOf(info.getProcesso().getCliente().getCelular()))+"',"+
                info.getProcesso().getCliente().getCodigo()+","+ info.getCodTitulo()+
                ")";
        // The result of the INSERT is not reported, since callBackUpdate does nothing.
        new Dao(context,this,SQLPW, 3,1).execute();
    }

    private ItemData getSetores(Integer codigo){
        ItemData objSetor=null;
        // Returns the last entry whose code matches, or null when the type is not in the table.
        for(ItemData objIte:arraySetores){
            if(objIte.getCodigo().equals(codigo)){
                objSetor=objIte;
            }
        }
        return objSetor;
    }
    private String mensagemAmigavel(Info obj) {
        SeparaCaracteres s = new SeparaCaracteres();
        String msg;
        String msgAdicional;
        msg=obj.getInfo();
        // Case 1 replaces the text with a welcome message and the masked process code; cases 6, 7
        // and 8 append a sentence, and any other code keeps the text as is.
        switch (obj.getCodTitulo()){
            case 1:
                msg = "Agradecemos sua escolha e confiança. Seja muito bem vindo e saiba que seu veículo está em boas mãos. Processo: " + s.mascaraCS(obj.getProcesso().getCodigo());
                break;
            case 6:
                //[Com satisfação informamos que seu veículo já passou pelo nosso controle de qualidade.]
                msg += " - Com satisfação informamos que seu veículo já passou pelo nosso controle de qualidade.";
                break;
            case 10:
                if (msg.equals("Cancelada previsão de entrega.")) {
                     msg+=" Estamos verificando um novo prazo.";
                }else if(msg.indexOf("Alteração")==-1){
                    msgAdicional="Previsão de entrega para "+ msg.substring(msg.indexOf(" até ")+5);
                    msg =msgAdicional+". Para o cumprimento deste prazo, dependemos do recebimento das peças no prazo programado";
                } else{
                    msg="Alteração da previsão de entrega para  "+ msg.substring(msg.indexOf(" até ")+5);
                }
                break;
            case 7:
                msg+=" - Conte conosco sempre que precisar.";
                break;
            case 8:
                msg+=" - Contate sua seguradora para obter informações de indenização integral.";
                break;
        }
        return msg;
    }
    private void setSetores(){
        new Dao(context,this, " SELECT ACOT_CODIGO, ACOT_SITE, ACOT_SMS FROM TB_PROCESSO_ACOMPANHAMENTO_TIPO WHERE ACOT_CODIGO>0",1,1).execute();
    }
    private void setSetoresBack(List<List> rs){
        // Replaces the shared list with a new one on every load.
        arraySetores =new ArrayList<>();
        ItemData objSetor;
        for (List retSQL : rs) {
            objSetor = new ItemData();
            objSetor.setCodigo(Integer.parseInt((String) retSQL.get(0)));
            objSetor.setItem((String) retSQL.get(1));
            objSetor.setObs((String) retSQL.get(2));
            arraySetores.add(objSetor);
        }
        // Resumes the automatic send now that the type table is available.
        operacaoAutomatico();
    }
    public void operacaoAutomatico() {
        if (isSMS||isEuBati) {
            if (info.getProcesso().getCliente().getPW()) { //parcerias, descarta de cara.
                // The first call only starts loading the table and returns; the send happens when
                // setSetoresBack calls this method again.
                if (arraySetores==null){
                    setSetores();
                }else{
                    // Local copies let the type table switch channels off for this notice only,
                    // leaving the preference values in the fields.
                    Boolean isEuBati = this.isEuBati,
                            isSMS = this.isSMS;
                    ItemData setores=getSetores(info.getCodTitulo());
                    // A follow-up type missing from the table sends nothing, and a "0" in a column
                    // turns that channel off.
                    if (setores != null) {
                        if (setores.getItem().equals("0")) {
                            isEuBati = false;
                        }
                        if (setores.getObs().equals("0")) {
                            isSMS = false;
                        }
                        if(isEuBati||isSMS) {
                            operacao(isEuBati,isSMS);
                        }
                    }
                }
            }
        }
    }
    public void operacaoManual() {
        // The manual send goes only to the site, and only when that channel is allowed in the
        // preferences.
        if (isEuBati) { //eu bati desautorizado, descarta
            if (info.getProcesso().getCliente().getPW()) { //parcerias, descarta de cara.
                operacao(true,false);
            }
        }
    }
    private void operacao(Boolean isEuBati,Boolean isSMS) {
        //o INSERT grava os envios deste aviso, não os da empresa
        this.isEuBati = isEuBati;
        this.isSMS = isSMS;
        //obtém o próximo código, data e hora; o INSERT é feito em callBackUltimoRegistro
        new DaoUltimoRegistro(context,this,"TB_PROCESSO_WEB","PW_CODIGO",true,true);
    }

}
