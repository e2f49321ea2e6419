package com.tm.support.mic.tmsupmicsdk.album.mediastore;

import java.util.ArrayList;
import java.util.List;

/** One folder of the device's pictures as the album lists it: its shown name, its path and its pictures. */
public class PhotoDirectory {

    private String name;
    private String dir;
    private List<Photo> photos = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    /** The files of its pictures, in the same order; a new list each call. */
    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>();
        if (photos != null) {
            for (Photo photo : photos) {
                paths.add(photo.getPath());
            }
        }
        return paths;
    }
}
