/*
 * Holds the backend's whole state in in-memory lists and renders it as Gson objects shaped the way
 * the app parses them. The constructor seeds a catalogue, two restaurants, coupons, two demo users
 * and their orders, with times taken from the injected Clock so each seeded order lands in a
 * different state relative to now. Carts are rebuilt from the app's dish list by lines and pick,
 * priced in cents by order, then stored by place, which assigns the id and number, marks the
 * coupons used and records the address use. An order's stage is recomputed from the clock on every
 * call, apart from cancellation, and refresh turns each stage change into a notification.
 */
package it.elnetro.deleat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend, part 2 of 2 (StubServer, the HTTP part, extends it): the in-memory
 * state (users, addresses, payment methods, catalogue, coupons, orders, notifications), its seed data
 * and the rules applied to it (cart prices, time slots, delivery zones, order states that follow the
 * clock). Written from the app's callers (net.VolleyRequest and the models' JSON parsers).
 */
class Store {

    static final String PASSWORD_RULE = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^;,.&*-]).{8,}$";
    static final DateTimeFormatter SLOT_ID = DateTimeFormatter.ofPattern("yyyyMMddHHmm"),
            HOUR = DateTimeFormatter.ofPattern("HH:mm"), DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            ISO_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"), STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    /** Order states by stage (0 waiting .. 3 done, 4 cancelled), for delivery [0] and takeaway [1]. */
    static final String[][] STATES = {
            {"In attesa", "In preparazione", "In consegna", "Consegnato", "Annullato"},
            {"In attesa", "In preparazione", "Pronto per il ritiro", "Ritirato", "Annullato"}};
    static final String[][] QUESTIONS = {{"Qualità del cibo", "Star"}, {"Puntualità", "Star"}, {"Commenti", "Free"}};
    static final String[] ADDRESS_KEYS = {"address_name", "address", "house_number", "city", "cap", "province",
            "telephone", "country_string", "countryidfk", "latitude", "longitude", "note"};
    static final int SLOT_MINUTES = 30, LEAD_DELIVERY = 30, LEAD_TAKEAWAY = 15;
    static final double INVITE_VALUE = 5, TAKEAWAY_RADIUS_KM = 30;

    /** windows: daily opening times as minutes of the day, open, close, open, close... */
    record Restaurant(int id, String name, String phone, String city, String street, String civic, String cap,
                      double lat, double lng, boolean delivery, double radiusKm, double deliveryCost,
                      double freeDeliveryAfter, int... windows) {}

    record Menu(int id, Restaurant restaurant, String title, String tags, boolean drinks) {}

    record Category(int id, Menu menu, String title) {}

    record Ingredient(int id, String name, double price) {}

    record Dish(int id, String name, String ingredients, String longdesc, String image, String[] allergens,
                boolean chef, List<Ingredient> base, List<Ingredient> required, List<Ingredient> sauces,
                List<Ingredient> extras) {}

    record MenuDish(int id, Category category, Dish dish, double price) {
        Restaurant restaurant() {
            return category.menu().restaurant();
        }
    }

    record Coupon(int id, String code, String type, double value, boolean cumulative, boolean addable,
                  LocalDate validUntil, String info) {}

    record Notification(int id, int user, String text, LocalDateTime date) {}

    static class User {
        int id;
        String email, salt, hash, name, surname, telephone = "", invite, notificationId, device, app;
        boolean newsletter, social;
        /** Saved payment methods by type ("Nexi", "Paypal"), as the app reads them. */
        final Map<String, JsonObject> payments = new LinkedHashMap<>();

        void setPassword(String password) {
            salt = Long.toHexString(new Random().nextLong());
            hash = sha256(salt + password);
        }

        boolean checkPassword(String password) {
            return password != null && hash.equals(sha256(salt + password));
        }
    }

    static class Address {
        int id, user;
        long lastUsed;
        boolean deleted;
        /** The app's address keys (ADDRESS_KEYS) with their text values. */
        Map<String, String> fields = new HashMap<>();

        double coordinate(String key) {
            return number(fields.get(key));
        }
    }

    /** A coupon given to a user; its id is the one the app sees. */
    static class UserCoupon {
        int id, user;
        Coupon coupon;
        Order usedBy;
    }

    static class Line {
        MenuDish menuDish;
        int quantity;
        long unitCents;
        final List<Ingredient> removed = new ArrayList<>(), sauces = new ArrayList<>(), extras = new ArrayList<>();

        /** Sauces and extras are paid once per unit; removed ingredients change nothing. */
        long total() {
            long unit = unitCents;
            for (Ingredient i : sauces) unit += cents(i.price());
            for (Ingredient i : extras) unit += cents(i.price());
            return unit * quantity;
        }
    }

    static class Order {
        int id, numero, user;
        Restaurant restaurant;
        boolean takeaway, cancelled, reviewed;
        LocalDateTime start, end;
        JsonObject address;
        List<Line> lines;
        List<UserCoupon> coupons;
        long subtotal, total;
        String payment, seenStatus;
        final Map<Integer, String> answers = new HashMap<>();
    }

    /** A refusal; status 200 is one the app shows (success false and the message). */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    Clock clock;
    /** Absolute base of the /static/ URLs, from the current request's Host header. */
    String staticBase = "http://localhost:8080/static/";
    int numero = 1000;
    long useCounter;
    final Random random = new Random();
    final List<User> users = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<Restaurant> restaurants = new ArrayList<>();
    final List<Menu> menus = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<Dish> dishes = new ArrayList<>();
    final List<MenuDish> menuDishes = new ArrayList<>();
    final List<Ingredient> ingredients = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<UserCoupon> userCoupons = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();

    Store(Clock clock) {
        this.clock = clock;
        seed();
    }

    // ---- helpers

    static Fail fail(String message) {
        return new Fail(200, message);
    }

    static <T> T find(Collection<T> list, Predicate<T> test) {
        for (T t : list) if (test.test(t)) return t;
        return null;
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long cents(double euro) {
        return Math.round(euro * 100);
    }

    static String money(long cents) {
        return String.format(Locale.ITALY, "%.2f", cents / 100.0) + " €";
    }

    static int flag(boolean b) {
        return b ? 1 : 0;
    }

    static double km(Restaurant r, double lat, double lng) {
        double dLat = Math.toRadians(lat - r.lat()), dLng = Math.toRadians(lng - r.lng());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(r.lat())) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject json(Object... keyValues) {
        return put(new JsonObject(), keyValues);
    }

    static JsonObject put(JsonObject o, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2)
            if (keyValues[i + 1] != null) o.add((String) keyValues[i], element(keyValues[i + 1]));
        return o;
    }

    static JsonElement element(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Object[]) return element(Arrays.asList((Object[]) v));
        if (!(v instanceof Collection)) return new JsonPrimitive(v.toString());
        JsonArray a = new JsonArray();
        for (Object x : (Collection<?>) v) a.add(element(x));
        return a;
    }

    /** A request value as text (numbers and strings alike), or null when absent. */
    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String id(Object o) {
        return String.valueOf(o);
    }

    LocalDateTime now() {
        return LocalDateTime.now(clock).truncatedTo(ChronoUnit.MINUTES);
    }

    String image(String kind) {
        return kind.isEmpty() ? "" : staticBase + "img/" + kind + ".png";
    }

    void mail(String to, String subject, String body) {
        System.out.println("[mail] to: " + to + " | " + subject + " | " + body);
    }

    void note(User u, String text, LocalDateTime date) {
        notifications.add(new Notification(notifications.size() + 1, u.id, text, date));
    }

    // ---- users and coupons

    User user(String email) {
        return email == null ? null : find(users, u -> u.email.equalsIgnoreCase(email.trim()));
    }

    User newUser(String email, String password, String name, String surname, boolean newsletter, boolean social) {
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.setPassword(password);
        u.name = name;
        u.surname = surname;
        u.newsletter = newsletter;
        u.social = social;
        String letters = name.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
        u.invite = (letters.isEmpty() ? "AMICO" : letters.substring(0, Math.min(5, letters.length()))) + (100 + u.id);
        users.add(u);
        return u;
    }

    Coupon coupon(String code, String type, double value, boolean cumulative, boolean addable, LocalDate until, String info) {
        Coupon c = new Coupon(coupons.size() + 1, code, type, value, cumulative, addable, until, info);
        coupons.add(c);
        return c;
    }

    UserCoupon grant(User u, Coupon c, String noteText) {
        UserCoupon uc = new UserCoupon();
        uc.id = userCoupons.size() + 1;
        uc.user = u.id;
        uc.coupon = c;
        userCoupons.add(uc);
        if (noteText != null) note(u, noteText, now());
        return uc;
    }

    /** The invite reward: a fixed, cumulative coupon with a code of its own for each grant. */
    void grantInvite(User u, String noteText) {
        grant(u, coupon("INVITO" + (coupons.size() + 1), "Fixed", INVITE_VALUE, true, false,
                now().toLocalDate().plusYears(1), money(cents(INVITE_VALUE)) + " di sconto dal programma invita un amico"), noteText);
    }

    boolean usable(UserCoupon uc) {
        return uc.usedBy == null && !uc.coupon.validUntil().isBefore(now().toLocalDate());
    }

    List<JsonObject> vouchers(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (UserCoupon uc : userCoupons) if (uc.user == u.id && usable(uc)) out.add(couponJson(uc));
        return out;
    }

    JsonObject couponJson(UserCoupon uc) {
        Coupon c = uc.coupon;
        return json("id", uc.id, "code", c.code(), "info_expired", "Valido fino al " + c.validUntil().format(DAY),
                "info", c.info(), "type", c.type(), "comulative", flag(c.cumulative()), "selected", 0, "value", c.value());
    }

    // ---- catalogue

    Restaurant restaurant(String id) {
        return find(restaurants, r -> id(r.id()).equals(id));
    }

    /** Refuses a missing restaurant, or delivery from one that only offers takeaway. */
    static Restaurant checkMode(Restaurant r, boolean takeaway) {
        if (r == null) throw fail("Ristorante non trovato");
        if (!takeaway && !r.delivery()) throw fail("Il ristorante non effettua consegne a domicilio");
        return r;
    }

    JsonObject restaurantJson(Restaurant r, boolean takeaway, boolean isDefault, boolean withMenus) {
        List<JsonObject> list = new ArrayList<>();
        for (Menu m : menus)
            if (m.restaurant() == r) list.add(json("menuid", m.id(), "title", m.title(), "image", image("menu"), "tags", m.tags()));
        return json("restaurantid", r.id(), "name", r.name(), "phone", r.phone(), "currency", "€", "iso", "EUR",
                "delivery_cost", takeaway ? 0.0 : r.deliveryCost(), "free_delivery_after", takeaway ? 0.0 : r.freeDeliveryAfter(),
                "is_default", flag(isDefault), "city", r.city(), "address", r.street(), "civic_number", r.civic(),
                "cap", r.cap(), "menus", withMenus ? list : null);
    }

    JsonObject dishJson(MenuDish md) {
        Dish d = md.dish();
        return json("dishid", d.id(), "menudishid", md.id(), "name", d.name(), "ingredients", d.ingredients(),
                "image", image(d.image()), "price", md.price());
    }

    static List<JsonObject> ingredientsJson(List<Ingredient> list, String type, boolean priced) {
        List<JsonObject> out = new ArrayList<>();
        for (Ingredient i : list)
            out.add(json("ingredientid", i.id(), "name", i.name(), "type", type, "price", priced ? i.price() : 0.0));
        return out;
    }

    /** Cart lines from the app's dish list, each checked against the restaurant's menus. */
    List<Line> lines(Restaurant r, JsonArray array) {
        List<Line> out = new ArrayList<>();
        if (array != null) for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            String menuDishId = text(o, "menudishid"), dishId = text(o, "dishid");
            MenuDish md = find(menuDishes, m -> id(m.id()).equals(menuDishId) && m.restaurant() == r);
            Dish named = md != null ? md.dish() : find(dishes, d -> id(d.id()).equals(dishId));
            String name = named == null ? "Un piatto" : named.name();
            if (md == null || (dishId != null && !dishId.equals(id(md.dish().id()))))
                throw fail(name + " non è disponibile in questo ristorante");
            Line l = new Line();
            l.menuDish = md;
            l.unitCents = cents(md.price());
            l.quantity = (int) number(text(o, "quantity"));
            pick(o.getAsJsonArray("ingredients_removed"), md.dish().base(), l.removed, name);
            pick(o.getAsJsonArray("ingredients_sauce"), md.dish().sauces(), l.sauces, name);
            pick(o.getAsJsonArray("ingredients_extra"), md.dish().extras(), l.extras, name);
            if (l.quantity > 0) out.add(l);
        }
        return out;
    }

    private static void pick(JsonArray ids, List<Ingredient> allowed, List<Ingredient> into, String dish) {
        if (ids != null) for (JsonElement e : ids) {
            String id = e.isJsonObject() ? text(e.getAsJsonObject(), "ingredientid") : e.getAsString();
            Ingredient i = find(allowed, x -> id(x.id()).equals(id));
            if (i == null) throw fail(dish + ": ingrediente non disponibile");
            into.add(i);
        }
    }

    /** Dishes of the user's completed orders at this restaurant, most ordered first, as on the menu now. */
    List<JsonObject> favourites(User u, Restaurant r) {
        Map<Dish, Integer> count = new LinkedHashMap<>();
        for (Order o : orders)
            if (o.user == u.id && o.restaurant == r && stage(o) == 3)
                for (Line l : o.lines) count.merge(l.menuDish.dish(), l.quantity, Integer::sum);
        List<Dish> sorted = new ArrayList<>(count.keySet());
        sorted.sort(Comparator.comparing(count::get).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Dish d : sorted.subList(0, Math.min(10, sorted.size()))) {
            MenuDish md = find(menuDishes, m -> m.dish() == d && m.restaurant() == r);
            if (md != null) out.add(dishJson(md));
        }
        return out;
    }

    // ---- slots

    /** Slot starts today and tomorrow (the restaurants open daily), from now plus the lead time. */
    List<LocalDateTime> slots(Restaurant r, boolean takeaway) {
        LocalDateTime now = now(), earliest = now.plusMinutes(takeaway ? LEAD_TAKEAWAY : LEAD_DELIVERY);
        List<LocalDateTime> out = new ArrayList<>();
        int[] w = r.windows();
        for (int day = 0; day < 2; day++)
            for (int i = 0; i < w.length; i += 2)
                for (int t = w[i]; t + SLOT_MINUTES <= w[i + 1]; t += SLOT_MINUTES) {
                    LocalDateTime start = now.toLocalDate().plusDays(day).atStartOfDay().plusMinutes(t);
                    if (!start.isBefore(earliest)) out.add(start);
                }
        return out;
    }

    LocalDateTime slot(Restaurant r, boolean takeaway, String id) {
        LocalDateTime s = find(slots(r, takeaway), x -> x.format(SLOT_ID).equals(id));
        if (s == null) throw fail("La fascia oraria scelta non è più disponibile");
        return s;
    }

    JsonObject slotJson(LocalDateTime start, LocalDateTime end, boolean markTomorrow) {
        String day = markTomorrow && !start.toLocalDate().equals(now().toLocalDate()) ? "Domani " : "";
        return json("servicehourid", Long.parseLong(start.format(SLOT_ID)),
                "text", day + start.format(HOUR) + " - " + end.format(HOUR), "date_service", start.format(ISO_DAY));
    }

    /** Adds "hours" and "hour_selected" (the first slot); both are left out when there is none. */
    void putSlots(JsonObject o, Restaurant r, boolean takeaway) {
        List<JsonObject> hours = new ArrayList<>();
        for (LocalDateTime s : slots(r, takeaway)) hours.add(slotJson(s, s.plusMinutes(SLOT_MINUTES), true));
        if (!hours.isEmpty())
            put(o, "hours", hours, "hour_selected", json("servicehourid", hours.get(0).get("servicehourid")));
    }

    // ---- addresses

    /** The address keys plus "complete", as "street, number, cap city province, nation". */
    static JsonObject addressJson(int id, Map<String, String> f) {
        JsonObject o = json("useraddressid", id);
        for (String k : ADDRESS_KEYS) o.addProperty(k, f.getOrDefault(k, ""));
        String place = String.join(" ", f.getOrDefault("cap", ""), f.getOrDefault("city", ""),
                f.getOrDefault("province", "")).trim().replaceAll(" +", " ");
        StringBuilder complete = new StringBuilder();
        for (String part : new String[]{f.get("address"), f.get("house_number"), place, f.get("country_string")})
            if (part != null && !part.isEmpty()) complete.append(complete.length() > 0 ? ", " : "").append(part);
        o.addProperty("complete", complete.toString());
        return o;
    }

    /** The pickup point of a takeaway order, in the shape of an address. */
    static JsonObject pickupJson(Restaurant r) {
        Map<String, String> f = new HashMap<>(Map.of("address_name", r.name(), "address", r.street(),
                "house_number", r.civic(), "city", r.city(), "cap", r.cap(), "telephone", r.phone(),
                "country_string", "Italia", "countryidfk", "IT", "latitude", id(r.lat()), "longitude", id(r.lng())));
        return put(addressJson(0, f), "useraddressid", "pickup-" + r.id());
    }

    Address ownAddress(User u, String id) {
        return find(addresses, a -> !a.deleted && a.user == u.id && id(a.id).equals(id));
    }

    /** The user's address the order goes to (null for the pickup point), checked against the zone. */
    Address destination(User u, Restaurant r, boolean takeaway, String id) {
        if (takeaway && ("pickup-" + r.id()).equals(id)) return null;
        Address a = ownAddress(u, id);
        if (a == null) throw fail("Indirizzo non trovato");
        if (!takeaway && km(r, a.coordinate("latitude"), a.coordinate("longitude")) > r.radiusKm())
            throw fail("L'indirizzo non rientra nella zona di consegna");
        return a;
    }

    /** The address last used in an order, else the newest. */
    Address defaultAddress(User u) {
        Address best = null;
        for (Address a : addresses)
            if (!a.deleted && a.user == u.id && (best == null || a.lastUsed >= best.lastUsed)) best = a;
        return best;
    }

    // ---- orders

    /** An order priced by the app's own rules (CartFragment.setArticles), not stored yet. */
    Order order(User u, Restaurant r, boolean takeaway, LocalDateTime start, Address a, List<Line> lines,
                List<UserCoupon> used, String payment) {
        Order o = new Order();
        o.user = u.id;
        o.restaurant = r;
        o.takeaway = takeaway;
        o.start = start;
        o.end = start.plusMinutes(SLOT_MINUTES);
        o.address = a == null ? pickupJson(r) : addressJson(a.id, a.fields);
        o.lines = lines;
        o.coupons = used;
        o.payment = payment;
        long items = 0;
        for (Line l : lines) items += l.total();
        // Free delivery is judged before coupons. Coupons apply in the order sent: a percentage of what
        // is left, or a fixed amount whose excess comes off delivery.
        boolean free = takeaway || r.freeDeliveryAfter() > 0 && items >= cents(r.freeDeliveryAfter());
        double left = items, deliveryLeft = free ? 0 : cents(r.deliveryCost());
        for (UserCoupon uc : used) {
            double value = uc.coupon.value();
            if (uc.coupon.type().equalsIgnoreCase("Percentage")) {
                left = Math.max(0, left - left * value / 100);
            } else {
                deliveryLeft = Math.max(0, deliveryLeft - Math.max(0, value * 100 - left));
                left = Math.max(0, left - value * 100);
            }
        }
        o.subtotal = Math.round(left);
        o.total = o.subtotal + Math.round(deliveryLeft);
        return o;
    }

    void place(Order o, Address a) {
        o.id = orders.size() + 1;
        o.numero = ++numero;
        for (UserCoupon uc : o.coupons) uc.usedBy = o;
        if (a != null) a.lastUsed = ++useCounter;
        orders.add(o);
        o.seenStatus = status(o);
    }

    /** 0 waiting (cancellable) until 30 minutes before the slot, 1 preparing, 2 on the way, 3 done, 4 cancelled. */
    int stage(Order o) {
        LocalDateTime now = now();
        if (o.cancelled) return 4;
        if (now.isBefore(o.start.minusMinutes(30))) return 0;
        if (now.isBefore(o.start)) return 1;
        return now.isBefore(o.end) ? 2 : 3;
    }

    String status(Order o) {
        return STATES[o.takeaway ? 1 : 0][stage(o)];
    }

    /** Adds a notification for each change of state of the user's orders since the last look. */
    void refresh(User u) {
        for (Order o : orders) {
            String status = status(o);
            if (o.user == u.id && !status.equals(o.seenStatus)) {
                o.seenStatus = status;
                note(u, "Il tuo ordine #" + o.numero + " è " + status.toLowerCase(Locale.ITALY), now());
            }
        }
    }

    Order ownOrder(User u, String id) {
        Order o = find(orders, x -> x.user == u.id && id(x.id).equals(id));
        if (o == null) throw fail("Ordine non trovato");
        return o;
    }

    JsonObject orderJson(Order o, boolean detail) {
        int stage = stage(o), articles = 0;
        boolean rider = !o.takeaway && (stage == 2 || stage == 3);
        for (Line l : o.lines) articles += l.quantity;
        JsonObject j = json("orderid", o.id, "numero", o.numero, "status", status(o),
                "rider_name", rider ? "Luca" : "", "rider_photo", rider ? image("rider") : "",
                "service_hour", slotJson(o.start, o.end, false), "takeaway", flag(o.takeaway),
                "date", o.start.format(DAY), "phone", o.restaurant.phone(),
                "count_article", articles + (articles == 1 ? " articolo" : " articoli"),
                "total", o.total / 100.0, "total_string", money(o.total), "can_delete", flag(stage == 0));
        if (!detail) return j;
        List<JsonObject> lines = new ArrayList<>(), used = new ArrayList<>(), feedback = new ArrayList<>();
        for (Line l : o.lines) {
            Dish d = l.menuDish.dish();
            lines.add(json("dishid", d.id(), "menudishidfk", l.menuDish.id(), "name", d.name(), "image", image(d.image()),
                    "price", l.unitCents / 100.0, "price_string", money(l.unitCents), "quantitative", l.quantity,
                    "ingredients_delete_reorder", ingredientsJson(l.removed, null, false),
                    "ingredients_add_reorder", ingredientsJson(l.extras, null, true),
                    "ingredients_sauce_reorder", ingredientsJson(l.sauces, null, true)));
        }
        for (UserCoupon uc : o.coupons) used.add(couponJson(uc));
        for (int q = 1; q <= QUESTIONS.length; q++)
            feedback.add(json("id", q, "questionid", q, "languageidfk", 1, "text", QUESTIONS[q - 1][0],
                    "type", QUESTIONS[q - 1][1], "answer", o.answers.get(q)));
        String payment = o.payment.equals("Nexi") ? "Carta di credito" : o.payment.equals("Paypal") ? "PayPal" : "Contanti";
        return put(j, "subtotal", o.subtotal / 100.0, "restaurant", restaurantJson(o.restaurant, false, false, true),
                "dishes", lines, "coupons", used, "feedback", feedback, "can_review", flag(stage == 3),
                "send_review", flag(o.reviewed), "address", o.address, "payment", payment);
    }

    // ---- seed data

    private Ingredient ingredient(String name, double price) {
        Ingredient i = find(ingredients, x -> x.name().equals(name));
        if (i == null) ingredients.add(i = new Ingredient(ingredients.size() + 1, name, price));
        return i;
    }

    /** "Name:price,Name:price" as a list of ingredients. */
    private List<Ingredient> priced(String spec) {
        List<Ingredient> out = new ArrayList<>();
        for (String item : spec.split(",")) {
            String[] p = item.split(":");
            if (!item.isEmpty()) out.add(ingredient(p[0], Double.parseDouble(p[1])));
        }
        return out;
    }

    /** "[!]Title|tags|Category:Dish=price,Dish=price|Category:..." where "!" marks the drinks menu. */
    private void addMenu(Restaurant r, String spec) {
        String[] parts = spec.split("\\|");
        Menu m = new Menu(menus.size() + 1, r, parts[0].replace("!", ""), parts[1], parts[0].startsWith("!"));
        menus.add(m);
        for (int i = 2; i < parts.length; i++) {
            String[] c = parts[i].split(":");
            Category category = new Category(categories.size() + 1, m, c[0]);
            categories.add(category);
            for (String item : c[1].split(",")) {
                String[] p = item.split("=");
                menuDishes.add(new MenuDish(menuDishes.size() + 1, category, find(dishes, d -> d.name().equals(p[0])),
                        Double.parseDouble(p[1])));
            }
        }
    }

    private Line line(Restaurant r, String dish, int quantity, String... changes) {
        Line l = new Line();
        l.menuDish = find(menuDishes, m -> m.dish().name().equals(dish) && m.restaurant() == r);
        l.unitCents = cents(l.menuDish.price());
        l.quantity = quantity;
        Dish d = l.menuDish.dish();
        for (String c : changes) {
            Predicate<Ingredient> named = i -> i.name().equals(c);
            if (find(d.sauces(), named) != null) l.sauces.add(find(d.sauces(), named));
            else if (find(d.extras(), named) != null) l.extras.add(find(d.extras(), named));
            else l.removed.add(find(d.base(), named));
        }
        return l;
    }

    private Order seedOrder(User u, Restaurant r, Address a, int minutesFromNow, int length, String payment, Line... lines) {
        Order o = order(u, r, a == null, now().plusMinutes(minutesFromNow), a, Arrays.asList(lines), new ArrayList<>(), payment);
        o.end = o.start.plusMinutes(length);
        return o;
    }

    private Address seedAddress(User u, String... values) {
        Address a = new Address();
        a.id = addresses.size() + 1;
        a.user = u.id;
        for (int i = 0; i < ADDRESS_KEYS.length; i++) a.fields.put(ADDRESS_KEYS[i], values[i]);
        addresses.add(a);
        return a;
    }

    private void seed() {
        String pizza = ";Olio piccante:0.5,Pesto:1;Bufala:2,Prosciutto:1.5,Funghi:1,Olive:0.8,Salame piccante:1.5;",
                burger = ";Ketchup:0.3,Maionese:0.3,Salsa barbecue:0.5;Bacon:1.5,Cheddar:1,Cipolla caramellata:0.8,Uovo:1,Funghi:1;",
                salad = ";Aceto balsamico:0.3,Salsa yogurt:0.5;Pollo:2,Feta:1.5,Olive:0.8,Crostini:0.5,Uovo:1;",
                sweet = ";Cioccolato:0.5,Caramello:0.5;Panna:0.5,Granella di nocciole:0.8,Frutti di bosco:1;";
        // name; short ingredients; base ("*" = required); sauces; extras; allergens; image kind; description
        String[] catalogue = {
                "Margherita;Pomodoro, mozzarella, basilico;*Impasto,Pomodoro,Mozzarella,Basilico" + pizza + "Glutine,Lattosio;dish;La classica napoletana, impasto a 48 ore.",
                "Marinara;Pomodoro, aglio, origano;*Impasto,Pomodoro,Aglio,Origano" + pizza + "Glutine;dish;Senza formaggio.",
                "Diavola;Pomodoro, mozzarella, salame piccante;*Impasto,Pomodoro,Mozzarella,Salame" + pizza + "Glutine,Lattosio;dish;Con salame piccante calabrese.",
                "Bufala;Pomodoro, bufala, basilico;*Impasto,Pomodoro,Mozzarella di bufala,Basilico" + pizza + "Glutine,Lattosio;dish;Bufala campana a crudo.",
                "Quattro formaggi;Mozzarella, gorgonzola, fontina, grana;*Impasto,Mozzarella,Gorgonzola,Fontina,Grana" + pizza + "Glutine,Lattosio;dish;Una bianca ai formaggi.",
                "Classico;Manzo, insalata, pomodoro;*Pane,*Manzo,Insalata,Pomodoro" + burger + "Glutine,Senape;dish;Manzo da 180 g.",
                "Cheeseburger;Manzo, cheddar, cipolla;*Pane,*Manzo,Formaggio cheddar,Cipolla" + burger + "Glutine,Lattosio;dish;Con doppio cheddar.",
                "Veggie;Burger di ceci, insalata, pomodoro;*Pane,*Burger di ceci,Insalata,Pomodoro" + burger + "Glutine,Sesamo;dish;Ceci e verdure.",
                "Caesar;Lattuga, pollo, grana, crostini;*Lattuga,Pollo alla griglia,Grana,Pane tostato" + salad + "Glutine,Lattosio,Uova;dish;Con salsa caesar.",
                "Greca;Pomodoro, feta, olive, cetrioli;*Pomodoro,Formaggio feta,Olive nere,Cetrioli" + salad + "Lattosio;dish;Mediterranea.",
                "Tiramisù;Mascarpone, savoiardi, caffè;*Mascarpone,*Savoiardi,*Caffè,Cacao" + sweet + "Glutine,Lattosio,Uova;dish;Fatto ogni mattina.",
                "Panna cotta;Panna, vaniglia;*Panna cotta,*Vaniglia" + sweet + "Lattosio;;Alla vaniglia.",
                "Acqua 50 cl;Naturale o frizzante;;;;;drink;Acqua minerale.",
                "Coca-Cola 33 cl;Lattina;;;;;drink;Bibita in lattina.",
                "Birra 33 cl;Bionda;;;;Glutine;drink;Birra chiara.",
                "Aranciata 33 cl;Lattina;;;;;drink;Bibita all'arancia.",
                "Tè freddo 33 cl;Pesca;;;;;drink;Tè freddo alla pesca.",
                "Vino rosso 75 cl;Rosso della casa;;;;Solfiti;drink;Vino della casa."};
        for (String entry : catalogue) {
            String[] p = entry.split(";", -1);
            List<Ingredient> base = new ArrayList<>(), required = new ArrayList<>();
            for (String b : p[2].split(",")) {
                if (b.isEmpty()) continue;
                base.add(ingredient(b.replace("*", ""), 0));
                if (b.startsWith("*")) required.add(base.get(base.size() - 1));
            }
            dishes.add(new Dish(dishes.size() + 1, p[0], p[1], p[7], p[6], p[5].isEmpty() ? new String[0] : p[5].split(","),
                    Arrays.asList("Bufala", "Tiramisù", "Veggie").contains(p[0]), base, required, priced(p[3]), priced(p[4])));
        }
        // The first restaurant is also the default storefront, shown outside every delivery zone.
        Restaurant r1 = new Restaurant(1, "Trattoria Centrale", "+39 02 1234567", "Milano", "Via Dante", "12", "20121",
                45.4642, 9.19, true, 5, 2.5, 20, 690, 870, 1110, 1380);
        Restaurant r2 = new Restaurant(2, "Pizzeria del Parco", "+39 039 7654321", "Monza", "Via Italia", "5", "20900",
                45.5845, 9.2744, false, 0, 0, 0, 1080, 1350);
        restaurants.addAll(Arrays.asList(r1, r2));
        String drinks = "!Bevande|Fresche|Analcolici:Acqua 50 cl=1,Coca-Cola 33 cl=2.5,Aranciata 33 cl=2.5,Tè freddo 33 cl=2.5|Birre:Birra 33 cl=3.5|Vini:Vino rosso 75 cl=12";
        addMenu(r1, "Pizze|Forno a legna · Impasto 48h|Classiche:Margherita=6.5,Marinara=5.5,Diavola=7.5|Speciali:Bufala=9,Quattro formaggi=8.5");
        addMenu(r1, "Hamburger|Carne 100% italiana|Manzo:Classico=9.5,Cheeseburger=10|Vegetariani:Veggie=9");
        addMenu(r1, "Insalate|Fresche ogni giorno|Insalatone:Caesar=8,Greca=7.5");
        addMenu(r1, "Dolci|Fatti in casa|Al cucchiaio:Tiramisù=5,Panna cotta=4.5");
        addMenu(r1, drinks);
        addMenu(r2, "Pizze|Forno a legna|Classiche:Margherita=6,Marinara=5,Diavola=7|Speciali:Bufala=8.5,Quattro formaggi=8");
        addMenu(r2, drinks);

        LocalDateTime now = now();
        LocalDate year = now.toLocalDate().plusYears(1);
        Coupon welcome = coupon("BENVENUTO10", "Percentage", 10, false, false, year, "10% di sconto sul tuo ordine");
        Coupon sconto5 = coupon("SCONTO5", "Fixed", 5, true, true, year, "5,00 € di sconto sul tuo ordine");
        coupon("ESTATE3", "Fixed", 3, true, true, year, "3,00 € di sconto sul tuo ordine");
        coupon("SCADUTO", "Fixed", 5, true, true, now.toLocalDate().minusDays(1), "5,00 € di sconto sul tuo ordine");

        User mario = newUser("mario.rossi@example.com", "Demo!2345", "Mario", "Rossi", true, false);
        mario.telephone = "3331234567";
        mario.invite = "MARIO7";
        mario.payments.put("Paypal", json("method", "Paypal", "token", "PAYPAL_1_seed", "account", mario.email, "expired_card", ""));
        Address home = seedAddress(mario, "Casa", "Via Torino", "25", "Milano", "20123", "MI", "3331234567",
                "Italia", "IT", "45.4614", "9.1866", "Citofono Rossi");
        seedAddress(mario, "Ufficio", "Via Roma", "1", "Torino", "10121", "TO", "3331234567", "Italia", "IT", "45.0703", "7.6869", "");
        grant(mario, welcome, null);
        grant(mario, sconto5, null);
        int day = 24 * 60;
        Order[] seeded = { // oldest first: Ritirato, Annullato, Consegnato and reviewed, Consegnato, In consegna, In attesa
                seedOrder(mario, r1, null, -4 * day, 30, "Contanti", line(r1, "Margherita", 1), line(r1, "Marinara", 1)),
                seedOrder(mario, r1, home, -3 * day, 30, "Contanti", line(r1, "Margherita", 1)),
                seedOrder(mario, r1, home, -2 * day, 30, "Paypal", line(r1, "Bufala", 2, "Basilico", "Prosciutto")),
                seedOrder(mario, r1, home, -day, 30, "Contanti", line(r1, "Classico", 1, "Bacon", "Ketchup"), line(r1, "Tiramisù", 1)),
                seedOrder(mario, r1, home, -10, 60, "Paypal", line(r1, "Diavola", 1, "Funghi"), line(r1, "Birra 33 cl", 2)),
                seedOrder(mario, r1, home, 150 - now.getMinute() % 30, 30, "Contanti", line(r1, "Margherita", 2), line(r1, "Coca-Cola 33 cl", 1))};
        seeded[1].cancelled = true;
        seeded[2].reviewed = true;
        seeded[2].answers.putAll(Map.of(1, "5", 2, "4", 3, "Ottimo"));
        for (Order o : seeded) place(o, o.takeaway ? null : home);
        note(mario, "Benvenuto! Il tuo account è pronto: buon appetito.", now.minusDays(30));
        note(mario, "Coupon SCONTO5 aggiunto ai tuoi coupon", now.minusDays(10));
        note(mario, "Il tuo ordine #" + seeded[3].numero + " è consegnato", now.minusDays(1));

        // A second user with 25 delivered orders, so the completed list has a second page.
        User luigi = newUser("luigi.verdi@example.com", "Demo!2345", "Luigi", "Verdi", false, false);
        Address luigiHome = seedAddress(luigi, "Casa", "Via Manzoni", "3", "Milano", "20121", "MI", "3339876543",
                "Italia", "IT", "45.4686", "9.1915", "");
        for (int d = 25; d >= 1; d--)
            place(seedOrder(luigi, r1, luigiHome, -d * day, 30, "Contanti", line(r1, "Margherita", 1)), luigiHome);
    }
}
