/*
 * Turns a content or file Uri into a filesystem path string, or null when none can be found.
 * Document Uris from the system external storage, downloads and media providers are first mapped:
 * storage ids become paths directly, and download ids become a raw path or a public downloads Uri.
 * Media ids become a MediaStore collection with an _id selection. Content Uris are then queried
 * for their _data column, and file Uris return their own path.
 */
package com.cyritia.datify.Support_Classes;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.net.URISyntaxException;

public class PathUtil {

    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri) throws URISyntaxException {

        // DocumentsContract exists only from KitKat on. The NewApi suppression covers its use
        // behind this check.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        Uri new_uri = uri;

        String selection = null;
        String[] selectionArgs = null;

        if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {

            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A docId such as "primary:DCIM/a.jpg" becomes the external storage directory plus
                // "/DCIM/a.jpg". "ABCD-1234:Music/x.mp3" becomes "/storage/ABCD-1234/Music/x.mp3".
                final String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                // a removable volume is mounted under /storage by its id
                return "/storage/" + split[0] + "/" + split[1];

            } else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // newer Android gives "raw:" and the file's path, or a prefixed id that the public
                // downloads don't know
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                } else if (TextUtils.isDigitsOnly(id)) {
                    new_uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                }

            } else if (isMediaDocument(uri)) {

                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // "image:57" selects the Images collection and row _id 57. An unrecognised type
                // keeps the document Uri but still receives the _id selection.
                final String type = split[0];

                if ("image".equals(type)) {
                    new_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    new_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    new_uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[] { split[1] };
            }
        }

        // Uris that are not document Uris reach this point unchanged, with a null selection.
        if ("content".equalsIgnoreCase(new_uri.getScheme())) {

            String[] projection = { "_data" };
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(new_uri, projection, selection, selectionArgs, null);
                // This throws when the provider exposes no _data column. A null cursor from query
                // fails the same way. Both are caught, and the method falls through to return
                // null.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                // The finally block closes the cursor even after the early return of a found path.
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else if ("file".equalsIgnoreCase(new_uri.getScheme())) {
            return new_uri.getPath();
        }

        return null;
    }

    /**
     * These three authority checks identify the system document providers whose ids getPath knows
     * how to map.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
