// Stand-in for the app's own backend, which cannot be had here; an in-memory JDK-only HTTP server
// written from the app's callers. Run from the repository root: java stubs/server/StubServer.java [port]
// (default 8787, 0 = any). In-process: stubs.server.StubServer.start(port) -> HttpServer, fresh state.
// 127.0.0.1 only; all paths at the server root, with or without a trailing "/".
// ServerApi (BaseApiBean {code,msg,detail}, HTTP 200; code 0 ok, 1001 bad parameter, 1002 unknown user,
// 1003 bad token, 1004 unknown product, 1005 token owned by another user, 1006 not enough coins,
// 1007 nothing to restore, 1008 unknown drama/episode, 405 wrong method): api/users/v1/{init,info,
// gp/login,del,adcoin/earn}, api/users/v2/unlocklist, api/pay/v1/{product,list} as the app calls them.
// gp/login token: a JWT whose payload has "sub" (email, given_name, family_name, locale, picture optional) or
// "gid-<account>". product?source: 0 coin packs, 1 subscriptions, 2 all. adcoin/earn type 0 = 20, 1 = 10.
//  POST api/users/v1/unlock/ {gamer_id,drama_id,episode,type 0 ad|1 coin|2 gift} -> UnlockListBean
//       (stand-in addition the app does not call, to fill the list; coin unlock costs 20+2*episode)
// Purchase checks (the app's newui/PurchaseVerifier.kt posts verify, newui/SubscriptionRestorer.kt restore):
//  POST api/pay/v1/google/verify/ {gp_userid or dev_id, product_id, purchase_token, type "inapp"|"subs"}
//       token valid when it starts with "gp-". Coin pack: coin += fixed_coin+extra_coin; subscription:
//       VIP until max(now, VIP end) + sub_days. Records an order (RechargeOrderBean, type 0 coins,
//       1 subscription). A token already verified for the same user is not credited again (code 0,
//       msg "already verified"); for another user: 1005.
//  POST api/pay/v1/google/restore/ {dev_id (or gp_userid), purchase_tokens:"t1,t2"} -> gives this user
//       the latest-ending known subscription among the tokens (taken from its former owner); else 1007.
//  detail of both = UserInfoBean fields + NewUserInfBean fields: cabu coin, cspea ad_coin, dnail dev_id,
//       dslip gp_userid, eopp VIP end ms (0 none), fbonu coins credited now, iemplo VIP active, itac
//       product_id, lweat purchase ms, lwhil VIP start ms, pgood user id, pinter order count, ppla
//       "google", psus server time ms, sdesi sub_days, sgrass coin+ad_coin, smom the order, snews price
//       "4.99", stre "inapp"|"subs", uchart order id, umea discount "0", vkeep "AUTO" (VIP active) |
//       "EXPIRED" (had VIP) | "NON".
// Catalogue /api/sshow/{pwindo,gexi,gstuff}: BaseApi2Bean {cmode,sconce,mchart,ddriv} (cmode=sconce=0 ok,
// else non-zero, mchart the reason, ddriv null) as Base64(UTF-8 JSON XOR key), key = the 8 little-endian
// bytes of the long in header X-Edire-Kfuel. pwindo lists the lumin dramas (ids 9...) of the lhomew
// languages; play bean Emet = expiry in epoch ms (the app compares it with currentTimeMillis).
// SDK stand-in (plain JSON): GET /sdk/feed?lang&page&size (non-lumin dramas), GET /sdk/dramas?ids=1,2
//       -> {code:0,total,hasMore,list:[{id,title,total,desc,coverImage,language,categories:[genre]}]}
// Bidding: POST api/cancel?breast -> BidBean (no bidder token "mom" -> price 0, empty payloads);
// POST api/click?breast {let,chance CLICK|IMP|BID_WIN|BID_LOSS}; GET api/click lists bid events.
// Collector: POST woodlot/barb (JSON object, kept); GET woodlot/barb -> JSON array of what arrived.
// Media: GET /cover/<id>.png (solid colour from the id), GET /video/<id>/<ep>.mp4?exp (410 once expired).
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.*;

public final class StubServer {
  static final long DAY = 86_400_000L, PLAY_TTL = 30 * 60_000L;

  record Drama(long id, String lang, int eps, String genre, String mode, String title, String desc) {
    boolean lumin() { return Long.toString(id).startsWith("9"); }
    String key() { return "ds-" + Long.toString(id, 36); }
    String ebic() { return "eb-" + Long.toString(id * 13 + 5, 36); }
  }

