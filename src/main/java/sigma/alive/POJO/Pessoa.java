/*
 * Serializable data holder for a person, with code, name, CPF, address, mobile, phone and e-mail
 * all kept as strings.
 */
package sigma.alive.POJO;

import java.io.Serializable;

/**
 * A person of the ERP: a client, a contact or an employee.
 */
public class Pessoa implements Serializable {
    /**
     * The code is a String here, unlike the Integer codigo of ItemData.
     */
    private String codigo;
    private String nome;
    private String cpf;
    private String endereco;
    private String celular;
    private String telefone;
    private String mail;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * cpf, endereco, telefone and mail have setters only; this class never reads them back.
     */
    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
}
