// Stand-in for the outside services the app calls (not the real ones), all on one local HTTP server:
//   POST /packservice        the language-pack look-up (SOAP 1.1, action http://tempuri.org/GetAssetData)
//   GET  /packs/<code>.zip   a language pack, zipped on request from <packs>/<code>/ and padded past 3,500,000 bytes
//   GET  /translate          the translation stand-in: answers "[<to>] <text>" (no machine translation)
//   GET  /speech             the speech stand-in: a short PCM WAV tone whose length follows the text
// Run from the repository root: java stubs/services/Services.java  (listens on 127.0.0.1:8091)
// Tests: services.Services.start() (or start(port)) ... services.Services.stop().
// The pack folder is the system property services.packs, by default stubs/packs (from the working directory).
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves four local HTTP endpoints from one static HttpServer, of which start(port) binds at most
 * one until stop() clears it. Each handler builds its whole reply in memory and sends it through
 * send() with a fixed length. The pack look-up answers with a URL on the port the server really
 * bound, so a follow-up GET lands on this server's /packs/ handler. Every look-up failure goes out
 * as a SOAP Fault with HTTP status 500.
 */
public final class Services {

    public static final int PORT = 8091;
    static final String SOAP_ACTION = "http://tempuri.org/GetAssetData";
    static final String SERVICE_KEY = "phrasebook-pack-key";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    /** The app rejects a downloaded pack smaller than this. */
    static final int MIN_PACK_SIZE = 3500000;

    private static HttpServer server;

    private Services() {
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stand-in services on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ (packs from " + packsDir().getAbsolutePath() + ")");
    }

    /** Starts the server on 127.0.0.1:8091; does nothing if it is already running. */
    public static void start() throws IOException {
        start(PORT);
    }

    /** Starts the server on 127.0.0.1:port; does nothing if it is already running. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        final HttpServer started = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final int boundPort = started.getAddress().getPort();
        started.createContext("/packservice", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                packService(exchange, boundPort);
            }
        });
        started.createContext("/packs/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                pack(exchange);
            }
        });
        started.createContext("/translate", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                translate(exchange);
            }
        });
        started.createContext("/speech", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                speech(exchange);
            }
        });
        started.start();
        server = started;
    }

    /** Stops the server if it is running. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static File packsDir() {
        return new File(System.getProperty("services.packs", "stubs/packs"));
    }

    // ---- POST /packservice: SOAP 1.1 GetAssetData(ci, name, key) -> AssetDataPath ----

    static void packService(HttpExchange exchange, int port) throws IOException {
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        action = action == null ? "" : action.replace("\"", "");
        Element method;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            Element body = child(document.getDocumentElement(), "Body");
            method = body == null ? null : child(body, null);
        } catch (Exception e) {
            method = null;
        }
        if (method == null) {
            fault(exchange, "soap:Client", "no SOAP body");
            return;
        }
        if (!SOAP_ACTION.equals(action) || !"GetAssetData".equals(method.getLocalName())) {
            fault(exchange, "soap:Client", "unknown action: " + action);
            return;
        }
        String name = text(child(method, "name"));
        if (!SERVICE_KEY.equals(text(child(method, "key")))) {
            fault(exchange, "soap:Client", "wrong key");
            return;
        }
        if (packFolder(name) == null) {
            fault(exchange, "soap:Client", "unknown pack: " + name);
            return;
        }
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + "<GetAssetDataResponse xmlns=\"http://tempuri.org/\"><GetAssetDataResult><AssetDataPath>"
                + "http://127.0.0.1:" + port + "/packs/" + name
                + "</AssetDataPath></GetAssetDataResult></GetAssetDataResponse></soap:Body></soap:Envelope>";
        send(exchange, 200, "text/xml; charset=utf-8", reply.getBytes("UTF-8"));
    }

    static void fault(HttpExchange exchange, String code, String message) throws IOException {
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        send(exchange, 500, "text/xml; charset=utf-8", reply.getBytes("UTF-8"));
    }

    /** The first child element with that local name (any name if null). */
    static Element child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The folder of the pack named <code>.zip, or null if there is none. */
    static File packFolder(String name) {
        if (name == null || !name.matches("[A-Za-z0-9_-]+\\.zip")) {
            return null;
        }
        File folder = new File(packsDir(), name.substring(0, name.length() - 4));
        return folder.isDirectory() ? folder : null;
    }

    // ---- GET /packs/<code>.zip: <code>/... entries, folders first, then a stored filler ----

    static void pack(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/packs/".length());
        File folder = packFolder(name);
        if (folder == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no pack " + name).getBytes("UTF-8"));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        addFolder(zip, folder, folder.getName() + "/");
        byte[] filler = new byte[Math.max(0, MIN_PACK_SIZE - bytes.size())];
        CRC32 crc = new CRC32();
        crc.update(filler);
        ZipEntry entry = new ZipEntry(folder.getName() + "/filler.bin");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(filler.length);
        entry.setCompressedSize(filler.length);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(filler);
        zip.closeEntry();
        zip.close();
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    static void addFolder(ZipOutputStream zip, File folder, String path) throws IOException {
        zip.putNextEntry(new ZipEntry(path));
        zip.closeEntry();
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addFolder(zip, file, path + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(path + file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, zip);
                } finally {
                    in.close();
                }
                zip.closeEntry();
            }
        }
    }

    // ---- GET /translate?from=&to=&text=&appId= -> "[<to>] <text>" ----

    static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String text = query.get("text");
        if (text == null || text.isEmpty()) {
            send(exchange, 400, "text/plain; charset=utf-8", "text missing".getBytes("UTF-8"));
            return;
        }
        // Only the to and text parameters are read; from and appId are ignored, whereas a real
        // translation service would translate from the given source language.
        send(exchange, 200, "text/plain; charset=utf-8", ("[" + query.get("to") + "] " + text).getBytes("UTF-8"));
    }

    // ---- GET /speech?ie=UTF-8&tl=<lang>&q=<text> -> 8 kHz 16-bit mono WAV, 0.3 s + 0.06 s a character ----

    static void speech(HttpExchange exchange) throws IOException {
        String text = query(exchange).get("q");
        if (text == null || text.isEmpty()) {
            send(exchange, 400, "text/plain; charset=utf-8", "q missing".getBytes("UTF-8"));
            return;
        }
        int rate = 8000;
        // The tl language parameter is never read, so every language gets the same 440 Hz tone,
        // whereas a real speech service would speak the text in that language.
        int samples = rate * (300 + 60 * text.codePointCount(0, text.length())) / 1000;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes("US-ASCII"));
        writeInt(wav, 36 + 2 * samples, 4);
        wav.write("WAVEfmt ".getBytes("US-ASCII"));
        writeInt(wav, 16, 4);          // fmt chunk size
        writeInt(wav, 1, 2);           // PCM
        writeInt(wav, 1, 2);           // mono
        writeInt(wav, rate, 4);
        writeInt(wav, rate * 2, 4);    // bytes per second
        writeInt(wav, 2, 2);           // block align
        writeInt(wav, 16, 2);          // bits per sample
        wav.write("data".getBytes("US-ASCII"));
        writeInt(wav, 2 * samples, 4);
        for (int i = 0; i < samples; i++) {
            writeInt(wav, (int) (6000 * Math.sin(2 * Math.PI * 440 * i / rate)), 2);
        }
        send(exchange, 200, "audio/wav", wav.toByteArray());
    }

    static void writeInt(OutputStream out, int value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    // ---- helpers ----

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                values.put(key, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return values;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
