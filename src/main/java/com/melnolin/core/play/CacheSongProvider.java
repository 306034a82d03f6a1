/*
 * Exposes the song cache kept by CacheSongManager to other components through content URIs. Each
 * call maps its URI to a match code, hands the work to the manager singleton and, for changes,
 * notifies observers of the URI. Queries copy the manager's rows into an in-memory cursor, and
 * inserts and updates record a cached size for a song id and format level taken from the content
 * values. Unmatched URIs throw IllegalArgumentException.
 */
package com.melnolin.core.play;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class CacheSongProvider extends ContentProvider {
    
	/**
	 * Match codes: 1 is the whole cache, 2 is one song by its id, 3 is one cache entry by song id
	 * and format level.
	 */
	private static final UriMatcher uriMatcher;
	
	static {
		// All three patterns use the authority com.melnolin.cachesongprovider; the * in code 2
		// accepts any text as the song id, while code 3 needs two numeric segments, e.g.
		// cachedsonginfo/42/1.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.melnolin.cachesongprovider",
				"cachedsong", 1);
		uriMatcher.addURI("com.melnolin.cachesongprovider",
				"cachedsong/*", 2);
		uriMatcher.addURI("com.melnolin.cachesongprovider",
				"cachedsonginfo/#/#", 3);
	}
	
	/**
	 * Only codes 1 and 2 delete; a code 3 URI is rejected. The count comes from the manager, and
	 * observers of the exact URI passed in are notified.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		switch (uriMatcher.match(uri)) {
		case 1:
			// clear all cache.
			count = CacheSongManager.getInstance().clearCache();
			break;
		case 2:
			// For cachedsong/42 the path segments are cachedsong and 42, so index 1 is the song
			// id.
			String sid = uri.getPathSegments().get(1);
			count = CacheSongManager.getInstance().deleteCachedSong(sid);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.melnolin.core";
		case 2:
			return "vnd.android.cursor.item/vnd.melnolin.core";
		// Code 3 reports the same single-item type as code 2.
		case 3:
			return "vnd.android.cursor.item/vnd.melnolin.core";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Needs a code 2 URI, but the song id comes from the sid value, not from the path.
	 * Integer.parseInt throws NumberFormatException when sid or slen is missing or not numeric.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != 2)
			throw new IllegalArgumentException("Unknown URI " + uri);

		String sid = values.getAsString("sid");
		String songLen = values.getAsString("slen");
		String songLevel = values.getAsString("sformat");

		long rowID = Integer.parseInt(sid);
		int size = Integer.parseInt(songLen);
		// A sid of 0 or below stores nothing and ends in SQLException.
		if (rowID > 0L) {
			CacheSongManager.getInstance().putCachedSize(sid, songLevel, size);
			Uri _uri = ContentUris.withAppendedId(
					Uri.parse("content://com.melnolin.cachesongprovider"
							+ File.separator + "cachedsong"), rowID);
			getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	/**
	 * Projection, selection and sort order are ignored. The manager's rows fill a MatrixCursor
	 * with columns SID, PATH and LENGTH, so each row array needs exactly three entries. A null
	 * list from the manager, or any failure while adding rows, yields a null cursor.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		String[] columns = new String[] { "SID", "PATH", "LENGTH" };
		cursor = new MatrixCursor(columns);
		
		ArrayList<String[]> rv = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			rv = CacheSongManager.getInstance().listCachedSongs();
			break;
		case 2:
			String sid = uri.getPathSegments().get(1);
			rv = CacheSongManager.getInstance().findCachedSong(sid);
			break;
		case 3:
			String id = uri.getPathSegments().get(1);
			String level = uri.getPathSegments().get(2);
			rv = CacheSongManager.getInstance().getCacheEntry(id, level);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		if (rv == null)
			cursor = null;
		else {
			try {
				cursor.moveToPosition(-1);
				for (String[] result : rv) {
					((MatrixCursor) cursor).addRow(result);
				}
			} catch (Exception ex) {
				cursor = null;
				return cursor;
			}
			// Registering the URI lets a later notifyChange on it mark this cursor's data as
			// changed.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	/**
	 * Like insert, it needs a code 2 URI and takes the id, length and format from the values, not
	 * the path. It reports one row changed without checking that the id exists, and it notifies
	 * the URI as given.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count;
		if (uriMatcher.match(uri) != 2) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		count = 1;
		String sid = values.getAsString("sid");
		String songLen = values.getAsString("slen");
		String songLevel = values.getAsString("sformat");
		int size = Integer.parseInt(songLen);
		
		CacheSongManager.getInstance().putCachedSize(sid, songLevel, size);
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

}
