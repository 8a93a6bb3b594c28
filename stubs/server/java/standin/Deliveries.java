/*
 * Answers the driver app's order calls from the shared State. A store delivery waits until one
 * driver accepts it, then moves only forward through STEPS and on to DELIVERED through complete; a
 * reject or cancel puts it back to WAITING and adds the driver to rejectedBy, so it is no longer
 * offered to him. Courier orders climb their own C_ statuses one step at a time. Completing either
 * kind writes wallet entries, history and earnings are computed on each call from delivered orders
 * and the driver's cancelled list, and chat threads are kept per order id in st.chats.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static standin.Api.*;
import static standin.State.*;

/** Store orders and their statuses, courier orders, invoices, ratings, history, earnings, chat. */
final class Deliveries {
    /** Steps a driver may move an accepted order to, each one later than the last. */
    private static final Set<Integer> STEPS = Set.of(COMING, ARRIVED, PICKED_UP, STARTED, AT_DESTINATION);

    private final State st;

    Deliveries(State st) { this.st = st; }

    private Delivery order(Req r, String key) {
        Delivery x = st.deliveries.get(r.need(key));
        if (x == null) throw fail(NO_SUCH_ORDER);
        return x;
    }

    /** The order named by request_id, which must be assigned to this driver. */
    private Delivery mine(Driver driver, Req r) {
        Delivery x = order(r, "request_id");
        if (x.providerId.isEmpty()) throw fail(STATUS_NOT_ALLOWED);
        if (!x.providerId.equals(driver.id)) throw fail(OTHER_DRIVERS_ORDER);
        return x;
    }

    private static boolean offeredTo(Delivery x, Driver driver) {
        return x.status == WAITING && x.providerId.isEmpty() && !x.rejectedBy.contains(driver.id);
    }

    // ---- lists and one order ----

    JsonObject newRequests(Req r) {
        Driver driver = auth(st, r, "provider_id");
        JsonArray list = new JsonArray();
        for (Delivery x : st.deliveries.values()) if (offeredTo(x, driver)) list.add(st.availableView(x, driver.id));
        JsonObject o = ok();
        o.add("available_order", list);
        return o;
    }

    JsonObject activeRequests(Req r) {
        Driver driver = auth(st, r, "provider_id");
        JsonArray list = new JsonArray();
        for (Delivery x : st.deliveries.values()) {
            if (x.providerId.equals(driver.id) && (x.status < DELIVERED || !x.invoiceShown)) {
                list.add(st.availableView(x, driver.id));
            }
        }
        JsonObject o = ok();
        o.add("available_order", list);
        return o;
    }

    private JsonObject statusAnswer(Delivery x, Driver driver) {
        JsonObject o = ok();
        o.addProperty("delivery_status", x.status);
        o.addProperty("order_status", x.status);
        o.add("request", st.orderView(x, driver.id));
        o.add("user_detail", st.userView(x));
        return o;
    }

    JsonObject requestStatus(Req r) {
        Driver driver = auth(st, r, "provider_id");
        Delivery x = order(r, "request_id");
        if (!x.providerId.isEmpty() && !x.providerId.equals(driver.id)) throw fail(OTHER_DRIVERS_ORDER);
        if (x.providerId.isEmpty() && !offeredTo(x, driver)) throw fail(NO_SUCH_ORDER);
        return statusAnswer(x, driver);
    }

    /** 11 takes a waiting order; later steps only move forward, only for the driver holding it. */
    JsonObject changeStatus(Req r) {
        Driver driver = auth(st, r, "provider_id");
        Delivery x = order(r, "request_id");
        int to = (int) r.num("delivery_status");
        if (!x.providerId.isEmpty() && !x.providerId.equals(driver.id)) throw fail(OTHER_DRIVERS_ORDER);
        if (to == ACCEPTED) {
            if (!offeredTo(x, driver)) throw fail(STATUS_NOT_ALLOWED);
            x.providerId = driver.id;
        } else if (x.providerId.isEmpty() || !STEPS.contains(to) || to <= x.status) {
            throw fail(STATUS_NOT_ALLOWED);
        }
        x.status = to;
        return statusAnswer(x, driver);
    }

