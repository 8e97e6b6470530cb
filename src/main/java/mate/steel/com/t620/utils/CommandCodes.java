package mate.steel.com.t620.utils;

/**
 * commandE and commandF share their first byte and differ only in the second.
 */
public interface CommandCodes {
    byte[] commandA = {'a', 0};
    byte[] commandB = {'c', 0};
    byte[] commandC = {'b', 0};
    byte[] commandD = {'e', 0};
    byte[] commandE = {'f', 0};
    byte[] commandF = {'f', (byte) 255};
    byte[] commandG = {'g', 00};
    byte[] commandH = {'h', 0x0f};
    byte[] commandI = {'p', 00};

    byte[] commandJ = {0x71};

    byte[] commandK = {'h'};

    byte[] commandL = new byte[]{0x11};
}
