/*
 * Parcel creator for UserDataType. The static a writes a string as field 1, the version as field
 * 1000 and an int as field 2. createFromParcel reads them back by field number, in any order, into
 * UserDataType(versionCode, text, value).
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;

public final class p implements Parcelable.Creator {
    static void a(UserDataType userDataType, Parcel parcel) {
        int start = com.google.android.gms.common.internal.safeparcel.a.a(parcel, 20293);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 1, userDataType.f, false);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, 1000, userDataType.e);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, 2, userDataType.g);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        int end = zza.a(parcel);
        String text = null;
        int value = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits pick the field, and unknown numbers go to zza.b.
            switch (65535 & readInt) {
                case 1:
                    text = zza.m(parcel, readInt);
                    break;
                case 2:
                    value = zza.e(parcel, readInt);
                    break;
                case 1000:
                    versionCode = zza.e(parcel, readInt);
                    break;
                default:
                    zza.b(parcel, readInt);
                    break;
            }
        }
        // Missing fields stay null or 0. A final position past end throws zza$zza rather than
        // returning a partial object.
        if (parcel.dataPosition() == end) {
            return new UserDataType(versionCode, text, value);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserDataType[i];
    }
}
