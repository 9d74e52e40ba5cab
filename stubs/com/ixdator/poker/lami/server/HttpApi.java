// Stand-in for the game's server: its HTTP API. Every call is a POST of a JSON body (the /login
// body enciphered with the project's Crypto) answered with JSON.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Crypto;
import com.ixdator.poker.lami.net.io.Packet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class HttpApi implements HttpHandler {
    /** Product code: SKU, item id, amount, price. */
    static final Object[][] PRODUCTS = {
            {"1", "rummy_gem_10", 1, 10, 1}, {"2", "rummy_gem_20", 1, 20, 2}, {"3", "rummy_gem_60", 1, 60, 6},
            {"4", "rummy_gem_100", 1, 100, 10}, {"5", "rummy_gem_200", 1, 200, 20},
            {"6", "rummy_gem_500", 1, 500, 50}, {"7", "rummy_gem_1000", 1, 1000, 100},
            {"12", "rummy_gem_3000", 1, 3000, 300}, {"13", "rummy_gem_5000", 1, 5000, 500},
            {"8", "rummy_first_20", 2, 200000, 2}, {"9", "rummy_magic_40", 14, 1, 4},
            {"10", "rummy_noble_60", 18, 30, 6}, {"11", "rummy_chip_10", 2, 100000, 1}};

    private final Players players;
    private final HallServer hall;
    private final HttpServer server;
    private final Map<String, String> icons = new HashMap<String, String>();
    private int lastOrder;

    HttpApi(Players players, HallServer hall, int port) throws IOException {
        this.players = players;
        this.hall = hall;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.equals("/login")) Crypto.encode(body, 0, body.length, Crypto.KEY);
        JSONObject resp = null;
        int status = 404;
        try {
            synchronized (players) {
                resp = answer(path, new JSONObject(new String(body, StandardCharsets.UTF_8)));
            }
            if (resp != null) status = 200;
        } catch (JSONException e) {
            status = 400;
        }
        byte[] out = resp == null ? new byte[0] : resp.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject answer(String path, JSONObject req) throws JSONException {
        if (path.equals("/login")) return players.login(req);
        Player p = players.check(req.optInt("pid"), req.optString("token"));
        if (p == null) return fail("Please login again");
        JSONObject ok = new JSONObject().put("code", 1).put("msg", "");
        switch (path) {
            case "/getUserInfo":
                Player f = players.get(req.optInt("fid"));
                return f == null ? fail("No such player") : f.profile().put("code", 1);
            case "/uploadPic":
                String name = p.pid + "_" + (icons.size() + 1);
                icons.put(name, req.optString("icon"));
                p.icon = name;
                return ok.put("icon", name);
            case "/getIcon":
                String data = icons.get(req.optString("icon"));
                return data == null ? fail("No such icon") : ok.put("icon", data);
            case "/getBankList":
                return ok.put("blist", p.bankList);
            case "/getTransferList":
                return ok.put("tlist", p.transferList);
            case "/getPayList":
                return ok.put("plist", p.payList);
            case "/createOrder":
                if (product(req.optString("gid")) == null) return fail("Unknown product");
                String oid = "O" + (++lastOrder);
                p.orders.put(oid, req.optString("gid"));
                return ok.put("oid", oid);
            case "/authOrder":
                return authOrder(p, req, ok);
            default:
                return null;
        }
    }

    /**
     * Pays the player's open order for the purchase's SKU and pushes 1147 to the hall. A purchase
     * already paid is confirmed again, so the client may consume it.
     */
    private JSONObject authOrder(Player p, JSONObject req, JSONObject ok) throws JSONException {
        String googleOrder = req.optString("oid");
        for (int i = 0; i < p.payList.length(); i++) {
            if (googleOrder.equals(p.payList.getJSONObject(i).optString("OrderId"))) return ok;
        }
        String sku = new JSONObject(req.optString("prslt", "{}")).optString("productId");
        for (Iterator<String> it = p.orders.values().iterator(); it.hasNext(); ) {
            Object[] product = product(it.next());
            if (product != null && product[1].equals(sku)) {
                it.remove();
                Packet push = HallServer.reply(null, 1147);
                HallServer.grant(push, p, (Integer) product[2], (Integer) product[3]);
                push.writeString(p.profile().toString());
                hall.push(p.pid, push);
                p.payList.put(new JSONObject().put("OrderId", googleOrder).put("GoodsId", sku)
                        .put("PayCount", product[4]).put("CreateTime", Configs.now()));
                return ok;
            }
        }
        return fail("No open order for this purchase");
    }

    /** The product with this code, or null. */
    private static Object[] product(String code) {
        for (Object[] product : PRODUCTS) {
            if (product[0].equals(code)) return product;
        }
        return null;
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg);
    }
}
