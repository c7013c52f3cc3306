/*
 * Mutable video bean that can travel in a Parcel: writeToParcel writes the path, duration and
 * bitmap in that order, and the Parcel constructor, which CREATOR calls when unparcelling, reads
 * them back in the same order.
 */
package com.drabetro.cloud.entities;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local video for upload: file path, duration and thumbnail. Parcelable, as the selected
 * videos travel back to the caller in a result intent.
 */
public class VideoEntity implements Parcelable {
    private String path;
    private long duration;
    private Bitmap bitmap;

    public VideoEntity() {
    }

    /**
     * The reads must match writeToParcel's order exactly; any mismatch shifts and misreads every
     * later field.
     */
    protected VideoEntity(Parcel in) {
        path = in.readString();
        duration = in.readLong();
        // Passes Bitmap's class loader so the nested Parcelable can be rebuilt; a bitmap that was
        // written as null reads back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeParcelable(bitmap, flags);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
