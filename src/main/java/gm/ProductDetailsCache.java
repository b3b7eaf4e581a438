/*
 * Keeps one shared map from Play product id to the ProductDetails saved for it; save and get both
 * lock the single instance, and get gives null for an id never saved.
 */
package gm;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;
import java.util.Map;

/** The Play product details last queried, by product id. */
public final class ProductDetailsCache {
    private static final ProductDetailsCache INSTANCE = new ProductDetailsCache();
    private final Map<String, ProductDetails> details = new HashMap<>();

    public static ProductDetailsCache getInstance() {
        return INSTANCE;
    }

    public synchronized void save(ProductDetails productDetails) {
        // A later save with the same product id replaces the earlier details.
        details.put(productDetails.getProductId(), productDetails);
    }

    public synchronized ProductDetails get(String productId) {
        return details.get(productId);
    }
}
