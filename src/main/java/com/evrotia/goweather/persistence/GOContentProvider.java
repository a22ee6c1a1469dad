/*
 * Serves weather.db to callers through a ContentResolver. Each CRUD method takes its table from
 * the first path segment and passes selection and arguments straight to SQLiteDatabase. update
 * also inserts when the second segment is updateOrInsert and no row matched. call("exec", sql)
 * runs a statement with no result.
 */
package com.evrotia.goweather.persistence;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * Serves weather.db of the main process to the other processes, which reach it through
 * DatabaseManager: content://authority/&lt;table&gt; for query, insert, update and delete,
 * &lt;table&gt;/updateOrInsert for an update that inserts when no row matches, and call("exec", sql).
 */
public class GOContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.sytadex.go.weatherapp.weatherwidget.lite.gocontentprovider";
    /**
     * Base URI; callers append the table name, e.g. CONTENT_URI/setting_table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private DatabaseHelper mHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the file on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        mHelper = new DatabaseHelper(getContext(), "weather.db");
        return true;
    }

    private static String table(Uri uri) {
        // The URI needs at least one path segment; with none, get(0) throws.
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is ever applied.
        return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns −1 on failure, which becomes null; otherwise the new row
        // id is appended to the request URI.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        List<String> segments = uri.getPathSegments();
        int rows = db.update(table(uri), values, selection, selectionArgs);
        // The insert happens only when nothing matched and the path is e.g.
        // setting_table/updateOrInsert. Its result is reported as 1 row inserted or 0 on failure.
        if (rows <= 0 && segments.size() > 1 && "updateOrInsert".equals(segments.get(1))) {
            rows = db.insert(table(uri), null, values) < 0 ? 0 : 1;
        }
        return rows;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("exec".equals(method)) {
            // Any other method name does nothing, and the result is null in every case.
            mHelper.getWritableDatabase().execSQL(arg);
        }
        return null;
    }
}
