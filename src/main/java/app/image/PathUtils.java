/*
 * Turns a media Uri into a file system path. getPathFromUri chooses a route by scheme: a file Uri
 * gives its path directly, and a content Uri goes through getDocumentPath on KitKat and later, or
 * straight to the "_data" column before that. getDocumentPath unpacks document ids from the media,
 * downloads and external-storage providers, turning each into either a row query or a path under
 * external storage. The row lookups all go through queryDataColumn, which returns null instead of
 * throwing.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PathUtils
{
  /**
   * Reads the "_data" column of the first matching row. A null cursor, an empty result or any
   * exception from the query leaves null, and the finally block closes any cursor that was opened.
   */
  public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
  {
    String[] projection = { "_data" };
    String path = null;
    Cursor cursor = null;
    try
    {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor != null && cursor.moveToFirst())
      {
        int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
        path = cursor.getString(columnIndex);
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return path;
  }
  
  public static String getPathFromUri(Context context, Uri uri)
  {
    if ("content".equalsIgnoreCase(uri.getScheme())) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        return getDocumentPath(context, uri);
      }
      return getDataColumnPath(context, uri);
    }
    if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    return null;
  }
  
  @SuppressLint("NewApi")
  public static String getDocumentPath(Context context, Uri contentUri)
  {
        String pathStr = null;
        Uri mediaUri = null;
        if (DocumentsContract.isDocumentUri(context, contentUri))
        {
            String documentId = DocumentsContract.getDocumentId(contentUri);
            if (isMediaDocument(contentUri))
            {
                // Media document ids have the form type:rowId; for example, "image:42" gives type
                // image and the selection _id=42.
                String type = documentId.split(":")[0];
                String[] selectionArgs = { documentId.split(":")[1] };
                if ("image".equals(type)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                pathStr = queryDataColumn(context, mediaUri, "_id=?", selectionArgs);
            }
            else if (isDownloadsDocument(contentUri))
            {
                // Newer systems give ids such as "msf:12" that are no row number: the path stays null.
                try {
                    // Downloads ids are numeric row ids appended to the public downloads Uri; for
                    // example, id 7 queries row 7.
                    pathStr = queryDataColumn(context,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)),
                            null, null);
                } catch (NumberFormatException e) {
                }
            }
            else if (isExternalStorageDocument(contentUri))
            {
                String[] idParts = DocumentsContract.getDocumentId(contentUri).split(":");
                if ("primary".equalsIgnoreCase(idParts[0])) {
                    // Only the primary volume maps to a path: "primary:DCIM/a.jpg" becomes the
                    // external storage directory plus /DCIM/a.jpg, and other volumes stay null.
                    pathStr = Environment.getExternalStorageDirectory() + "/" + idParts[1];
                }
            }
        }
        else if ("content".equalsIgnoreCase(contentUri.getScheme()))
        {
            // Content Uris that are not documents are read through their own data column.
            pathStr = queryDataColumn(context, contentUri, null, null);
        }
        else if ("file".equals(contentUri.getScheme()))
        {
            pathStr = contentUri.getPath();
        }
        return pathStr;
    }
  
  public static String getDataColumnPath(Context context, Uri uri)
  {
    return queryDataColumn(context, uri, null, null);
  }
  
  public static boolean isDownloadsDocument(Uri uri)
  {
    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
  }
  
  public static boolean isExternalStorageDocument(Uri uri)
  {
    return "com.android.externalstorage.documents".equals(uri.getAuthority());
  }
  
  public static boolean isMediaDocument(Uri uri)
  {
    return "com.android.providers.media.documents".equals(uri.getAuthority());
  }
}
