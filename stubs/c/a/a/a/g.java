// Stand-in for Google Play billing's result object (a service not rebuilt here): a response code and its message.
package c.a.a.a;

public class g {
    public final int a;
    public final String b;

    public g(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
