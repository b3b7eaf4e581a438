/*
 * Parcel creator for PlaceRequest. The static a writes the version as field 1000, the filter as
 * field 2 with the caller's flags, and then fields 3 to 5. createFromParcel reads headers by their
 * low 16 bits until end and passes the values to the PlaceRequest constructor. No field 1 is
 * written or read.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;

public final class o implements Parcelable.Creator {
    static void a(PlaceRequest placeRequest, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.a.a(parcel, 20293);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, 1000, placeRequest.b);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 2, placeRequest.c, flags, false);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 3, placeRequest.d);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, 4, placeRequest.e);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 5, placeRequest.f);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = zza.a(parcel);
        int versionCode = 0;
        PlaceFilter placeFilter = null;
        // Unlike the other creators, missing fields here fall back to PlaceRequest.a, 102 and
        // Long.MAX_VALUE rather than 0. A parcel holding only the filter still yields those three
        // values.
        long interval = PlaceRequest.a;
        int priority = 102;
        long expiration = Long.MAX_VALUE;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 2:
                    placeFilter = zza.a(parcel, readInt, PlaceFilter.CREATOR);
                    break;
                case 3:
                    // Fields 3 and 5 go into long variables and field 4 into an int, matching the
                    // kinds the writer gives d, e and f.
                    interval = zza.g(parcel, readInt);
                    break;
                case 4:
                    priority = zza.e(parcel, readInt);
                    break;
                case 5:
                    expiration = zza.g(parcel, readInt);
                    break;
                case 1000:
                    versionCode = zza.e(parcel, readInt);
                    break;
                default:
                    zza.b(parcel, readInt);
                    break;
            }
        }
        // The object is returned only if reading ends exactly at end. Passing end throws zza$zza.
        if (parcel.dataPosition() == end) {
            return new PlaceRequest(versionCode, placeFilter, interval, priority, expiration);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceRequest[i];
    }
}
