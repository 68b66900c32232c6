/*
 * Shows a named picture in an ImageView. It looks first in a memory map, then decodes the file
 * from a local directory, and otherwise downloads it over HTTP, starting one download per name at
 * a time. Views that are still waiting are remembered against the name they want. When a download
 * succeeds, the bitmap is saved to the directory, cached in memory and set on every view still
 * waiting for that name. getPath is a separate static helper that turns a picked image Uri into a
 * file path.
 */
package com.ixtatra.smartcustomer.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.ixtatra.smartcustomer.entity.ShowImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 图片显示: 先找内存, 再找缓存目录, 最后从服务器下载 (serverAddress + "/upload/" + 图片名) 并存入缓存目录
 */
public class PicUtil {

    private static PicUtil picUtil = null;

    /**
     * 内存中的图片
     */
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

    /**
     * 等待图片的控件 -> 图片名
     */
    private final Map<ImageView, String> waiting = new WeakHashMap<ImageView, String>();

    /**
     * 正在下载的图片名
     */
    private final Set<String> loading = new HashSet<String>();

    public static PicUtil instance() {
        if (picUtil == null)
            picUtil = new PicUtil();
        return picUtil;
    }

    public void showPicInImageView(Context context, final String defaultDir, String serverAddress, ImageView iv, final String picName) {
        // A bitmap decoded from disk goes into images, so the next call for the same name skips
        // the disk.
        Bitmap bm = images.get(picName);
        if (bm == null) {
            bm = BitmapFactory.decodeFile(defaultDir + "/" + picName);
            if (bm != null) {
                images.put(picName, bm);
            }
        }
        if (bm != null) {
            // The view leaves waiting before it is set, so a download still running for a name it
            // asked for earlier cannot overwrite it.
            waiting.remove(iv);
            iv.setImageBitmap(bm);
            return;
        }
        // Putting the view again replaces its earlier name, so only its latest request is shown.
        // loading.add returns false while the name is already being fetched, so repeated requests
        // share one download.
        waiting.put(iv, picName);
        if (loading.add(picName)) {
            HttpHandler picHandler = new HttpHandler(context, false) {
                @Override
                protected void succeeded(ShowImage showImage) {
                    // The loading flag is cleared before the bitmap is checked, so a null result
                    // lets a later call retry.
                    loading.remove(showImage.getName());
                    if (showImage.getBm() != null) {
                        savePic(defaultDir + "/" + showImage.getName(), showImage.getBm());
                        showDownloaded(showImage.getName(), showImage.getBm());
                    }
                }

                @Override
                protected void error() {
                    // On failure the views stay in waiting and are filled if a later download of
                    // the same name succeeds.
                    loading.remove(picName);
                }
            };
            new HttpConnectionUtil(picHandler).getPicture(serverAddress + "/upload/" + picName, new ShowImage(picName));
        }
    }

    private void showDownloaded(String picName, Bitmap bm) {
        images.put(picName, bm);
        // Loops over a copy because entries are removed from waiting inside the loop. Removing
        // from the map being iterated would throw ConcurrentModificationException.
        for (Map.Entry<ImageView, String> entry : new HashMap<ImageView, String>(waiting).entrySet()) {
            if (picName.equals(entry.getValue())) {
                entry.getKey().setImageBitmap(bm);
                waiting.remove(entry.getKey());
            }
        }
    }

    /**
     * Writes PNG, a lossless format, so the quality value of 100 has no effect. Errors are printed
     * and swallowed: the picture is still shown, but it is fetched again once it is no longer in
     * memory.
     */
    private void savePic(String path, Bitmap bm) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 清除内存中的图片和等待中的控件
     */
    public void clearImage() {
        images.clear();
        waiting.clear();
    }

    /**
     * 由图库返回的 Uri 得到图片文件路径 (API 19+)
     */
    public static String getPath(Context context, Uri uri) {
        // A document id is split on ':'. For external storage, "primary:DCIM/a.jpg" gives
        // DCIM/a.jpg under the external storage directory.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // "raw:/sdcard/x.apk" gives substring(4) = "/sdcard/x.apk". Any other prefixed id
                // gives null.
                if (split.length > 1) {// 新版的下载内容: "raw:文件路径" 或 "msf:编号"
                    return "raw".equals(split[0]) ? docId.substring(4) : null;
                }
                // A plain id is appended to the public downloads Uri and its _data column is read.
                // A non-numeric id makes Long.valueOf throw NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Finds the image row whose _ID equals the part after the colon.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Other document authorities and other schemes give null.
        return null;
    }

    /**
     * Returns the first row's _data value, or null when there is no cursor or no row. The finally
     * block closes the cursor whether or not moveToFirst finds a row.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }
}
