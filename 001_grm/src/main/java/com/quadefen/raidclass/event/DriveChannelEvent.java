/*
 * Reports a fatal channel error. The status is stored in the inherited sector field, and id, LUN
 * and logical drive are set to -1.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.Device;

public class DriveChannelEvent extends  DriveEvent {

public DriveChannelEvent (int channelId, int status, Device device) {
            super(-1, channelId, -1, -1, status, device);
        }

public String toString() {
            // Builds its own text without the inherited prefix or the device lookup.
            StringBuffer buffer = new StringBuffer("Channel fatal error-chl=");
            buffer.append(channel);
            buffer.append(",state=");
            buffer.append(sector);
            return buffer.toString();
        }
}