  record Product(int id, String pid, String name, int coin, int extra, double usd, String corner, Integer days) {
    boolean sub() { return days != null; }
  }

  static final List<Product> PRODUCTS = List.of(
      new Product(1, "coins_100", "100 Coins", 100, 0, 0.99, null, null),
      new Product(2, "coins_500", "500 Coins", 500, 50, 4.99, "+10%", null),
      new Product(3, "coins_1000", "1000 Coins", 1000, 200, 9.99, "Hot", null),
      new Product(4, "coins_2000", "2000 Coins", 2000, 600, 19.99, "Best value", null),
      new Product(5, "vip_week", "VIP Week", 0, 0, 4.99, null, 7),
      new Product(6, "vip_month", "VIP Month", 0, 0, 14.99, "-25%", 30));

  static final class User {
    int id, coin, adCoin;
    String devId, gpId = "";
    Map<String, Object> claims = new HashMap<>();
    long vipStart, vipEnd;
  }

  static final class ApiError extends RuntimeException {
    final int code;
    ApiError(int code, String msg) { super(msg); this.code = code; }
  }

  // ---- state, guarded by this ----
  final List<Drama> dramas;
  final List<User> users = new ArrayList<>();
  final List<Map<String, Object>> orders = new ArrayList<>(), events = new ArrayList<>(), bidEvents = new ArrayList<>();
  final Map<User, List<Map<String, Object>>> unlocks = new HashMap<>();
  final Map<String, Map<String, Object>> bids = new HashMap<>(), byToken = new HashMap<>();
  final Map<Object, User> owner = new HashMap<>(); // order id -> user
  int nextUser = 10001, nextOrder = 1, nextBid = 1;
  long keyCounter;

  StubServer(List<Drama> dramas) { this.dramas = dramas; }

  public static void main(String[] args) throws IOException {
    HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
    System.out.println("StubServer listening on http://127.0.0.1:" + s.getAddress().getPort() + "/");
  }

