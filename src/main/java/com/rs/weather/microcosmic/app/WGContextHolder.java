package com.rs.weather.microcosmic.app;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context as the app's code reads it: WGApplication.contextHolder.contextDelegate
 * or .context, or the holder itself as a Context.
 */
public class WGContextHolder extends ContextWrapper {
    public WGContextHolder(Context base) {
        super(base);
    }

    /**
     * Both getters return the same base context. Two names exist because callers use both.
     */
    public Context getContextDelegate() {
        return getBaseContext();
    }

    public Context getContext() {
        return getBaseContext();
    }
}
