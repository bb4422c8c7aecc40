// Stand-in for Google Play billing's fixed results (a service not rebuilt here).
package c.a.a.a;

public class s {
    /** Not connected to the store. */
    public static final g o = new g(-1, "Service disconnected");
    /** Subscriptions supported. */
    public static final g n = new g(0, "");
    /** Subscriptions not supported. */
    public static final g i = new g(-2, "Subscriptions are not supported");
}
