/*
 * Reads and writes PlacePhotoResult as a parcel of numbered fields. The static a writes fields 1,
 * 1000 and 2 between the start call and a closing b call. createFromParcel reads headers until end
 * and dispatches on their field numbers, so both sides must use the same numbers but need not use
 * the same order. newArray gives typed arrays, as Parcelable.Creator requires.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;

public final class m implements Parcelable.Creator {
    static void a(PlacePhotoResult placePhotoResult, Parcel parcel, int flags) {
        // start is the value that the closing b call at the end of this method takes back.
        int start = com.google.android.gms.common.internal.safeparcel.a.a(parcel, 20293);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 1, placePhotoResult.b, flags, false);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, 1000, placePhotoResult.a);
        com.google.android.gms.common.internal.safeparcel.a.a(parcel, 2, placePhotoResult.c, flags, false);
        com.google.android.gms.common.internal.safeparcel.a.b(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Status status = null;
        int end = zza.a(parcel);
        int versionCode = 0;
        BitmapTeleporter bitmapTeleporter = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The mask keeps the low 16 bits, which hold the field number, while the whole readInt
            // header is still passed on to each reader.
            switch (65535 & readInt) {
                case 1:
                    status = zza.a(parcel, readInt, Status.CREATOR);
                    break;
                case 2:
                    bitmapTeleporter = zza.a(parcel, readInt, BitmapTeleporter.CREATOR);
                    break;
                case 1000:
                    versionCode = zza.e(parcel, readInt);
                    break;
                default:
                    zza.b(parcel, readInt);
                    break;
            }
        }
        // Fields that never appear stay null or 0. The loop stops once the position is at or
        // beyond end, and a position past end means a read ran over, so zza$zza is thrown instead
        // of returning an object.
        if (parcel.dataPosition() == end) {
            return new PlacePhotoResult(versionCode, status, bitmapTeleporter);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlacePhotoResult[i];
    }
}
