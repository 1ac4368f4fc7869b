// Stand-in for the HTTP library's response listeners under their shrunk names: b receives the
// response, a is a volley error listener that ignores errors.
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class m {
    public interface a extends Response.ErrorListener {
        @Override
        default void onErrorResponse(VolleyError error) {
        }
    }

    public interface b {
        void a(Object response);
    }
}
