/*
 * Local replacement of the hot-news board page that FindFragment reads, which can't be reached
 * from here. It serves, on 127.0.0.1, a board page in the shape FindFragment parses (blocks of
 * class "category-wrap_iQLoo horizontal_1eKyQ", each with one link, one picture and a
 * div.c-single-text-ellipsis title) for the few items below, each item's page and its picture.
 * Start: java -cp target/classes board.NewsBoardServer [port], then point the app's setting
 * book_data/news_url at http://127.0.0.1:PORT/board.
 */
package board;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class NewsBoardServer {
    private static final String[] TITLES = {
            "城市公园新增夜跑步道",
            "图书馆延长周末开放时间",
            "本周末全市天气晴好",
    };

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("news board: http://127.0.0.1:" + server.getAddress().getPort() + "/board");
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free one.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/board", exchange -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>热搜榜</title></head><body>");
            for (int i = 0; i < TITLES.length; i++) {
                page.append("<div class=\"category-wrap_iQLoo horizontal_1eKyQ\">")
                        .append("<a href=\"").append(base).append("/news/").append(i).append("\">")
                        .append("<img src=\"").append(base).append("/img/").append(i).append(".png\">")
                        .append("<div class=\"c-single-text-ellipsis\">").append(TITLES[i]).append("</div>")
                        .append("</a></div>");
            }
            send(exchange, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/news/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int i = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
            String page = "<html><head><meta charset=\"utf-8\"></head><body><h1>" + TITLES[i] + "</h1></body></html>";
            send(exchange, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/", exchange -> {
            try (InputStream in = NewsBoardServer.class.getResourceAsStream("news.png")) {
                send(exchange, "image/png", in.readAllBytes());
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
