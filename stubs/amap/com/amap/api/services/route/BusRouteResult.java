// Plain stand-in for AMap's map renderer / location / search service: a bus route result (never produced: only ride routes are planned).
package com.amap.api.services.route;

public class BusRouteResult {
}
