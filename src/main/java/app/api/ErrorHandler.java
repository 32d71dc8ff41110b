package app.api;

/**
 * Passed as the error listener of each SignedRequest; the error is not acted on.
 */
public class ErrorHandler implements d.a.b.p.a_2 {
    public ErrorHandler(VolleyRequestTask volleyRequestTask) {

    }

    @Override
    public void a(d.a.b.t error) {

    }
}
