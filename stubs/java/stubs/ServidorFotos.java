/*
 * Images registered through SetImagem are kept only in an in-memory map, so they are lost when the
 * process ends. Each list is keyed by cnpj, processo parsed as an integer, and tipo, so "7" and
 * "007" share one list. The file name checked on disk pads processo to six digits, so processo 7
 * looks for cnpj_000007_tipo_sequencial_macID.jpg. iniciar must run before parar, because parar
 * stops the servers that iniciar creates.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's photo server and its web service, on this machine. FTP (port 21, the
 * user of UploadFotoFTPTask) writes into one folder, and HTTP (port 80) serves that folder's
 * public_html/images/is/ as /images/is/. The web service answers IP?cod= with the remote database
 * address of the setting servidor.ipRemoto (this machine by default), registers images with
 * SetImagem once their file is there, and lists them with GetImagensJson.
 */
public class ServidorFotos {
    public static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n";

    private final File pasta;
    private final File imagens;
    private final Map<String, List<String>> registradas = new HashMap<>();
    private FtpServer ftp;
    private HttpServer http;

    public ServidorFotos(File pasta) {
        this.pasta = pasta;
        this.imagens = new File(pasta, "public_html/images/is");
    }

    public File getImagens() {
        return imagens;
    }

    public void iniciar() throws Exception {
        imagens.mkdirs();

        FtpServerFactory ftpFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(21);
        ftpFactory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory usuarios = new PropertiesUserManagerFactory();
        usuarios.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = usuarios.createUserManager();
        BaseUser usuario = new BaseUser();
        usuario.setName("FTP_USERNAME");
        usuario.setPassword("FTP_PASSWORD");
        usuario.setHomeDirectory(pasta.getAbsolutePath());
        usuario.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        userManager.save(usuario);
        ftpFactory.setUserManager(userManager);
        ftp = ftpFactory.createServer();
        ftp.start();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/images/is/", new HttpHandler() {
            public void handle(HttpExchange troca) throws IOException {
                String nome = troca.getRequestURI().getPath().substring("/images/is/".length());
                File arquivo = new File(imagens, nome);
                if (nome.contains("/") || !arquivo.isFile()) {
                    responder(troca, 404, "text/plain", "Imagem não encontrada".getBytes("UTF-8"));
                } else {
                    responder(troca, 200, "image/jpeg", Files.readAllBytes(arquivo.toPath()));
                }
            }
        });
        http.createContext("/ws/aLive/aLive.asmx/IP", new HttpHandler() {
            public void handle(HttpExchange troca) throws IOException {
                String cod = parametros(troca).get("cod");
                String ip = cod != null && cod.matches("[0-9]+") && Integer.parseInt(cod) > 0
                        ? System.getProperty("servidor.ipRemoto", "127.0.0.1") : "";
                responderXml(troca, "<string xmlns=\"http://namespace.example/aLive\">" + ip + "</string>");
            }
        });
        http.createContext("/ws/is/is.asmx/SetImagem", new HttpHandler() {
            public void handle(HttpExchange troca) throws IOException {
                Map<String, String> p = parametros(troca);
                String nome = p.get("cnpj") + "_" + String.format("%06d", Integer.parseInt(p.get("processo")))
                        + "_" + p.get("tipo") + "_" + p.get("sequencial") + "_" + p.get("macID");
                String resposta;
                if (new File(imagens, nome + ".jpg").isFile()) {
                    synchronized (registradas) {
                        List<String> lista = lista(p);
                        if (!lista.contains(nome)) {
                            lista.add(nome);
                        }
                    }
                    resposta = "Operação realizada com sucesso.";
                } else {
                    resposta = "Imagem não encontrada no servidor: " + nome;
                }
                responderXml(troca, "<string xmlns=\"http://tempuri.org/\">" + resposta + "</string>");
            }
        });
        http.createContext("/ws/is/is.asmx/GetImagensJson", new HttpHandler() {
            public void handle(HttpExchange troca) throws IOException {
                StringBuilder json = new StringBuilder();
                synchronized (registradas) {
                    for (String nome : lista(parametros(troca))) {
                        json.append(json.length() == 0 ? "" : ",").append("[\"").append(nome).append("\"]");
                    }
                }
                responderXml(troca, "<string xmlns=\"http://tempuri.org/\">[" + json + "]</string>");
            }
        });
        http.start();
    }

    public void parar() {
        http.stop(0);
        ftp.stop();
    }

    private List<String> lista(Map<String, String> p) {
        String chave = p.get("cnpj") + "|" + Integer.parseInt(p.get("processo")) + "|" + p.get("tipo");
        if (!registradas.containsKey(chave)) {
            registradas.put(chave, new ArrayList<String>());
        }
        return registradas.get(chave);
    }

    private static Map<String, String> parametros(HttpExchange troca) throws IOException {
        Map<String, String> parametros = new HashMap<>();
        String query = troca.getRequestURI().getRawQuery();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    parametros.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
                }
            }
        }
        return parametros;
    }

    private static void responderXml(HttpExchange troca, String corpo) throws IOException {
        responder(troca, 200, "text/xml; charset=utf-8", (XML + corpo).getBytes("UTF-8"));
    }

    private static void responder(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, corpo.length);
        OutputStream saida = troca.getResponseBody();
        saida.write(corpo);
        saida.close();
    }
}
