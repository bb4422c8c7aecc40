// Stand-in for the image picker's shared image engine (not served); the picker here shows file
// names, so the engine holds nothing.
package c.e.a.a.o1;

public class c_2 {
    public static c_2 a;
}
