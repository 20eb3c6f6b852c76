package com.veltara.mapkit.model;

/**
 * A step of the route book. action 0 is the start, 1 to 8 are the SDK's route node actions
 * (straight on, right, left, lift up/down, escalator up/down, end).
 */
public class DiyRouteNode extends BaseRouteNode {
    private int action;
    private float distance;
    private String name;
    private String floor;

    public DiyRouteNode(int action, float distance, String name, String floor) {
        this.action = action;
        this.distance = distance;
        this.name = name;
        this.floor = floor;
    }

    public int getAction() {
        return action;
    }

    public float getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public String getFloor() {
        return floor;
    }
}
