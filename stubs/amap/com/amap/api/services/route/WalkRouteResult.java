// Plain stand-in for AMap's map renderer / location / search service: a walk route result (never produced: only ride routes are planned).
package com.amap.api.services.route;

public class WalkRouteResult {
}
