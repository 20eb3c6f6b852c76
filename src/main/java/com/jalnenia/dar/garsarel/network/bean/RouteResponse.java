/*
 * Response carrying a list of Route objects under line, on top of BaseResponse.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Route;

import java.util.ArrayList;
import java.util.List;

public class RouteResponse extends BaseResponse {

    private List<Route> line;

    public List<Route> getLine() {
        // A null line gives a new empty list on each call.
        if (line == null) return new ArrayList<Route>();
        return line;
    }

    public void setLine(List<Route> line) {
        this.line = line;
    }
}
