/*
 * Receives MMKV log messages and chooses, per mmap ID, a recover strategy for general use and for
 * import.
 */
package app.mmkv;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public interface MmkvCallback {
    void logMessage(MMKVLogLevel level, String file, int line, String function, String message);

    MMKVRecoverStrategic getRecoverStrategy(String mmapID);

    MMKVRecoverStrategic getRecoverStrategyForImport(String mmapID);
}
