/*
 * Rebuilds MMCPayController.ServiceContent from a Parcel, reading the status int before the JSON
 * string; the writer must use that same order.
 */
package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceContentCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int status = parcel.readInt();
    String jsonData = parcel.readString();

    return new MMCPayController.ServiceContent(status, jsonData);
  }

  @Override
  public final Object[] newArray(int size) {
    return null;
  }
}
