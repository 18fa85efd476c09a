/*
 * Keeps app settings as strings in the "settings" SharedPreferences file and serves them through a
 * content provider, one key per URI. Callers insert a row with a "value" column to write a key,
 * and query the same URI to read it back as a one-column cursor. SGActivityAbstract builds those
 * URIs from its authority.
 */
package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The app's settings: content://{authority}/{key} holds one string, in the column "value".
 */
public class SGClientContentProvider extends ContentProvider {

	public static String getAuthority() {
		return "com.telbero.android.app12240.settings";
	}

	private SharedPreferences settings() {
		return getContext().getSharedPreferences("settings", 0);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "value" });
		if (settings().contains(uri.getLastPathSegment())) {
			cursor.addRow(new Object[] { settings().getString(uri.getLastPathSegment(), null) });
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// apply() writes to disk later but updates the in-memory map at once, so a query right
		// after the insert already sees the value.
		settings().edit().putString(uri.getLastPathSegment(), values.getAsString("value")).apply();
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
