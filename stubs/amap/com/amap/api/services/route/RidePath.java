// Plain stand-in for AMap's map renderer / location / search service: a ride path (metres, steps).
package com.amap.api.services.route;

import java.util.List;

public class RidePath {
    private final float distance;
    private final List<RideStep> steps;

    RidePath(float distance, List<RideStep> steps) {
        this.distance = distance;
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public List<RideStep> getSteps() {
        return steps;
    }
}