    /** 111 rejects an offer (it stays waiting for other drivers); 111 or 112 on a held order gives it back. */
    JsonObject rejectOrCancel(Req r) {
        Driver driver = auth(st, r, "provider_id");
        Delivery x = order(r, "request_id");
        int status = (int) r.num("delivery_status");
        if (status != REJECTED && status != CANCELLED) throw fail(STATUS_NOT_ALLOWED);
        if (!x.providerId.isEmpty() && !x.providerId.equals(driver.id)) throw fail(OTHER_DRIVERS_ORDER);
        if (x.providerId.isEmpty()) {
            if (x.status != WAITING) throw fail(STATUS_NOT_ALLOWED);
            x.rejectedBy.add(driver.id);
            return ok();
        }
        if (x.status >= DELIVERED) throw fail(STATUS_NOT_ALLOWED);
        JsonObject reason = r.obj("cancel_reasons");
        x.cancelReason = reason != null ? s(reason, "cancel_reason") : r.str("CentelTypetext");
        driver.cancelled.add(st.historyView(x, CANCELLED, Instant.now()));
        x.providerId = "";
        x.status = WAITING;
        x.rejectedBy.add(driver.id);
        x.firstSeen.clear();
        return ok();
    }

    JsonObject cancelReasons(Req r) {
        JsonArray list = new JsonArray();
        for (String reason : st.cancelReasons) {
            JsonObject o = new JsonObject();
            o.addProperty("deg_deg_amount", reason);   // the key the app's model reads the text from
            list.add(o);
        }
        JsonObject o = ok();
        o.add("cancel_order", list);
        return o;
    }

    // ---- completing ----

    private JsonObject invoiceAnswer(Delivery x) {
        JsonObject o = ok();
        o.addProperty("currency", st.currency());
        o.addProperty("payment_gateway_name", x.cash ? "Cash" : "Card");
        o.add("order_payment", x.payment.deepCopy());
        return o;
    }

    JsonObject showInvoice(Req r) {
        Driver driver = auth(st, r, "provider_id");
        Delivery x = mine(driver, r);
        if (x.status < PICKED_UP) throw fail(STATUS_NOT_ALLOWED);
        x.invoiceShown = true;
        return ok();
    }

    /** The invoice of the order named by request_id, else of the last delivered order. */
    JsonObject invoice(Req r) {
        if (r.has("request_id")) return invoiceAnswer(order(r, "request_id"));
        Delivery last = null;
        for (Delivery x : st.deliveries.values()) {
            if (x.status == DELIVERED && (last == null || x.completedAt.isAfter(last.completedAt))) last = x;
        }
        if (last == null) throw fail(NO_SUCH_ORDER);
        return invoiceAnswer(last);
    }

    JsonObject complete(Req r) {
        Driver driver = auth(st, r, "provider_id");
        Delivery x = mine(driver, r);
        if (x.status < PICKED_UP || x.status >= DELIVERED) throw fail(STATUS_NOT_ALLOWED);
        if (!x.completeCode.isEmpty() && !x.completeCode.equals(r.str("order_confirmation_code"))) {
            throw fail(WRONG_CONFIRMATION_CODE);
        }
        x.status = DELIVERED;
        x.completedAt = Instant.now();
        double total = d(x.payment, "total");
        if (x.cash) {
            // The driver holds the cash: what is not his income is charged to his wallet.
            if (total - x.income > 0) st.walletEntry(driver, 2, 4, total - x.income);
        } else if (x.income > 0) {
            st.walletEntry(driver, 1, 6, x.income);
        }
        return invoiceAnswer(x);
    }

    private JsonObject rate(Req r, String ratingKey, String reviewKey) {
        Driver driver = auth(st, r, "provider_id");
        Delivery x = mine(driver, r);
        if (x.status != DELIVERED) throw fail(STATUS_NOT_ALLOWED);
        x.ratings.addProperty(ratingKey, r.num(ratingKey));
        x.ratings.addProperty(reviewKey, r.str(reviewKey));
        return ok(MSG_FEEDBACK_SAVED);
    }

    JsonObject rateUser(Req r) { return rate(r, "provider_rating_to_user", "provider_review_to_user"); }
    JsonObject rateStore(Req r) { return rate(r, "provider_rating_to_store", "provider_review_to_store"); }

    // ---- courier orders ----

