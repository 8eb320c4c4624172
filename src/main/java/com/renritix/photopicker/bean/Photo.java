/*
 * Holds one media store image's id, name, path, byte size, pixel size and a selection flag. It is
 * Parcelable so that lists of photos can travel between activities in an Intent. The Parcel
 * constructor rebuilds an object by reading the fields back in the exact order writeToParcel wrote
 * them.
 */
package com.renritix.photopicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 照片: one media store row. Parcelable, so the selection travels back in the result Intent.
 */
public class Photo implements Parcelable {
    private long mId;
    private String mName;
    private String mPath;
    private long mSize;
    private int mWidth;
    private int mHeight;
    /**
     * The flag is written into the parcel, so a photo's selected state survives the trip through
     * an Intent.
     */
    private boolean mIsSelected;

    public Photo() {
    }

    protected Photo(Parcel in) {
        // Reads must match writeToParcel field for field. A field added in one place but not at
        // the same position in the other shifts every later read.
        mId = in.readLong();
        mName = in.readString();
        mPath = in.readString();
        mSize = in.readLong();
        mWidth = in.readInt();
        mHeight = in.readInt();
        // The boolean travels as one byte, 1 for selected and 0 otherwise, so any nonzero byte
        // reads back as true.
        mIsSelected = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild Photo objects from a Parcel, so it
     * must stay public, static and final.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public void setId(long id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mPath);
        dest.writeLong(mSize);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
    }
}
