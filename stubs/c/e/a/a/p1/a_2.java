// Stand-in for the image picker's picked item (not served): one image file and what is known of it.
package c.e.a.a.p1;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {
    /** Paths: original, absolute, original-size, compressed, chosen (cropped or original), Android Q. */
    public String b, c, d, e, f, g;
    /** Compressed, cropped, original size kept. */
    public boolean o, j, t;
    public int q, r;
    public long s;

    public a_2() {
    }

    public a_2(Parcel in) {
        b = in.readString();
        c = in.readString();
        d = in.readString();
        e = in.readString();
        f = in.readString();
        g = in.readString();
        boolean[] flags = new boolean[3];
        in.readBooleanArray(flags);
        o = flags[0];
        j = flags[1];
        t = flags[2];
        q = in.readInt();
        r = in.readInt();
        s = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(b);
        out.writeString(c);
        out.writeString(d);
        out.writeString(e);
        out.writeString(f);
        out.writeString(g);
        out.writeBooleanArray(new boolean[]{o, j, t});
        out.writeInt(q);
        out.writeInt(r);
        out.writeLong(s);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in);
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
}
