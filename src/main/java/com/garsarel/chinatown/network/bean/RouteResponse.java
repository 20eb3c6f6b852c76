/*
 * Carries a list of Route entries in a BaseResponse, and its getter returns a new empty list
 * rather than null when the field is unset.
 */
package com.garsarel.chinatown.network.bean;

import com.garsarel.chinatown.bean.Route;

import java.util.ArrayList;
import java.util.List;

public class RouteResponse extends BaseResponse {
    private List<Route> line;

    public List<Route> getLine() {
        return line == null ? new ArrayList<Route>() : line;
    }

    public void setLine(List<Route> line) {
        this.line = line;
    }
}
