/*
 * A mutable pair of public key and value strings.
 */
package app.model;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
