// Stand-in for the hosts the app fetches from and that can't be reached here: the transit backend,
// its stop-routes feed, its service updates and Google's directions and place web APIs. One small
// HTTP server on 127.0.0.1 answers them all, every answer computed from the request's parameters
// and the data files in stubs/data. The app's base-URL settings (system properties backend.url,
// feeds.url, updates.url and maps.url) point it here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    /** Minutes a bus takes between two stops and a train between two stations. */
    private static final int BUS_MINUTES_PER_STOP = 3, TRAIN_MINUTES_PER_STATION = 2;
    private static final double WALK_MPH = 3, BUS_MPH = 12, TRAIN_MPH = 30;

    private final JSONArray routes, stops, stations, lines, updates, places;

    BackendServer(File data) throws IOException, JSONException {
        routes = new JSONArray(read(data, "bus_routes.json"));
        stops = new JSONArray(read(data, "bus_stops.json"));
        JSONObject rail = new JSONObject(read(data, "rail.json"));
        stations = rail.getJSONArray("Stations");
        lines = rail.getJSONArray("Lines");
        updates = new JSONArray(read(data, "service_updates.json"));
        places = new JSONArray(read(data, "places.json"));
    }

    private static String read(File data, String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 for any free one) and returns its port. */
    public static int start(int port) throws IOException, JSONException {
        final BackendServer backend = new BackendServer(new File(System.getProperty("stubs.data", "stubs/data")));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> backend.handle(exchange));
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Starts the server once for this JVM and points the app's base-URL settings at it; a second
     * call finds the settings made and does nothing.
     */
    public static synchronized void startForApp() throws IOException, JSONException {
        if (System.getProperty("backend.url") == null) {
            setUrls(start(0));
        }
    }

    private static void setUrls(int port) {
        String host = "http://127.0.0.1:" + port;
        System.setProperty("backend.url", host + "/api/");
        System.setProperty("feeds.url", host + "/data/");
        System.setProperty("updates.url", host + "/updates/");
        System.setProperty("maps.url", host + "/maps/api/");
    }

    /** Runs the server alone: the port is the first argument, 8080 without one. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        setUrls(port);
        System.out.println("Backend stand-in on 127.0.0.1:" + port + "; run the app with");
        for (String key : new String[]{"backend.url", "feeds.url", "updates.url", "maps.url"}) {
            System.out.println("  -D" + key + "=" + System.getProperty(key));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int code = 200;
        byte[] body;
        String type = "application/json";
        try {
            if (path.endsWith("/place/photo")) {
                body = photo(query);
                type = "image/png";
                if (body == null) {
                    code = 404;
                    body = new byte[0];
                }
            } else {
                JSONObject answer = answer(path, query);
                if (answer == null) {
                    code = 404;
                    answer = new JSONObject().put("error", "unknown path " + path);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String param(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null ? "" : value.trim();
    }

    JSONObject answer(String path, Map<String, String> query) throws JSONException {
        // Some of the app's paths end in "/" before the query.
        path = path.replaceAll("/$", "");
        if (path.endsWith("/BusRoutes.json")) {
            JSONArray records = new JSONArray();
            for (int i = 0; i < routes.length(); i++) {
                JSONObject route = routes.getJSONObject(i);
                records.put(new JSONObject().put("RouteID", route.getString("RouteID"))
                        .put("RouteAlias", route.getString("RouteAlias"))
                        .put("RouteAliasLong", route.getString("RouteAliasLong"))
                        .put("RouteColor", route.getString("RouteColor")));
            }
            return recordSet(records);
        } else if (path.endsWith("/TrainStations.json")) {
            return recordSet(stations);
        } else if (path.endsWith("/BusRouteDirections.json")) {
            return directions(param(query, "RouteID"));
        } else if (path.endsWith("/BusRouteStops.json")) {
            return routeStops(param(query, "RouteID"), param(query, "Dir"));
        } else if (path.endsWith("/BusTracker.json")) {
            return busTracker(param(query, "RouteID"), param(query, "Dir"), param(query, "StopID"));
        } else if (path.endsWith("/TrainTracker.json")) {
            return trainTracker(param(query, "StationID"));
        } else if (path.endsWith("/BusStopRoutes.json")) {
            return stopRoutes(param(query, "StopID"));
        } else if (path.endsWith("/ServiceUpdates.json")) {
            return recordSet(updates);
        } else if (path.endsWith("/place/details/json")) {
            return placeDetails(param(query, "placeid"), param(query, "key"));
        } else if (path.endsWith("/directions/json")) {
            // The mode parameter is never read, so every request gets transit routes. Google's
            // Directions API answers in driving mode when no mode is given.
            return directions(param(query, "origin"), param(query, "destination"), param(query, "key"),
                    "true".equals(param(query, "alternatives")));
        }
        return null;
    }

    /** The backend's shape: one record is an object, several an array. */
    private static JSONObject recordSet(Object record) throws JSONException {
        return new JSONObject().put("RecordSet", new JSONObject().put("Record", record));
    }

    private static Object oneOrMany(JSONArray records) throws JSONException {
        return records.length() == 1 ? records.get(0) : records;
    }

    private JSONObject route(String routeId) throws JSONException {
        return find(routes, "RouteID", routeId);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equalsIgnoreCase(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** Where the direction stands, in any case, among the route's directions; -1 where it doesn't. */
    private static int directionIndex(JSONObject route, String direction) throws JSONException {
        JSONArray directions = route.getJSONArray("Directions");
        for (int d = 0; d < directions.length(); d++) {
            if (directions.getString(d).equalsIgnoreCase(direction)) {
                return d;
            }
        }
        return -1;
    }

    /** The route's stop ids in the direction asked: the first direction as stored, the other reversed. */
    private static List<String> stopIds(JSONObject route, String direction) throws JSONException {
        int d = directionIndex(route, direction);
        JSONArray ids = route.getJSONArray("Stops");
        List<String> list = new ArrayList<>();
        for (int i = 0; d >= 0 && i < ids.length(); i++) {
            list.add(ids.getString(d == 0 ? i : ids.length() - 1 - i));
        }
        return list;
    }

    private JSONObject directions(String routeId) throws JSONException {
        JSONObject route = route(routeId);
        if (route == null) {
            return recordSet(JSONObject.NULL);
        }
        JSONArray records = new JSONArray();
        JSONArray directions = route.getJSONArray("Directions");
        for (int i = 0; i < directions.length(); i++) {
            records.put(new JSONObject().put("RouteID", route.getString("RouteID")).put("Direction", directions.getString(i)));
        }
        return recordSet(oneOrMany(records));
    }

    private JSONObject routeStops(String routeId, String direction) throws JSONException {
        JSONObject route = route(routeId);
        JSONArray records = new JSONArray();
        if (route != null) {
            List<String> ids = stopIds(route, direction);
            for (int i = 0; i < ids.size(); i++) {
                JSONObject stop = find(stops, "StopID", ids.get(i));
                records.put(new JSONObject(stop.toString()).put("Sequence", i + 1));
            }
        }
        return recordSet(records);
    }

    private static int minutesOfDay() {
        SimpleDateFormat format = new SimpleDateFormat("H:m", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        String[] hm = format.format(new Date(System.currentTimeMillis())).split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    /** Minutes as the tracker gives them: "7:00 min" below an hour, "1:05 hr" from an hour on. */
    static String waitText(int minutes) {
        return minutes < 60 ? minutes + ":00 min" : String.format(Locale.US, "%d:%02d hr", minutes / 60, minutes % 60);
    }

    /**
     * Buses leave the route's first stop every Headway minutes and take three minutes a stop;
     * a route runs only its number of Buses, so later slots read "*****". A stop the direction
     * passes twice gets a record for each pass.
     */
    private JSONObject busTracker(String routeId, String direction, String stopId) throws JSONException {
        JSONObject route = route(routeId);
        JSONArray records = new JSONArray();
        if (route != null) {
            List<String> ids = stopIds(route, direction);
            int headway = route.getInt("Headway");
            int buses = route.getInt("Buses");
            int now = minutesOfDay();
            for (int position = 0; position < ids.size(); position++) {
                if (!ids.get(position).equals(stopId)) {
                    continue;
                }
                int offset = position * BUS_MINUTES_PER_STOP;
                int first = Math.floorMod(offset - now, headway);
                JSONObject record = new JSONObject().put("RouteID", route.getString("RouteID"))
                        .put("StopID", stopId).put("Direction", route.getJSONArray("Directions").getString(directionIndex(route, direction)));
                for (int k = 1; k <= 3; k++) {
                    boolean running = k <= buses;
                    int trip = (now - offset + first) / headway + k - 1;
                    record.put("Time" + k, running ? waitText(first + (k - 1) * headway) : "*****");
                    record.put("Time" + k + "_Bus_Name", running ? routeId + "-" + (Math.floorMod(trip, buses) + 1) : "*****");
                }
                records.put(record);
            }
        }
        return recordSet(oneOrMany(records));
    }

    private static String clock(int minutesOfDay) {
        int m = Math.floorMod(minutesOfDay, 24 * 60);
        int hour = m / 60 % 12 == 0 ? 12 : m / 60 % 12;
        return String.format(Locale.US, "%d:%02d %s", hour, m % 60, m < 12 * 60 ? "AM" : "PM");
    }

    /**
     * Trains leave both ends of each line every Headway minutes and take two minutes a station.
     * One record for each line through the station; a station no line serves gets "*****".
     */
    private JSONObject trainTracker(String stationId) throws JSONException {
        JSONObject station = find(stations, "StationID", stationId);
        if (station == null) {
            return recordSet(JSONObject.NULL);
        }
        JSONArray records = new JSONArray();
        int now = minutesOfDay();
        for (int l = 0; l < lines.length(); l++) {
            JSONObject line = lines.getJSONObject(l);
            JSONArray ids = line.getJSONArray("Stations");
            for (int position = 0; position < ids.length(); position++) {
                if (ids.getString(position).equalsIgnoreCase(stationId)) {
                    JSONObject record = new JSONObject().put("StationID", station.getString("StationID"));
                    putTimes(record, "NB", line, position * TRAIN_MINUTES_PER_STATION, now);
                    putTimes(record, "SB", line, (ids.length() - 1 - position) * TRAIN_MINUTES_PER_STATION, now);
                    records.put(record);
                }
            }
        }
        if (records.length() == 0) {
            JSONObject closed = new JSONObject().put("StationID", station.getString("StationID"));
            for (String bound : new String[]{"NB", "SB"}) {
                for (int k = 1; k <= 3; k++) {
                    closed.put(bound + "_Time" + k, "*****").put(bound + "_Time" + k + "_Train", "*****").put(bound + "_Time" + k + "_LineID", "*****");
                }
            }
            records.put(closed);
        }
        return recordSet(oneOrMany(records));
    }

    private static void putTimes(JSONObject record, String bound, JSONObject line, int offset, int now) throws JSONException {
        int headway = line.getInt("Headway");
        int first = Math.floorMod(offset - now, headway);
        for (int k = 1; k <= 3; k++) {
            int arrival = now + first + (k - 1) * headway;
            record.put(bound + "_Time" + k, clock(arrival));
            record.put(bound + "_Time" + k + "_Train", "T" + Math.floorMod((arrival - offset) / headway, 100));
            record.put(bound + "_Time" + k + "_LineID", line.getString("LineID"));
        }
    }

    /** Every route and direction that passes the stop; an unknown stop gets no RecordSet object. */
    private JSONObject stopRoutes(String stopId) throws JSONException {
        JSONArray records = new JSONArray();
        for (int i = 0; i < routes.length(); i++) {
            JSONObject route = routes.getJSONObject(i);
            JSONArray directions = route.getJSONArray("Directions");
            for (int d = 0; d < directions.length(); d++) {
                if (stopIds(route, directions.getString(d)).contains(stopId)) {
                    records.put(new JSONObject().put("RouteID", route.getString("RouteID"))
                            .put("Direction", directions.getString(d)).put("RouteName", route.getString("RouteAliasLong")));
                }
            }
        }
        if (records.length() == 0) {
            return new JSONObject().put("RecordSet", JSONObject.NULL);
        }
        return recordSet(records);
    }

    private JSONObject placeDetails(String placeId, String key) throws JSONException {
        if (key.isEmpty()) {
            return new JSONObject().put("status", "REQUEST_DENIED");
        }
        JSONObject place = find(places, "place_id", placeId);
        if (place == null) {
            return new JSONObject().put("status", "NOT_FOUND");
        }
        JSONObject result = new JSONObject().put("place_id", placeId).put("name", place.getString("name"))
                .put("geometry", new JSONObject().put("location", location(place.getDouble("lat"), place.getDouble("lng"))));
        if (place.has("photo_reference")) {
            result.put("photos", new JSONArray().put(new JSONObject().put("photo_reference", place.getString("photo_reference"))));
        }
        return new JSONObject().put("status", "OK").put("result", result);
    }

    /** A plain image in a colour of its own for each photo the places hold. */
    private byte[] photo(Map<String, String> query) throws JSONException, IOException {
        String reference = param(query, "photoreference");
        if (find(places, "photo_reference", reference) == null || param(query, "key").isEmpty()) {
            return null;
        }
        // Only maxwidth is read. It defaults to 400 when absent, is clamped to 16 through 400, and
        // sets a 4:3 image. Google's Place Photo service requires maxwidth or maxheight and
        // honours maxheight, which this stub ignores. Google also returns the place's real photo
        // rather than one flat colour.
        int width = Math.max(16, Math.min(400, query.containsKey("maxwidth") ? Integer.parseInt(param(query, "maxwidth")) : 400));
        BufferedImage image = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(reference.hashCode(), 360) / 360f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject location(double lat, double lng) throws JSONException {
        return new JSONObject().put("lat", lat).put("lng", lng);
    }

    /**
     * Where an address is: a known place, stop or station of that name, else a point in Miami
     * worked out from the text, as the place picker stand-in does.
     */
    JSONObject geocode(String address) throws JSONException {
        JSONObject place = find(places, "name", address);
        if (place != null) {
            return location(place.getDouble("lat"), place.getDouble("lng"));
        }
        JSONObject known = find(stops, "StopName", address);
        if (known == null) {
            known = find(stations, "Station", address);
        }
        if (known != null) {
            return location(known.getDouble("Latitude"), known.getDouble("Longitude"));
        }
        // An address found in none of the data files still gets a point. The point comes from the
        // hash of its lower-cased text and falls inside latitude 25.60 to 25.95 and longitude
        // -80.45 to -80.12, so any text yields a route here. Google's Directions API answers
        // NOT_FOUND for an origin or destination it cannot geocode.
        int hash = address.toLowerCase().hashCode();
        return location(25.60 + (hash & 0xFFFF) / 65535.0 * 0.35, -80.45 + ((hash >>> 16) & 0xFFFF) / 65535.0 * 0.33);
    }

    static double miles(JSONObject a, JSONObject b) throws JSONException {
        double lat1 = Math.toRadians(a.getDouble("lat")), lat2 = Math.toRadians(b.getDouble("lat"));
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getDouble("lng") - a.getDouble("lng"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    /**
     * Transit routes between the two addresses: one by Metrorail between the stations nearest
     * each end on a shared line, one by the bus route whose stops come nearest both ends, each
     * with a walk before and after. Without alternatives only the faster one.
     */
    private JSONObject directions(String origin, String destination, String key, boolean alternatives) throws JSONException {
        JSONObject answer = new JSONObject().put("routes", new JSONArray());
        if (key.isEmpty()) {
            return answer.put("status", "REQUEST_DENIED");
        }
        if (origin.isEmpty() || destination.isEmpty() || origin.equalsIgnoreCase(destination)) {
            return answer.put("status", "ZERO_RESULTS");
        }
        JSONObject from = geocode(origin), to = geocode(destination);
        List<JSONObject> found = new ArrayList<>();
        JSONObject rail = bestRide(from, to, origin, destination, true);
        JSONObject bus = bestRide(from, to, origin, destination, false);
        for (JSONObject route : new JSONObject[]{rail, bus}) {
            if (route != null) {
                found.add(route);
            }
        }
        if (!alternatives && found.size() == 2) {
            found.remove(minutes(leg(found.get(0))) <= minutes(leg(found.get(1))) ? 1 : 0);
        }
        for (JSONObject route : found) {
            answer.getJSONArray("routes").put(route);
        }
        return answer.put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private static JSONObject leg(JSONObject route) throws JSONException {
        return route.getJSONArray("legs").getJSONObject(0);
    }

    /** The minutes of a step or leg, from its duration text. */
    private static int minutes(JSONObject withDuration) throws JSONException {
        return Integer.parseInt(withDuration.getJSONObject("duration").getString("text").split(" ")[0]);
    }

    /** The ride by rail (true) or bus with the least walking, as a route of three steps, or null. */
    private JSONObject bestRide(JSONObject from, JSONObject to, String origin, String destination, boolean byRail) throws JSONException {
        JSONArray services = byRail ? lines : routes;
        JSONObject best = null;
        int bestBoard = -1, bestAlight = -1;
        double bestWalk = Double.MAX_VALUE;
        for (int s = 0; s < services.length(); s++) {
            JSONObject service = services.getJSONObject(s);
            JSONArray ids = byRail ? service.getJSONArray("Stations") : service.getJSONArray("Stops");
            int board = -1, alight = -1;
            double boardMiles = Double.MAX_VALUE, alightMiles = Double.MAX_VALUE;
            for (int i = 0; i < ids.length(); i++) {
                JSONObject point = pointOf(ids.getString(i), byRail);
                if (miles(from, point) < boardMiles) {
                    board = i;
                    boardMiles = miles(from, point);
                }
                if (miles(to, point) < alightMiles) {
                    alight = i;
                    alightMiles = miles(to, point);
                }
            }
            if (board != alight && boardMiles + alightMiles < bestWalk) {
                bestWalk = boardMiles + alightMiles;
                best = service;
                bestBoard = board;
                bestAlight = alight;
            }
        }
        if (best == null) {
            return null;
        }
        JSONArray ids = byRail ? best.getJSONArray("Stations") : best.getJSONArray("Stops");
        return ride(best, byRail, from, to, pointOf(ids.getString(bestBoard), byRail), pointOf(ids.getString(bestAlight), byRail),
                origin, destination, bestBoard < bestAlight ? ids.getString(ids.length() - 1) : ids.getString(0), Math.abs(bestAlight - bestBoard));
    }

    private JSONObject pointOf(String id, boolean byRail) throws JSONException {
        JSONObject stop = byRail ? find(stations, "StationID", id) : find(stops, "StopID", id);
        return location(stop.getDouble("Latitude"), stop.getDouble("Longitude"))
                .put("name", byRail ? stop.getString("Station") : stop.getString("StopName"));
    }

    private JSONObject ride(JSONObject service, boolean byRail, JSONObject from, JSONObject to, JSONObject boardStop,
                            JSONObject alightStop, String origin, String destination, String headsignId, int numStops) throws JSONException {
        int now = minutesOfDay();
        JSONObject walkIn = step("WALKING", from, boardStop, miles(from, boardStop), WALK_MPH,
                "Walk to " + boardStop.getString("name"));
        int walkInMinutes = minutes(walkIn);
        String headsign = pointOf(headsignId, byRail).getString("name");
        JSONObject transit = step("TRANSIT", boardStop, alightStop, miles(boardStop, alightStop), byRail ? TRAIN_MPH : BUS_MPH,
                (byRail ? "Metrorail " + service.getString("Name") : "Bus " + service.getString("RouteID")) + " towards " + headsign);
        transit.put("transit_details", new JSONObject()
                .put("line", new JSONObject()
                        .put("short_name", byRail ? service.getString("Name") : service.getString("RouteID"))
                        .put("color", byRail ? service.getString("Color") : "#" + service.getString("RouteColor"))
                        .put("vehicle", new JSONObject().put("name", byRail ? "Train" : "Bus")))
                .put("departure_stop", new JSONObject().put("name", boardStop.getString("name")).put("location", location(boardStop.getDouble("lat"), boardStop.getDouble("lng"))))
                .put("arrival_stop", new JSONObject().put("name", alightStop.getString("name")).put("location", location(alightStop.getDouble("lat"), alightStop.getDouble("lng"))))
                .put("departure_time", new JSONObject().put("text", clock(now + walkInMinutes)))
                .put("arrival_time", new JSONObject().put("text", clock(now + walkInMinutes + minutes(transit))))
                .put("headsign", headsign)
                .put("num_stops", numStops));
        JSONObject walkOut = step("WALKING", alightStop, to, miles(alightStop, to), WALK_MPH, "Walk to " + destination);
        int total = walkInMinutes + minutes(transit) + minutes(walkOut);
        double distance = miles(from, boardStop) + miles(boardStop, alightStop) + miles(alightStop, to);
        // Durations, distances and times here carry only a text field. Google's Directions
        // responses also give a numeric value (seconds, metres, epoch seconds) and a time zone on
        // times, which are missing here.
        JSONObject leg = new JSONObject()
                .put("duration", new JSONObject().put("text", total + " mins"))
                .put("distance", new JSONObject().put("text", String.format(Locale.US, "%.1f mi", distance)))
                .put("departure_time", new JSONObject().put("text", clock(now)))
                .put("arrival_time", new JSONObject().put("text", clock(now + total)))
                .put("start_address", origin).put("end_address", destination)
                .put("start_location", from).put("end_location", to)
                .put("steps", new JSONArray().put(walkIn).put(transit).put(walkOut));
        // Each route here holds only summary and legs. Google's routes also carry
        // overview_polyline and bounds, which this stub leaves out.
        return new JSONObject().put("summary", transit.getString("html_instructions")).put("legs", new JSONArray().put(leg));
    }

    /** A step of the given length at the given speed: at least one minute, feet below a tenth of a mile. */
    private static JSONObject step(String mode, JSONObject start, JSONObject end, double miles, double mph, String instruction) throws JSONException {
        int minutes = Math.max(1, (int) Math.round(miles / mph * 60));
        String distance = miles < 0.1 ? Math.round(miles * 5280) + " ft" : String.format(Locale.US, "%.1f mi", miles);
        return new JSONObject().put("travel_mode", mode)
                .put("duration", new JSONObject().put("text", minutes + (minutes == 1 ? " min" : " mins")))
                .put("distance", new JSONObject().put("text", distance))
                .put("start_location", location(start.getDouble("lat"), start.getDouble("lng")))
                .put("end_location", location(end.getDouble("lat"), end.getDouble("lng")))
                .put("html_instructions", instruction);
    }
}
