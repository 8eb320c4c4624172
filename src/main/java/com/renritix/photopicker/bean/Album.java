package com.renritix.photopicker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: one folder of the media store and the photos in it.
 */
public class Album {
    private String mPath;
    private String mName;
    private List<Photo> mPhotoes = new ArrayList<>();

    public Album(String path, String name) {
        mPath = path;
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }

    public List<Photo> getPhotoes() {
        return mPhotoes;
    }
}
