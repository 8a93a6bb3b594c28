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
        Driver driver = auth(st, r, "id");
        List<JsonObject> rows = new ArrayList<>(driver.walletHistory);
        java.util.Collections.reverse(rows);
        JsonObject o = ok();
        o.add("wallet_history", array(rows));
        return o;
    }

    JsonObject walletRequests(Req r) {
        Driver driver = auth(st, r, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : st.withdrawals.values()) {
            if (!s(w, "provider_id").equals(driver.id)) continue;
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
        Driver driver = auth(st, r, "provider_id");
        double amount = r.num("requested_wallet_amount");
        if (amount <= 0) throw fail(BAD_REQUEST);
        if (amount > driver.wallet) throw fail(LOW_WALLET);
        boolean cash = r.bool("is_payment_mode_cash");
        JsonObject bank = r.obj("bank_detail");
        String bankId = bank == null ? "" : s(bank, "_id");
        if (!cash && find(driver.banks, bankId) == null) throw fail(NO_SUCH_BANK);
        JsonObject w = new JsonObject();
        w.addProperty("_id", st.newId());
        w.addProperty("unique_id", st.newUnique());
        w.addProperty("created_at", iso(Instant.now()));
        w.addProperty("wallet_status", W_CREATED);
        w.addProperty("is_payment_mode_cash", cash);
        w.addProperty("requested_wallet_amount", round(amount));
        w.addProperty("approved_requested_wallet_amount", 0);
        w.addProperty("total_wallet_amount", driver.wallet);
        w.addProperty("after_total_wallet_amount", round(driver.wallet - amount));
        w.addProperty("admin_currency_code", st.currencyCode());
        w.addProperty("description_for_request_wallet_amount", r.str("description_for_request_wallet_amount"));
        w.addProperty("bank_detail_id", cash ? "" : bankId);
        w.addProperty("provider_id", driver.id);
        st.withdrawals.put(s(w, "_id"), w);
        st.walletEntry(driver, 2, 8, amount);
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
        Driver driver = st.drivers.get(r.str("bank_holder_id"));
        if (driver == null) throw fail(NO_SUCH_DRIVER);
        return driver;
    }

    /** The sign-up password, or for a social account its social id. */
    private static void checkPassword(Driver driver, Req r) {
        String social = r.str("social_id"), password = r.str("password");
        boolean bySocial = !social.isEmpty() && driver.socialIds.contains(social);
        if (!bySocial && (password.isEmpty() || !password.equals(driver.password))) throw fail(WRONG_PASSWORD);
    }

    private JsonObject bankList(Driver driver) {
        JsonObject o = ok();
        o.add("bank_detail", array(driver.banks));
        return o;
    }

    JsonObject banks(Req r) {
        return bankList(auth(st, r, "bank_holder_id"));
    }

    JsonObject addBank(Req r) {
        Driver driver = holder(r);
        checkPassword(driver, r);
        JsonObject b = new JsonObject();
        b.addProperty("_id", st.newId());
        b.addProperty("account_number", r.need("account_number"));
        b.addProperty("bank_account_holder_name", r.need("bank_account_holder_name"));
        b.addProperty("routing_number", r.str("routing_number"));
        b.addProperty("account_holder_type", r.str("account_holder_type"));
        b.addProperty("business_name", r.str("business_name"));
        b.addProperty("is_selected", driver.banks.isEmpty());
        driver.banks.add(b);
        return ok();
    }

    private JsonObject bank(Driver driver, Req r) {
        String id = r.has("bank_detail_id") ? r.str("bank_detail_id") : r.str("_id");
        JsonObject b = find(driver.banks, id);
        if (b == null) throw fail(NO_SUCH_BANK);
        return b;
    }

    JsonObject selectBank(Req r) {
        Driver driver = auth(st, r, "bank_holder_id");
        JsonObject chosen = bank(driver, r);
        for (JsonObject b : driver.banks) b.addProperty("is_selected", b == chosen);
        return ok();
    }

    JsonObject deleteBank(Req r) {
        Driver driver = holder(r);
        checkPassword(driver, r);
        JsonObject b = bank(driver, r);
        driver.banks.remove(b);
        if (b.get("is_selected").getAsBoolean() && !driver.banks.isEmpty()) driver.banks.get(0).addProperty("is_selected", true);
        return bankList(driver);
    }

    // ---- cards and payments ----

    private JsonObject card(Driver driver, Req r) {
        JsonObject c = find(driver.cards, r.need("card_id"));
        if (c == null) throw fail(NO_SUCH_CARD);
        return c;
    }

    JsonObject cards(Req r) {
        Driver driver = auth(st, r, "user_id");
        JsonObject o = ok();
        o.add("cards", array(driver.cards));
        return o;
    }

    JsonObject addCard(Req r) {
        Driver driver = auth(st, r, "user_id");
        JsonObject c = new JsonObject();
        c.addProperty("_id", st.newId());
        c.addProperty("last_four", r.need("last_four"));
        c.addProperty("is_default", driver.cards.isEmpty());
        driver.cards.add(c);
        JsonObject o = ok();
        o.add("card", c.deepCopy());
        return o;
    }

    JsonObject deleteCard(Req r) {
        Driver driver = auth(st, r, "user_id");
        driver.cards.remove(card(driver, r));
        return ok();
    }

    JsonObject selectCard(Req r) {
        Driver driver = auth(st, r, "user_id");
        JsonObject chosen = card(driver, r);
        for (JsonObject c : driver.cards) c.addProperty("is_default", c == chosen);
        JsonObject o = ok();
        o.add("card", chosen.deepCopy());
        o.add("cards", array(driver.cards));
        return o;
    }

    JsonObject paymentGateways(Req r) {
        Driver driver = auth(st, r, "user_id");
        JsonObject o = ok();
        o.add("payment_gateway", array(st.gateways));
        o.addProperty("wallet_amount", driver.wallet);
        o.addProperty("wallet_currency_code", st.currencyCode());
        return o;
    }

    /**
     * Unlike a real payment step, nothing is sent to any provider here: only the
     * st.paymentsSucceed flag decides. On refusal this throws before the caller reaches
     * walletEntry, so the wallet stays as it was.
     */
    private void charge(String how, double amount) {
        if (!st.paymentsSucceed) {
            System.out.println("[payments] " + how + " of " + amount + " not confirmed: no payment provider here");
            throw fail(PAYMENT_NOT_CONFIRMED);
        }
        System.out.println("[payments] " + how + " of " + amount + " confirmed (set by a test)");
    }

    /** Card top-up: refused unless a test has said payments succeed. */
    JsonObject addWalletAmount(Req r) {
        Driver driver = auth(st, r, "user_id");
        card(driver, r);
        double amount = r.num("wallet");
        if (amount <= 0) throw fail(BAD_REQUEST);
        charge("card charge", amount);
        st.walletEntry(driver, 1, 2, amount);
        JsonObject o = ok();
        o.addProperty("wallet", driver.wallet);
        o.addProperty("wallet_currency_code", st.currencyCode());
        return o;
    }

    /** Top-up through a payment option with a PIN: refused unless a test has said payments succeed. */
    JsonObject walletTopUp(Req r) {
        Driver driver = auth(st, r, "provider_id");
        double amount = r.num("wallet_amount");
        if (amount <= 0 || r.str("pin").isEmpty() || find(st.paymentOptions, r.need("payment_id")) == null) {
            throw fail(BAD_REQUEST);
        }
        charge("top-up through " + r.str("payment_name"), amount);
        st.walletEntry(driver, 1, 2, amount);
        return ok();
    }
}
