// Stand-in for the HTTP library's string request under its shrunk name: a volley GET whose body
// reaches the listener as a String on the main thread.
package com.a.a.a;

import com.a.a.m;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class i extends StringRequest {
    public i(String url, final m.b listener, m.a errorListener, byte unused) {
        super(Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.a(response);
            }
        }, errorListener);
    }
}