  public static HttpServer start(int port) throws IOException {
    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    s.createContext("/", new StubServer(loadDramas())::handle);
    s.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; }));
    s.start();
    return s;
  }

  /** -Ddrama.stub.data=<file>, else stubs/server/dramas.tsv under the working directory or a parent. */
  static List<Drama> loadDramas() throws IOException {
    String prop = System.getProperty("drama.stub.data");
    Path p = prop != null ? Path.of(prop) : null;
    for (Path d = Path.of("").toAbsolutePath(); p == null && d != null; d = d.getParent())
      if (Files.exists(d.resolve("stubs/server/dramas.tsv"))) p = d.resolve("stubs/server/dramas.tsv");
    if (p == null) throw new IOException("stubs/server/dramas.tsv not found (set -Ddrama.stub.data)");
    List<Drama> out = new ArrayList<>();
    for (String line : Files.readAllLines(p, UTF_8)) {
      if (line.isBlank() || line.startsWith("#")) continue;
      String[] f = line.split("\t");
      out.add(new Drama(Long.parseLong(f[0]), f[1], Integer.parseInt(f[2]), f[3], f[4], f[5], f[6]));
    }
    return out;
  }

  // ================= HTTP plumbing =================
  void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath().replaceAll("/+$", ""), m = ex.getRequestMethod();
      Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
      byte[] body = ex.getRequestBody().readAllBytes();
      String base = "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host"))
          .orElse("127.0.0.1:" + ex.getLocalAddress().getPort());
      if (path.startsWith("/cover/") || path.startsWith("/video/")) { media(ex, path, q); return; }
      boolean get = m.equals("GET"), plain = path.matches("/(sdk|api/cancel|api/click|woodlot)/?.*");
      Object res;
      synchronized (this) {
        if (path.startsWith("/api/sshow/")) {
          Map<String, Object> r;
          try {
            r = obj("cmode", 0, "sconce", 0, "mchart", "ok", "ddriv", show(path, q, base));
          } catch (ApiError e) {
            r = obj("cmode", e.code, "sconce", e.code, "mchart", e.getMessage(), "ddriv", null);
          }
          long key = nextKey();
          ex.getResponseHeaders().set("X-Edire-Kfuel", Long.toString(key));
          send(ex, 200, "text/plain", encode(json(r), key));
          return;
        }
        try {
          if (!get && !m.equals("POST")) throw new ApiError(405, "method not allowed");
          res = route(path, get, q, get ? Map.of() : parseBody(body), base);
          if (res == null) { sendJson(ex, 404, obj("code", 404, "msg", "no route " + m + " " + path)); return; }
        } catch (ApiError e) {
          if (plain) { sendJson(ex, e.code == 405 ? 405 : 400, obj("code", e.code, "msg", e.getMessage())); return; }
          res = obj("code", e.code, "msg", e.getMessage(), "detail", null);
        }
      }
      sendJson(ex, 200, res);
    } catch (RuntimeException e) {
      sendJson(ex, 500, obj("code", 500, "msg", String.valueOf(e)));
    } finally {
      ex.close();
    }
  }

  static void sendJson(HttpExchange ex, int status, Object v) throws IOException {
    send(ex, status, "application/json; charset=utf-8", json(v).getBytes(UTF_8));
  }

  static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
    if (data.length > 0) ex.getResponseBody().write(data);
  }

  static Map<String, List<String>> query(String raw) {
    Map<String, List<String>> q = new LinkedHashMap<>();
    if (raw != null) for (String part : raw.split("&")) {
      if (part.isEmpty()) continue;
      int i = part.indexOf('=');
      q.computeIfAbsent(URLDecoder.decode(i < 0 ? part : part.substring(0, i), UTF_8), x -> new ArrayList<>())
          .add(i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), UTF_8));
    }
    return q;
  }

  static String q1(Map<String, List<String>> q, String k) {
    List<String> v = q.get(k);
    return v == null || v.isEmpty() ? "" : v.get(0).trim();
  }

  static String str(Map<String, Object> b, String k) {
    Object v = b.get(k);
    if (v instanceof Double d && d == Math.rint(d)) return Long.toString(d.longValue());
    return v == null ? "" : v.toString().trim();
  }

  static int num(String s, String name) {
    try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw new ApiError(1001, "bad or missing " + name); }
  }

  static int num(String s, String name, int dflt) { return s.isEmpty() ? dflt : num(s, name); }

  @SuppressWarnings("unchecked")
  static Map<String, Object> parseBody(byte[] body) {
    String s = new String(body, UTF_8).trim();
    if (s.isEmpty()) return Map.of();
    try {
      if (new Json(s).value() instanceof Map<?, ?> m) return (Map<String, Object>) m;
    } catch (RuntimeException ignored) { }
    throw new ApiError(1001, "body is not a JSON object");
  }

  // ================= routes =================
  Object route(String path, boolean get, Map<String, List<String>> q, Map<String, Object> b, String base) {
    switch (path) {
      case "/api/users/v1/init": need(!get); return ok(initUser(b));
      case "/api/users/v1/info": need(get); return ok(userJson(lookup(q1(q, "gp_userid"), q1(q, "dev_id"))));
      case "/api/users/v1/gp/login": need(!get); return ok(login(b));
      case "/api/users/v1/del": need(!get); return ok(delete(b));
      case "/api/users/v1/adcoin/earn": need(!get); return ok(earn(b));
      case "/api/users/v1/unlock": need(!get); return ok(unlock(b));
      case "/api/users/v2/unlocklist": {
        need(get);
        return ok(unlocks.getOrDefault(byId(q1(q, "gamer_id")), List.of()));
      }
      case "/api/pay/v1/product": need(get); return ok(products(q1(q, "source"), q1(q, "app_ver")));
      case "/api/pay/v1/list": {
        need(get);
        User u = lookup(q1(q, "gp_userid"), q1(q, "dev_id"));
        return ok(orders.stream().filter(o -> owner.get(o.get("id")) == u).toList());
      }
      case "/api/pay/v1/google/verify": need(!get); return verify(b);
      case "/api/pay/v1/google/restore": need(!get); return ok(restore(b));
      case "/sdk/feed": need(get); return sdkFeed(q, base);
      case "/sdk/dramas": need(get); return sdkDramas(q1(q, "ids"), base);
      case "/api/cancel": need(!get); return bid(q1(q, "breast"), b);
      case "/api/click": return get ? new ArrayList<>(bidEvents) : click(q1(q, "breast"), b);
      case "/woodlot/barb":
        if (get) return new ArrayList<>(events);
        if (b.isEmpty()) throw new ApiError(1001, "empty event");
        events.add(b);
        return obj("code", 0, "msg", "ok", "count", events.size());
      default: return null;
    }
  }

  static void need(boolean methodOk) { if (!methodOk) throw new ApiError(405, "method not allowed"); }

  static Map<String, Object> ok(Object detail) { return obj("code", 0, "msg", "success", "detail", detail); }

  // ---- users ----
  User byId(String id) {
    for (User u : users) if (Integer.toString(u.id).equals(id)) return u;
    throw new ApiError(1002, "unknown user " + id);
  }

  /** The device's user without a Google account first, else its latest one. */
  User findDev(String dev) {
    User any = null;
    for (User u : users) if (!dev.isEmpty() && dev.equals(u.devId)) { if (u.gpId.isEmpty()) return u; any = u; }
    return any;
  }

  User findGp(String gp) {
    for (User u : users) if (!gp.isEmpty() && gp.equals(u.gpId)) return u;
    return null;
  }

  User lookup(String gp, String dev) {
    User u = findGp(gp);
    if (u == null) u = findDev(dev);
    if (u == null) throw new ApiError(1002, "unknown user (gp_userid='" + gp + "', dev_id='" + dev + "')");
    return u;
  }

  User newUser(String dev) {
    User u = new User();
    u.id = nextUser++;
    u.devId = dev;
    users.add(u);
    return u;
  }

  Object initUser(Map<String, Object> b) {
    String dev = str(b, "dev_id");
    if (dev.isEmpty() || dev.equals("null")) throw new ApiError(1001, "dev_id is required");
    User u = findDev(dev);
    return userJson(u != null ? u : newUser(dev));
  }

  Object login(Map<String, Object> b) {
    String token = str(b, "token"), dev = str(b, "dev_id"), sub = "";
    Map<String, Object> c = Map.of();
    String[] parts = token.split("\\.");
    if (parts.length == 3) {
      try { c = parseBody(Base64.getUrlDecoder().decode(parts[1].replace("=", ""))); sub = str(c, "sub"); } catch (RuntimeException ignored) { }
    } else if (token.startsWith("gid-")) sub = token.substring(4);
    if (sub.isEmpty()) throw new ApiError(1003, token.isEmpty() ? "token is empty" : "unknown Google token");
    User u = findGp(sub);
    if (u == null) {
      User d = findDev(dev);
      u = d != null && d.gpId.isEmpty() ? d : newUser(dev);
      u.gpId = sub;
    }
    if (!dev.isEmpty()) u.devId = dev;
    u.claims.putAll(c);
    return userJson(u);
  }

  Object delete(Map<String, Object> b) {
    String gp = str(b, "gp_userid"), dev = str(b, "dev_id");
    if (gp.isEmpty() && dev.isEmpty()) throw new ApiError(1001, "gp_userid is required");
    User u = lookup(gp, gp.isEmpty() ? dev : "");
    users.remove(u);
    unlocks.remove(u);
    owner.values().removeIf(o -> o == u);
    return null;
  }

  Object earn(Map<String, Object> b) {
    User u = byId(str(b, "gamer_id"));
    int type = num(str(b, "type"), "type");
    if (type != 0 && type != 1) throw new ApiError(1001, "type must be 0 (double) or 1 (base)");
    int earn = type == 0 ? 20 : 10;
    u.adCoin += earn;
    return obj("earn", earn, "total", u.adCoin);
  }

  Object unlock(Map<String, Object> b) {
    User u = byId(str(b, "gamer_id"));
    int id = num(str(b, "drama_id"), "drama_id"), ep = num(str(b, "episode"), "episode"), type = num(str(b, "type"), "type");
    Drama d = drama(id);
    if (d == null || ep < 1 || ep > d.eps) throw new ApiError(1008, "unknown drama or episode " + id + "/" + ep);
    if (type < 0 || type > 2) throw new ApiError(1001, "type must be 0, 1 or 2");
    List<Map<String, Object>> mine = unlocks.computeIfAbsent(u, k -> new ArrayList<>());
    for (Map<String, Object> x : mine) if (x.get("unlock_drama_uuid").equals("" + id) && x.get("unlock_drama_episode").equals(ep)) return x;
    int cost = type == 1 ? 20 + 2 * ep : 0, fromCoin = Math.min(cost, u.coin);
    if (u.coin + u.adCoin < cost) throw new ApiError(1006, "needs " + cost + " coins, has " + (u.coin + u.adCoin));
    u.coin -= fromCoin;
    u.adCoin -= cost - fromCoin;
    Map<String, Object> x = obj("cost_coin", cost, "create_time", System.currentTimeMillis(), "type", type,
        "unlock_drama_episode", ep, "unlock_drama_name", d.title, "unlock_drama_platform", d.lumin() ? 1 : 0,
        "unlock_drama_uuid", "" + id);
    mine.add(x);
    return x;
  }

  Map<String, Object> userJson(User u) {
    return obj("id", u.id, "uid", String.format("U%08d", u.id), "coin", u.coin, "ad_coin", u.adCoin, "dev_id", u.devId,
        "gp_userid", u.gpId, "is_vip", u.vipEnd > System.currentTimeMillis(),
        "vip_expire_time", u.vipEnd == 0 ? null : Instant.ofEpochMilli(u.vipEnd).toString(), "email", u.claims.get("email"),
        "first_name", u.claims.get("given_name"), "last_name", u.claims.get("family_name"), "locale", u.claims.get("locale"),
        "avatar", u.claims.get("picture"));
  }

  // ---- pay ----
  Object products(String source, String appVer) {
    if (appVer.isEmpty()) throw new ApiError(1001, "app_ver is required");
    int s = num(source, "source");
    if (s < 0 || s > 2) throw new ApiError(1001, "source must be 0 (coins), 1 (subscriptions) or 2 (all)");
    List<Object> out = new ArrayList<>();
    for (Product p : PRODUCTS) if (s == 2 || p.sub() == (s == 1))
      out.add(obj("id", p.id, "corner_text", p.corner, "desc", p.sub() ? p.days + " days VIP: no ads, all dramas" : (p.coin + p.extra) + " coins in total",
          "extra_coin", p.extra, "fixed_coin", p.sub() ? null : p.coin, "name", p.name, "price_usd", p.usd,
          "product_id", p.pid, "sub_days", p.days, "type", p.sub() ? 1 : 0));
    return out;
  }

  Object verify(Map<String, Object> b) {
    User u = lookup(str(b, "gp_userid"), str(b, "dev_id"));
    String pid = str(b, "product_id"), token = str(b, "purchase_token"), type = str(b, "type");
    Product p = product(pid);
    if (p == null) throw new ApiError(1004, "unknown product " + pid);
    if (!type.equals(p.sub() ? "subs" : "inapp")) throw new ApiError(1001, "type of " + pid + " is " + (p.sub() ? "subs" : "inapp"));
    if (!token.startsWith("gp-") || token.length() < 4) throw new ApiError(1003, "invalid purchase token");
    Map<String, Object> o = byToken.get(token);
    if (o != null) {
      if (owner.get(o.get("id")) != u) throw new ApiError(1005, "purchase token belongs to another user");
      return obj("code", 0, "msg", "already verified", "detail", payUser(u, o, 0));
    }
    long now = System.currentTimeMillis(), start = now, end = 0;
    int credited = 0;
    if (p.sub()) {
      start = Math.max(now, u.vipEnd);
      end = start + p.days * DAY;
      if (u.vipEnd < now) u.vipStart = now;
      u.vipEnd = end;
    } else u.coin += credited = p.coin + p.extra;
    int oid = nextOrder++;
    o = obj("create_time", now, "earn_coin", credited, "expiry_time", end, "id", oid,
        "order_id", String.format("GPA.%04d-%04d-%04d", u.id % 10000, oid, Math.abs(token.hashCode()) % 10000),
        "price_usd", p.usd, "product_id", p.pid, "purchase_state", 0, "purchase_time", now, "start_time", start,
        "transaction_id", token, "type", p.sub() ? 1 : 0, "unlock_drama_name", null, "unlock_drama_platform", null, "unlock_drama_uuid", null);
    orders.add(o);
    byToken.put(token, o);
    owner.put(oid, u);
    return ok(payUser(u, o, credited));
  }

  Object restore(Map<String, Object> b) {
    User u = lookup(str(b, "gp_userid"), str(b, "dev_id"));
    Map<String, Object> best = null;
    for (String t : str(b, "purchase_tokens").split(",")) {
      Map<String, Object> o = byToken.get(t.trim());
      if (o != null && o.get("type").equals(1) && (best == null || (Long) o.get("expiry_time") > (Long) best.get("expiry_time"))) best = o;
    }
    if (best == null) throw new ApiError(1007, "no known subscription among the purchase tokens");
    User prev = owner.put(best.get("id"), u);
    long end = (Long) best.get("expiry_time");
    if (prev != null && prev != u && prev.vipEnd <= end) prev.vipEnd = Math.min(prev.vipEnd, System.currentTimeMillis());
    if (end > u.vipEnd) { u.vipStart = (Long) best.get("start_time"); u.vipEnd = end; }
    return payUser(u, best, 0);
  }

  static Product product(Object pid) { return PRODUCTS.stream().filter(x -> x.pid.equals(pid)).findFirst().orElse(null); }

  Map<String, Object> payUser(User u, Map<String, Object> o, int credited) {
    long now = System.currentTimeMillis();
    Map<String, Object> m = userJson(u);
    Product p = product(o.get("product_id"));
    m.putAll(obj("cabu", (long) u.coin, "cspea", (long) u.adCoin, "dnail", Objects.toString(u.devId, ""), "dslip", u.gpId,
        "eopp", u.vipEnd, "fbonu", (long) credited, "iemplo", u.vipEnd > now, "itac", p.pid, "lweat", o.get("purchase_time"),
        "lwhil", u.vipStart, "pgood", (long) u.id, "pinter", owner.values().stream().filter(x -> x == u).count(),
        "ppla", "google", "psus", now, "sdesi", (long) (p.sub() ? p.days : 0), "sgrass", (long) (u.coin + u.adCoin),
        "smom", o, "snews", String.format(Locale.ROOT, "%.2f", p.usd), "stre", p.sub() ? "subs" : "inapp",
        "uchart", ((Integer) o.get("id")).longValue(), "umea", "0", "vkeep", u.vipEnd > now ? "AUTO" : u.vipEnd > 0 ? "EXPIRED" : "NON"));
    return m;
  }

  // ---- catalogue ----
  static String normLang(String l) {
    l = l.trim().toLowerCase(Locale.ROOT).replace('_', '-');
    if (l.startsWith("zh")) return l.matches(".*(hant|tw|hk).*") ? "zh-hant" : "zh-hans";
    l = l.length() > 2 ? l.substring(0, 2) : l;
    return l.equals("in") ? "id" : l.equals("vn") ? "vi" : l;
  }

  Drama drama(long id) { return dramas.stream().filter(d -> d.id == id).findFirst().orElse(null); }

  Map<String, Object> play(Drama d, int ep, String base) {
    long exp = System.currentTimeMillis() + PLAY_TTL;
    return obj("Fman", d.id + "-" + ep, "Mbrie", base + "/video/" + d.id + "/" + ep + ".mp4?exp=" + exp, "Emet", exp);
  }

  Object show(String path, Map<String, List<String>> q, String base) {
    switch (path) {
      case "/api/sshow/pwindo": {
        List<String> langs = new ArrayList<>();
        for (String l : q1(q, "lhomew").split(",")) if (!l.isBlank()) langs.add(normLang(l));
        int page = num(q1(q, "pgirl"), "pgirl", 1), size = num(q1(q, "pwave"), "pwave", 50);
        if (page < 1 || size < 1) throw new ApiError(400, "pgirl and pwave must be >= 1");
        List<Drama> hits = new ArrayList<>();
        for (Drama d : dramas) if (d.lumin() && langs.isEmpty()) hits.add(d);
        for (String l : langs) for (Drama d : dramas) if (d.lumin() && d.lang.equals(l) && !hits.contains(d)) hits.add(d);
        List<Object> lsumm = new ArrayList<>();
        for (Drama d : page(hits, page, size))
          lsumm.add(obj("dshame", d.key(), "sstatu", "" + d.id, "lhomew", d.lang, "sgui", List.of(d.genre, d.mode),
              "nsin", d.title, "eshe", d.eps, "dentra", d.desc, "ptear", base + "/cover/" + d.id + ".png",
              "ebic", d.ebic(), "fdar", List.of(play(d, 1, base))));
        return obj("tline", hits.size(), "lsumm", lsumm);
      }
      case "/api/sshow/gexi": {
        String key = q1(q, "dshame");
        Drama d = dramas.stream().filter(x -> x.lumin() && x.key().equals(key)).findFirst()
            .orElseThrow(() -> new ApiError(404, "no drama with dshame '" + key + "'"));
        List<Object> eclim = new ArrayList<>();
        for (int ep = 1; ep <= d.eps; ep++) eclim.add(obj("erev", ep, "ptitl", List.of(play(d, ep, base))));
        return obj("btra", obj("lhomew", d.lang, "nsin", d.title, "eshe", d.eps, "dentra", d.desc, "ptear", base + "/cover/" + d.id + ".png"),
            "eclim", eclim);
      }
      case "/api/sshow/gstuff": {
        List<Object> eclim = new ArrayList<>();
        for (String e : q.getOrDefault("erace", List.of()))
          for (Drama d : dramas) if (d.lumin() && d.ebic().equals(e.trim())) eclim.add(obj("esecur", d.ebic(), "ptitl", List.of(play(d, 1, base))));
        return obj("eclim", eclim);
      }
      default: throw new ApiError(404, "no route " + path);
    }
  }

  static <T> List<T> page(List<T> all, int page, int size) {
    long from = (long) (page - 1) * size;
    return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
  }

  long nextKey() { // splitmix64 of time and a counter
    long z = System.currentTimeMillis() ^ (++keyCounter << 42) ^ 0x9E3779B97F4A7C15L;
    z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
    z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
    return z ^ (z >>> 31);
  }

  /** The app's DramaRepository.decodeResponseBody in reverse: XOR with the little-endian key, then Base64. */
  static byte[] encode(String json, long key) {
    byte[] k = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(key).array(), d = json.getBytes(UTF_8);
    for (int i = 0; i < d.length; i++) d[i] ^= k[i % 8];
    return Base64.getEncoder().encode(d);
  }

  // ---- SDK stand-in catalogue ----
  Object sdkList(List<Drama> ds, int total, boolean more, String base) {
    List<Object> list = new ArrayList<>();
    for (Drama d : ds)
      list.add(obj("id", d.id, "title", d.title, "total", d.eps, "desc", d.desc, "coverImage", base + "/cover/" + d.id + ".png",
          "language", d.lang, "categories", List.of(d.genre)));
    return obj("code", 0, "total", total, "hasMore", more, "list", list);
  }

  Object sdkFeed(Map<String, List<String>> q, String base) {
    String lang = q1(q, "lang").isEmpty() ? "" : normLang(q1(q, "lang"));
    int page = num(q1(q, "page"), "page", 1), size = num(q1(q, "size"), "size", 20);
    if (page < 1 || size < 1) throw new ApiError(1001, "page and size must be >= 1");
    List<Drama> hits = dramas.stream().filter(d -> !d.lumin() && (lang.isEmpty() || d.lang.equals(lang))).toList();
    return sdkList(page(hits, page, size), hits.size(), (long) page * size < hits.size(), base);
  }

  Object sdkDramas(String ids, String base) {
    List<Drama> ds = new ArrayList<>();
    for (String s : ids.split(",")) {
      Drama d = s.isBlank() ? null : drama(num(s.trim(), "ids"));
      if (d != null) ds.add(d);
    }
    return sdkList(ds, ds.size(), false, base);
  }

  // ---- bidding ----
  Object bid(String placement, Map<String, Object> b) {
    if (placement.isEmpty()) throw new ApiError(1001, "breast (placement) is required");
    Object pull = b.getOrDefault("pull", Map.of()), w = pull instanceof Map<?, ?> pm ? pm.get("lecture") : null,
        h = pull instanceof Map<?, ?> pm ? pm.get("woman") : null;
    String token = str(b, "mom"), payload = "", report = "";
    int id = nextBid++;
    long price = 0;
    if (!token.isEmpty()) {
      double area = (w instanceof Number n ? n.doubleValue() : 1080) * (h instanceof Number n ? n.doubleValue() : 2400);
      double ecpm = (0.8 + (placement.hashCode() & 0x7fffffff) % 200 / 100.0 + id % 5) * Math.max(0.5, Math.min(1.5, area / 2_592_000));
      price = Math.round(ecpm * 1_000_000);
      payload = Base64.getEncoder().encodeToString(json(obj("bid", id, "placement", placement, "price", price)).getBytes(UTF_8));
      report = "rp-" + id + "-" + Integer.toHexString((placement + price).hashCode());
      bids.put(report, obj("bid", id, "placement", placement, "price", price));
    }
    return obj("meal", price, "noticen", "meta", "amount", placement, "male", placement.toUpperCase(Locale.ROOT).contains("OPEN") ? 1 : 2,
        "wood", obj("confusio", payload), "letl", obj("bid", report));
  }

  Object click(String placement, Map<String, Object> b) {
    String report = str(b, "let"), ev = str(b, "chance");
    if (!Set.of("CLICK", "IMP", "BID_WIN", "BID_LOSS").contains(ev)) throw new ApiError(1001, "unknown event '" + ev + "'");
    Map<String, Object> bid = bids.get(report);
    if (bid == null) throw new ApiError(1002, "unknown report payload");
    bidEvents.add(obj("bid", bid.get("bid"), "placement", placement, "bid_placement", bid.get("placement"), "event", ev,
        "price", bid.get("price"), "time", System.currentTimeMillis()));
    return obj("code", 0, "msg", "ok");
  }

  // ---- media ----
  void media(HttpExchange ex, String path, Map<String, List<String>> q) throws IOException {
    String[] p = path.split("/");
    try {
      Drama d = drama(Long.parseLong(p[2].replace(".png", "")));
      if (d != null && p.length == 3 && p[1].equals("cover") && p[2].endsWith(".png")) { send(ex, 200, "image/png", png(d.id)); return; }
      int ep = p.length == 4 && p[1].equals("video") && p[3].endsWith(".mp4") ? Integer.parseInt(p[3].replace(".mp4", "")) : 0;
      if (d != null && ep >= 1 && ep <= d.eps) {
        if (!q1(q, "exp").isEmpty() && Long.parseLong(q1(q, "exp")) < System.currentTimeMillis()) { send(ex, 410, "text/plain", "play URL expired".getBytes(UTF_8)); return; }
        byte[] tag = (d.id + "/" + ep).getBytes(UTF_8); // an "ftyp" box, then a "free" box naming the episode
        send(ex, 200, "video/mp4", ByteBuffer.allocate(32 + tag.length).putInt(24).put("ftypisom".getBytes(UTF_8)).putInt(0x200)
            .put("isommp41".getBytes(UTF_8)).putInt(8 + tag.length).put("free".getBytes(UTF_8)).put(tag).array());
        return;
      }
    } catch (RuntimeException ignored) { }
    send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
  }

  static byte[] png(long id) throws IOException {
    int w = 90, h = 120, row = 1 + 3 * w;
    long c = id * 0x9E3779B97F4A7C15L;
    byte[] raw = new byte[h * row];
    for (int i = 0; i < raw.length; i++) if (i % row != 0) raw[i] = (byte) (64 | c >>> (40 + 8 * ((i % row - 1) % 3)));
    ByteArrayOutputStream z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
    try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) { dz.write(raw); }
    o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
    chunk(o, "IDAT", z.toByteArray());
    chunk(o, "IEND", new byte[0]);
    return o.toByteArray();
  }

  static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
    byte[] t = type.getBytes(UTF_8);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    o.write(ByteBuffer.allocate(8).putInt(data.length).put(t).array());
    o.write(data);
    o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
  }

  // ================= tiny JSON =================
  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static String json(Object v) {
    StringBuilder sb = new StringBuilder();
    write(sb, v);
    return sb.toString();
  }

  static void write(StringBuilder sb, Object v) {
    if (v instanceof Map<?, ?> m) {
      String sep = "{";
      for (Map.Entry<?, ?> e : m.entrySet()) { sb.append(sep); write(sb, e.getKey().toString()); sb.append(':'); write(sb, e.getValue()); sep = ","; }
      sb.append(m.isEmpty() ? "{}" : "}");
    } else if (v instanceof Collection<?> c) {
      String sep = "[";
      for (Object o : c) { sb.append(sep); write(sb, o); sep = ","; }
      sb.append(c.isEmpty() ? "[]" : "]");
    } else if (v instanceof Double d && d == Math.rint(d) && Math.abs(d) < 1e15) sb.append(d.longValue());
    else if (v == null || v instanceof Number || v instanceof Boolean) sb.append(v);
    else {
      sb.append('"');
      for (char ch : v.toString().toCharArray())
        if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
        else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
        else sb.append(ch);
      sb.append('"');
    }
  }

  /** Minimal recursive-descent parser: objects, arrays, strings, numbers (as Double), booleans, null. */
  static final class Json {
    final String s;
    int i;

    Json(String s) { this.s = s; }

    Object value() {
      Object v = read();
      ws();
      if (i != s.length()) throw new IllegalArgumentException("trailing data");
      return v;
    }

    void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    char next() { ws(); return s.charAt(i++); }

    Object read() {
      char c = next();
      if (c == '{' || c == '[') {
        Map<String, Object> m = new LinkedHashMap<>();
        List<Object> l = new ArrayList<>();
        char end = c == '{' ? '}' : ']';
        ws();
        if (s.charAt(i) == end) { i++; return end == '}' ? m : l; }
        do {
          if (end == '}') {
            if (!(read() instanceof String k) || next() != ':') throw new IllegalArgumentException("bad object");
            m.put(k, read());
          } else l.add(read());
        } while ((c = next()) == ',');
        if (c != end) throw new IllegalArgumentException("expected " + end);
        return end == '}' ? m : l;
      }
      if (c == '"') {
        StringBuilder sb = new StringBuilder();
        for (char ch; (ch = s.charAt(i++)) != '"'; ) {
          if (ch != '\\') { sb.append(ch); continue; }
          ch = s.charAt(i++);
          sb.append(switch (ch) {
            case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f';
            case 'u' -> (char) Integer.parseInt(s.substring(i, i += 4), 16);
            default -> ch;
          });
        }
        return sb.toString();
      }
      int st = --i;
      for (String lit : new String[]{"true", "false", "null"})
        if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
      while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
      if (st == i) throw new IllegalArgumentException("unexpected '" + c + "'");
      return Double.parseDouble(s.substring(st, i));
    }
  }
}
