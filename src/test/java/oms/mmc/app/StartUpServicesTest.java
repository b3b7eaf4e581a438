/*
 * Runs MMCApplication as the test application and checks that the analytics SDK finished
 * initialising with the appkey taken from the manifest.
 */
package oms.mmc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The app's start (MMCApplication.onCreate) initialises the analytics SDK with the manifest's key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MMCApplication.class)
public class StartUpServicesTest {

    @Test
    public void umengStartsWithTheManifestKey() {
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.sAppkey);
    }
}
