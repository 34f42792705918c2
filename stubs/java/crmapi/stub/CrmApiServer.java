/*
 * Stand-in for the app's own HTTP API server (http://crmapi.service.example, called by
 * f.x.b.a.net.CrmApiClient with form POSTs). It runs on this machine's loopback address with the
 * JDK's com.sun.net.httpserver, keeps users, SMS codes, social accounts, orders, invitations and ad
 * cards in memory (Accounts, Trades), and answers the resource lists and files from the data folder
 * stubs/data (Resources). Point the app at it with -Dcrmapi.baseUrl=<baseUrl()>.
 *
 * On its own: java -cp target/classes:gson.jar crmapi.stub.CrmApiServer [port] (default 8765);
 * the data folder is stubs/data, or -Dcrmapi.dataDir=<folder>. Each SMS code it issues is printed.
 * In tests: CrmApiServer server = CrmApiServer.start(0); ... server.stop();
 */
package crmapi.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrmApiServer {
    public static final int DEFAULT_PORT = 8765;
    static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    final HttpServer server;
    final ExecutorService executor;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Accounts accounts = new Accounts();
    final Trades trades;
    final Resources resources;
    final String baseUrl;

    private CrmApiServer(int port, Path dataDir) throws Exception {
        if (!Files.isDirectory(dataDir)) {
            throw new IOException("data folder not found: " + dataDir.toAbsolutePath()
                    + " (run from the project root or set -Dcrmapi.dataDir)");
        }
        resources = new Resources(dataDir);
        trades = new Trades(accounts, resources.read(dataDir.resolve("vip_prices.json")).getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "crmapi-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static CrmApiServer start(int port) throws Exception {
        CrmApiServer s = new CrmApiServer(port, Paths.get(System.getProperty("crmapi.dataDir", "stubs/data")));
        s.server.start();
        System.out.println("[crmapi] stand-in API server at " + s.baseUrl);
        return s;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for this phone, or null. */
    public String lastCode(String phone) {
        synchronized (this) {
            return accounts.lastCode(phone);
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    private Object route(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "/getSalt": return accounts.getSalt(p);
            case "/sendCodeV2": return accounts.sendCodeV2(p);
            case "/sendCode": return accounts.sendCode(p);
            case "/authLogin": return accounts.authLogin(p);
            case "/login": return accounts.login(p);
            case "/register": return accounts.register(p);
            case "/updatePwd": return accounts.updatePwd(p);
            case "/soc/login": return accounts.socLogin(p);
            case "/soc/register": return accounts.socRegister(p);
            case "/soc/getSocList": return accounts.getSocList(p);
            case "/soc/bind": return accounts.socBind(p);
            case "/soc/unbind": return accounts.socUnbind(p);
            case "/getInviteInfo": return accounts.getInviteInfo(p);
            case "/bindInvite": return accounts.bindInvite(p);
            case "/userAct/getAdVipStatus": return accounts.getAdVipStatus(p);
            case "/userAct/uploadAdStatus": return accounts.uploadAdStatus(p);
            case "/userAct/drawVipCard": return accounts.drawVipCard(p);
            case "/getVipKey": return trades.getVipKey(p);
            case "/trade/getVipPrice": return trades.getVipPrice(p);
            case "/trade/getVipPrices": return trades.getVipPrices(p);
            case "/ent/getStEntOrder": return trades.getStEntOrder(p);
            case "/ent/getPaginationList": return trades.getPaginationList(p);
            case "/ent/updateTradeStatus": return trades.updateTradeStatus(p);
            case "/trade/prepay": return trades.wechatPrepay(p);
            // Alipay's servers cannot reach a loopback notify address, and route() has no
            // /alipay/notify case, so no payment notice ever arrives here the way a real Alipay
            // callback would.
            case "/alipay/prepay": return trades.alipayPrepay(p, baseUrl + "/alipay/notify");
            case "/assert/getAssert": return resources.getAssert(p, baseUrl);
            case "/assert/getAssertV3": return resources.getAssertV3(p, baseUrl);
            case "/web/getAllWebSites": return resources.getAllWebSites();
            case "/video/listPage": return resources.listPage(p, baseUrl, false);
            case "/video/listPageByVType": return resources.listPage(p, baseUrl, true);
            case "/vp/parseV2": return resources.parseV2(p, baseUrl);
            default: return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/res/")) {
                serveFile(ex, resources.resFile(path.substring("/res/".length())));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Object reply;
            synchronized (this) {
                reply = route(path, params);
            }
            System.out.println("[crmapi] " + ex.getRequestMethod() + " " + path + " " + params.keySet()
                    + (reply == null ? " -> 404" : ""));
            if (reply == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** GET or HEAD of a data file, with a single byte range when asked. */
    private void serveFile(HttpExchange ex, Path file) throws IOException {
        if (file == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = Files.size(file);
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Long.parseLong(m.group(2)));
                }
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", Resources.contentType(file));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + length + "-" + Files.getLastModifiedTime(file).toMillis() + "\"");
        long count = to - from + 1;
        System.out.println("[crmapi] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + status);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
