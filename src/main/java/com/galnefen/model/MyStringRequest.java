/*
 * Adds no behaviour to StringRequest; callers subclass it anonymously and override getParams to
 * send form fields, as the feedback, report and university screens do.
 */
package com.galnefen.model;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A string request whose form parameters are given by overriding getParams.
 */
public class MyStringRequest extends StringRequest {

    public MyStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
