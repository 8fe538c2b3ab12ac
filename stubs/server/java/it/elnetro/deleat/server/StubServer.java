package it.elnetro.deleat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, part 1 of 2 (Store, which it extends, holds the state, seed data and
 * rules): an HTTP server on the JDK's com.sun.net.httpserver, written from the app's callers. It answers
 * net.VolleyRequest under /api/ (credentials as Basic auth: the account's email and password), serves
 * placeholder PNGs and the privacy page under /static/, and logs the mails it "sends" (registration
 * codes, new passwords) to System.out. Tests: start(port) ... stop(), fresh state each time; on its own:
 * main [port], default 8080.
 */
public final class StubServer extends Store {

    private static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$";
    private static final List<String> IMAGES = Arrays.asList("menu", "dish", "drink", "rider", "info");
    private static final int[] COLORS = {0xE67E22, 0xC0392B, 0x2E86C1, 0x27AE60, 0xF1C40F};
    private static final String PRIVACY = "<!DOCTYPE html><html lang=\"it\"><head><meta charset=\"utf-8\"><title>Privacy</title>"
            + "</head><body><h1>Informativa sulla privacy</h1><p>Usiamo nome, email, telefono e indirizzi solo per "
            + "gestire i tuoi ordini. Puoi chiedere in ogni momento di vedere o cancellare i tuoi dati.</p></body></html>";

    private final HttpServer http;
    /** The current request's body and query parameters, and its caller from Basic auth (or null). */
    private JsonObject in;
    private User caller;

    private StubServer(int port, Clock clock) throws IOException {
        super(clock);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seed data on localhost:port, on Milan's clock. */
    public static StubServer start(int port) {
        return start(port, Clock.system(ZoneId.of("Europe/Rome")));
    }

    /** As start(port), with the clock that drives the time slots and the order states. */
    public static StubServer start(int port, Clock clock) {
        try {
            return new StubServer(port, clock);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Server stand-in on http://localhost:" + port + "/api/ - demo user mario.rossi@example.com / Demo!2345");
    }

    // ---- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
        staticBase = "http://" + (host != null ? host : "localhost:" + http.getAddress().getPort()) + "/static/";
        int status = 200;
        String type = "application/json; charset=utf-8";
        Object out;
        try {
            if (path.equals("/static/privacy.html")) {
                type = "text/html; charset=utf-8";
                out = PRIVACY;
            } else if (path.startsWith("/static/img/") && IMAGES.contains(path.substring(12).replace(".png", ""))) {
                type = "image/png";
                out = png(COLORS[IMAGES.indexOf(path.substring(12).replace(".png", ""))]);
            } else if (path.startsWith("/api/")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                in = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
                    if (!in.has(key)) in.addProperty(key, kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                caller = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
                out = api(ex.getRequestMethod(), path.substring(5).replaceAll("/+$", ""));
            } else throw new Fail(404, "Risorsa non trovata");
        } catch (Fail f) {
            status = f.status;
            out = json("success", false, "message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = json("success", false, "message", "Errore del server");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        byte[] bytes = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private User authenticate(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        try {
            String[] pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            User u = pair.length < 2 ? null : user(pair[0]);
            return u != null && u.checkPassword(pair[1]) ? u : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The authenticated caller; without valid credentials the answer is HTTP 401. */
    private User me() {
        if (caller == null) throw new Fail(401, "Accesso richiesto");
        return caller;
    }

    private String raw(String key) {
        return text(in, key);
    }

    private String str(String key) {
        String v = raw(key);
        return v == null ? "" : v.trim();
    }

    private boolean bool(String key) {
        return str(key).equals("1") || str(key).equalsIgnoreCase("true");
    }

    private JsonArray array(String key) {
        JsonElement e = in.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject ok(Object... keyValues) {
        return put(json("success", true), keyValues);
    }

    /** Routes "METHOD path" below /api/; an id in the second segment becomes "*". */
    private JsonObject api(String method, String path) {
        String[] seg = path.split("/");
        String id = seg.length > 1 ? seg[1] : "";
        if (seg.length > 1 && IDS.contains(seg[0]) && !id.equals("search")) seg[1] = "*";
        switch (method + " " + String.join("/", seg)) {
            case "POST auth/check-email": return checkEmail();
            case "POST auth/login": return login();
            case "POST auth/recover-password": return recoverPassword();
            case "POST auth/register": return register();
            case "POST auth/logout":
                me().notificationId = null;
                return ok();
            case "GET privacy": return ok("document", staticBase + "privacy.html");
            case "GET info":
                return ok("data", json("title", "Chi siamo", "image", image("info"), "description",
                        "<p>Cuciniamo ogni giorno con ingredienti freschi, <b>consegniamo a casa tua</b> o ti aspettiamo per l'asporto.</p>"));
            case "GET restaurant": return restaurant();
            case "GET restaurants/takeaway": return takeawayRestaurants();
            case "GET menus/*": return menu(id);
            case "GET dishes/*": return dish(id);
            case "GET dishes/search": return search();
            case "POST cart": return cart();
            case "GET checkout": return checkout();
            case "GET checkout/address": {
                destination(me(), checkMode(restaurant(str("restaurantid")), bool("takeaway")), bool("takeaway"), str("useraddressid"));
                return ok();
            }
            case "POST payment-methods": {
                String type = str("method");
                if (!type.equals("Nexi") && !type.equals("Paypal") || str("token").isEmpty())
                    throw fail("Metodo di pagamento non valido");
                me().payments.put(type, json("method", type, "token", str("token"), "account", str("account"), "expired_card", str("expired_card")));
                return ok();
            }
            case "DELETE payment-methods/*":
                me().payments.remove(id);
                return ok();
            case "POST orders": return saveOrder();
            case "GET orders": return orderList();
            case "POST orders/*/cancel": return cancelOrder(id);
            case "GET orders/*":
                refresh(me());
                return ok("data", orderJson(ownOrder(me(), id), true));
            case "POST orders/*/review": return review(id);
            case "GET addresses": {
                List<JsonObject> list = new ArrayList<>();
                for (Address a : addresses) if (!a.deleted && a.user == me().id) list.add(0, addressJson(a.id, a.fields));
                return ok("data", list);
            }
            case "POST addresses": return saveAddress();
            case "DELETE addresses/*": {
                Address a = ownAddress(me(), id);
                if (a == null) throw fail("Indirizzo non trovato");
                a.deleted = true;
                return ok();
            }
            case "GET coupons": return ok("data", vouchers(me()), "code", me().invite, "value", INVITE_VALUE, "type_value", "Fixed");
            case "POST coupons": return addCoupon();
            case "GET profile": {
                User u = me();
                return ok("data", json("name", u.name, "surname", u.surname, "telephone", u.telephone,
                        "email", u.email, "newsletter", flag(u.newsletter)));
            }
            case "POST profile": return editProfile();
            case "POST profile/password": {
                String password = raw("password");
                if (password == null || !password.matches(PASSWORD_RULE)) throw fail("La password non rispetta i requisiti");
                me().setPassword(password);
                return ok();
            }
            case "GET notifications": {
                refresh(me());
                List<JsonObject> list = new ArrayList<>();
                for (Notification n : notifications)
                    if (n.user() == me().id) list.add(0, json("notificationid", n.id(), "text", n.text(), "date", n.date().format(STAMP)));
                return ok("data", list);
            }
            default: throw new Fail(404, "Risorsa non trovata");
        }
    }

    private static final List<String> IDS = Arrays.asList("menus", "dishes", "orders", "addresses", "payment-methods");

    // ---- accounts

    private JsonObject checkEmail() {
        String email = str("email");
        if (!email.matches(EMAIL)) throw fail("Indirizzo email non valido");
        if (user(email) != null) return ok("exist", true);
        String code = String.format("%06d", random.nextInt(1000000));
        mail(email, "Il tuo codice di registrazione", "Il tuo codice di verifica è " + code);
        return ok("exist", false, "code", code);
    }

    private void keepDevice(User u) {
        u.notificationId = raw("notification_id");
        u.device = raw("device");
        u.app = raw("app");
    }

    private JsonObject login() {
        User u = user(str("email"));
        if (u == null || !u.checkPassword(raw("password"))) throw new Fail(401, "Email o password errati");
        keepDevice(u);
        return ok("userid", u.id);
    }

    private JsonObject recoverPassword() {
        User u = user(str("email"));
        if (u == null) throw fail("Nessun account registrato con questa email");
        String password = "Nuova" + (1000 + random.nextInt(9000)) + "!";
        u.setPassword(password);
        mail(u.email, "La tua nuova password", "La tua nuova password è " + password);
        return ok("message", "Ti abbiamo inviato una email con la nuova password");
    }

    private JsonObject register() {
        String email = str("email"), password = raw("password") == null ? "" : raw("password"), invite = str("invite_code");
        boolean social = bool("social");
        if (!email.matches(EMAIL)) throw fail("Indirizzo email non valido");
        User u = user(email);
        if (u != null) {
            // A social sign-in registers every time: a known social user with the same password is signed in.
            if (social && u.checkPassword(password)) {
                keepDevice(u);
                return ok();
            }
            throw fail(social ? "Email già registrata: accedi con email e password" : "Email già registrata");
        }
        if (!social && !password.matches(PASSWORD_RULE)) throw fail("La password non rispetta i requisiti");
        User inviter = invite.isEmpty() ? null : find(users, x -> x.invite.equalsIgnoreCase(invite));
        if (!invite.isEmpty() && inviter == null) throw fail("Codice invito non valido");
        u = newUser(email, password, str("name"), str("surname"), bool("newsletter"), social);
        keepDevice(u);
        grant(u, find(coupons, c -> c.code().equals("BENVENUTO10")), null);
        note(u, "Benvenuto! Il tuo account è pronto: buon appetito.", now());
        if (inviter != null) {
            grantInvite(u, "Hai ricevuto un coupon grazie al codice invito di " + inviter.name);
            grantInvite(inviter, u.name + " si è registrato con il tuo codice invito: ecco un coupon per te");
        }
        return ok("message", "Registrazione completata");
    }

    private JsonObject editProfile() {
        User u = me(), other = user(str("email"));
        if (str("name").isEmpty() || str("surname").isEmpty() || !str("email").matches(EMAIL))
            throw fail("Inserisci nome, cognome e un'email valida");
        if (other != null && other != u) throw fail("Questa email è già usata da un altro account");
        u.name = str("name");
        u.surname = str("surname");
        u.telephone = str("telephone");
        u.email = str("email");
        u.newsletter = bool("newsletter");
        return ok();
    }

    // ---- catalogue

    /** Delivery: the nearest restaurant whose zone holds lat/lng, else the default storefront. */
    private JsonObject restaurant() {
        boolean takeaway = bool("takeaway");
        double lat = number(raw("lat")), lng = number(raw("lng"));
        Restaurant r = null;
        if (takeaway) r = checkMode(restaurant(str("restaurantid")), true);
        else for (Restaurant x : restaurants)
            if (x.delivery() && km(x, lat, lng) <= x.radiusKm() && (r == null || km(x, lat, lng) < km(r, lat, lng))) r = x;
        boolean isDefault = r == null;
        if (isDefault) r = restaurants.get(0);
        if (caller != null) refresh(caller);
        return ok("data", restaurantJson(r, takeaway, isDefault, true),
                "dishes", caller == null ? new JsonArray() : favourites(caller, r), "video_id", "");
    }

    private JsonObject takeawayRestaurants() {
        double lat = number(raw("lat")), lng = number(raw("lng"));
        List<Restaurant> near = new ArrayList<>();
        for (Restaurant r : restaurants)
            if (lat == 0 && lng == 0 || km(r, lat, lng) <= TAKEAWAY_RADIUS_KM) near.add(r);
        near.sort((a, b) -> Double.compare(km(a, lat, lng), km(b, lat, lng)));
        List<JsonObject> list = new ArrayList<>();
        for (Restaurant r : near) list.add(restaurantJson(r, true, false, false));
        return ok("data", list);
    }

    private JsonObject menu(String id) {
        Menu m = find(menus, x -> id(x.id()).equals(id));
        if (m == null) throw fail("Menu non trovato");
        boolean takeaway = bool("takeaway");
        checkMode(m.restaurant(), takeaway);
        List<JsonObject> list = new ArrayList<>();
        for (Category c : categories)
            if (c.menu() == m) {
                List<JsonObject> dishes = new ArrayList<>();
                for (MenuDish md : menuDishes) if (md.category() == c) dishes.add(dishJson(md));
                list.add(json("categoryid", c.id(), "title", c.title(), "dishes", dishes));
            }
        JsonObject o = ok("data", json("categories", list), "video_id", "");
        putSlots(o, m.restaurant(), takeaway);
        return o;
    }

    private JsonObject dish(String id) {
        String menuDishId = str("menudishid");
        MenuDish md = find(menuDishes, x -> id(x.dish().id()).equals(id) && (menuDishId.isEmpty() || id(x.id()).equals(menuDishId)));
        if (md == null) throw fail("Piatto non trovato");
        Dish d = md.dish();
        List<Ingredient> optional = new ArrayList<>(d.base());
        optional.removeAll(d.required());
        List<JsonObject> base = ingredientsJson(d.required(), "Obbligatori", false);
        base.addAll(ingredientsJson(optional, "Non Obbligatori", false));
        return ok("data", put(dishJson(md), "longdesc", d.longdesc(), "ingredients_base", base,
                "ingredients_sauce", ingredientsJson(d.sauces(), "Salsa", true),
                "ingredients_extra", ingredientsJson(d.extras(), "Extra", true), "allergens", d.allergens()));
    }

    /** Name or short ingredients containing q, on the given restaurant's menus (all when none). */
    private JsonObject search() {
        String q = str("q").toLowerCase(Locale.ITALY), restaurantId = str("restaurantid");
        List<JsonObject> list = new ArrayList<>();
        for (MenuDish md : menuDishes)
            if (list.size() < 50 && (restaurantId.isEmpty() || id(md.restaurant().id()).equals(restaurantId))
                    && (md.dish().name() + " " + md.dish().ingredients()).toLowerCase(Locale.ITALY).contains(q))
                list.add(dishJson(md));
        return ok("data", list);
    }

    // ---- cart, checkout, orders

    private JsonObject cart() {
        boolean takeaway = bool("takeaway");
        Restaurant r = checkMode(restaurant(str("restaurantid")), takeaway);
        Set<Dish> inCart = new HashSet<>();
        for (Line l : lines(r, array("dishes"))) inCart.add(l.menuDish.dish());
        List<JsonObject> drinks = new ArrayList<>(), hints = new ArrayList<>();
        for (MenuDish md : menuDishes)
            if (md.restaurant() == r && !inCart.contains(md.dish())) {
                if (md.category().menu().drinks()) drinks.add(dishJson(md));
                else if (md.dish().chef() && hints.size() < 6) hints.add(dishJson(md));
            }
        JsonObject o = ok("drinks", drinks, "hints", hints, "vouchers", caller == null ? null : vouchers(caller));
        putSlots(o, r, takeaway);
        return o;
    }

    private JsonObject checkout() {
        User u = me();
        boolean takeaway = bool("takeaway");
        Restaurant r = checkMode(restaurant(str("restaurantid")), takeaway);
        slot(r, takeaway, str("servicehourid"));
        Address a = defaultAddress(u);
        return ok("userid", u.id, "payment_methods", u.payments.values(),
                "address", takeaway ? pickupJson(r) : a == null ? null : addressJson(a.id, a.fields));
    }

    private JsonObject saveOrder() {
        User u = me();
        boolean takeaway = bool("takeaway");
        Restaurant r = checkMode(restaurant(str("restaurantid")), takeaway);
        LocalDateTime start = slot(r, takeaway, str("servicehourid"));
        Address a = destination(u, r, takeaway, str("useraddressid"));
        List<Line> lines = lines(r, array("dishes"));
        if (lines.isEmpty()) throw fail("Il carrello è vuoto");
        List<UserCoupon> used = new ArrayList<>();
        for (JsonElement e : array("coupons")) {
            String couponId = e.isJsonObject() ? text(e.getAsJsonObject(), "id") : e.getAsString();
            UserCoupon uc = find(userCoupons, x -> x.user == u.id && id(x.id).equals(couponId));
            if (uc == null || !usable(uc)) throw fail("Coupon non valido o già utilizzato");
            used.add(uc);
        }
        if (used.size() > 1 && find(used, uc -> !uc.coupon.cumulative()) != null) throw fail("Questi coupon non sono cumulabili");
        JsonElement p = in.get("payment");
        JsonObject payment = p != null && p.isJsonObject() ? p.getAsJsonObject() : json("method", p == null || p.isJsonNull() ? "" : p.getAsString());
        String type = text(payment, "method"), token = text(payment, "token");
        if (!Arrays.asList("Contanti", "Nexi", "Paypal").contains(type) || !type.equals("Contanti") && (token == null || token.isEmpty()))
            throw fail("Metodo di pagamento non valido");
        Order o = order(u, r, takeaway, start, a, lines, used, type);
        if (Math.abs(o.total / 100.0 - number(raw("total"))) > 0.05) throw fail("I prezzi sono cambiati, controlla il carrello");
        if (!type.equals("Contanti"))
            u.payments.putIfAbsent(type, payment);
        place(o, a);
        note(u, "Abbiamo ricevuto il tuo ordine #" + o.numero, now());
        return ok("numero", o.numero, "orderid", o.id);
    }

    /** Newest first; "count" and "count_completed" count all the waiting and all the completed orders. */
    private JsonObject orderList() {
        User u = me();
        refresh(u);
        boolean completed = bool("completed");
        int offset = (int) number(raw("offset")), limit = in.has("limit") ? (int) number(raw("limit")) : 20, waiting = 0, done = 0;
        List<JsonObject> page = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user != u.id) continue;
            boolean isDone = stage(o) >= 3;
            int index = isDone ? done++ : waiting++;
            if (isDone == completed && index >= offset && index < offset + limit) page.add(orderJson(o, false));
        }
        return ok("data", page, "count", waiting, "count_completed", done);
    }

    private JsonObject cancelOrder(String id) {
        Order o = ownOrder(me(), id);
        if (stage(o) != 0) throw fail("L'ordine non può più essere annullato");
        o.cancelled = true;
        for (UserCoupon uc : o.coupons) uc.usedBy = null;
        refresh(me());
        return ok("message", "Ordine annullato");
    }

    private JsonObject review(String id) {
        Order o = ownOrder(me(), id);
        if (stage(o) != 3) throw fail("Potrai recensire l'ordine dopo la consegna");
        if (o.reviewed) throw fail("Hai già recensito questo ordine");
        Map<Integer, String> answers = new HashMap<>();
        for (JsonElement e : array("feedback")) {
            JsonObject f = e.getAsJsonObject();
            int q = (int) number(text(f, text(f, "questionid") != null ? "questionid" : "id"));
            String answer = text(f, "answer") == null ? "" : text(f, "answer").trim();
            if (q < 1 || q > QUESTIONS.length || QUESTIONS[q - 1][1].equals("Star") && !answer.matches("[0-5]?"))
                throw fail("Valutazione non valida");
            if (!answer.isEmpty()) answers.put(q, answer);
        }
        o.answers.putAll(answers);
        o.reviewed = true;
        return ok();
    }

    // ---- addresses and coupons

    /** Creates (no id) or updates an address; on update an absent or null key keeps its value. */
    private JsonObject saveAddress() {
        User u = me();
        String id = str("useraddressid");
        Address a = id.isEmpty() ? new Address() : ownAddress(u, id);
        if (a == null) throw fail("Indirizzo non trovato");
        Address changed = new Address();
        changed.fields.putAll(a.fields);
        for (String k : ADDRESS_KEYS) if (raw(k) != null) changed.fields.put(k, str(k));
        for (String k : new String[]{"telephone", "address", "house_number", "city", "cap"})
            if (changed.fields.getOrDefault(k, "").isEmpty()) throw fail("Compila tutti i campi obbligatori dell'indirizzo");
        if (changed.coordinate("latitude") == 0 || changed.coordinate("longitude") == 0)
            throw fail("Scegli l'indirizzo tra i suggerimenti");
        a.fields = changed.fields;
        if (id.isEmpty()) {
            a.id = addresses.size() + 1;
            a.user = u.id;
            addresses.add(a);
        }
        return ok("message", "Indirizzo salvato", "data", addressJson(a.id, a.fields));
    }

    private JsonObject addCoupon() {
        User u = me();
        Coupon c = find(coupons, x -> x.addable() && x.code().equalsIgnoreCase(str("code")));
        if (c == null) throw fail("Codice coupon non valido");
        if (c.validUntil().isBefore(now().toLocalDate())) throw fail("Il coupon è scaduto");
        UserCoupon had = find(userCoupons, x -> x.user == u.id && x.coupon == c);
        if (had != null) throw fail(had.usedBy == null ? "Hai già questo coupon" : "Hai già usato questo coupon");
        UserCoupon uc = grant(u, c, "Coupon " + c.code() + " aggiunto ai tuoi coupon");
        return ok("message", "Coupon aggiunto", "data", couponJson(uc));
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) image.setRGB(i % 64, i / 64, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
