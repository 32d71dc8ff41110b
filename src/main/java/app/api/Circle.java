/*
 * Serializable pair of a circle id and name; toString yields the name.
 */
package app.api;

import java.io.Serializable;

public class Circle implements Serializable {
    public String circleId="", circleName="";

    @Override
    public String toString() {
        return circleName;
    }
}
