/*
 * Loader callbacks that query all external MediaStore images, newest modified first, and group
 * them into albums keyed by parent directory. When a load finishes, changeCursor installs the new
 * cursor and closes the old one, then parsePhotoesFromCursor rebuilds mAlbumList and posts it to
 * the Handler. onLoaderReset swaps in null, which marks the data invalid. The same mAlbumList
 * instance is cleared and refilled on every load and is sent as the message object, so the
 * receiver shares it.
 */
package com.renritix.photopicker.select;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.renritix.photopicker.bean.Album;
import com.renritix.photopicker.bean.Photo;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("deprecation")
public class PhotoDataSource implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Handler "what" codes: a successful load carries the album list as obj, and an empty result
     * carries no payload.
     */
    public static final int MSG_WHAT_PHOTO_LOAD_SUCC = 1;
    public static final int MSG_WHAT_PHOTO_LOAD_EMPTY = 2;
    public static final int MSG_WHAT_PHOTO_CHANGE = 3;


    private static final String TAG = "PhotoDataSource";
    /**
     * Projection for the query; parsing reads these columns by name.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
    };

    private Context mContext;
    private Handler mHandler;
    private LinkedList<Album> mAlbumList;
    private Cursor mCursor;
    /**
     * True only while a non-null cursor is held; swapCursor sets it.
     */
    protected boolean mDataValid;

    public PhotoDataSource(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mAlbumList = new LinkedList<>();

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null selection returns every row. Sorting by DATE_MODIFIED descending puts each album's
        // photos newest first and orders albums by their newest photo, because rows are appended
        // in cursor order.
        return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The swap must come first so that parsing reads the freshly loaded cursor.
        changeCursor(data);
        parsePhotoesFromCursor();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Closes the held cursor and marks the data invalid.
        changeCursor(null);

    }

    private void changeCursor(Cursor newCursor) {
        Cursor oldCursor = swapCursor(newCursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }


    /**
     * Returns the previous cursor. When the same instance is passed in, fields stay unchanged and
     * that instance is returned.
     */
    private Cursor swapCursor(Cursor cursor) {
        Cursor oldCursor;
        if (mCursor == cursor) {
            oldCursor = mCursor;
            return oldCursor;
        }
        oldCursor = mCursor;
        mCursor = cursor;
        if (cursor != null) {
            mDataValid = true;
        } else {
            mDataValid = false;
        }
        return oldCursor;
    }

    private void parsePhotoesFromCursor() {
        // Cleared before any checks, so with an invalid cursor the list ends empty and no message
        // is sent.
        mAlbumList.clear();
        if (mDataValid && mCursor != null) {
            if (mCursor.moveToFirst()) {
                do {
                    Photo photo = new Photo();
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (StringUtils.isBlank(path)) {
                        continue;
                    }
                    File file = new File(path);
                    // File.length() is 0 for a missing file, so every missing file passes the size
                    // test and is skipped. For example, a missing path gives 0 < 102400, which
                    // skips the row.
                    if (!file.exists() && file.length() < 100 * 1024) { // filter wrong image file
                        continue;
                    }

                    // Drops existing files that are empty.
                    if (file.length() == 0) {
                        continue;
                    }

                    photo.setId(mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media._ID)));
                    photo.setName(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                    photo.setPath(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    photo.setSize(mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
                    int width = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    int height = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    photo.setWidth(width);
                    photo.setHeight(height);
                    // Linear search by parent directory path, one pass over the albums for each
                    // row.
                    boolean isAlbumExist = false;
                    File parentFile = file.getParentFile();
                    Iterator<Album> iterator = mAlbumList.iterator();
                    while (iterator.hasNext()) {
                        Album album = iterator.next();
                        if (album.getPath().equals(parentFile.getPath())) {
                            isAlbumExist = true;
                            album.getPhotoes().add(photo);
                            break;
                        }
                    }
                    if (!isAlbumExist) {
                        Album album = new Album(parentFile.getPath(), parentFile.getName());
                        album.getPhotoes().add(photo);
                        // The DCIM/Camera album is placed first; other albums follow in order of
                        // first appearance.
                        if ("Camera".equals(parentFile.getName()) && Environment.DIRECTORY_DCIM.equals(parentFile.getParentFile().getName())) {
                            mAlbumList.addFirst(album);
                        } else {
                            mAlbumList.addLast(album);
                        }

                    }


                } while (mCursor.moveToNext());
                if (mHandler != null) {
                    // Sends the live list itself, not a copy.
                    mHandler.obtainMessage(MSG_WHAT_PHOTO_LOAD_SUCC, mAlbumList).sendToTarget();
                }

            } else {
                if (mHandler != null) {
                    // The query returned no rows at all.
                    mHandler.sendEmptyMessage(MSG_WHAT_PHOTO_LOAD_EMPTY);
                }
            }
        }

    }

}
