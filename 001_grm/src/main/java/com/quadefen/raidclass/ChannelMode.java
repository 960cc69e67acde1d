package com.quadefen.raidclass;

/**
 * Channel Mode, terminator, parity, is supplied from this class.
 *
 * @see Channel#updateChannel(ChannelMode, String[][], String, int)
 */
public class ChannelMode {
  /**
   * -1 in any field means no change.
   */
  int mode = -1;
  int terminated = -1;
  int parity = -1;

  private void init(int mode, int terminated, int parity) {
    this.mode = mode;
    this.terminated = terminated;
    this.parity = parity;
  }

  public ChannelMode(int mode, int terminated, int parity) {
    init(mode, terminated, parity);
  }

  public int getMode() {
    return mode;
  }

  public int getTerminated() {
    return terminated;
  }


  public int getParity() {
    return parity;
  }

  /**
   * -1 for no change 0 for disable 1 for enable
   */
  public void setParity(byte value) {
    parity = value;
  }

  public void setMode(byte value) {
    mode = value;
  }

  /**
   * -1 for no change 0 for disable 1 for enable
   */
  public void setTerminated(byte value) {
    terminated = value;
  }

  private int isTriState(int value) {
    int rc = 0; // currently no boundary check
    return rc;
  }

  /**
   * isTriState does no boundary check, so this always returns 0.
   */
  public int checkData() {
    int rc;
    if ((rc = isTriState(parity)) == 0)
      if ((rc = isTriState(mode)) == 0)
        rc = isTriState(terminated);
    return rc;
  }
}
