/*
 * Plain stand-in for the RTMap indoor-map SDK (its AR navigation part, com.rtmap.libnar), which no
 * package registry serves. Only the members the app calls.
 */
package com.rtmap.libnar.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A stop of a sightseeing tour that the AR screen shows: name and place in a building. */
public class TourPOI implements Parcelable {
    private String name;
    private String buildId;
    private String floor;
    private float x;
    private float y;

    public TourPOI() {
    }

    public TourPOI(String name, String buildId, String floor, float x, float y) {
        this.name = name;
        this.buildId = buildId;
        this.floor = floor;
        this.x = x;
        this.y = y;
    }

    protected TourPOI(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readFloat(), in.readFloat());
    }

    public String getName() {
        return name;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getFloor() {
        return floor;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(buildId);
        dest.writeString(floor);
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TourPOI> CREATOR = new Creator<TourPOI>() {
        @Override
        public TourPOI createFromParcel(Parcel in) {
            return new TourPOI(in);
        }

        @Override
        public TourPOI[] newArray(int size) {
            return new TourPOI[size];
        }
    };
}
