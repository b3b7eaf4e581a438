/*
 * Parcel creator for PlaceReport. The static a writes one int as field 1 and three strings as
 * fields 2 to 4 between a start call and a closing call. createFromParcel reads them back by field
 * number and passes them to the PlaceReport constructor in that order. Unlike the other creators
 * here, it writes and reads no field 1000.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;

public final class n implements Parcelable.Creator {
    static void a(PlaceReport placeReport, Parcel parcel) {
        int start = com.google.android.gms.common.internal.safeparcel.a.a(parcel, 20293);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, 1, placeReport.a);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 2, placeReport.b, false);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 3, placeReport.c, false);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 4, placeReport.d, false);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = zza.a(parcel);
        String thirdText = null;
        String secondText = null;
        String firstText = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Headers are dispatched by their low 16 bits, and any number other than 1 to 4 goes
            // to zza.b.
            switch (65535 & readInt) {
                case 1:
                    intValue = zza.e(parcel, readInt);
                    break;
                case 2:
                    firstText = zza.m(parcel, readInt);
                    break;
                case 3:
                    secondText = zza.m(parcel, readInt);
                    break;
                case 4:
                    thirdText = zza.m(parcel, readInt);
                    break;
                default:
                    zza.b(parcel, readInt);
                    break;
            }
        }
        // Strings that are missing from the parcel stay null and the int stays 0. Stopping past
        // end throws zza$zza rather than returning a partial object.
        if (parcel.dataPosition() == end) {
            return new PlaceReport(intValue, firstText, secondText, thirdText);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceReport[i];
    }
}
