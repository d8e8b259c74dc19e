// Stand-in for the station's web API: a small HTTP server (JDK only) that answers every call of
// it.mediaset.radiomodule.api.MediasetRadioAPI from the JSON files in its data folder, computing
// the programme on air, the latest songs, look-ups and pages, and keeping notification tokens and
// song preferences while it runs. It also serves placeholder images, audio, item pages and the
// remote config. Paths inside the data ("/img/x.png") are answered as URLs on its own base URL.
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StationServer {
    private final Path data;
    private HttpServer server;
    private ExecutorService executor;
    private volatile Clock clock = Clock.systemDefaultZone();
    /** token -> platform, channel_id, app_id */
    private final Map<String, Map<String, String>> tokens = new LinkedHashMap<>();
    /** token -> type -> ids */
    private final Map<String, Map<String, Set<String>>> preferences = new LinkedHashMap<>();

    public StationServer(Path dataDir) {
        this.data = dataDir;
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "station");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return port();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The clock that decides the programme on air and the latest songs. */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    public synchronized Map<String, Map<String, String>> tokens() {
        return new LinkedHashMap<>(tokens);
    }

    public synchronized Set<String> preferences(String token, String type) {
        return new LinkedHashSet<>(preferences.getOrDefault(token, Map.of()).getOrDefault(type, Set.of()));
    }

    public static void main(String[] args) throws Exception {
        int port = 8101;
        String dir = "stubs/station/data";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--data")) dir = args[i + 1];
        }
        StationServer s = new StationServer(Paths.get(dir));
        s.start(port);
        System.out.println("Station API replacement on " + s.baseUrl() + " (data " + dir + "); run the app with -Dstation.baseUrl=" + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST")) {
                q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            switch (p[0]) {
                case "img":
                    send(ex, 200, "image/png", Media.png(p[1].replace(".png", ""), num(q, "w", 300), num(q, "h", 300)));
                    return;
                case "audio":
                    send(ex, 200, "audio/wav", Media.wav(p[1].replace(".wav", ""), num(q, "s", 10)));
                    return;
                case "pagine":
                    send(ex, 200, "text/html; charset=utf-8", page(p).getBytes(StandardCharsets.UTF_8));
                    return;
                case "remote-config":
                    send(ex, 200, "application/json; charset=utf-8", Json.write(file("remote-config.json"), null).getBytes(StandardCharsets.UTF_8));
                    return;
                default:
                    send(ex, 200, "application/json; charset=utf-8", Json.write(answer(p, q), base).getBytes(StandardCharsets.UTF_8));
            }
        } catch (HttpError e) {
            send(ex, e.code, "application/json; charset=utf-8", Json.write(obj("errore", e.getMessage()), null).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Json.write(obj("errore", String.valueOf(e)), null).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static int num(Map<String, String> q, String k, int def) {
        String v = q.get(k);
        return v == null ? def : Integer.parseInt(v);
    }

    // ---- the API ----

    private Object answer(String[] p, Map<String, String> q) throws IOException {
        String id = q.get("id"), slug = q.get("slug");
        switch (String.join("/", p)) {
            case "onair":
                return onAir(num(q, "n", 3));
            case "palinsesto":
                return obj("palinsesto", week(), "analyticsContext", ctx("palinsesto", "Palinsesto", "palinsesto"));
            case "programmi/dettaglio":
                return programme(id);
            case "repliche": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> r : list(file("repliche.json"), "repliche")) l.add(replay(r));
                return obj("repliche", l, "analyticsContext", ctx("repliche", "Repliche", "repliche"));
            }
            case "repliche/programma": {
                Map<String, Object> r = replay(find(list(file("repliche.json"), "repliche"), "slug", slug));
                return obj("replica", List.of(r), "analyticsContext", ctx("replica", (String) r.get("titolo"), "repliche"));
            }
            case "podcast": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> c : list(file("podcast.json"), "podcast")) {
                    l.add(withImage(obj("slug", c.get("slug"), "titolo", c.get("titolo"), "descrizione", c.get("descrizione"), "immagine", c.get("immagine"))));
                }
                return obj("podcast_audio", l, "analyticsContext", ctx("podcast", "Podcast", "podcast"));
            }
            case "podcast/episodi": {
                Map<String, Object> c = find(list(file("podcast.json"), "podcast"), "slug", slug);
                List<Object> eps = new ArrayList<>();
                for (Map<String, Object> e : list(c, "podcasts")) {
                    Map<String, Object> m = new LinkedHashMap<>(e);
                    m.put("analyticsContext", item((String) e.get("id"), "podcast", (String) e.get("titolo")));
                    eps.add(m);
                }
                return obj("podcast_audio", obj("slug", slug, "titolo", c.get("titolo"), "immagine", c.get("immagine"), "podcasts", eps),
                        "analyticsContext", ctx("podcast", (String) c.get("titolo"), "podcast"));
            }
            case "classifiche": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> c : list(file("classifiche.json"), "classifiche")) {
                    l.add(withImage(obj("id_classifica", c.get("id_classifica"), "titolo", c.get("titolo"), "descrizione", c.get("descrizione"),
                            "cover", c.get("immagine"), "immagine", c.get("immagine"))));
                }
                return obj("classifiche", l, "analyticsContext", ctx("playlist", "Playlist", "playlist"));
            }
            case "classifiche/brani": {
                Map<String, Object> c = find(list(file("classifiche.json"), "classifiche"), "id_classifica", id);
                List<Object> songs = new ArrayList<>();
                int n = 0;
                for (Map<String, Object> s : list(c, "brani")) {
                    Map<String, Object> m = obj("id", id + "-" + (++n));
                    m.putAll(s);
                    songs.add(m);
                }
                return obj("classifica", obj("id", id, "titolo", c.get("titolo"), "brani", songs),
                        "analyticsContext", ctx("playlist", (String) c.get("titolo"), "playlist"));
            }
            case "webradio": {
                Map<String, Object> w = file("webradio.json");
                return obj("webradios", obj("webradioChannel", radios(list(w, "webradioChannel"), "WebRadio"),
                        "musicStar", radios(list(w, "musicStar"), "MusicStar")), "analyticsContext", ctx("webradio", "Web Radio", "webradio"));
            }
            case "news/categorie":
                return categories();
            case "news":
                return news(q.get("categoria"));
            case "gallerie":
                return pageOf(list(file("gallerie.json"), "gallerie"), "gallery", q, ctx("foto", "Foto", "foto"));
            case "gallerie/dettaglio": {
                Map<String, Object> g = gallery(find(list(file("gallerie.json"), "gallerie"), "id", id));
                return obj("gallery", g, "analyticsContext", ctx("foto", (String) g.get("titolo"), "foto"));
            }
            case "video":
                return pageOf(list(file("video.json"), "video"), "videos", q, ctx("video", "Video", "video"));
            case "video/dettaglio": {
                Map<String, Object> v = video(find(list(file("video.json"), "video"), "id", id));
                return obj("videos", v, "analyticsContext", ctx("video", (String) v.get("titolo"), "video"));
            }
            case "notifiche/token":
            case "notifiche/preferenze":
            case "notifiche/preferenze/pulisci":
                return notifications(p, q);
            default:
                throw new HttpError(404, "nessuna risorsa " + String.join("/", p));
        }
    }

    private Map<String, Object> onAir(int n) throws IOException {
        Map<String, Object> o = file("onair.json");
        List<Map<String, Object>> songs = list(o, "brani");
        LocalDateTime now = LocalDateTime.now(clock);
        Map<String, Object> prog = onAirNow(now);
        int minute = now.getHour() * 60 + now.getMinute();
        int begin = prog == null ? 0 : minutes((String) prog.get("ora_inizio"));
        int played = (minute - begin) / ((Number) o.get("minuti_brano")).intValue();
        int offset = prog == null ? 0 : prog.get("id_programma").hashCode();
        List<Object> latest = new ArrayList<>();
        for (int j = 0; j < n && !songs.isEmpty(); j++) {
            Map<String, Object> s = new LinkedHashMap<>(songs.get(Math.floorMod(offset + played - j, songs.size())));
            s.put("posizione", j + 1);
            latest.add(s);
        }
        Map<String, Object> c = ctx("home", "Home", "home");
        c.put("contentId", "onair");
        c.put("contentType", "live");
        return obj("onair", List.of(obj("stream_android", o.get("stream"), "programma", prog, "latest_songs", latest)), "analyticsContext", c);
    }

    /** Seven days, Monday = 0, each with its programmes and their hours. */
    private List<Object> week() throws IOException {
        Map<String, Object> pal = file("palinsesto.json");
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            List<Object> progs = new ArrayList<>();
            for (Map<String, Object> block : list(pal, "settimana")) {
                if (!((List<?>) block.get("giorni")).contains((long) d)) continue;
                for (Object slot : (List<?>) block.get("orari")) {
                    List<?> s = (List<?>) slot;
                    Map<String, Object> def = find(list(pal, "programmi"), "id_programma", (String) s.get(2));
                    Map<String, Object> m = withImage(new LinkedHashMap<>(def));
                    List<Object> hosts = new ArrayList<>();
                    for (Object h : (List<?>) def.get("conduttori")) hosts.add(obj("nome_conduttore", h));
                    m.put("conduttori", hosts);
                    m.put("giorno", d);
                    m.put("ora_inizio", s.get(0));
                    m.put("ora_fine", s.get(1));
                    progs.add(m);
                }
            }
            days.add(obj("giorno", d, "programmi", progs));
        }
        return days;
    }

    /** The programme of the schedule airing at that time, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> onAirNow(LocalDateTime now) throws IOException {
        Map<String, Object> day = (Map<String, Object>) week().get(now.getDayOfWeek().getValue() - 1);
        int minute = now.getHour() * 60 + now.getMinute();
        for (Map<String, Object> p : list(day, "programmi")) {
            int b = minutes((String) p.get("ora_inizio")), e = minutes((String) p.get("ora_fine"));
            if (e <= b) e = 24 * 60;
            if (b <= minute && minute < e) return p;
        }
        return null;
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private Map<String, Object> programme(String id) throws IOException {
        Map<String, Object> def = find(list(file("palinsesto.json"), "programmi"), "id_programma", id);
        boolean podcast = has(list(file("podcast.json"), "podcast"), id), replay = has(list(file("repliche.json"), "repliche"), id);
        Map<String, Object> d = withImage(obj("id", id, "nome_programma", def.get("nome_programma"), "descrizione", def.get("descrizione"),
                "immagine", def.get("immagine"), "hasPodcast", podcast, "hasReplica", replay));
        return obj("programma", List.of(d), "analyticsContext", ctx("programma", (String) def.get("nome_programma"), "palinsesto"));
    }

    private static boolean has(List<Map<String, Object>> l, String slug) {
        for (Map<String, Object> m : l) if (slug.equals(m.get("slug"))) return true;
        return false;
    }

    private Map<String, Object> replay(Map<String, Object> r) {
        Map<String, Object> m = withImage(new LinkedHashMap<>(r));
        m.put("share", obj("titolo", r.get("titolo"), "url", "/pagine/repliche/" + r.get("slug")));
        List<Object> eps = new ArrayList<>();
        for (Map<String, Object> e : list(r, "repliche")) {
            Map<String, Object> x = new LinkedHashMap<>(e);
            x.put("analyticsContext", item((String) e.get("id"), "replica", r.get("titolo") + " - " + e.get("data")));
            eps.add(x);
        }
        m.put("repliche", eps);
        return m;
    }

    private List<Object> radios(List<Map<String, Object>> l, String type) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : l) {
            out.add(obj("titolo", r.get("titolo"), "descrizione", r.get("descrizione"), "immagine", obj("android", r.get("immagine")),
                    "streaming", obj("android", r.get("stream")), "tipoTrasmissione", type,
                    "analyticsContext", item(((String) r.get("stream")).replaceAll(".*/|\\..*", ""), "webradio", (String) r.get("titolo"))));
        }
        return out;
    }

    private Map<String, Object> categories() throws IOException {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : list(file("news.json"), "categorie")) {
            l.add(obj("name", c.get("name"), "link", "/news?categoria=" + c.get("slug")));
        }
        return obj("categories", l);
    }

    private Map<String, Object> news(String slug) throws IOException {
        Map<String, Object> f = file("news.json");
        Map<String, Object> cat = find(list(f, "categorie"), "slug", slug);
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> n : list(f, "news")) {
            if (!cat.get("slug").equals(n.get("categoria"))) continue;
            Map<String, Object> m = withImage(new LinkedHashMap<>(n));
            m.put("sezione", cat.get("name"));
            m.put("link", "/pagine/news/" + n.get("id"));
            l.add(m);
        }
        return obj("news", l, "analyticsContext", ctx("news", (String) cat.get("name"), "news"));
    }

    private static Map<String, Object> gallery(Map<String, Object> g) {
        Map<String, Object> m = new LinkedHashMap<>(g);
        m.put("thumb", ((List<?>) g.get("immagini")).get(0));
        return m;
    }

    private static Map<String, Object> video(Map<String, Object> v) {
        Map<String, Object> m = new LinkedHashMap<>(v);
        m.put("file_video", "/pagine/video/" + v.get("id"));
        return m;
    }

    /** Page `page` (from 1) of `size` items, with the total count. */
    private static Map<String, Object> pageOf(List<Map<String, Object>> all, String key, Map<String, String> q, Object context) {
        int size = num(q, "size", 10), from = Math.max(0, (num(q, "page", 1) - 1) * size);
        List<Object> l = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            l.add(key.equals("gallery") ? gallery(all.get(i)) : video(all.get(i)));
        }
        return obj(key, l, "total", all.size(), "analyticsContext", context);
    }

    private synchronized Object notifications(String[] p, Map<String, String> q) {
        String token = q.get("token");
        if (token == null || token.isEmpty()) throw new HttpError(400, "token mancante");
        String what = String.join("/", p);
        if (what.equals("notifiche/token")) {
            tokens.put(token, obj("platform", q.get("platform"), "channel_id", q.get("channel_id"), "app_id", q.get("app_id")));
            preferences.putIfAbsent(token, new LinkedHashMap<>());
            return obj("esito", "ok");
        }
        if (!tokens.containsKey(token)) throw new HttpError(404, "token sconosciuto");
        Map<String, Set<String>> prefs = preferences.get(token);
        switch (what) {
            case "notifiche/preferenze":
                if (q.get("action") == null) {
                    return obj("token", token, "preferenze", new LinkedHashMap<>(prefs));
                }
                Set<String> ids = prefs.computeIfAbsent(q.get("type"), t -> new LinkedHashSet<>());
                if (q.get("action").equals("create")) ids.add(q.get("id"));
                else if (q.get("action").equals("delete")) ids.remove(q.get("id"));
                else throw new HttpError(400, "azione sconosciuta " + q.get("action"));
                return obj("esito", "ok");
            case "notifiche/preferenze/pulisci":
                prefs.remove(q.get("type"));
                return obj("esito", "ok");
            default:
                throw new HttpError(404, "nessuna risorsa " + what);
        }
    }

    /** A small web page for a shared replay, a news article or a video. */
    private String page(String[] p) throws IOException {
        String title = "Radio 101", image = null, text = "";
        if (p.length > 2) {
            switch (p[1]) {
                case "repliche": {
                    Map<String, Object> r = find(list(file("repliche.json"), "repliche"), "slug", p[2]);
                    title = (String) r.get("titolo");
                    image = (String) r.get("immagine");
                    text = (String) r.get("descrizione");
                    break;
                }
                case "news": {
                    Map<String, Object> n = find(list(file("news.json"), "news"), "id", p[2]);
                    title = (String) n.get("titolo");
                    image = (String) n.get("immagine");
                    text = (String) n.get("descrizione");
                    break;
                }
                case "video": {
                    Map<String, Object> v = find(list(file("video.json"), "video"), "id", p[2]);
                    title = (String) v.get("titolo");
                    image = (String) v.get("thumb");
                    text = (String) v.get("descrizione");
                    break;
                }
                default:
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (image == null ? "" : "<img src=\"" + image + "?w=640&h=360\" style=\"width:100%\">") + text + "</body></html>";
    }

    // ---- data ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> file(String name) throws IOException {
        return (Map<String, Object>) Json.parse(Files.readString(data.resolve(name)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object l = m.get(key);
        return l == null ? List.of() : (List<Map<String, Object>>) l;
    }

    /** The item whose key has the value (compared as text), or a 404. */
    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) if (String.valueOf(m.get(key)).equals(value)) return m;
        throw new HttpError(404, key + " sconosciuto: " + value);
    }

    /** Adds the small and large image of the item's "immagine". */
    private static Map<String, Object> withImage(Map<String, Object> m) {
        Object img = m.get("immagine");
        if (img != null) m.put("image", obj("small", img + "?w=300&h=300", "large", img + "?w=900&h=900"));
        return m;
    }

    private static Map<String, Object> ctx(String type, String title, String section) {
        return obj("pageType", type, "pageTitle", title, "pageSection", section, "pageUrl", "/pagine/" + section);
    }

    private static Map<String, Object> item(String id, String type, String title) {
        return obj("contentId", id, "contentType", type, "pageTitle", title, "pageType", type);
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> obj(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }
}