    private Courier courier(Driver driver, Req r) {
        Courier c = st.couriers.get(r.need("order_id"));
        if (c == null) throw fail(NO_SUCH_ORDER);
        if (!c.providerId.isEmpty() && !c.providerId.equals(driver.id)) throw fail(OTHER_DRIVERS_ORDER);
        if (c.providerId.isEmpty() && (c.status != C_NEW || c.rejectedBy.contains(driver.id))) throw fail(NO_SUCH_ORDER);
        return c;
    }

    JsonObject courierOrder(Req r) {
        Driver driver = auth(st, r, "provider_id");
        Courier c = courier(driver, r);
        JsonObject o = ok();
        JsonArray list = new JsonArray();
        list.add(st.courierView(c));
        o.add("degdeg_orders", list);
        o.addProperty("time_left_to_responds_trip", c.status == C_NEW ? st.secondsToAnswer() : 0);
        return o;
    }

    /** "status" is the step done: 1 accept, 2 picked up, 3 delivered (each moves to the next), 5 reject. */
    JsonObject courierStatus(Req r) {
        Driver driver = auth(st, r, "provider_id");
        int step = (int) r.num("status");
        Courier known = st.couriers.get(r.need("order_id"));
        if (known != null && step == C_REJECT && known.providerId.isEmpty() && known.rejectedBy.contains(driver.id)) {
            return ok();   // rejected already (the app may send it twice when its countdown ends)
        }
        Courier c = courier(driver, r);
        if (step == C_REJECT) {
            if (c.status > C_ACCEPTED) throw fail(STATUS_NOT_ALLOWED);
            c.providerId = "";
            c.status = C_NEW;
            c.rejectedBy.add(driver.id);
        } else if (step >= C_NEW && step <= C_PICKED_UP && step == c.status) {
            c.providerId = driver.id;
            c.status = step + 1;
            if (c.status == C_DONE) {
                c.completedAt = Instant.now();
                if (c.income > 0) st.walletEntry(driver, 1, 6, c.income);
            }
        } else {
            throw fail(STATUS_NOT_ALLOWED);
        }
        JsonObject o = ok();
        o.addProperty("status", c.status);
        return o;
    }

