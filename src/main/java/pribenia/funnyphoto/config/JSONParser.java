package pribenia.funnyphoto.config;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

/**
 * Sends form-encoded requests and parses the reply as a JSON object.
 */
public class JSONParser {

    /**
     * POST sends the params in the body, other methods in the query. A failed request or a reply
     * that is no JSON object gives an empty JSONObject.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair param : params) {
                form.append(form.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            boolean post = method.equals("POST");
            HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            Scanner reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return new JSONObject(reply.hasNext() ? reply.next() : "");
        } catch (IOException | JSONException e) {
            Log.e("JSON Parser", "" + e);
            return new JSONObject();
        }
    }
}
