/*
 * At process start, puts the application into AppContextHolder.context and creates the Billing
 * object that other code reads from the billing field.
 */
package com.galnefen.util;

import android.app.Application;

import appcontext.AppContextHolder;

import com.galnefen.billing.Billing;

public class MyApp extends Application {
    public Billing billing;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        billing = new Billing(this);
    }
}