    /**
     * Request model {provider_id, server_token, status, start_date, end_date}: "complete" lists the
     * driver's delivered ones, created within the dates when they are given.
     */
    JsonObject courierOrders(Req r) {
        Driver driver = auth(st, r, "provider_id");
        boolean done = r.str("status").equals("complete");
        LocalDate from = parseDay(r.str("start_date")), to = parseDay(r.str("end_date"));
        JsonArray list = new JsonArray();
        for (Courier c : st.couriers.values()) {
            boolean held = c.providerId.equals(driver.id);
            boolean offered = c.providerId.isEmpty() && c.status == C_NEW && !c.rejectedBy.contains(driver.id);
            LocalDate day = day(c.createdAt);
            if (done && ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to)))) continue;
            if (done ? held && c.status == C_DONE : (held && c.status < C_DONE) || offered) {
                list.add(st.courierView(c));
            }
        }
        JsonObject o = ok();
        o.add("degdeg_orders", list);
        return o;
    }

    // ---- history and earnings ----

    static LocalDate parseDay(String text) {
        String s = text.trim();
        if (s.isEmpty()) return null;
        try {
            if (s.contains("T")) return day(Instant.parse(s));
            String[] p = s.split("[-/]");
            if (p.length == 3) {
                int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[1]), c = Integer.parseInt(p[2]);
                return p[0].length() == 4 ? LocalDate.of(a, b, c) : LocalDate.of(c, a, b);  // y-M-d or M-d-y
            }
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw fail(BAD_REQUEST);
    }

    JsonObject history(Req r) {
        Driver driver = auth(st, r, "provider_id");
        LocalDate from = parseDay(r.str("start_date")), to = parseDay(r.str("end_date"));
        List<JsonObject> rows = new ArrayList<>();
        for (Delivery x : st.deliveries.values()) {
            if (x.status == DELIVERED && x.providerId.equals(driver.id)) rows.add(st.historyView(x, DELIVERED, x.completedAt));
        }
        rows.addAll(driver.cancelled);
        rows.removeIf(h -> {
            LocalDate day = day(Instant.parse(s(h, "completed_at")));
            return (from != null && day.isBefore(from)) || (to != null && day.isAfter(to));
        });
        rows.sort(Comparator.comparing((JsonObject h) -> s(h, "completed_at")).reversed());
        JsonObject o = ok();
        o.add("request_list", array(rows));
        return o;
    }

    /** One order of the driver's history (order_id): the order, its store, customer and payment. */
    JsonObject historyDetail(Req r) {
        Driver driver = auth(st, r, "provider_id");
        Delivery x = order(r, "order_id");
        boolean cancelledByMe = driver.cancelled.stream().anyMatch(h -> s(h, "_id").equals(x.id));
        if (!(x.status == DELIVERED && x.providerId.equals(driver.id)) && !cancelledByMe) throw fail(NO_SUCH_ORDER);
        JsonObject o = ok();
        o.addProperty("payment_gateway_name", x.cash ? "Cash" : "Card");
        o.addProperty("currency", st.currency());
        o.add("request", st.orderView(x, driver.id));
        o.add("store_detail", st.historyView(x, x.status, x.completedAt).get("store_detail"));
        o.add("user_detail", st.userView(x));
        return o;
    }

    /** One day (start_date) or a range (start_date..end_date), from the driver's delivered orders. */
    JsonObject earning(Req r) {
        Driver driver = auth(st, r, "provider_id");
        LocalDate from = parseDay(r.str("start_date"));
        if (from == null) from = LocalDate.now(ZONE);
        LocalDate to = r.str("end_date").isEmpty() ? from : parseDay(r.str("end_date"));
        int count = 0;
        double tips = 0, delivery = 0, profit = 0;
        for (Delivery x : st.deliveries.values()) {
            if (x.status != DELIVERED || !x.providerId.equals(driver.id)) continue;
            LocalDate day = day(x.completedAt);
            if (day.isBefore(from) || day.isAfter(to)) continue;
            count++;
            tips += x.tip;
            delivery += d(x.payment, "total_delivery_price");
            profit += x.income;
        }
        JsonObject e = new JsonObject();
        e.addProperty("completed_deliveries", count);
        e.addProperty("provider_tip_earning", round(tips));
        e.addProperty("total_delivery_price", round(delivery));
        e.addProperty("total_provider_profit", round(profit));
        JsonArray list = new JsonArray();
        list.add(e);
        JsonArray days = new JsonArray();   // the chart: one bar per day, the day's provider profit
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            double dayProfit = 0;
            for (Delivery x : st.deliveries.values()) {
                if (x.status == DELIVERED && x.providerId.equals(driver.id) && day(x.completedAt).equals(day)) dayProfit += x.income;
            }
            JsonObject a = new JsonObject();
            a.addProperty("title", iso(day.atStartOfDay(ZONE).toInstant()));
            a.addProperty("value", round(dayProfit));
            days.add(a);
        }
        JsonObject o = ok();
        o.add("provider_earing", list);
        o.add("provider_analytic", days);
        return o;
    }

    // ---- chat with the admin about an order ----

    private JsonArray thread(String requestId) {
        if (!st.deliveries.containsKey(requestId) && !st.couriers.containsKey(requestId)) throw fail(NO_SUCH_ORDER);
        return st.chats.computeIfAbsent(requestId, k -> new JsonArray());
    }

    void post(String requestId, String sender, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("text", text);
        m.addProperty("sender", sender);
        m.addProperty("timestamp", iso(Instant.now()));
        thread(requestId).add(m);
    }

    private JsonObject chatAnswer(String requestId) {
        JsonObject chat = new JsonObject();
        chat.add("message", thread(requestId).deepCopy());
        JsonObject o = ok();
        o.add("chat", chat);
        return o;
    }

    JsonObject getChat(Req r) {
        return chatAnswer(r.need("request_id"));
    }

    JsonObject sendMessage(Req r) {
        String id = r.need("request_id");
        JsonElement messages = r.json == null ? null : r.json.get("message");
        if (messages == null || !messages.isJsonArray() || messages.getAsJsonArray().isEmpty()) throw fail(BAD_REQUEST);
        thread(id);
        for (JsonElement e : messages.getAsJsonArray()) {
            if (!e.isJsonObject() || s(e.getAsJsonObject(), "text").isEmpty()) throw fail(BAD_REQUEST);
        }
        for (JsonElement e : messages.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            post(id, s(m, "sender").isEmpty() ? "user" : s(m, "sender"), s(m, "text"));
        }
        return chatAnswer(id);
    }
}
