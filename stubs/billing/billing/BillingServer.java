// Stand-in for the payment service the app's purchase flow talks to: a plain HTTP server on
// 127.0.0.1 for tests and runs, not shipped in the app. It issues pay codes, serves a plain
// payment page and answers every verification unpaid, unless the test itself called markPaid.
package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingServer {
    private HttpServer server;
    private final Map<String, String> skuByPayCode = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final List<String> requests = new ArrayList<>();
    private String lastPayCode;

    /** Listens on 127.0.0.1 at a free port; url() gives the address. */
    public BillingServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest-api/pay-request", this::payRequest);
        server.createContext("/rest-api/verify-payment", this::verifyPayment);
        server.createContext("/cart/app/pay_v2/", this::payPage);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The test's own call: the pay code counts as paid from now on. */
    public synchronized void markPaid(String payCode) {
        paid.add(payCode);
    }

    public synchronized String lastPayCode() {
        return lastPayCode;
    }

    /** The paths of the requests received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized void payRequest(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        lastPayCode = UUID.randomUUID().toString().replace("-", "");
        skuByPayCode.put(lastPayCode, form.get("sku"));
        send(exchange, 200, "application/json",
                "{\"error\":false,\"status\":\"READY_TO_PAY\",\"pay_code\":\"" + lastPayCode + "\"}");
    }

    private synchronized void verifyPayment(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String payCode = form.get("pay_code");
        if (paid.contains(payCode) && form.get("sku").equals(skuByPayCode.get(payCode)))
            send(exchange, 200, "application/json", "{\"error\":false,\"status\":\"SUCCESSFUL_PAYMENT\"}");
        else
            send(exchange, 200, "application/json",
                    "{\"error\":true,\"status\":\"NOT_PAID\",\"message\":\"The payment was not completed.\"}");
    }

    private synchronized void payPage(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        String payCode = exchange.getRequestURI().getPath().substring("/cart/app/pay_v2/".length());
        if (!skuByPayCode.containsKey(payCode)) {
            send(exchange, 404, "text/html", "<html><body><p>Unknown pay code.</p></body></html>");
            return;
        }
        send(exchange, 200, "text/html", "<html><body><h1>Payment</h1><p>Pay code " + payCode + " for "
                + skuByPayCode.get(payCode) + ".</p><p>This test server takes no payment.</p></body></html>");
    }

    private Map<String, String> form(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
