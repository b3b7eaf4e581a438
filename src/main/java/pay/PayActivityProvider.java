package pay;

/**
 * A screen whose web page can pay: names the pay screen its page's pay call opens.
 */
public interface PayActivityProvider {
    Class<?> getPayActClass();
}
