/*
 * Holds two public, changeable strings, each of which can also be read through a getter.
 */
package app.sticker.data;

public class StringPair {
    public String first;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public String second;
}
