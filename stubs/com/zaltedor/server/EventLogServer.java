/*
 * Stand-in for the SDK's event-log server (not part of this project): a small HTTP server on
 * localhost. It accepts POST /api/log/affair, keeps and prints the events it receives, and answers
 * {"resultCode":0,"result":{"time":N}} with N its upload interval in minutes.
 *
 * java -cp target/classes com.zaltedor.server.EventLogServer PORT [INTERVAL]
 */
package com.zaltedor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventLogServer {
    private final HttpServer server;
    private final List<String> batches = Collections.synchronizedList(new ArrayList<String>());
    private volatile int resultCode = 0;

    public EventLogServer(int port, final int interval) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/log/affair", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply;
                int status = 200;
                if (!"POST".equals(exchange.getRequestMethod())) {
                    status = 405;
                    reply = new byte[0];
                } else {
                    String body = read(exchange.getRequestBody());
                    batches.add(body);
                    System.out.println("EventLogServer received: " + body);
                    reply = ("{\"resultCode\":" + resultCode + ",\"result\":{\"time\":" + interval + "}}")
                            .getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bodies received so far, one JSON array of events each.
     */
    public List<String> getBatches() {
        return batches;
    }

    /**
     * The resultCode of later answers; a negative one refuses the events.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        int interval = args.length > 1 ? Integer.parseInt(args[1]) : 5;
        new EventLogServer(port, interval).start();
        System.out.println("EventLogServer on http://localhost:" + port + "/api/log/affair, interval " + interval);
    }
}
