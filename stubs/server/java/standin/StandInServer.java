/*
 * Stand-in for the app's backend, which cannot be had here. It serves the paths of the app's
 * ApiInterface (its parser package) on loopback only, keeps its state in memory (loaded from a seed
 * JSON file) and computes every answer from that state and the request. Written from the app's
 * calls and models only.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    interface Handler {
        JsonObject handle(Req r);
    }

    private final State state;
    private final Accounts accounts;
    private final Deliveries deliveries;
    private final Money money;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Paths whose next call is answered with an HTTP error status (failNext). */
    private final Map<String, Integer> nextStatus = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    public StandInServer(JsonObject seed) {
        state = new State(seed);
        accounts = new Accounts(state);
        deliveries = new Deliveries(state);
        money = new Money(state);

        // The app's paths (ApiInterface), "METHOD path" -> handler.
        route("POST api/admin/app_settings", accounts::appSettings);
        route("GET api/admin/countries", accounts::countries);
        route("POST api/admin/cities", accounts::cities);
        route("POST api/admin/city_services", accounts::cityServices);
        route("POST api/provider/check_referral", accounts::checkReferral);
        route("POST api/provider/otp_verification", accounts::otpVerification);
        route("POST api/provider/send_otp", accounts::sendOtp);
        route("POST api/provider/otp_login", accounts::otpLogin);
        route("POST api/provider/register", accounts::register);
        route("POST api/provider/login", accounts::login);
        route("POST api/provider/forgot_password", accounts::forgotPassword);
        route("POST api/provider/verify_otp", accounts::verifyOtp);
        route("POST api/provider/new_password", accounts::newPassword);
        route("POST api/provider/logout", accounts::logout);
        route("POST api/provider/get_detail", accounts::detail);
        route("POST api/provider/update_location", accounts::updateLocation);
        route("POST api/provider/vehicles", accounts::vehicles);
        route("POST api/provider/add_vehicle", accounts::addVehicle);
        route("POST api/provider/update_vehicle", accounts::updateVehicle);
        route("POST api/admin/documents", accounts::documents);
        route("POST api/admin/upload_document", accounts::uploadDocument);

        route("POST api/provider/new_requests", deliveries::newRequests);
        route("POST api/provider/active_requests", deliveries::activeRequests);
        route("POST api/provider/request_status", deliveries::requestStatus);
        route("POST api/provider/change_request_status", deliveries::changeStatus);
        route("POST api/provider/cancel_or_reject_request", deliveries::rejectOrCancel);
        route("POST api/provider/cancel_reasons", deliveries::cancelReasons);
        route("POST api/provider/show_invoice", deliveries::showInvoice);
        route("POST api/provider/get_invoice", deliveries::invoice);
        route("POST api/provider/complete_request", deliveries::complete);
        route("POST api/provider/rating_to_user", deliveries::rateUser);
        route("POST api/provider/rating_to_store", deliveries::rateStore);
        route("POST api/provider/deg_deg_order", deliveries::courierOrder);
        route("POST api/provider/deg_deg_order_status", deliveries::courierStatus);
        route("POST api/provider/deg_deg_orders", deliveries::courierOrders);
        route("POST api/provider/order_history", deliveries::history);
        route("POST api/provider/order_detail", deliveries::historyDetail);
        route("POST api/provider/earning", deliveries::earning);
        route("POST api/chat/get_chat", deliveries::getChat);
        route("POST api/chat/send_message", deliveries::sendMessage);

        route("POST api/admin/bank_details", money::banks);
        route("POST api/admin/add_bank_detail", money::addBank);
        route("POST api/admin/delete_bank_detail", money::deleteBank);
        route("POST api/admin/select_bank_detail", money::selectBank);
        route("POST api/admin/wallet_history", money::walletHistory);
        route("POST api/admin/wallet_requests", money::walletRequests);
        route("POST api/admin/create_wallet_request", money::createWithdrawal);
        route("POST api/admin/cancel_wallet_request", money::cancelWithdrawal);
        route("POST api/provider/wallet_top_up", money::walletTopUp);
        route("POST api/user/payment_gateways", money::paymentGateways);
        route("POST api/user/add_wallet_amount", money::addWalletAmount);
        route("POST api/user/cards", money::cards);
        route("POST api/user/add_card", money::addCard);
        route("POST api/user/delete_card", money::deleteCard);
        route("POST api/user/select_card", money::selectCard);

        // The outside world's part (stores, users, the SMS log, the admin, a payment provider),
        // for runs from the command line; tests call the Java accessors below instead.
        route("POST _standin/add_order", r -> idAnswer(addWaitingOrder(r.json)));
        route("POST _standin/add_courier_order", r -> idAnswer(addCourierOrder(r.json)));
        route("POST _standin/push_data", r -> {
            JsonObject o = Api.ok();
            o.addProperty("push_data1", pushDataFor(r.need("request_id")).toString());
            o.addProperty("push_data2", String.valueOf(state.secondsToAnswer()));
            return o;
        });
        route("POST _standin/otp", r -> {
            JsonObject o = Api.ok();
            o.addProperty("otp", lastOtp(r.need("phone")));
            return o;
        });
        route("POST _standin/admin_message", r -> {
            adminMessage(r.need("request_id"), r.need("text"));
            return Api.ok();
        });
        route("POST _standin/withdrawal_status", r -> {
            setWithdrawalStatus(r.need("id"), (int) r.num("wallet_status"));
            return Api.ok();
        });
        route("POST _standin/payments", r -> {
            setPaymentsSucceed(r.bool("succeed"));
            return Api.ok();
        });
    }

    private void route(String methodAndPath, Handler h) { routes.put(methodAndPath, h); }

    private static JsonObject idAnswer(String id) {
        JsonObject o = Api.ok();
        o.addProperty("_id", id);
        return o;
    }

    // ---- starting and stopping ----

    /** Starts on host (a loopback address) and port (0 = a free port). */
    public synchronized StandInServer start(String host, int port) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress()) throw new IllegalArgumentException("loopback addresses only: " + host);
        http = HttpServer.create(new InetSocketAddress(address, port), 0);
        http.createContext("/", this::exchange);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        String literal = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        baseUrl = "http://" + literal + ":" + http.getAddress().getPort() + "/";
        synchronized (state) {
            state.baseUrl = baseUrl;
        }
        return this;
    }

    /** In-process start on 127.0.0.1: seed is a file path or the seed JSON itself; port 0 = a free port. */
    public static StandInServer launch(String seedPathOrJson, int port) throws IOException {
        return new StandInServer(loadSeed(seedPathOrJson)).start("127.0.0.1", port);
    }

    public static JsonObject loadSeed(String seedPathOrJson) throws IOException {
        String text = seedPathOrJson.trim().startsWith("{") ? seedPathOrJson
                : Files.readString(Path.of(seedPathOrJson), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public String baseUrl() { return baseUrl; }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public static void main(String[] args) throws IOException {
        String seed = null, host = "127.0.0.1";
        int port = 8080;
        for (int i = 0; i < args.length; i += 2) {
            if (i + 1 >= args.length) usage();
            switch (args[i]) {
                case "--seed" -> seed = args[i + 1];
                case "--host" -> host = args[i + 1];
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                default -> usage();
            }
        }
        if (seed == null) usage();
        StandInServer server = new StandInServer(loadSeed(seed)).start(host, port);
        System.out.println("stand-in backend listening on " + server.baseUrl());
    }

    private static void usage() {
        System.err.println("usage: standin.StandInServer --seed FILE [--host 127.0.0.1] [--port 8080]");
        System.exit(2);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (ex.getRequestMethod().equals("GET") && path.startsWith("uploads/")) {
                serveUpload(ex, path);
                return;
            }
            Handler h = routes.get(ex.getRequestMethod() + " " + path);
            if (h == null) {
                boolean known = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + path));
                send(ex, known ? 405 : 404, Api.failure(known ? 405 : 404));
                System.out.println("[api] " + ex.getRequestMethod() + " /" + path + " -> " + (known ? 405 : 404));
                return;
            }
            Integer status;
            synchronized (state) {
                status = nextStatus.remove(path);
            }
            if (status != null) {
                send(ex, status, Api.failure(status));
                System.out.println("[api] " + ex.getRequestMethod() + " /" + path + " -> " + status + " (failNext)");
                return;
            }
            Req req;
            try {
                req = Req.of(path, ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            } catch (JsonParseException | IllegalStateException | IllegalArgumentException e) {
                send(ex, 400, Api.failure(Api.BAD_REQUEST));
                System.out.println("[api] POST /" + path + " -> 400 (" + e.getMessage() + ")");
                return;
            }
            JsonObject answer;
            synchronized (state) {
                try {
                    answer = h.handle(req);
                } catch (Req.Fail f) {
                    answer = Api.failure(f.code);
                }
            }
            boolean ok = answer.get("success").getAsBoolean();
            System.out.println("[api] " + ex.getRequestMethod() + " /" + path + " -> "
                    + (ok ? "ok" : "error_code " + answer.get("error_code").getAsInt()));
            send(ex, 200, answer);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                send(ex, 500, Api.failure(500));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    /** An uploaded file's bytes, with the content type it was sent with; 404 when the address holds none. */
    private void serveUpload(HttpExchange ex, String path) throws IOException {
        Multipart.FilePart file;
        synchronized (state) {
            file = state.uploads.get(path);
        }
        if (file == null) {
            send(ex, 404, Api.failure(404));
            System.out.println("[files] GET /" + path + " -> 404");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", file.contentType());
        ex.sendResponseHeaders(200, file.size());
        ex.getResponseBody().write(file.data());
        System.out.println("[files] GET /" + path + " -> 200 (" + file.size() + " bytes)");
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---- the outside world's part, for tests and runs ----

    /** The next call to this path (e.g. api/admin/wallet_history) is answered with this HTTP status, as a failing server answers. */
    public void failNext(String path, int status) {
        synchronized (state) {
            nextStatus.put(path.replaceFirst("^/+", ""), status);
        }
    }

    /** The last code "sent by SMS" to this phone (digits as the app sends them), or null. */
    public String lastOtp(String phone) {
        synchronized (state) {
            return state.otps.get(phone);
        }
    }

    /** A store order waiting for a driver, in the seed's "orders" form; returns its id (request_id). */
    public String addWaitingOrder(JsonObject order) {
        synchronized (state) {
            State.Delivery x = state.addDelivery(order == null ? new JsonObject() : order);
            System.out.println("[stores] order " + x.uniqueId + " waits for a driver (request_id " + x.id + ")");
            return x.id;
        }
    }

    /** A courier order waiting for a driver, in the seed's "courier_orders" form; returns its id. */
    public String addCourierOrder(JsonObject order) {
        synchronized (state) {
            return state.addCourier(order == null ? new JsonObject() : order).id;
        }
    }

    /** The new-order push's "push_data1" for an order (the app's PushDataResponse keys). */
    public JsonObject pushDataFor(String requestId) {
        synchronized (state) {
            State.Delivery x = state.deliveries.get(requestId);
            if (x == null) throw Api.fail(Api.NO_SUCH_ORDER);
            return state.pushData(x);
        }
    }

    /** The push's "push_data2": seconds a driver has to answer. */
    public int secondsToAnswer() {
        synchronized (state) {
            return state.secondsToAnswer();
        }
    }

    /** delivery_status of a store order, or -1 when there is no such order. */
    public int orderStatus(String requestId) {
        synchronized (state) {
            State.Delivery x = state.deliveries.get(requestId);
            return x == null ? -1 : x.status;
        }
    }

    /** The driver with this phone, or null. */
    public String driverIdByPhone(String phone) {
        synchronized (state) {
            State.Driver driver = state.driverByPhone(phone);
            return driver == null ? null : driver.id;
        }
    }

    /** The driver's current server_token (null when signed out). */
    public String serverToken(String driverId) {
        synchronized (state) {
            State.Driver driver = state.drivers.get(driverId);
            return driver == null ? null : driver.token;
        }
    }

    /** The driver's last reported position and the fixes sent with it: {latitude, longitude, location}. */
    public JsonObject lastLocation(String driverId) {
        synchronized (state) {
            State.Driver driver = state.drivers.get(driverId);
            JsonObject o = new JsonObject();
            o.addProperty("latitude", driver.latitude);
            o.addProperty("longitude", driver.longitude);
            o.add("location", JsonParser.parseString(driver.locations));
            return o;
        }
    }

    public double wallet(String driverId) {
        synchronized (state) {
            return state.drivers.get(driverId).wallet;
        }
    }

    /** The admin writes in an order's chat. */
    public void adminMessage(String requestId, String text) {
        synchronized (state) {
            deliveries.post(requestId, "admin", text);
        }
    }

    /** The admin moves a withdrawal request on: 2 accepted, 3 transferred, 4 completed, 5 cancelled. */
    public void setWithdrawalStatus(String withdrawalId, int status) {
        synchronized (state) {
            JsonObject w = state.withdrawals.get(withdrawalId);
            if (w == null) throw Api.fail(Api.BAD_REQUEST);
            money.setWithdrawalStatus(w, status);
        }
    }

    /** Whether wallet payments (card or top-up) are confirmed; false unless a test says so. */
    public void setPaymentsSucceed(boolean succeed) {
        synchronized (state) {
            state.paymentsSucceed = succeed;
        }
    }
}
