/*
 * Mutable holder for a single text value, set after construction.
 */
package app.marquee;

public class LabelHolder{
    public String text;

    public LabelHolder() {
    }
}
