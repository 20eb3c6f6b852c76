package com.veltara.mapkit.model;

/**
 * One entry of the route book: a step of the route ({@link DiyRouteNode}) or the closing entry
 * that starts simulated navigation ({@link DiyRouteGuide}).
 */
public abstract class BaseRouteNode {
}
