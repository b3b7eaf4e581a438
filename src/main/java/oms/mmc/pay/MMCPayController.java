package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The pay controller's types that the pay version managers use: the service content that travels
 * with an order, and the result listeners.
 */
public final class MMCPayController {

    private MMCPayController() {
    }

    /** The content of a paid service: a version and its JSON. */
    public static class ServiceContent implements Parcelable {
        public static final Parcelable.Creator CREATOR = new ServiceContentCreator();

        public int version;
        public String content;

        public ServiceContent(int version, String content) {
            this.version = version;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(version);
            dest.writeString(content);
        }
    }

    /** What a pay screen reports. */
    public interface OnOrderResult {
        void onPaySuccessed(String orderId, String productId, ServiceContent content);

        void onPayFailture(String orderId, String productId, ServiceContent content);

        void onPayCancel(String orderId, String productId, ServiceContent content);
    }

    /** The same, with the extra parameters the caller sent. */
    public interface OnOrderResultExtended extends OnOrderResult {
        void onPaySuccessWithParams(String extraParams, String orderId, String productId, ServiceContent content);

        void onPayFailureWithParams(String extraParams, String orderId, String productId, ServiceContent content);

        void onPayCancelWithParams(String extraParams, String orderId, String productId, ServiceContent content);
    }

    /** A pay flow's listener. */
    public interface PayListener extends OnOrderResult {
    }
}
