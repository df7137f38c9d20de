package his;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the hospital information service (HISService.asmx, SOAP 1.1 document/literal,
 * namespace http://tempuri.org/) and of its file storage (/sarusmobilestorage/), on 127.0.0.1.
 * In-process: try (HisServer s = HisServer.start(0)) { ... s.host() ... } with s.host()
 * ("127.0.0.1:port") as the app's server address. On its own: java -cp target/test-classes
 * his.HisServer [port]. The operations are the areas' public methods (see Ops).
 */
public final class HisServer implements AutoCloseable {
    public static final String SERVICE = "/sarus/hospitalmanagement/remoteHIS/HISService.asmx";
    public static final String STORAGE = "/sarusmobilestorage/";

    public final Store store;
    private final HttpServer http;
    private final Map<String, List<Object[]>> operations = new HashMap<>();

    private HisServer(int port, Store store) throws IOException {
        this.store = store;
        for (Ops area : new Ops[] { new SessionOps(store), new RecordOps(store), new LabOps(store),
                new PathologyOps(store), new StockOps(store), new OrderOps(store) })
            for (Method m : area.getClass().getDeclaredMethods())
                if (Modifier.isPublic(m.getModifiers()) && m.getParameterCount() == 1
                        && m.getParameterTypes()[0] == Soap.Request.class)
                    operations.computeIfAbsent(m.getName(), k -> new ArrayList<>()).add(new Object[] { area, m });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(SERVICE, this::soap);
        http.createContext(STORAGE, this::file);
        http.start();
    }

    /** Starts a server with the seeded store; port 0 takes a free port. */
    public static HisServer start(int port) throws IOException {
        return new HisServer(port, Store.seeded());
    }

    /** The address to enter as the app's server (settings "disip"/"icip"): 127.0.0.1:port. */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String url() {
        return "http://" + host() + SERVICE;
    }

    public String storageUrl() {
        return "http://" + host() + STORAGE;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void soap(HttpExchange x) throws IOException {
        int status = 200;
        String body;
        try {
            Soap.Request request = Soap.parse(x.getRequestBody());
            request.host = x.getRequestHeaders().getFirst("Host");
            body = Soap.response(request.op, call(request));
        } catch (Throwable e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            if (!(cause instanceof Soap.Fault))
                cause.printStackTrace();
            status = 500;
            body = Soap.fault(cause.getMessage() != null ? cause.getMessage() : cause.toString());
        }
        send(x, status, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private Object call(Soap.Request request) throws Exception {
        for (Object[] op : operations.getOrDefault(request.op, List.of())) {
            Object result = ((Method) op[1]).invoke(op[0], request);
            if (result != Ops.PASS)
                return result;
        }
        throw new Soap.Fault("Unknown operation: " + request.op);
    }

    private void file(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring(STORAGE.length());
        byte[] data = store.files.get(name);
        if (data == null)
            send(x, 404, "text/plain", ("Not found: " + name).getBytes(StandardCharsets.UTF_8));
        else {
            String type = URLConnection.guessContentTypeFromName(name);
            send(x, 200, type != null ? type : "application/octet-stream", data);
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        HisServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Hospital information service stand-in at " + server.url());
        System.out.println("App settings: inner and outer IP " + server.host());
    }
}
