package pay;

/**
 * An activity that hosts a web page names the checkout screen that the page's pay call opens.
 */
public interface PayActivityProvider {
    Class<?> getPayActClass();
}
