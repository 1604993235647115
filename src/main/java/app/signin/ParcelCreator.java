/*
 * Rebuilds a zag from a safe-parcel buffer. It reads fields until the end position given in the
 * object header, then passes the string list and the string it collected to the constructor.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Both values stay null if their field is absent, and a field that appears twice keeps its
        // last value.
        ArrayList<String> list = null;
        String str = null;
        // Field 1 holds a string list, field 2 a string; others are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                list = SafeParcelReader.createStringList(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                str = SafeParcelReader.createString(parcel, header);
            }
        }
        // Fails if reading did not stop exactly at the end position recorded in the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zag(list, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zag[size];
    }
}
