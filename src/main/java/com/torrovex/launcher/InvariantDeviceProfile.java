package com.torrovex.launcher;

import android.content.Context;

/**
 * The device's profile, made once from its resources.
 */
public class InvariantDeviceProfile {
    private DeviceProfile mDeviceProfile;

    public synchronized DeviceProfile getDeviceProfile(Context context) {
        if (mDeviceProfile == null) {
            mDeviceProfile = new DeviceProfile(context);
        }
        return mDeviceProfile;
    }
}
