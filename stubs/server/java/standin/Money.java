package standin;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import static standin.Api.*;
import static standin.State.*;

/** Wallet history, withdrawal requests, bank accounts, saved cards and wallet payments. */
final class Money {
    // Withdrawal request statuses (WalletRequestDetail.wallet_status), as WalletRequestAdapter names them.
    static final int W_CREATED = 1, W_ACCEPTED = 2, W_TRANSFERRED = 3, W_COMPLETED = 4, W_CANCELLED = 5;

    /** Kept with a withdrawal request but not part of the app's WalletRequestDetail. */
    private static final String[] INTERNAL = {"provider_id", "bank_detail_id", "description_for_request_wallet_amount"};

    private final State st;

    Money(State st) { this.st = st; }

    // ---- wallet and withdrawals ----

    JsonObject walletHistory(Req r) {
        Driver v = auth(st, r, "id");
        List<JsonObject> rows = new ArrayList<>(v.walletHistory);
        java.util.Collections.reverse(rows);
        JsonObject o = ok();
        o.add("wallet_history", array(rows));
        return o;
    }

    JsonObject walletRequests(Req r) {
        Driver v = auth(st, r, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : st.withdrawals.values()) {
            if (!s(w, "provider_id").equals(v.id)) continue;
            JsonObject row = w.deepCopy();
            for (String internal : INTERNAL) row.remove(internal);
            rows.add(row);
        }
        JsonObject o = ok();
        o.add("wallet_request_detail", array(rows));
        return o;
    }

    /** The amount leaves the wallet when asked for and comes back if the request is cancelled. */
    JsonObject createWithdrawal(Req r) {
        Driver v = auth(st, r, "provider_id");
        double amount = r.num("requested_wallet_amount");
        if (amount <= 0) throw fail(BAD_REQUEST);
        if (amount > v.wallet) throw fail(LOW_WALLET);
        boolean cash = r.bool("is_payment_mode_cash");
        JsonObject bank = r.obj("bank_detail");
        String bankId = bank == null ? "" : s(bank, "_id");
        if (!cash && find(v.banks, bankId) == null) throw fail(NO_SUCH_BANK);
        JsonObject w = new JsonObject();
        w.addProperty("_id", st.newId());
        w.addProperty("unique_id", st.newUnique());
        w.addProperty("created_at", iso(Instant.now()));
        w.addProperty("wallet_status", W_CREATED);
        w.addProperty("is_payment_mode_cash", cash);
        w.addProperty("requested_wallet_amount", round(amount));
        w.addProperty("approved_requested_wallet_amount", 0);
        w.addProperty("total_wallet_amount", v.wallet);
        w.addProperty("after_total_wallet_amount", round(v.wallet - amount));
        w.addProperty("admin_currency_code", st.currencyCode());
        w.addProperty("description_for_request_wallet_amount", r.str("description_for_request_wallet_amount"));
        w.addProperty("bank_detail_id", cash ? "" : bankId);
        w.addProperty("provider_id", v.id);
        st.withdrawals.put(s(w, "_id"), w);
        st.walletEntry(v, 2, 8, amount);
        return ok();
    }

    /** The app sends only {"wallet_status ": 5, id, type} here, no session token. */
    JsonObject cancelWithdrawal(Req r) {
        String status = r.has("wallet_status ") ? r.str("wallet_status ") : r.str("wallet_status");
        if (!status.isEmpty() && !status.equals(String.valueOf(W_CANCELLED))) throw fail(BAD_REQUEST);
        JsonObject w = st.withdrawals.get(r.need("id"));
        if (w == null) throw fail(BAD_REQUEST);
        setWithdrawalStatus(w, W_CANCELLED);
        return ok();
    }

    /** Moves a request on (the admin's part) or cancels it; only created or accepted ones may change. */
    void setWithdrawalStatus(JsonObject w, int status) {
        int now = w.get("wallet_status").getAsInt();
        if (now != W_CREATED && now != W_ACCEPTED) throw fail(WITHDRAWAL_CLOSED);
        if (status < W_ACCEPTED || status > W_CANCELLED) throw fail(BAD_REQUEST);
        w.addProperty("wallet_status", status);
        double amount = d(w, "requested_wallet_amount");
        if (status == W_TRANSFERRED || status == W_COMPLETED) w.addProperty("approved_requested_wallet_amount", amount);
        if (status == W_CANCELLED) st.walletEntry(st.drivers.get(s(w, "provider_id")), 1, 8, amount);
    }

    // ---- bank accounts ----

    private Driver holder(Req r) {
        Driver v = st.drivers.get(r.str("bank_holder_id"));
        if (v == null) throw fail(NO_SUCH_DRIVER);
        return v;
    }

    /** The sign-up password, or for a social account its social id. */
    private static void checkPassword(Driver v, Req r) {
        String social = r.str("social_id"), password = r.str("password");
        boolean bySocial = !social.isEmpty() && v.socialIds.contains(social);
        if (!bySocial && (password.isEmpty() || !password.equals(v.password))) throw fail(WRONG_PASSWORD);
    }

