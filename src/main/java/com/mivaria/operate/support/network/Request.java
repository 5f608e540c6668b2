/*
 * Builds one HTTP request. A factory picks the method, api() sets the address and may rewrite it,
 * and params() collects encoded parameters. api() must run before execute(). execute() runs on a
 * shared thread pool, sends the parameters in the URL for GET and HEAD or as a form body for POST,
 * and reads the body even for error codes. It then posts an AlResult with a Response to the main
 * thread. The typed execute() reads that body as a JSON envelope and builds its result object.
 */
package com.mivaria.operate.support.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.AlResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP request to one of the SDK's servers. The work runs off the main thread and the result
 * is delivered on it.
 */
public class Request {

    /**
     * The cached pool makes threads as needed and reuses idle ones, so requests run side by side
     * and do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Method method;
    private String url;
    /**
     * Used only for its percent-encoded query part.
     */
    private final Uri.Builder params = new Uri.Builder();

    private Request(Method method) {
        this.method = method;
    }

    public static Request get() {
        return new Request(Method.GET);
    }

    public static Request post() {
        return new Request(Method.POST);
    }

    public static Request head() {
        return new Request(Method.HEAD);
    }

    /** The SDK's https://*.game.example addresses go to the server the options name, if any. */
    public Request api(String url) {
        String server = TheeOperate.getOptions().getServer();
        this.url = server == null ? url : url.replaceFirst("^https://[^/]*\\.game\\.example", server);
        return this;
    }

    public Request params(String key, Object value) {
        // A null value is sent as an empty string. A repeated key is sent again, in the order of
        // the calls.
        params.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /**
     * POST connects to the bare address because its parameters go in the body.
     */
    String baseUrl() {
        return url;
    }

    /** The address with its parameters as query. */
    public String url() {
        String query = params.build().getEncodedQuery();
        return query == null ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    public void execute(AlListener<Response> listener) {
        EXECUTOR.execute(() -> {
            AlResult<Response> result;
            try {
                // For GET and HEAD, openConnection already uses url(), so the parameters travel in
                // the URL.
                HttpURLConnection conn = method.openConnection(this);
                if (method == Method.POST) {
                    // setDoOutput must come before getOutputStream, or writing the body fails.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        String query = params.build().getEncodedQuery();
                        // With no parameters, the body is empty.
                        out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = conn.getResponseCode();
                // getInputStream throws for status 400 and above, so those codes read the error
                // stream, which may be null.
                InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (in) {
                        in.transferTo(body);
                    }
                }
                // Only 2xx counts as success. A 304, for example, fails even though its body is
                // read.
                result = new AlResult<>(code, code / 100 == 2, conn.getResponseMessage(),
                        new Response(code, body.toString(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                AlLog.e(e, "request %s failed: %s", url, e.getMessage());
                // Code -1 with null data means no HTTP status was received, for example a bad
                // address, no connection or a 10 s timeout.
                result = new AlResult<>(-1, false, e.getMessage(), null);
            }
            // The lambda needs an effectively final copy of result.
            AlResult<Response> finalResult = result;
            // The listener is called on the main thread every time, so it must not be null.
            new Handler(Looper.getMainLooper()).post(() -> listener.onFinished(finalResult));
        });
    }

    /**
     * Reads the answer's "result" into a new T through its parse(JSONObject); the request succeeds
     * when the answer's code is 0.
     */
    public <T> void execute(Class<T> type, AlListener<T> listener) {
        // The inner listener runs on the main thread, so parsing and the outer listener run there
        // too.
        execute(result -> {
            JSONObject json = result.data() == null ? null : result.data().json();
            // Example: {"code":0,"result":{...}} succeeds. {"code":1003,"message":"Wrong code"}
            // fails with that message and null data. A missing code reads as -1 and fails, and so
            // does a body that is not JSON.
            boolean success = json != null && json.optInt("code", -1) == 0;
            T data = null;
            try {
                if (success) {
                    // T needs an accessible no-argument constructor and a public
                    // parse(JSONObject). parse gets null when "result" is absent. A reflection
                    // failure, or an exception thrown inside parse, turns the result into a
                    // failure with null data.
                    data = type.getDeclaredConstructor().newInstance();
                    type.getMethod("parse", JSONObject.class).invoke(data, json.optJSONObject("result"));
                }
            } catch (ReflectiveOperationException e) {
                AlLog.e(e, "parse %s failed", type.getSimpleName());
                success = false;
            }
            // The code stays the HTTP status. The message comes from the JSON "message", which is
            // empty when absent, or else from the HTTP result.
            listener.onFinished(new AlResult<>(result.code(), success,
                    json != null ? json.optString("message") : result.message(), data));
        });
    }
}
