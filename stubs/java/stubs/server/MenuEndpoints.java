/*
 * Part of the stand-in for the app's own server (see StubServer): the endpoints of one part of the app.
 */
package stubs.server;

class MenuEndpoints {
    static void register(StubServer server) {
    }
}