    private JsonObject bankList(Driver v) {
        JsonObject o = ok();
        o.add("bank_detail", array(v.banks));
        return o;
    }

    JsonObject banks(Req r) {
        return bankList(auth(st, r, "bank_holder_id"));
    }

    JsonObject addBank(Req r) {
        Driver v = holder(r);
        checkPassword(v, r);
        JsonObject b = new JsonObject();
        b.addProperty("_id", st.newId());
        b.addProperty("account_number", r.need("account_number"));
        b.addProperty("bank_account_holder_name", r.need("bank_account_holder_name"));
        b.addProperty("routing_number", r.str("routing_number"));
        b.addProperty("account_holder_type", r.str("account_holder_type"));
        b.addProperty("business_name", r.str("business_name"));
        b.addProperty("is_selected", v.banks.isEmpty());
        v.banks.add(b);
        return ok();
    }

    private JsonObject bank(Driver v, Req r) {
        String id = r.has("bank_detail_id") ? r.str("bank_detail_id") : r.str("_id");
        JsonObject b = find(v.banks, id);
        if (b == null) throw fail(NO_SUCH_BANK);
        return b;
    }

    JsonObject selectBank(Req r) {
        Driver v = auth(st, r, "bank_holder_id");
        JsonObject chosen = bank(v, r);
        for (JsonObject b : v.banks) b.addProperty("is_selected", b == chosen);
        return ok();
    }

    JsonObject deleteBank(Req r) {
        Driver v = holder(r);
        checkPassword(v, r);
        JsonObject b = bank(v, r);
        v.banks.remove(b);
        if (b.get("is_selected").getAsBoolean() && !v.banks.isEmpty()) v.banks.get(0).addProperty("is_selected", true);
        return bankList(v);
    }

    // ---- cards and payments ----

    private JsonObject card(Driver v, Req r) {
        JsonObject c = find(v.cards, r.need("card_id"));
        if (c == null) throw fail(NO_SUCH_CARD);
        return c;
    }

    JsonObject cards(Req r) {
        Driver v = auth(st, r, "user_id");
        JsonObject o = ok();
        o.add("cards", array(v.cards));
        return o;
    }

    JsonObject addCard(Req r) {
        Driver v = auth(st, r, "user_id");
        JsonObject c = new JsonObject();
        c.addProperty("_id", st.newId());
        c.addProperty("last_four", r.need("last_four"));
        c.addProperty("is_default", v.cards.isEmpty());
        v.cards.add(c);
        JsonObject o = ok();
        o.add("card", c.deepCopy());
        return o;
    }

    JsonObject deleteCard(Req r) {
        Driver v = auth(st, r, "user_id");
        v.cards.remove(card(v, r));
        return ok();
    }

    JsonObject selectCard(Req r) {
        Driver v = auth(st, r, "user_id");
        JsonObject chosen = card(v, r);
        for (JsonObject c : v.cards) c.addProperty("is_default", c == chosen);
        JsonObject o = ok();
        o.add("card", chosen.deepCopy());
        o.add("cards", array(v.cards));
        return o;
    }

    JsonObject paymentGateways(Req r) {
        Driver v = auth(st, r, "user_id");
        JsonObject o = ok();
        o.add("payment_gateway", array(st.gateways));
        o.addProperty("wallet_amount", v.wallet);
        o.addProperty("wallet_currency_code", st.currencyCode());
        return o;
    }

    private void charge(String how, double amount) {
        if (!st.paymentsSucceed) {
            System.out.println("[payments] " + how + " of " + amount + " not confirmed: no payment provider here");
            throw fail(PAYMENT_NOT_CONFIRMED);
        }
        System.out.println("[payments] " + how + " of " + amount + " confirmed (set by a test)");
    }

    /** Card top-up: refused unless a test has said payments succeed. */
    JsonObject addWalletAmount(Req r) {
        Driver v = auth(st, r, "user_id");
        card(v, r);
        double amount = r.num("wallet");
        if (amount <= 0) throw fail(BAD_REQUEST);
        charge("card charge", amount);
        st.walletEntry(v, 1, 2, amount);
        JsonObject o = ok();
        o.addProperty("wallet", v.wallet);
        o.addProperty("wallet_currency_code", st.currencyCode());
        return o;
    }

    /** Top-up through a payment option with a PIN: refused unless a test has said payments succeed. */
    JsonObject walletTopUp(Req r) {
        Driver v = auth(st, r, "provider_id");
        double amount = r.num("wallet_amount");
        if (amount <= 0 || r.str("pin").isEmpty() || find(st.paymentOptions, r.need("payment_id")) == null) {
            throw fail(BAD_REQUEST);
        }
        charge("top-up through " + r.str("payment_name"), amount);
        st.walletEntry(v, 1, 2, amount);
        return ok();
    }
}
