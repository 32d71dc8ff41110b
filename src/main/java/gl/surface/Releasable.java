/*
 * Contract for objects that free the resources they hold through a single release call.
 */
package gl.surface;

public interface Releasable {

    void release();
}
