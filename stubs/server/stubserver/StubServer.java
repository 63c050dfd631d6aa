// Stand-in for the three servers the app calls, which no machine here can reach: the webcams list
// API (/webcams/list/...), the stream pages (/<id>) and the OpenWeatherMap 2.5 API
// (/data/2.5/weather, /data/2.5/forecast, /img/w/<icon>.png). It answers from webcams.csv beside
// it, filtering, ordering and paging for real, and computes the weather from a city's coordinates
// and the date. Preview images and player pages are served by itself.
// Run: java stubserver.StubServer [port] [data file]; the app's system properties
// webcams.api.host, webcams.stream.host, weather.api.host and weather.icons.host point at it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    static class Webcam {
        String id, name, city, region, country, countryCode, continent, timezone;
        double latitude, longitude;
        List<String> categories;
        long views;
        boolean live;
    }

    private final List<Webcam> webcams = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, args.length > 1 ? args[1] : "stubs/server/webcams.csv");
        System.out.println("Stub server on http://127.0.0.1:" + port);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        StubServer stub = new StubServer();
        List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(";");
            Webcam cam = new Webcam();
            cam.id = f[0];
            cam.name = f[1];
            cam.city = f[2];
            cam.region = f[3];
            cam.country = f[4];
            cam.countryCode = f[5];
            cam.continent = f[6];
            cam.timezone = f[7];
            cam.latitude = Double.parseDouble(f[8]);
            cam.longitude = Double.parseDouble(f[9]);
            cam.categories = Arrays.asList(f[10].split(","));
            cam.views = Long.parseLong(f[11]);
            cam.live = f[12].equals("yes");
            stub.webcams.add(cam);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String[] parts = path.split("/");
        if (path.startsWith("/webcams/list/")) {
            sendJson(exchange, 200, list(path.substring("/webcams/list/".length()), base));
        } else if (path.equals("/data/2.5/weather") || path.equals("/data/2.5/forecast")) {
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            String q = Arrays.stream(query.split("&")).filter(p -> p.startsWith("q=")).findFirst().orElse("q=").substring(2);
            // Only an exact "city,country code" or "city,country name" match (any case) against a
            // city in the data file is found. A bare city name gives 404 here, unlike
            // OpenWeatherMap, which also accepts a city name alone. The appid key parameter is
            // ignored, where OpenWeatherMap rejects requests without one.
            Webcam cam = webcams.stream().filter(c -> (c.city + "," + c.countryCode).equalsIgnoreCase(q)
                    || (c.city + "," + c.country).equalsIgnoreCase(q)).findFirst().orElse(null);
            if (cam == null) {
                sendJson(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            } else {
                sendJson(exchange, 200, path.endsWith("weather") ? current(cam) : forecast(cam));
            }
        } else if (path.startsWith("/img/w/") && path.endsWith(".png")) {
            String icon = path.substring("/img/w/".length(), path.length() - 4);
            // OpenWeatherMap serves drawn icons of this size; here each is a solid colour chosen
            // from the code's first two digits, darkened for night ("n") codes by halving each
            // channel.
            int rgb = icon.startsWith("01") ? 0xFFC107 : icon.startsWith("03") ? 0x90A4AE : icon.startsWith("13") ? 0xE3F2FD : 0x1E88E5;
            send(exchange, 200, "image/png", png(50, 50, icon.endsWith("n") ? (rgb >> 1) & 0x7F7F7F : rgb));
        } else if (parts.length == 3 && parts[1].equals("preview") && find(parts[2].replace(".png", "")) != null) {
            send(exchange, 200, "image/png", png(200, 112, parts[2].hashCode() & 0xFFFFFF));
        } else if (parts.length == 4 && parts[1].equals("player") && find(parts[2]) != null) {
            Webcam cam = find(parts[2]);
            sendHtml(exchange, 200, "<html><body><h1>" + cam.name + ", " + cam.city + " (" + parts[3] + ")</h1></body></html>");
        } else if (parts.length == 2 && find(parts[1]) != null) {
            Webcam cam = find(parts[1]);
            sendHtml(exchange, 200, "<html><body><iframe id=\"iframe\" src=\"" + base + "/player/" + cam.id + "/"
                    + (cam.live ? "live" : "day") + "\"></iframe></body></html>");
        } else {
            sendHtml(exchange, 404, "<html><body>Not found</body></html>");
        }
    }

    private Webcam find(String id) {
        return webcams.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    /** Modifiers in any order, empty segments ignored; limit defaults to 10 and stops at 50. */
    private String list(String modifiers, String base) {
        Stream<Webcam> cams = webcams.stream();
        int limit = 10, offset = 0;
        Comparator<Webcam> order = null;
        for (String segment : modifiers.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            String[] pair = segment.split("=", 2);
            List<String> values = Arrays.asList(pair.length > 1 ? pair[1].split(",") : new String[0]);
            switch (pair[0]) {
                case "property":
                    // Only the live property filters, and any other property value keeps every
                    // webcam, unlike the real webcams API, which also filters on other properties.
                    if (values.contains("live")) {
                        cams = cams.filter(c -> c.live);
                    }
                    break;
                case "country":
                    cams = cams.filter(c -> values.contains(c.countryCode));
                    break;
                case "continent":
                    cams = cams.filter(c -> values.contains(c.continent));
                    break;
                case "category":
                    cams = cams.filter(c -> c.categories.stream().anyMatch(values::contains));
                    break;
                case "limit":
                    limit = Math.min(50, Integer.parseInt(values.get(0)));
                    offset = values.size() > 1 ? Integer.parseInt(values.get(1)) : 0;
                    break;
                case "orderby":
                    // Always sorts by view count, ascending unless the second value is "desc",
                    // whatever order the first value names.
                    order = Comparator.comparingLong(c -> c.views);
                    if (values.size() > 1 && values.get(1).equals("desc")) {
                        order = order.reversed();
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown modifier " + pair[0]);
            }
        }
        if (order != null) {
            cams = cams.sorted(order);
        }
        List<Webcam> all = cams.collect(Collectors.toList());
        String page = all.stream().skip(offset).limit(limit).map(c -> webcam(c, base)).collect(Collectors.joining(","));
        return "{\"status\":\"OK\",\"result\":{\"offset\":" + offset + ",\"limit\":" + limit + ",\"total\":" + all.size()
                + ",\"webcams\":[" + page + "]}}";
    }

    private static String webcam(Webcam c, String base) {
        String player = base + "/player/" + c.id + "/";
        return "{\"id\":" + q(c.id) + ",\"name\":" + q(c.name)
                + ",\"image\":{\"current\":{\"preview\":" + q(base + "/preview/" + c.id + ".png") + "}}"
                + ",\"location\":{\"city\":" + q(c.city) + ",\"region\":" + q(c.region) + ",\"country\":" + q(c.country)
                + ",\"continent\":" + q(c.continent) + ",\"timezone\":" + q(c.timezone) + ",\"country_code\":" + q(c.countryCode)
                + ",\"latitude\":" + c.latitude + ",\"longitude\":" + c.longitude
                + ",\"wikipedia\":" + q("https://en.wikipedia.org/wiki/" + c.city.replace(' ', '_')) + "}"
                + ",\"statistics\":{\"views\":" + c.views + "}"
                + ",\"player\":{\"live\":{\"available\":" + c.live + ",\"embed\":" + q(c.live ? player + "live" : "") + "}"
                + ",\"day\":{\"embed\":" + q(player + "day") + "},\"month\":{\"embed\":" + q(player + "month") + "}"
                + ",\"year\":{\"embed\":" + q(player + "year") + "},\"lifetime\":{\"embed\":" + q(player + "lifetime") + "}}}";
    }

    private static String current(Webcam cam) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        return "{\"coord\":{\"lon\":" + cam.longitude + ",\"lat\":" + cam.latitude + "}," + weather(cam, now)
                + ",\"sys\":{\"country\":" + q(cam.countryCode) + "},\"name\":" + q(cam.city) + ",\"cod\":200}";
    }

    /** 40 entries three hours apart, from the next whole three hours (UTC). */
    private static String forecast(Webcam cam) {
        ZonedDateTime time = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.HOURS);
        time = time.plusHours(3 - time.getHour() % 3);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < 40; i++, time = time.plusHours(3)) {
            entries.add("{" + weather(cam, time) + ",\"dt_txt\":" + q(time.format(format)) + "}");
        }
        return "{\"cod\":\"200\",\"cnt\":40,\"list\":[" + String.join(",", entries) + "],\"city\":{\"name\":" + q(cam.city)
                + ",\"country\":" + q(cam.countryCode) + "}}";
    }

    /**
     * The weather at a place and time: a mean temperature that falls with latitude and follows the
     * season, a daily swing by local solar time, and humidity, pressure and wind from smooth
     * functions of the day; humid hours are cloudy or rainy, and rain turns to snow below 0 °C.
     */
    private static String weather(Webcam cam, ZonedDateTime time) {
        double day = time.getDayOfYear(), lat = cam.latitude, lon = cam.longitude;
        double hourUtc = time.getHour() + time.getMinute() / 60.0;
        double local = ((hourUtc + lon / 15) % 24 + 24) % 24;
        double season = Math.cos(2 * Math.PI * (day - 196) / 365) * Math.signum(lat);
        double mean = 300 - 0.45 * Math.abs(lat) + 0.15 * Math.abs(lat) * season;
        double temp = mean + 4 * Math.sin(2 * Math.PI * (local - 9) / 24);
        long humidity = Math.round(60 + 30 * Math.sin(day * 0.7 + lat + lon * 0.1 + hourUtc * 0.26));
        long pressure = Math.round(1013 + 12 * Math.sin(day * 0.3 + lon * 0.05));
        double speed = Math.round(10 + 60 * Math.abs(Math.cos(day * 0.5 + lat * 0.1))) / 10.0;
        long deg = Math.floorMod(Math.round(day * 37 + lon * 3 + lat * 5), 360);
        String[] sky = humidity < 65 ? new String[]{"800", "Clear", "clear sky", "01"}
                : humidity < 80 ? new String[]{"802", "Clouds", "scattered clouds", "03"}
                : temp < 273.15 ? new String[]{"600", "Snow", "light snow", "13"}
                : new String[]{"500", "Rain", "light rain", "10"};
        String icon = sky[3] + (local >= 6 && local < 18 ? "d" : "n");
        // The reply holds only these fields. OpenWeatherMap also sends others such as feels_like,
        // visibility, clouds and sunrise and sunset, and its temp_min and temp_max are not a fixed
        // 4 K either side of the mean as here.
        return "\"dt\":" + time.toEpochSecond() + ",\"weather\":[{\"id\":" + sky[0] + ",\"main\":" + q(sky[1])
                + ",\"description\":" + q(sky[2]) + ",\"icon\":" + q(icon) + "}],\"main\":{\"temp\":" + round2(temp)
                + ",\"temp_min\":" + round2(mean - 4) + ",\"temp_max\":" + round2(mean + 4) + ",\"pressure\":" + pressure
                + ",\"humidity\":" + humidity + "},\"wind\":{\"speed\":" + speed + ",\"deg\":" + deg + "}";
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A PNG of one solid colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflate.write(0);
                for (int x = 0; x < width; x++) {
                    deflate.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        header[2] = (byte) (width >> 8);
        header[3] = (byte) width;
        header[6] = (byte) (height >> 8);
        header[7] = (byte) height;
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange exchange, int status, String html) throws IOException {
        send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
