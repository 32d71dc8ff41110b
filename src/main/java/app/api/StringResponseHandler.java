package app.api;

/**
 * The response string passed to a is not used here, nor is the task.
 */
public class StringResponseHandler implements d.a.b.p.b_2<String> {

    public StringResponseHandler(VolleyRequestTask task) {

    }

    @Override
    public void a(String response) {
    }
}
