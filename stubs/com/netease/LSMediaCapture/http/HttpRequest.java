// Stand-in for the streaming SDK's HTTP request (com.netease.LSMediaCapture.http.HttpRequest), written from
// GslbManager and GslbRequestCallback: method, address, body and the listener HttpTask answers.
package com.netease.LSMediaCapture.http;

public class HttpRequest {
    public interface HttpResponseListener {
        void onResponse(String response);

        void onError(String error);
    }

    final String method;
    final String url;
    final String body;
    final HttpResponseListener listener;

    public HttpRequest(String method, String url, String body, HttpResponseListener listener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
    }
}
