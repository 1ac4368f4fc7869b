// Stand-in for the HTTP library's request queue helper under its shrunk name, handing on to
// volley's request queue.
package com.a.a.a;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class j {
    final RequestQueue queue;

    j(RequestQueue queue) {
        this.queue = queue;
    }

    public static j a(Context context) {
        return new j(Volley.newRequestQueue(context));
    }

    public void a(i request) {
        queue.add(request);
    }
}
