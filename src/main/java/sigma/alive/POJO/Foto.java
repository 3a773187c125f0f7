/*
 * Holds a photo record whose identity fields map to and from a file name of five
 * underscore-separated parts: cnpj, process, type, code and MAC ID. The filename constructor
 * parses such a name into those fields. getNomeArquivo joins the same fields back with
 * underscores, passing the process through SeparaCaracteres.zeroEsquerda with width 6. The bitmaps
 * are transient, so a serialized Foto keeps only its text and number fields.
 */
package sigma.alive.POJO;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

import sigma.alive.REGRA.MacID;
import sigma.alive.REGRA.SeparaCaracteres;

public class Foto implements Serializable {

    // from filename
    private String cnpj;
    private Integer processo;
    private Integer tipo;
    private String codigo;
    private String macID;

    private String url;
    private Integer enviado;
    private transient Bitmap foto;
    private transient Bitmap imagem;
    /**
     * Used only to look up the MAC ID in getNomeArquivo. Being transient and final, it is null in
     * a deserialized Foto.
     */
    private final transient Context context;
    private String log;
    private String localFoto;

    public String getLog() {
        return log;
    }
    public void setLog(String log) {
        this.log = log;
    }
    public String getLocalFoto() {
        return localFoto;
    }
    public void setLocalFoto(String localFoto) {
        this.localFoto = localFoto;
    }

    public Foto(Context context, String filename) {
        this.setNomeArquivo(filename);
        this.context = context;

    }

    public Foto(Context context) {
        this.context = context;
    }

    public String getMacID() {
        return macID;
    }

    public void setMacID(String macID) {
        this.macID = macID;
    }

    public Bitmap getImagem() {
        return imagem;
    }

    public void setImagem(Bitmap imagem) {
        this.imagem = imagem;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getProcesso() {
        return processo;
    }

    public void setProcesso(Integer processo) {
        this.processo = processo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getEnviado() {
        return enviado;
    }

    public void setEnviado(Integer enviado) {
        this.enviado = enviado;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Bitmap getFoto() {
        return foto;
    }

    public void setFoto(Bitmap foto) {
        this.foto = foto;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    private void setNomeArquivo(String nomeArquivo) {
        // The fifth part is the MAC ID, whose own '_' stay in it. A name of fewer than five parts
        // leaves every identity field null.
        String[] partes = nomeArquivo.split("_", 5);
        // For example, 12_345_3_9_aa_bb_cc gives cnpj 12, processo 345, tipo 3, codigo 9 and macID
        // aa_bb_cc.
        if (partes.length==5) {

            this.cnpj = partes[0];
            // parseInt throws NumberFormatException when the second or third part is not a whole
            // number, so such a name makes the constructor throw.
            this.processo = Integer.parseInt(partes[1]);
            this.tipo = Integer.parseInt(partes[2]);
            this.codigo = partes[3];

            this.macID = partes[4];

        }
    }

    public String getNomeArquivo() {
        final String DELIMITADOR = "_";
        SeparaCaracteres separaCaracteres = new SeparaCaracteres();
        if (this.macID == null) {
            // The looked-up ID is stored, so later calls reuse it rather than asking the device
            // again. The colon-to-underscore swap is why parsing must keep the fifth part whole.
            this.macID = new MacID(context).getId().replace(":",DELIMITADOR);
        }
        // A field that was never set is written as the text null in the name.
        return this.getCnpj()+
                DELIMITADOR+
                separaCaracteres.zeroEsquerda(String.valueOf(this.getProcesso()), 6)+
                DELIMITADOR+
                this.getTipo()+
                DELIMITADOR+
                this.getCodigo()+
                DELIMITADOR+
                this.macID;
    }
}
