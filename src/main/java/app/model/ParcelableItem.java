/*
 * Carries a timestamp, two strings and an enabled flag between Android components through a
 * Parcel. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order (long, string, string, byte), or the values shift into the wrong fields. CREATOR is the
 * static hook the Parcelable mechanism uses to rebuild instances.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItem  implements Parcelable{

    public long timeMillis;
    public String title;//title
    public String subtitle;
    public boolean enabled;


    public ParcelableItem(long timeMillis, String title, String subtitle, boolean enabled) {
        this.timeMillis = timeMillis;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled=enabled;
    }


    public static final Creator<ParcelableItem> CREATOR = new Creator<ParcelableItem>() {
        @Override
        public ParcelableItem createFromParcel(Parcel in) {
            return new ParcelableItem(in);
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            return new ParcelableItem[size];
        }
    };

    private ParcelableItem(Parcel in) {

        timeMillis = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        // The flag travels as one byte: true is written as 1 and false as 0, and any non-zero byte
        // reads back as true.
        enabled = in.readByte() != 0;

    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeMillis);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeByte((byte) (enabled ? 1 : 0));

    }
}
