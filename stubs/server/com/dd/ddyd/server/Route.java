// Replacement of the app's backend for this app: one endpoint's handler.
package com.dd.ddyd.server;

/**
 * Answers one request. The result is the response body: usually {@link Reply#ok} or
 * {@link Reply#fail}; a MockResponse is sent as it is. Throwing {@link Reply.Failure} answers
 * the failure shape.
 */
@FunctionalInterface
public interface Route {
    Object handle(Req req) throws Exception;
}
