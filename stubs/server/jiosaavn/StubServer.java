/*
 * Stand-in for the two servers the app talks to, which cannot be reached from these machines: the app's
 * config server (config.example/jiosaavn.php) and the JioSaavn music API behind the native keys
 * (saavn.example). It answers both over HTTPS on 127.0.0.1:443 from the catalogue in
 * stubs/server/catalogue.json; stubs/hosts maps the host names here and the build makes its certificate.
 * Setting: -Dstub.newversion=V makes the config answer report V as the newest app version; by default
 * it reports the version the app posts, so that a plain start asks for no update.
 */
package jiosaavn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public final class StubServer {

    /**
     * The config answer reports success 1 only when the posted pkg equals this exactly; a
     * different or missing pkg gets success 0 and no version fields.
     */
    private static final String PACKAGE = "dortevan.jio.saavn.free.songs.download";
    /**
     * Base for the perma_url of each playlist entry: the listid is appended after "playlist/".
     */
    private static final String MUSIC_URL = "https://saavn.example/";

    /**
     * Stays null until start succeeds, so it also marks whether start has already run.
     */
    private static HttpsServer server;
    /**
     * Set once in start and only read afterwards; every answer builder reads it.
     */
    private static JSONObject catalogue;

    private StubServer() {
    }

    /** Starts the server once for this JVM. */
    public static synchronized void start() throws Exception {
        // A second call returns here, so the catalogue is read and the port bound just once per
        // JVM.
        if (server != null) {
            return;
        }
        // The path is relative to the working directory. A missing file or bad JSON throws before
        // server is assigned, so a later start tries again.
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8));
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        // The certificate comes from whatever keystore the JVM's default SSL context is configured
        // with, not from this class.
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        // One context at the root sends every path here; answer does the routing.
        server.createContext("/", StubServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // Query pairs are read first and body pairs are merged over them, so a key in both takes
        // the body's value: "?query=a" with body "query=b" searches for "b".
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject answer;
        try {
            // A catalogue entry that lacks a field, or has one of the wrong type, throws
            // JSONException; it is answered as 404, the same as an unknown path.
            answer = answer(exchange.getRequestURI().getPath(), params);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The length is known beforehand from the byte array, so the response is sent with a fixed
        // Content-Length rather than chunked.
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        // Closing ends the exchange; without it the client would wait for more body.
        exchange.close();
    }

    /**
     * Splits on "&", then on the first "=" only: "a=1=2" gives a to "1=2", and "flag" gives flag
     * to "". A repeated key keeps its last value, and null or empty input gives an empty map.
     */
    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static JSONObject answer(String path, Map<String, String> params) throws JSONException {
        // Paths must match exactly; "/home/" or any other path falls to default and gets 404.
        switch (path) {
            case "/jiosaavn.php":
                return config(params.get("pkg"), params.get("version"));
            case "/home":
                return home();
            case "/search":
                return search(params.get("query"));
            case "/album":
                // A missing albumid never equals a catalogue id, so find returns null and album
                // turns that into a 404.
                return album(find("albums", "id", params.get("albumid")));
            case "/playlist":
                JSONObject playlist = find("featured_playlists", "listid", params.get("listid"));
                // Featured playlists are searched first; a listid found in both lists answers with
                // the featured one.
                return playlist(playlist != null ? playlist : find("charts", "listid", params.get("listid")));
            default:
                return null;
        }
    }

    private static JSONObject config(String pkg, String version) throws JSONException {
        if (!PACKAGE.equals(pkg)) {
            return new JSONObject().put("success", 0);
        }
        // Without -Dstub.newversion the posted version is echoed back as the newest.
        return new JSONObject().put("success", 1)
                .put("newversion", System.getProperty("stub.newversion", version))
                .put("newappurl", "https://play.google.com/store/apps/details?id=" + PACKAGE);
    }

    private static JSONObject home() throws JSONException {
        JSONArray albums = catalogue.getJSONArray("albums");
        JSONArray newAlbums = new JSONArray();
        // Weight is the album's 0-based position in the catalogue, so the catalogue order is the
        // order reported.
        for (int i = 0; i < albums.length(); i++) {
            JSONObject album = albums.getJSONObject(i);
            newAlbums.put(new JSONObject().put("query", album.getString("title"))
                    .put("text", album.getString("primary_artists")).put("year", album.getString("year"))
                    .put("image", album.getString("image")).put("albumid", album.getString("id"))
                    .put("title", album.getString("title")).put("weight", i));
        }
        return new JSONObject().put("new_albums", newAlbums)
                .put("featured_playlists", playlists("featured_playlists"))
                .put("charts", playlists("charts"));
    }

    /**
     * Count is the number of song ids listed in the catalogue, which can differ from how many
     * songs playlist later resolves.
     */
    private static JSONArray playlists(String kind) throws JSONException {
        JSONArray lists = catalogue.getJSONArray(kind);
        JSONArray answer = new JSONArray();
        for (int i = 0; i < lists.length(); i++) {
            JSONObject list = lists.getJSONObject(i);
            answer.put(new JSONObject().put("listid", list.getString("listid"))
                    .put("firstname", list.getString("firstname")).put("listname", list.getString("listname"))
                    .put("data_type", "playlist").put("count", list.getJSONArray("songs").length())
                    .put("image", list.getString("image")).put("sponsored", "false").put("weight", i)
                    .put("perma_url", MUSIC_URL + "playlist/" + list.getString("listid")));
        }
        return answer;
    }

    private static JSONObject search(String query) throws JSONException {
        // Matching is a case-insensitive substring test on title or music; a missing or empty
        // query matches every album, because every string contains "".
        String wanted = query == null ? "" : query.toLowerCase();
        JSONArray albums = catalogue.getJSONArray("albums");
        JSONArray data = new JSONArray();
        for (int i = 0; i < albums.length(); i++) {
            JSONObject album = albums.getJSONObject(i);
            if (album.getString("title").toLowerCase().contains(wanted) || album.getString("music").toLowerCase().contains(wanted)) {
                data.put(new JSONObject().put("id", album.getString("id")).put("title", album.getString("title"))
                        .put("image", album.getString("image")).put("music", album.getString("music")));
            }
        }
        return new JSONObject().put("albums", new JSONObject().put("data", data));
    }

    private static JSONObject album(JSONObject album) throws JSONException {
        if (album == null) {
            return null;
        }
        // Songs come out in catalogue order, each merged with this album's fields by song.
        JSONArray albumSongs = album.getJSONArray("songs");
        JSONArray songs = new JSONArray();
        for (int i = 0; i < albumSongs.length(); i++) {
            songs.put(song(album, albumSongs.getJSONObject(i)));
        }
        return new JSONObject().put("albumid", album.getString("id")).put("title", album.getString("title"))
                .put("primary_artists", album.getString("primary_artists")).put("year", album.getString("year"))
                .put("image", album.getString("image")).put("songs", songs);
    }

    private static JSONObject playlist(JSONObject playlist) throws JSONException {
        if (playlist == null) {
            return null;
        }
        JSONArray songs = new JSONArray();
        JSONArray ids = playlist.getJSONArray("songs");
        JSONArray albums = catalogue.getJSONArray("albums");
        // Each listed id is looked up in every album in turn: an id found in two albums is added
        // twice, and one found in none is left out without an error.
        for (int i = 0; i < ids.length(); i++) {
            for (int a = 0; a < albums.length(); a++) {
                JSONObject song = find(albums.getJSONObject(a).getJSONArray("songs"), "id", ids.getString(i));
                if (song != null) {
                    songs.put(song(albums.getJSONObject(a), song));
                }
            }
        }
        return new JSONObject().put("listid", playlist.getString("listid")).put("listname", playlist.getString("listname"))
                .put("image", playlist.getString("image")).put("songs", songs);
    }

    /** A song as the music API lists it: its own fields and those of its album. */
    private static JSONObject song(JSONObject album, JSONObject song) throws JSONException {
        // The media URL, media path, music_id and starring fields are always empty strings here.
        return new JSONObject().put("id", song.getString("id")).put("type", "song").put("song", song.getString("song"))
                .put("album", album.getString("title")).put("year", album.getString("year"))
                .put("music", album.getString("music")).put("music_id", "")
                .put("primary_artists", album.getString("primary_artists")).put("singers", song.getString("singers"))
                .put("starring", "").put("image", album.getString("image")).put("label", album.getString("label"))
                .put("language", album.getString("language")).put("encrypted_media_url", "")
                .put("encrypted_media_path", "").put("duration", song.getString("duration"))
                .put("release_date", album.getString("release_date"));
    }

    /**
     * An unknown kind makes getJSONArray throw, which handle answers as 404.
     */
    private static JSONObject find(String kind, String key, String value) throws JSONException {
        return find(catalogue.getJSONArray(kind), key, value);
    }

    /**
     * The first item whose key equals value is returned; a null value matches nothing, and an item
     * without the key as a string throws.
     */
    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }
}
