/*
 * Runs library setup when Android creates this content provider. onCreate hands the provider's
 * context, cast to Application, to the PermissionManager singleton. The query and data methods
 * serve no rows: they return null or 0.
 */
package com.qw.soul.permission;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.permission.core.base.PermissionManager;
import lib.permission.core.base.debug.InitLogger;

public class InitProvider extends ContentProvider {
    public boolean onCreate() {
        InitLogger.log(InitProvider.class.getSimpleName(), "auto init");
        // The cast requires getContext() to return an Application instance; any other Context type
        // throws ClassCastException here and onCreate fails.
        PermissionManager.getInstance().init((Application) this.getContext());
        // Returning true reports to Android that the provider loaded successfully.
        return true;
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
