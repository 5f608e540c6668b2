package com.mivaria.operate.support.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public enum Method {
    GET, POST, HEAD;

    /** Opens the request's connection without connecting, so it can still be set up. */
    public HttpURLConnection openConnection(Request request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(this == POST ? request.baseUrl() : request.url()).openConnection();
        conn.setRequestMethod(name());
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }
}
