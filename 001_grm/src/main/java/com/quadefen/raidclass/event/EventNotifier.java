/*
 * Pair passed through EventNotifierList: a device id and the index of a primary event, both fixed
 * at construction.
 */
package com.quadefen.raidclass.event;

public class EventNotifier  {

int deviceId;
int primaryEventIndex;

public EventNotifier(int deviceId,
                         int primaryEventIndex) {
this.deviceId = deviceId;
this.primaryEventIndex = primaryEventIndex;
}
public int getDeviceId() {
  return deviceId;
}

public int getPrimaryEventIndex() {
  return primaryEventIndex;
}

} // EventNotifier
