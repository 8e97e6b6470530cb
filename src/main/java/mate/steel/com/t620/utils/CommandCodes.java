package mate.steel.com.t620.utils;

/**
 * learnTyres and stopLearning share their first byte and differ only in the second.
 */
public interface CommandCodes {
    byte[] commandA = {'a', 0};
    byte[] queryTyres = {'c', 0};
    byte[] settings = {'b', 0};
    byte[] commandD = {'e', 0};
    byte[] learnTyres = {'f', 0};
    byte[] stopLearning = {'f', (byte) 255};
    byte[] deviceInfo = {'g', 0};
    byte[] muteBuzzer = {'h', 0x0f};
    byte[] commandI = {'p', 0};

    byte[] alarmNotice = {0x71};

    byte[] fastPoll = {'h'};

    byte[] heartbeat = new byte[]{0x11};
}
