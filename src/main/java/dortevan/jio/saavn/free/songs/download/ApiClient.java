/*
 * Builds a URL-encoded form from the given parameters and sends it as a query string for GET or as
 * the body for POST. It then parses the whole reply as one JSON object. Any failure, from encoding
 * through connecting to parsing, is printed and becomes a null return, so every caller must check
 * for null. request only forwards to makeHttpRequest.
 */
package dortevan.jio.saavn.free.songs.download;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a form-encoded request to the config server or the music API and reads its JSON answer.
 */
public class ApiClient {

    /**
     * Returns the server's answer as a JSONObject, or null when the request fails.
     */
    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        try {
            // Pairs are joined in the map's iteration order, and URLEncoder turns spaces into plus
            // signs, so a map holding q to "a b" yields q=a+b.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            // Uses & when the URL already has a query and ? otherwise; an empty map leaves the URL
            // as it was.
            if (method.equals("GET") && form.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + form;
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                // setDoOutput must be set before getOutputStream, or the body cannot be written.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }

            // An error status makes getInputStream throw, which ends in the null return; each line
            // gets its newline back, so the text keeps its line breaks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder answer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                answer.append(line).append('\n');
            }
            reader.close();
            // The reply must be a JSON object; an array or an empty body throws here and also ends
            // in null.
            return new JSONObject(answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject request(String url, String method, Map<String, String> params) {
        return makeHttpRequest(url, method, params);
    }
}
