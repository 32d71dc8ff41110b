/*
 * Part of the stand-in for the app's own server (see StubServer): one reply.
 */
package stubs.server;

public class Reply {
    public int status;
    public String text;
    public byte[] bytes;
    public boolean encrypted;
    public String contentType = "text/plain; charset=utf-8";

    public Reply(int status, String text, boolean encrypted) {
        this.status = status;
        this.text = text;
        this.encrypted = encrypted;
    }

    /** An encrypted reply: a bare response code or a JSON text. */
    public static Reply of(Object body) {
        return new Reply(200, String.valueOf(body), true);
    }

    /** A reply sent as it is, for the endpoints that take and give plain text. */
    public static Reply plain(Object body) {
        return new Reply(200, String.valueOf(body), false);
    }

    /** Thrown by a check to answer at once with this reply. */
    public static class Refusal extends RuntimeException {
        public final Reply reply;

        public Refusal(Reply reply) {
            super(reply.text);
            this.reply = reply;
        }
    }
}
