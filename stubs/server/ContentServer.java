// Stand-in for the app's content service, which cannot be had here. It serves over plain http on
// 127.0.0.1 every link the app requests below its hostUrl (/mobilebrowser/...) and its editionsUrl
// (/editions/...), built from the small tables in its content folder (channels, items, editions,
// the ads config and placeholder images). It also stands in for the outside hosts the code names:
// gdata.youtube.com (video entries), i.ytimg.com (video thumbnails) and maps.googleapis.com
// (geocoding). The app's runs set the JVM's http proxy to this server, so requests for those hosts
// arrive as proxy requests with an absolute URI and are answered from the videos and places tables.
//
//
// It also stands in for Twitter's sign-in and status service: OAuth 1.0a request token, authorize
// page and access token at twitter.com/oauth/..., and statuses/update at api.twitter.com/1/, for
// the consumers in twitter.txt, with HMAC-SHA1 signatures checked; the posted statuses are listed
// at /twitter/statuses. twitter.com is https: port + 1 is an https proxy that tunnels a CONNECT to
// twitter.com:443 into this server's own TLS side, whose self-signed certificate is in twitter.p12
// (runs trust that file).
//
// Run from the repository root:  java stubs/server/ContentServer.java [port] [contentDir]
// (defaults 8765 and stubs/server/content). It prints one line when it listens and runs until killed.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {

    static final String CTX = "/mobilebrowser";
    /** The profile and xxhprofile values of the app's settings; every image is offered in both. */
    static final String[] PROFILES = {"ipad", "ipad-retina"};
    /** Image kinds (ImageType codes) each article offers as resources of its detail document. */
    static final String[] IMAGE_TYPES = {"small", "medium", "large", "xlarge", "gallery", "banner", "unscaled"};
    static final DateTimeFormatter ITEM_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter ISSUE_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    record Channel(String name, String title, boolean listed, String labelEn, String labelAr, String description) {
        String link() { return CTX + "/channels/" + name; }
    }

    record Item(long id, List<String> channels, String kind, LocalDateTime date, String title, String summaryEn,
                String summaryAr, List<String> body, List<String> tags, Map<String, List<String>> extra) {
        String link() { return CTX + "/item/" + id; }
        List<String> all(String aKey) { return extra.getOrDefault(aKey, List.of()); }
        String first(String aKey, String aDefault) { return all(aKey).isEmpty() ? aDefault : all(aKey).get(0); }
        String language() { return title.chars().anyMatch(c -> c >= 0x600 && c <= 0x6ff) ? "ar" : "en"; }
        String mimeType() {
            return switch (kind) {
                case "photo" -> "image/png";
                case "video", "youtube" -> "video/mp4";
                case "pdf" -> "application/pdf";
                default -> "text/plain";
            };
        }
        String text() {
            return String.join(" ", title, summaryEn, summaryAr, String.join(" ", body), String.join(" ", tags)).toLowerCase();
        }
    }

    record Product(String id, String publication, LocalDateTime issued, int number, String name, List<List<Long>> pages) {
        /** Edition reference and package id; kept apart from item and product ids (one local namespace). */
        long packageId() { return 5000 + Long.parseLong(id) - 100; }
    }

    record Place(String name, String address, String lat, String lng) { }

    record Reply(int status, String type, byte[] body) { }

    static String host;
    static Path content;
    static final Map<String, Channel> channels = new LinkedHashMap<>();
    static final Map<Long, Item> items = new LinkedHashMap<>();
    static final Map<String, Product> products = new LinkedHashMap<>();
    static final List<Place> places = new ArrayList<>();
    static final Map<String, String> videos = new LinkedHashMap<>();
    static final List<Path> palette = new ArrayList<>();
    /** Notification registrations made while running: "<package>/<registration id>" -> subscribed channels. */
    static final Map<String, Set<String>> registrations = new ConcurrentHashMap<>();

    /** A token the Twitter stand-in issued: its consumer, secret, the callback and verifier of a request token, the user of an access token. */
    record Token(String consumer, String secret, String callback, String verifier, long user) { }

    record Status(long id, long user, String text, String at) { }

    /** Twitter consumers (twitter.txt): consumer key -> consumer secret. */
    static final Map<String, String> consumers = new LinkedHashMap<>();
    static final Map<String, Token> requestTokens = new ConcurrentHashMap<>();
    static final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    /** Statuses posted while running, oldest first. */
    static final List<Status> statuses = new CopyOnWriteArrayList<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        int _port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        content = Paths.get(args.length > 1 ? args[1] : "stubs/server/content");
        host = "http://127.0.0.1:" + _port;
        load(LocalDate.now());
        HttpServer _server = HttpServer.create(new InetSocketAddress("127.0.0.1", _port), 64);
        _server.createContext("/", ContentServer::handle);
        ExecutorService _threads = Executors.newCachedThreadPool();
        _server.setExecutor(_threads);
        _server.start();
        HttpsServer _tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 64);
        _tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        _tls.createContext("/", ContentServer::handle);
        _tls.setExecutor(_threads);
        _tls.start();
        ServerSocket _proxy = new ServerSocket(_port + 1, 64, _server.getAddress().getAddress());
        _threads.execute(() -> tunnel(_proxy, _tls.getAddress().getPort(), _threads));
        System.out.println("ContentServer listening on " + host + "/ (content " + content.toAbsolutePath().normalize() + ")");
    }

    // ---- content tables ------------------------------------------------------------------------

    /** Dates in the tables are days before today, so the newest items and editions are always current. */
    static void load(LocalDate aToday) throws IOException {
        for (String[] _f : table("channels.txt", 6)) {
            channels.put(_f[0], new Channel(_f[0], _f[1], _f[2].equals("yes"), _f[3], _f[4], _f[5]));
        }
        for (String[] _f : table("items.txt", 10)) {
            Map<String, List<String>> _extra = new LinkedHashMap<>();
            for (String _e : list(_f[9], ";")) {
                int _colon = _e.indexOf(':');
                _extra.computeIfAbsent(_e.substring(0, _colon), k -> new ArrayList<>()).add(_e.substring(_colon + 1).trim());
            }
            String[] _when = _f[3].split("\\s+");
            long _id = Long.parseLong(_f[0]);
            items.put(_id, new Item(_id, list(_f[1], ","), _f[2], aToday.minusDays(Integer.parseInt(_when[0])).atTime(LocalTime.parse(_when[1])),
                    _f[4], _f[5], _f[6], list(_f[7], "\\\\n"), list(_f[8], ","), _extra));
        }
        for (String[] _f : table("products.txt", 6)) {
            List<List<Long>> _pages = list(_f[5], ";").stream().map(p -> list(p, ",").stream().map(Long::valueOf).toList()).toList();
            products.put(_f[0], new Product(_f[0], _f[1], aToday.minusDays(Integer.parseInt(_f[2])).atTime(6, 0),
                    Integer.parseInt(_f[3]), _f[4], _pages));
        }
        for (String[] _f : table("places.txt", 4)) {
            places.add(new Place(_f[0], _f[1], _f[2], _f[3]));
        }
        for (String[] _f : table("videos.txt", 2)) {
            videos.put(_f[0], _f[1]);
        }
        for (String[] _f : table("twitter.txt", 2)) {
            consumers.put(_f[0], _f[1]);
        }
        try (Stream<Path> _files = Files.list(content.resolve("img"))) {
            _files.filter(p -> p.toString().endsWith(".png")).sorted().forEach(palette::add);
        }
    }

    /** Rows of a '|'-separated table; '#' lines are comments, and {host} stands for this server's address. */
    static List<String[]> table(String aFile, int aColumns) throws IOException {
        List<String[]> _rows = new ArrayList<>();
        for (String _line : Files.readAllLines(content.resolve(aFile))) {
            if (_line.isBlank() || _line.startsWith("#")) {
                continue;
            }
            String[] _f = Arrays.copyOf(_line.replace("{host}", host).split("\\|", -1), aColumns);
            for (int _i = 0; _i < aColumns; _i++) {
                _f[_i] = _f[_i] == null ? "" : _f[_i].trim();
            }
            _rows.add(_f);
        }
        return _rows;
    }

    static List<String> list(String aText, String aSeparator) {
        return aText.isBlank() ? List.of() : Arrays.stream(aText.split(aSeparator)).map(String::trim).toList();
    }

    // ---- dispatch ------------------------------------------------------------------------------

    static void handle(HttpExchange anExchange) throws IOException {
        Reply _reply;
        try {
            URI _uri = anExchange.getRequestURI();
            String _host = _uri.getHost() != null ? _uri.getHost()
                    : Objects.toString(anExchange.getRequestHeaders().getFirst("Host"), "").replaceFirst(":\\d+$", "");
            String _path = _uri.getRawPath().replaceAll("/{2,}", "/");
            _reply = switch (_host) {
                case "gdata.youtube.com" -> youTubeEntry(_path);
                case "i.ytimg.com" -> youTubeThumbnail(_path);
                case "maps.googleapis.com" -> geocode(_path, _uri.getRawQuery());
                case "twitter.com", "api.twitter.com" -> twitter(anExchange, _host, _path);
                case "127.0.0.1", "localhost", "" -> local(_path);
                // A host not named above gets a 404 from this server itself, where a real http
                // proxy would pass the request on to that host and return its answer.
                default -> notFound();
            };
        } catch (Exception anExc) {
            _reply = new Reply(500, "text/plain", String.valueOf(anExc).getBytes(StandardCharsets.UTF_8));
        }
        anExchange.getResponseHeaders().set("Content-Type", _reply.type());
        if (anExchange instanceof HttpsExchange) {
            // A tunnel through the https proxy serves one request: the support HTTP cache would send
            // its CONNECT again inside a connection that it keeps.
            anExchange.getResponseHeaders().set("Connection", "close");
        }
        boolean _noBody = anExchange.getRequestMethod().equals("HEAD") || _reply.body().length == 0;
        anExchange.sendResponseHeaders(_reply.status(), _noBody ? -1 : _reply.body().length);
        if (!_noBody) {
            try (OutputStream _out = anExchange.getResponseBody()) {
                _out.write(_reply.body());
            }
        }
        anExchange.close();
    }

    static Reply local(String aPath) throws IOException {
        Matcher _m;
        if ((_m = match(".*/img/([0-9a-z]+)-[0-9a-z-]+\\.png", aPath)) != null) {
            return image(_m.group(1));
        }
        if ((_m = match("/pdf/(\\d+)\\.pdf", aPath)) != null) {
            Item _item = items.get(Long.valueOf(_m.group(1)));
            return _item != null && _item.kind().equals("pdf") ? pdf(_item.title()) : notFound();
        }
        if ((_m = match("/video/(\\d+)\\.mp4", aPath)) != null) {
            Item _item = items.get(Long.valueOf(_m.group(1)));
            return _item != null && _item.kind().equals("video") ? video() : notFound();
        }
        if (aPath.startsWith("/editions/")) {
            return editions(aPath.substring("/editions".length()));
        }
        if (aPath.startsWith(CTX + "/")) {
            return service(aPath.substring(CTX.length()));
        }
        if (aPath.equals("/twitter/statuses")) {
            return xml(statusList());
        }
        return notFound();
    }

    /** Links below the context: channels, items, search, concepts, ads config, pageview, notifications. */
    static Reply service(String aPath) throws IOException {
        Matcher _m;
        if (aPath.equals("/index")) {
            return xml(index());
        }
        if ((_m = match("/channels/search/(.+?)_search(?:/(.*))?", aPath)) != null) {
            String _title = decode(_m.group(1), false);
            Channel _channel = channels.values().stream().filter(c -> c.title().equals(_title)).findFirst().orElse(null);
            return _channel == null ? notFound() : xml(feed(search(channelItems(_channel), decode(Objects.toString(_m.group(2), ""), false))));
        }
        if ((_m = match("/channels/([^/]+)", aPath)) != null) {
            Channel _channel = channels.get(decode(_m.group(1), false));
            return _channel == null ? notFound() : xml(feed(channelItems(_channel)));
        }
        if ((_m = match("/item/(\\d+)", aPath)) != null) {
            Item _item = items.get(Long.valueOf(_m.group(1)));
            return _item == null ? notFound() : xml(detail(_item));
        }
        if ((_m = match("/search/(.*)", aPath)) != null) {
            return xml(feed(search(items.values(), decode(_m.group(1), true))));
        }
        if ((_m = match("/concept/items/([^/]+)", aPath)) != null) {
            String _tag = decode(_m.group(1), false);
            return xml(feed(items.values().stream().filter(i -> i.tags().contains(_tag)).toList()));
        }
        if (aPath.equals("/concept/tags")) {
            return xml(concepts());
        }
        if ((_m = match("/config/([\\w-]+)", aPath)) != null) {
            Path _file = content.resolve("config").resolve(_m.group(1) + ".xml");
            return Files.exists(_file) ? xml(Files.readString(_file).replace("{host}", host)) : notFound();
        }
        if (aPath.startsWith("/pageview/")) {
            return pageView(aPath.substring("/pageview".length()));
        }
        if ((_m = match("/notifications/gcm/(register|subscribe|unregister)/([^/]+)/([^/]+)(?:/([^/]+))?", aPath)) != null) {
            return notification(_m.group(1), _m.group(2) + "/" + _m.group(3), _m.group(4));
        }
        if (aPath.equals("/notifications/gcm/registrations")) {
            return xml(registrationList());
        }
        return notFound();
    }

    static Matcher match(String aRegex, String aPath) {
        Matcher _m = Pattern.compile(aRegex).matcher(aPath);
        return _m.matches() ? _m : null;
    }

    /** Search links are URL-encoded ('+' is a space); search-in-channel links are sent as they are. */
    static String decode(String aText, boolean aPlusIsSpace) {
        return URLDecoder.decode(aPlusIsSpace ? aText : aText.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    // ---- channels and items --------------------------------------------------------------------

    /**
     * Sub-channels (titles with a dot) are given twice: nested in their parent's item, as the
     * channels parser reads them, and flat after it, as the channels loader groups them by title.
     */
    static String index() {
        StringBuilder _b = new StringBuilder(XML).append("<rss version=\"2.0\"><channel>\n");
        for (Channel _channel : channels.values()) {
            if (_channel.listed()) {
                channelItem(_b, _channel, true);
            }
        }
        return _b.append("</channel></rss>\n").toString();
    }

    static void channelItem(StringBuilder aB, Channel aChannel, boolean aWithSubChannels) {
        aB.append("<item>");
        el(aB, "title", aChannel.title());
        el(aB, "description", aChannel.description());
        el(aB, "link", aChannel.link());
        aB.append("<label lang=\"en\">").append(esc(aChannel.labelEn())).append("</label>");
        aB.append("<label lang=\"ar\">").append(esc(aChannel.labelAr())).append("</label>");
        aB.append("<category domain=\"section#").append(esc(aChannel.name())).append("\">").append(esc(aChannel.labelEn())).append("</category>");
        List<Channel> _subChannels = channels.values().stream()
                .filter(c -> c.listed() && c.title().startsWith(aChannel.title() + ".")).toList();
        if (aWithSubChannels && !_subChannels.isEmpty()) {
            aB.append("\n <channel>");
            _subChannels.forEach(c -> channelItem(aB, c, false));
            aB.append("</channel>");
        }
        aB.append("</item>\n");
    }

    static List<Item> channelItems(Channel aChannel) {
        return items.values().stream().filter(i -> i.channels().contains(aChannel.name())).toList();
    }

    /**
     * Items whose text (title, summaries, body, tags) contains every keyword, ignoring case, newest
     * first. A keyword "<field>d:yyyyMMdd" (a DateQuery by day, e.g. pubd:20130305) keeps the items
     * published on that day instead.
     */
    static List<Item> search(Collection<Item> aItems, String aQuery) {
        List<String> _keywords = list(aQuery.toLowerCase(), "\\s+");
        return aItems.stream().filter(i -> _keywords.stream().allMatch(k -> {
            Matcher _day = Pattern.compile("\\w*d:(\\d{8})").matcher(k);
            return _day.matches() ? DAY.format(i.date()).equals(_day.group(1)) : i.text().contains(k);
        })).sorted(Comparator.comparing(Item::date).reversed()).toList();
    }

    /** An item list: the channel feed, search results, concept items and pageview page items. */
    static String feed(List<Item> aItems) {
        StringBuilder _b = new StringBuilder(XML).append("<items>\n");
        aItems.forEach(i -> listItem(_b, i, true));
        return _b.append("</items>\n").toString();
    }

    static void listItem(StringBuilder aB, Item anItem, boolean aFull) {
        aB.append("<item>");
        el(aB, "guid", anItem.id());
        el(aB, "title", anItem.title());
        el(aB, "description", anItem.summaryEn());
        el(aB, "link", anItem.link());
        el(aB, "byline", anItem.first("by", "Newsroom"));
        el(aB, "pubDate", ITEM_DATE.format(anItem.date()));
        el(aB, "lastmodified", ITEM_DATE.format(anItem.date()));
        summaries(aB, anItem);
        el(aB, "mimetype", anItem.mimeType());
        el(aB, "language", anItem.language());
        if (!anItem.kind().equals("info")) {
            for (String _profile : PROFILES) {
                aB.append("<thumb profile=\"").append(_profile).append("\">").append(img(anItem.id(), _profile, "thumb")).append("</thumb>");
            }
        }
        if (aFull) {
            aB.append("<classifications><classification type=\"ContentType\" matter=\"free\"/></classifications>");
            aB.append("<body>");
            anItem.body().forEach(l -> el(aB, "line", l));
            aB.append("</body>");
            properties(aB, anItem);
        }
        aB.append("</item>\n");
    }

    /**
     * The detailed item. Its own tags come first and the referenced items last, because the DOM
     * reader takes the first element of each name below the item.
     */
    static String detail(Item anItem) {
        StringBuilder _b = new StringBuilder(XML).append("<item>");
        el(_b, "guid", anItem.id());
        el(_b, "title", anItem.title());
        el(_b, "link", anItem.link());
        el(_b, "pubDate", ITEM_DATE.format(anItem.date()));
        el(_b, "lastmodified", ITEM_DATE.format(anItem.date()));
        el(_b, "byline", anItem.first("by", "Newsroom"));
        el(_b, "source", "Newsroom");
        el(_b, "generator", "ContentServer");
        el(_b, "mimetype", anItem.mimeType());
        summaries(_b, anItem);
        el(_b, "language", anItem.language());
        el(_b, "type", anItem.kind());
        el(_b, "linksource", host + anItem.link());
        _b.append('\n');
        for (String _tag : anItem.tags()) {
            el(_b, "tag", _tag);
            _b.append("<concept public-id=\"").append(esc(_tag)).append("\" concept-items-link=\"").append(CTX).append("/concept/items/")
                    .append(esc(_tag)).append("\">").append(esc(_tag)).append("</concept>");
        }
        _b.append("\n<bodies><body>");
        anItem.body().forEach(l -> el(_b, "line", l));
        if (!anItem.all("loc").isEmpty()) {
            el(_b, "line", "[locations]");
            anItem.all("loc").stream().flatMap(l -> list(l, ",").stream()).forEach(l -> el(_b, "line", l));
        }
        if (!anItem.all("link").isEmpty()) {
            el(_b, "line", "[links]");
            anItem.all("link").forEach(l -> el(_b, "line", l));
        }
        _b.append("</body></bodies>\n");
        if (anItem.kind().equals("pdf")) {
            // Only the document: the app downloads every resource of a related-PDF item as a PDF.
            _b.append("<binary>");
            resource(_b, PROFILES[0], "application/pdf", "pdf", "/pdf/" + anItem.id() + ".pdf");
            _b.append("</binary>\n");
        } else if (!anItem.kind().equals("info")) {
            _b.append("<binary>");
            for (String _profile : PROFILES) {
                for (String _type : IMAGE_TYPES) {
                    resource(_b, _profile, "image/png", _type, img(anItem.id(), _profile, _type));
                }
                if (anItem.kind().equals("video")) {
                    resource(_b, _profile, "video/mp4", "downloadable", "/video/" + anItem.id() + ".mp4");
                }
            }
            _b.append("</binary>\n");
        }
        properties(_b, anItem);
        List<String> _related = anItem.all("rel").stream().flatMap(r -> list(r, ",").stream()).toList();
        if (!_related.isEmpty()) {
            _b.append("<referencedItems>\n");
            _related.forEach(r -> listItem(_b, items.get(Long.valueOf(r)), false));
            _b.append("</referencedItems>");
        }
        return _b.append("</item>\n").toString();
    }

    static void summaries(StringBuilder aB, Item anItem) {
        aB.append("<summary lang=\"en\">").append(esc(anItem.summaryEn())).append("</summary>");
        if (!anItem.summaryAr().isEmpty()) {
            aB.append("<summary lang=\"ar\">").append(esc(anItem.summaryAr())).append("</summary>");
        }
    }

    static void properties(StringBuilder aB, Item anItem) {
        StringBuilder _p = new StringBuilder();
        anItem.all("reward").forEach(v -> property(_p, "RewardisementID", v));
        anItem.all("report").forEach(v -> property(_p, "IPad Report", v));
        anItem.all("yt").forEach(v -> property(_p, "Youtube-URL", "http://www.youtube.com/watch?v=" + v));
        if (_p.length() > 0) {
            aB.append("<properties>").append(_p).append("</properties>");
        }
    }

    static void property(StringBuilder aB, String aName, String aValue) {
        aB.append("<property name=\"").append(esc(aName)).append("\" value=\"").append(esc(aValue)).append("\"/>");
    }

    static void resource(StringBuilder aB, String aProfile, String aMimeType, String aDesc, String aSource) {
        aB.append("<resource profile=\"").append(aProfile).append("\" mimetype=\"").append(aMimeType).append("\" desc=\"")
                .append(aDesc).append("\">").append(esc(aSource)).append("</resource>");
    }

    static String img(Object aKey, String aProfile, String aType) {
        return "/img/" + aKey + "-" + aProfile + "-" + aType + ".png";
    }

    /** Concept scheme "tags": one concept per tag, listing the items that carry it. */
    static String concepts() {
        StringBuilder _b = new StringBuilder(XML).append("<concepts>\n");
        new LinkedHashSet<>(items.values().stream().flatMap(i -> i.tags().stream()).toList()).forEach(t ->
                _b.append("<concept public-id=\"").append(esc(t)).append("\" concept-items-link=\"").append(CTX)
                        .append("/concept/items/").append(esc(t)).append("\">").append(esc(t)).append("</concept>\n"));
        return _b.append("</concepts>\n").toString();
    }

    // ---- pageview ------------------------------------------------------------------------------

    /** Publications are the editions' publication names; each edition's pages list the items on them. */
    static Reply pageView(String aPath) {
        Matcher _m;
        if (aPath.equals("/publications")) {
            StringBuilder _b = new StringBuilder(XML).append("<publications>\n");
            for (String _name : new LinkedHashSet<>(products.values().stream().map(Product::publication).toList())) {
                _b.append("<publication>");
                el(_b, "title", _name);
                el(_b, "link", CTX + "/pageview/publication/" + _name);
                mediumResources(_b, _name.toLowerCase().replaceAll("[^a-z]", ""));
                _b.append("</publication>\n");
            }
            return xml(_b.append("</publications>\n").toString());
        }
        if ((_m = match("/publication/(.+)", aPath)) != null) {
            String _name = decode(_m.group(1), false);
            List<Product> _editions = products.values().stream().filter(p -> p.publication().equals(_name))
                    .sorted(Comparator.comparing(Product::issued).reversed()).toList();
            if (_editions.isEmpty()) {
                return notFound();
            }
            StringBuilder _b = new StringBuilder(XML).append("<editions>\n");
            for (Product _product : _editions) {
                _b.append("<edition>");
                el(_b, "edition-name", _product.name());
                el(_b, "issueDate", ISSUE_DATE.format(_product.issued()));
                el(_b, "issueNumber", _product.number());
                el(_b, "link", CTX + "/pageview/edition/" + _product.id());
                mediumResources(_b, _product.id());
                _b.append("</edition>\n");
            }
            return xml(_b.append("</editions>\n").toString());
        }
        if ((_m = match("/edition/(\\d+)", aPath)) != null) {
            Product _product = products.get(_m.group(1));
            if (_product == null) {
                return notFound();
            }
            StringBuilder _b = new StringBuilder(XML).append("<pages>\n");
            for (int _n = 1; _n <= _product.pages().size(); _n++) {
                _b.append("<page>");
                el(_b, "page-number", _n);
                el(_b, "page-content", CTX + "/pageview/page/" + _product.id() + "/" + _n + "/items");
                el(_b, "pdf", "/editions/product/" + _product.id() + "/content/page" + _n + ".pdf");
                mediumResources(_b, pageId(_product, _n));
                _b.append("</page>\n");
            }
            return xml(_b.append("</pages>\n").toString());
        }
        if ((_m = match("/page/(\\d+)/(\\d+)/items", aPath)) != null) {
            Product _product = products.get(_m.group(1));
            int _n = Integer.parseInt(_m.group(2));
            return _product == null || _n < 1 || _n > _product.pages().size() ? notFound()
                    : xml(feed(_product.pages().get(_n - 1).stream().map(items::get).toList()));
        }
        if ((_m = match("/page/(\\d+)", aPath)) != null) {
            // Page metadata of an item that stands on an edition page: its page images.
            long _id = Long.parseLong(_m.group(1));
            if (products.values().stream().noneMatch(p -> p.pages().stream().anyMatch(l -> l.contains(_id)))) {
                return notFound();
            }
            StringBuilder _b = new StringBuilder(XML).append("<page id=\"").append(_id).append("\"><metadata>");
            for (String _profile : PROFILES) {
                for (String _type : new String[] {"medium", "large", "xlarge"}) {
                    resource(_b, _profile, "image/png", _type, img(_id, _profile, _type));
                }
            }
            return xml(_b.append("</metadata></page>\n").toString());
        }
        return notFound();
    }

    static void mediumResources(StringBuilder aB, Object aKey) {
        for (String _profile : PROFILES) {
            resource(aB, _profile, "image/png", "medium", img(aKey, _profile, "medium"));
        }
    }

    static long pageId(Product aProduct, int aNumber) {
        return Long.parseLong(aProduct.id()) * 100 + aNumber;
    }

    // ---- editions (editionsUrl) ----------------------------------------------------------------

    /** products.xml, and per product: metadata.xml, edition.xml (the package), its PDFs and images. */
    static Reply editions(String aPath) {
        Matcher _m;
        if (aPath.equals("/products.xml")) {
            StringBuilder _b = new StringBuilder(XML).append("<products>\n");
            for (Product _product : products.values()) {
                _b.append("<product id=\"").append(_product.id()).append("\" last-modified=\"")
                        .append(ISSUE_DATE.format(_product.issued().plusHours(2))).append("\" issue-date=\"")
                        .append(ISSUE_DATE.format(_product.issued())).append("\"/>\n");
            }
            return xml(_b.append("</products>\n").toString());
        }
        if ((_m = match("/product/(\\d+)/(metadata\\.xml|edition\\.xml|content/(preview|edition|page(\\d+))\\.pdf)", aPath)) == null
                || !products.containsKey(_m.group(1))) {
            return notFound();
        }
        Product _product = products.get(_m.group(1));
        if (_m.group(2).equals("metadata.xml")) {
            StringBuilder _b = new StringBuilder(XML).append("<edition>");
            el(_b, "id", _product.packageId());
            el(_b, "product-id", _product.id());
            el(_b, "name", _product.name());
            el(_b, "issueDate", ISSUE_DATE.format(_product.issued()));
            el(_b, "issueNumber", _product.number());
            el(_b, "page-count", _product.pages().size());
            el(_b, "edition-pdf", "content/edition.pdf");
            el(_b, "commercial-status", "free");
            el(_b, "edition-xml", "edition.xml");
            for (String _name : new String[] {"picker", "banner", "portrait"}) {
                _b.append("<img name=\"").append(_name).append("\">img/").append(_product.id()).append('-').append(_name).append(".png</img>");
            }
            el(_b, "pdf", "content/preview.pdf");
            return xml(_b.append("</edition>\n").toString());
        }
        if (_m.group(2).equals("edition.xml")) {
            return xml(editionPackage(_product));
        }
        if (_m.group(4) == null) {
            return pdf(_product.name() + (_m.group(3).equals("preview") ? " - preview" : " - full edition"));
        }
        int _n = Integer.parseInt(_m.group(4));
        return _n < 1 || _n > _product.pages().size() ? notFound() : pdf(_product.name() + " - page " + _n);
    }

    /**
     * The edition package: one page per group of items, each item an article. In each page and
     * article the own id, title and pdf come before nested ones, as the reader takes the first.
     */
    static String editionPackage(Product aProduct) {
        StringBuilder _b = new StringBuilder(XML).append("<edition>");
        el(_b, "id", aProduct.packageId());
        el(_b, "product-id", aProduct.id());
        el(_b, "page-count", aProduct.pages().size());
        _b.append('\n');
        for (int _n = 1; _n <= aProduct.pages().size(); _n++) {
            List<Item> _articles = aProduct.pages().get(_n - 1).stream().map(items::get).toList();
            long _pageId = pageId(aProduct, _n);
            _b.append("<page>");
            el(_b, "id", _pageId);
            el(_b, "title", _articles.get(0).title());
            el(_b, "pdf-id", _pageId);
            el(_b, "page-number", _n);
            Channel _section = channels.get(_articles.get(0).channels().get(0));
            _b.append("<section><title lang=\"en\">").append(esc(_section.labelEn())).append("</title></section>");
            el(_b, "pdf", "page" + _n + ".pdf");
            _b.append("<files>");
            for (String _name : new String[] {"portrait", "picker"}) {
                _b.append("<img name=\"").append(_name).append("\">img/").append(_pageId).append('-').append(_name).append(".png</img>");
            }
            _b.append("</files>\n<articles>");
            for (Item _item : _articles) {
                _b.append("<article>");
                el(_b, "title", _item.title());
                el(_b, "pubDate", ISSUE_DATE.format(_item.date()));
                el(_b, "byline", _item.first("by", "Newsroom"));
                el(_b, "summary", _item.summaryEn());
                _b.append("<body>");
                _item.body().forEach(l -> el(_b, "p", l));
                _b.append("</body><media><image>");
                el(_b, "id", _item.id());
                el(_b, "title", _item.title());
                el(_b, "caption", _item.summaryEn());
                _b.append("<img name=\"large\">img/").append(_item.id()).append("-large.png</img></image></media></article>\n");
            }
            _b.append("</articles></page>\n");
        }
        return _b.append("</edition>\n").toString();
    }

    // ---- outside hosts (reached through the proxy) ---------------------------------------------

    /** gdata.youtube.com/feeds/mobile/videos/<id>: the mobile entry, whose rtsp content is the stream. */
    static Reply youTubeEntry(String aPath) {
        Matcher _m = match("/feeds/mobile/videos/([\\w-]+)", aPath);
        if (_m == null || !videos.containsKey(_m.group(1))) {
            return notFound();
        }
        String _id = _m.group(1);
        return xml(XML + "<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\""
                + " xmlns:yt=\"http://gdata.youtube.com/schemas/2007\">\n"
                + "<id>http://gdata.youtube.com/feeds/mobile/videos/" + _id + "</id><title>" + esc(videos.get(_id)) + "</title>\n"
                + "<media:group><media:title>" + esc(videos.get(_id)) + "</media:title>\n"
                + "<media:content url=\"http://www.youtube.com/v/" + _id + "?f=videos&amp;app=youtube_gdata\""
                + " type=\"application/x-shockwave-flash\" yt:format=\"5\"/>\n"
                + "<media:content url=\"rtsp://127.0.0.1/" + _id + "/1/video.3gp\" type=\"video/3gpp\" yt:format=\"1\"/>\n"
                + "<media:content url=\"rtsp://127.0.0.1/" + _id + "/6/video.3gp\" type=\"video/3gpp\" yt:format=\"6\"/>\n"
                + "<media:thumbnail url=\"http://i.ytimg.com/vi/" + _id + "/0.jpg\"/>\n"
                + "</media:group></entry>\n");
    }

    /** i.ytimg.com/vi/<id>/<n>.jpg: a placeholder picture (PNG data) for a known video. */
    static Reply youTubeThumbnail(String aPath) throws IOException {
        // i.ytimg.com answers with JPEG data. Here a .jpg link gets a PNG from the palette, sent
        // as image/png. Any word before .jpg is accepted for a known id, and the picture depends
        // on the id alone: /vi/<id>/0.jpg and /vi/<id>/hq.jpg give the same bytes.
        Matcher _m = match("/vi/([\\w-]+)/\\w+\\.jpg", aPath);
        return _m == null || !videos.containsKey(_m.group(1)) ? notFound() : image(_m.group(1));
    }

    /** maps.googleapis.com/maps/api/geocode/xml?address=..: the places whose name the address contains (or contains it). */
    static Reply geocode(String aPath, String aQuery) {
        if (!aPath.equals("/maps/api/geocode/xml")) {
            return notFound();
        }
        // Google's geocoder resolves any address and answers a missing one with INVALID_REQUEST.
        // Here only rows of places.txt are known. They are matched by lower-case substring in
        // either direction: the address "old town, north" matches a place named "Old Town". An
        // empty or missing address gives ZERO_RESULTS, because of the isEmpty check in the filter.
        String _address = "";
        for (String _param : Objects.toString(aQuery, "").split("&")) {
            if (_param.startsWith("address=")) {
                _address = decode(_param.substring("address=".length()), true).trim().toLowerCase();
            }
        }
        String _wanted = _address;
        List<Place> _found = places.stream().filter(p -> !_wanted.isEmpty()
                && (_wanted.contains(p.name().toLowerCase()) || p.name().toLowerCase().contains(_wanted))).toList();
        StringBuilder _b = new StringBuilder(XML).append("<GeocodeResponse>");
        el(_b, "status", _found.isEmpty() ? "ZERO_RESULTS" : "OK");
        for (Place _place : _found) {
            // Each result carries only formatted_address and geometry. It is always typed locality
            // with APPROXIMATE precision, whatever the place, whereas Google's results also list
            // address_components and a viewport.
            _b.append("\n<result><type>locality</type>");
            el(_b, "formatted_address", _place.address());
            _b.append("<geometry><location>");
            el(_b, "lat", _place.lat());
            el(_b, "lng", _place.lng());
            _b.append("</location><location_type>APPROXIMATE</location_type></geometry></result>");
        }
        return xml(_b.append("\n</GeocodeResponse>\n").toString());
    }

    // ---- notifications -------------------------------------------------------------------------

    static Reply notification(String anAction, String aRegistration, String aChannel) {
        switch (anAction) {
            case "register" -> registrations.putIfAbsent(aRegistration, ConcurrentHashMap.newKeySet());
            case "subscribe" -> {
                if (aChannel == null) {
                    return notFound();
                }
                registrations.computeIfAbsent(aRegistration, k -> ConcurrentHashMap.newKeySet()).add(aChannel);
            }
            default -> registrations.remove(aRegistration);
        }
        return text("OK\n");
    }

    /** What the register/subscribe/unregister calls have left so far. */
    static String registrationList() {
        StringBuilder _b = new StringBuilder(XML).append("<registrations>\n");
        registrations.forEach((r, cs) -> {
            _b.append("<registration package=\"").append(esc(r.substring(0, r.indexOf('/')))).append("\" id=\"")
                    .append(esc(r.substring(r.indexOf('/') + 1))).append("\">");
            cs.forEach(c -> el(_b, "channel", c));
            _b.append("</registration>\n");
        });
        return _b.append("</registrations>\n").toString();
    }

    // ---- Twitter ---------------------------------------------------------------------------------

    /**
     * twitter.com/oauth/request_token, authorize and access_token, and api.twitter.com/1/statuses/update.json.
     * Each signed call must carry a known consumer key and a valid HMAC-SHA1 signature made with
     * the consumer's secret and the secret of the token it names.
     */
    static Reply twitter(HttpExchange anExchange, String aHost, String aPath) throws IOException {
        String _url = (anExchange instanceof HttpsExchange ? "https://" : "http://") + aHost + aPath;
        Map<String, String> _oauth = new LinkedHashMap<>();
        Matcher _m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(Objects.toString(anExchange.getRequestHeaders().getFirst("Authorization"), ""));
        while (_m.find()) {
            _oauth.put(_m.group(1), decode(_m.group(2), false));
        }
        List<String[]> _params = form(anExchange.getRequestURI().getRawQuery());
        String _type = Objects.toString(anExchange.getRequestHeaders().getFirst("Content-Type"), "");
        if (_type.startsWith("application/x-www-form-urlencoded")) {
            _params.addAll(form(new String(anExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String _token = _oauth.get("oauth_token");
        switch (aPath) {
            case "/oauth/request_token" -> {
                String _callback = _oauth.get("oauth_callback");
                if (_callback == null || !signed(anExchange.getRequestMethod(), _url, _oauth, _params, "")) {
                    return unauthorized();
                }
                String _issued = secret();
                Token _request = new Token(_oauth.get("oauth_consumer_key"), secret(), _callback, null, 0);
                requestTokens.put(_issued, _request);
                return text("oauth_token=" + _issued + "&oauth_token_secret=" + _request.secret() + "&oauth_callback_confirmed=true");
            }
            case "/oauth/authorize" -> {
                String _asked = _params.stream().filter(p -> p[0].equals("oauth_token")).map(p -> p[1]).findFirst().orElse("");
                Token _request = requestTokens.get(_asked);
                if (_request == null) {
                    return notFound();
                }
                String _verifier = secret();
                requestTokens.put(_asked, new Token(_request.consumer(), _request.secret(), _request.callback(), _verifier, 0));
                String _back = _request.callback() + (_request.callback().contains("?") ? "&" : "?") + "oauth_token=" + _asked
                        + "&oauth_verifier=" + _verifier;
                return new Reply(200, "text/html; charset=utf-8", ("<html><body><p>Let this app use your account?</p>"
                        + "<a href=\"" + esc(_back) + "\">Authorize app</a></body></html>\n").getBytes(StandardCharsets.UTF_8));
            }
            case "/oauth/access_token" -> {
                Token _request = _token == null ? null : requestTokens.get(_token);
                if (_request == null || _request.verifier() == null || !_request.verifier().equals(_oauth.get("oauth_verifier"))
                        || !_request.consumer().equals(_oauth.get("oauth_consumer_key"))
                        || !signed(anExchange.getRequestMethod(), _url, _oauth, _params, _request.secret())) {
                    return unauthorized();
                }
                requestTokens.remove(_token);
                // Twitter returns the id and screen name of the account that approved the app.
                // Here each access token makes a new user, numbered from the count of tokens
                // already issued, so the first is 1 with screen name reader1. Signing in again
                // gives user 2, not the same user.
                long _user = accessTokens.size() + 1;
                String _issued = _user + "-" + secret();
                Token _access = new Token(_request.consumer(), secret(), null, null, _user);
                accessTokens.put(_issued, _access);
                return text("oauth_token=" + _issued + "&oauth_token_secret=" + _access.secret() + "&user_id=" + _user
                        + "&screen_name=reader" + _user);
            }
            case "/1/statuses/update.json" -> {
                Token _access = _token == null ? null : accessTokens.get(_token);
                String _text = _params.stream().filter(p -> p[0].equals("status")).map(p -> p[1]).findFirst().orElse("");
                if (_access == null || !_access.consumer().equals(_oauth.get("oauth_consumer_key"))
                        || !signed(anExchange.getRequestMethod(), _url, _oauth, _params, _access.secret())) {
                    return unauthorized();
                }
                // Twitter also rejects, each with a 403, a status longer than 140 characters and a
                // duplicate of the user's last status. Here any non-blank text is posted, at any
                // length and as often as it is sent.
                if (_text.isBlank() || !anExchange.getRequestMethod().equals("POST")) {
                    return new Reply(403, "application/json", "{\"error\":\"Status is missing.\"}".getBytes(StandardCharsets.UTF_8));
                }
                Status _status = new Status(statuses.size() + 1, _access.user(), _text,
                        DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", java.util.Locale.ENGLISH).format(java.time.ZonedDateTime.now()));
                statuses.add(_status);
                // The answer holds only a few of the fields Twitter returns; there is no id_str
                // and no entities. Source is always web, where Twitter names the application that
                // posted the status.
                return new Reply(200, "application/json; charset=utf-8", ("{\"id\":" + _status.id() + ",\"text\":" + json(_text)
                        + ",\"created_at\":\"" + _status.at() + "\",\"source\":\"web\",\"truncated\":false,\"favorited\":false,"
                        + "\"user\":{\"id\":" + _access.user() + ",\"screen_name\":\"reader" + _access.user() + "\",\"name\":\"Reader "
                        + _access.user() + "\",\"created_at\":\"" + _status.at() + "\"}}").getBytes(StandardCharsets.UTF_8));
            }
            default -> {
                return notFound();
            }
        }
    }

    /** Checks an OAuth 1.0a HMAC-SHA1 signature: a known consumer, its secret and the named token's secret. */
    static boolean signed(String aMethod, String aUrl, Map<String, String> anOAuth, List<String[]> aParams, String aTokenSecret) {
        // Twitter also rejects a request whose oauth_timestamp is too far from its own clock, or
        // whose oauth_nonce was already used. Here both values enter the signature base string,
        // but neither is checked, so the same signed request sent again passes again.
        String _consumerSecret = consumers.get(anOAuth.get("oauth_consumer_key"));
        if (_consumerSecret == null || !"HMAC-SHA1".equals(anOAuth.get("oauth_signature_method")) || !anOAuth.containsKey("oauth_signature")) {
            return false;
        }
        List<String[]> _all = new ArrayList<>();
        anOAuth.forEach((k, v) -> {
            if (!k.equals("oauth_signature") && !k.equals("realm")) {
                _all.add(new String[] {percent(k), percent(v)});
            }
        });
        aParams.forEach(p -> _all.add(new String[] {percent(p[0]), percent(p[1])}));
        _all.sort(Comparator.<String[], String>comparing(p -> p[0]).thenComparing(p -> p[1]));
        String _base = aMethod + "&" + percent(aUrl) + "&" + percent(String.join("&", _all.stream().map(p -> p[0] + "=" + p[1]).toList()));
        try {
            Mac _mac = Mac.getInstance("HmacSHA1");
            _mac.init(new SecretKeySpec((percent(_consumerSecret) + "&" + percent(aTokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] _expected = _mac.doFinal(_base.getBytes(StandardCharsets.UTF_8));
            return MessageDigest.isEqual(_expected, Base64.getDecoder().decode(anOAuth.get("oauth_signature")));
        } catch (Exception anExc) {
            return false;
        }
    }

    /** The name=value pairs of a query or form body ('+' is a space). */
    static List<String[]> form(String aText) {
        List<String[]> _pairs = new ArrayList<>();
        for (String _pair : Objects.toString(aText, "").split("&")) {
            if (!_pair.isEmpty()) {
                int _eq = _pair.indexOf('=');
                _pairs.add(new String[] {decode(_eq < 0 ? _pair : _pair.substring(0, _eq), true), _eq < 0 ? "" : decode(_pair.substring(_eq + 1), true)});
            }
        }
        return _pairs;
    }

    /** OAuth's percent-encoding (RFC 3986: only unreserved characters stay). */
    static String percent(String aText) {
        return java.net.URLEncoder.encode(aText, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    static String secret() {
        byte[] _bytes = new byte[18];
        random.nextBytes(_bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(_bytes);
    }

    static String json(String aText) {
        StringBuilder _b = new StringBuilder("\"");
        aText.chars().forEach(c -> _b.append(c == '"' || c == '\\' ? "\\" + (char) c : c < 0x20 ? String.format("\\u%04x", c) : String.valueOf((char) c)));
        return _b.append('"').toString();
    }

    static Reply text(String aText) {
        return new Reply(200, "text/plain; charset=utf-8", aText.getBytes(StandardCharsets.UTF_8));
    }

    static Reply unauthorized() {
        return new Reply(401, "application/json", "{\"error\":\"Could not authenticate you.\"}".getBytes(StandardCharsets.UTF_8));
    }

    /** The statuses posted so far. */
    static String statusList() {
        StringBuilder _b = new StringBuilder(XML).append("<statuses>\n");
        statuses.forEach(st -> {
            _b.append("<status id=\"").append(st.id()).append("\" user=\"reader").append(st.user()).append("\">");
            el(_b, "text", st.text());
            _b.append("</status>\n");
        });
        return _b.append("</statuses>\n").toString();
    }

    /** The TLS side's key and certificate for twitter.com (content/twitter.p12). */
    static SSLContext tlsContext() throws Exception {
        KeyStore _store = KeyStore.getInstance("PKCS12");
        try (InputStream _in = Files.newInputStream(content.resolve("twitter.p12"))) {
            _store.load(_in, "stand-in".toCharArray());
        }
        KeyManagerFactory _keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        _keys.init(_store, "stand-in".toCharArray());
        SSLContext _context = SSLContext.getInstance("TLS");
        _context.init(_keys.getKeyManagers(), null, null);
        return _context;
    }

    /** The https proxy: a CONNECT to twitter.com:443 is joined to the TLS side; any other is refused. */
    static void tunnel(ServerSocket aProxy, int aTlsPort, ExecutorService aThreads) {
        while (true) {
            Socket _client;
            try {
                _client = aProxy.accept();
            } catch (IOException anExc) {
                return;
            }
            aThreads.execute(() -> {
                try (Socket _in = _client; OutputStream _out = _client.getOutputStream()) {
                    ByteArrayOutputStream _head = new ByteArrayOutputStream();
                    while (!_head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                        int _b = _in.getInputStream().read();
                        if (_b < 0) {
                            return;
                        }
                        _head.write(_b);
                    }
                    // Only a CONNECT naming exactly twitter.com:443 is tunnelled, so an https
                    // request to api.twitter.com through this proxy gets 502. A general https
                    // proxy would connect to any host.
                    if (!_head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT twitter.com:443 ")) {
                        _out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        return;
                    }
                    try (Socket _tls = new Socket("127.0.0.1", aTlsPort)) {
                        _out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        java.util.concurrent.Future<Long> _back = aThreads.submit(() -> _tls.getInputStream().transferTo(_out));
                        _in.getInputStream().transferTo(_tls.getOutputStream());
                        _tls.shutdownOutput();
                        _back.get();
                    }
                } catch (Exception anExc) {
                    // either side went away
                }
            });
        }
    }

    // ---- replies -------------------------------------------------------------------------------

    static Reply xml(String aDocument) {
        return new Reply(200, "text/xml; charset=utf-8", aDocument.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
    }

    /** A solid placeholder picture; the key (an item, product or page id, or a name) picks its colour. */
    static Reply image(String aKey) throws IOException {
        return new Reply(200, "image/png", Files.readAllBytes(palette.get(Math.floorMod(aKey.hashCode(), palette.size()))));
    }

    /** A one-page PDF showing one line of text. */
    static Reply pdf(String aText) {
        String _text = aText.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String _stream = "BT /F1 20 Tf 60 760 Td (" + _text + ") Tj ET";
        String[] _objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + _stream.length() + " >>\nstream\n" + _stream + "\nendstream"};
        StringBuilder _b = new StringBuilder("%PDF-1.4\n");
        List<Integer> _offsets = new ArrayList<>();
        for (int _i = 0; _i < _objects.length; _i++) {
            _offsets.add(_b.length());
            _b.append(_i + 1).append(" 0 obj\n").append(_objects[_i]).append("\nendobj\n");
        }
        int _xref = _b.length();
        _b.append("xref\n0 ").append(_objects.length + 1).append("\n0000000000 65535 f \n");
        _offsets.forEach(o -> _b.append(String.format("%010d 00000 n \n", o)));
        _b.append("trailer\n<< /Size ").append(_objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(_xref).append("\n%%EOF\n");
        return new Reply(200, "application/pdf", _b.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** The downloadable video: only an MP4 file-type header, a placeholder and not a playable clip. */
    static Reply video() {
        byte[] _ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
        return new Reply(200, "video/mp4", _ftyp);
    }

    static void el(StringBuilder aB, String aTag, Object aText) {
        aB.append('<').append(aTag).append('>').append(esc(String.valueOf(aText))).append("</").append(aTag).append('>');
    }

    static String esc(String aText) {
        return aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
