// Stand-in for the SOAP mail service that the app posts to, which can't be had here. It serves
// /WebService1.asmx, /WebService2.asmx and /WebService3.asmx over http and https on this machine
// and delivers each mail by writing it, with all its parameters, as a file in its outbox folder.
// By hand (as root, for ports 80 and 443):
//   java stubs/mail-service/mailservice/MailService.java <outbox folder> [keystore]
package mailservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class MailService {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String TEMPURI = "http://tempuri.org/";
    static final String ACTION = TEMPURI + "MailTesting";
    /**
     * Each service's parameters; the first two are its subject and body, which must not be empty.
     */
    static final Map<String, List<String>> SERVICES = Map.of(
            "/WebService1.asmx", List.of("ToMail", "ImageData", "PdfData"),
            "/WebService2.asmx", List.of("SubjectData", "BodyData", "AppName", "sendAsPdf", "fileName"),
            "/WebService3.asmx", List.of("Subject", "body", "EmailId"));

    private final Path outbox;
    private final AtomicInteger count = new AtomicInteger();
    private final List<HttpServer> servers = new ArrayList<>();

    public MailService(Path outbox) {
        this.outbox = outbox;
    }

    /**
     * Serves http on httpPort and https on httpsPort, with the key in the PKCS12 keystore.
     */
    public MailService start(int httpPort, int httpsPort, Path keystore, char[] password) throws Exception {
        Files.createDirectories(outbox);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        servers.add(HttpServer.create(new InetSocketAddress(httpPort), 0));
        servers.add(https);
        for (HttpServer server : servers) {
            server.createContext("/", this::handle);
            server.start();
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            List<String> names = SERVICES.get(path);
            if (names == null || !action.equals(ACTION) || !exchange.getRequestMethod().equals("POST")) {
                answer(exchange, 500, fault("soap:Client", "No such service or action: " + path + " " + action));
                return;
            }
            Map<String, List<String>> params = read(exchange.getRequestBody());
            for (String required : names.subList(0, 2)) {
                if (params.getOrDefault(required, List.of()).stream().allMatch(String::isBlank)) {
                    answer(exchange, 500, fault("soap:Client", "Missing " + required));
                    return;
                }
            }
            StringBuilder mail = new StringBuilder("Service: " + path + "\n");
            for (String name : names) {
                for (String value : params.getOrDefault(name, List.of())) {
                    mail.append(name).append(": ").append(value).append("\n");
                }
            }
            String file = String.format("mail-%04d%s.txt", count.incrementAndGet(), path.replace("/", "-").replace(".asmx", ""));
            Files.write(outbox.resolve(file), mail.toString().getBytes(StandardCharsets.UTF_8));
            answer(exchange, 200, envelope("<MailTestingResponse xmlns=\"" + TEMPURI + "\"><MailTestingResult>"
                    + "<Message>Success</Message></MailTestingResult></MailTestingResponse>"));
        } catch (Exception e) {
            answer(exchange, 500, fault("soap:Client", "Not delivered: " + e.getMessage()));
        }
    }

    /**
     * The MailTesting element's parameters, by name, with each repeated element's value in order.
     */
    private static Map<String, List<String>> read(InputStream body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(body).getDocumentElement();
        Element method = (Element) envelope.getElementsByTagNameNS(TEMPURI, "MailTesting").item(0);
        if (method == null || !ENV.equals(method.getParentNode().getNamespaceURI())) {
            throw new IOException("no MailTesting element in the Body");
        }
        Map<String, List<String>> params = new LinkedHashMap<>();
        for (Node child = method.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                params.computeIfAbsent(child.getLocalName(), name -> new ArrayList<>()).add(child.getTextContent());
            }
        }
        return params;
    }

    private static String fault(String code, String text) {
        return envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap:Fault>");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static void answer(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        Path outbox = Paths.get(args.length > 0 ? args[0] : "outbox");
        Path keystore = Paths.get(args.length > 1 ? args[1] : "stubs/mail-service/keystore.p12");
        new MailService(outbox).start(80, 443, keystore, "mailservice".toCharArray());
        System.out.println("Mail service on ports 80 and 443, outbox " + outbox.toAbsolutePath());
    }
}
