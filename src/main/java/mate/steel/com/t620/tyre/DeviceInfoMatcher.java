/*
 * Frame filter that accepts a frame only when the manager's getCommandCode for it equals the first
 * byte of CommandCodes.deviceInfo; no other byte is checked.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

class DeviceInfoMatcher extends FrameFilter {
    final TyreManager manager;

    DeviceInfoMatcher(TyreManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(byte[] bytes) {
        return this.manager.getCommandCode(bytes) == CommandCodes.deviceInfo[0];
    }
}
