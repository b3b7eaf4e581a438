/*
 * Carries the four values a pay screen hands back and moves them through a Parcel, writing and
 * reading the fields one by one in a single fixed order.
 */
package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;

/** What a pay screen hands back in its result intent (extra {@code com_velviria_pay_intent_params}). */
public class PayIntentParams implements Parcelable {
    public String extraParams;
    public String orderId;
    public String productId;
    public MMCPayController.ServiceContent productContent;

    public PayIntentParams() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side without the other shifts
     * every later field.
     */
    protected PayIntentParams(Parcel in) {
        extraParams = in.readString();
        orderId = in.readString();
        productId = in.readString();
        // The class loader lets the parcel find ServiceContent's creator. A null content written
        // by writeParcelable comes back as null.
        productContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extraParams);
        dest.writeString(orderId);
        dest.writeString(productId);
        dest.writeParcelable(productContent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel in) {
            return new PayIntentParams(in);
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            return new PayIntentParams[size];
        }
    };
}
