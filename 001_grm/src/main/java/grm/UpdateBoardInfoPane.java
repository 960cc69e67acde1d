/*
 * Keeps RaidView's board device table (fans, thermal sensors, voltage sensors, batteries and other
 * devices) up to date on a background thread. Each pass refreshes device status through rv.ctlr
 * and rewrites each device's row in rv.btm in place. Column 0 holds the device string, column 1
 * the reading and column 2 the status text. Polling stops when rv.contPanel is no longer the
 * scroll pane's view or when the static ancestorRemoved flag is set. The constructor uses the same
 * handshake as the other progress updaters: it sets the flag, waits for the previous thread to
 * die, then clears the flag and starts a new thread.
 */
package grm;

import java.lang.reflect.Array;
import java.util.Vector;

public class UpdateBoardInfoPane implements Runnable   {

    Vector dataVect;
    Vector[] boardVect=null;
    /**
     * Static handshake flag shared with the constructor, which sets it to stop an earlier polling
     * thread.
     */
    public static boolean ancestorRemoved=false;
    public static Thread progressThread;
    RaidView rv;

    public UpdateBoardInfoPane(RaidView rv) {
        this.rv = rv;
        try {
            ancestorRemoved=true;
            // Checks every 2 seconds, so the caller is blocked until the old thread finishes its
            // current pass.
            while (progressThread != null && progressThread.isAlive()) {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ancestorRemoved=false;
            progressThread = new Thread(this);
            progressThread.start();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void run() {
        try {
            // Any exception ends the thread with nothing printed; for example, a table with fewer
            // rows than rv.bdev devices makes elementAt throw.
            updateProgress();
        } catch (Exception ex) { }
    }

    private void updateProgress() {

        while(true)   {

            if(rv.contentScrollPane.getViewport().getView()!=rv.contPanel) break;
            // With tab index 1 selected, each pass waits an extra 3 seconds, giving about 8
            // seconds between refreshes instead of 5.
            if (rv.systemTabbedPane.getSelectedIndex()==1) {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            rv.ctlr.refreshSafteDeviceStatus(2, 1);

            // The data vector's rows are edited directly, so the table sees the new values only
            // after the revalidate and repaint below.
            dataVect=rv.btm.getDataVector();
            boardVect= new Vector[Array.getLength(rv.bdev)+1];
            for(int i=0; i<Array.getLength(rv.bdev); i++) {
                boardVect[i]=(Vector)dataVect.elementAt(i);
                boardVect[i].setElementAt(rv.bdev[i].getDeviceString(),0);

                    // status bit 1 is the device alarm flag
                    switch(rv.bdev[i].getDeviceTypeCode()) {
                        case 2: //Cooling Device
                            // A negative reading with alarm bit 1 set shows 0, a positive reading
                            // shows the value with its unit, and any other case shows "Not
                            // Support". For example, -1 with status 1 gives "0 RPM", while -1 with
                            // status 0 gives "Not Support".
                            if(rv.bdev[i].getValue() < 0 &&
                                    (rv.bdev[i].getStatus() & 1 )==
                                    1) {
                                boardVect[i].setElementAt("0 RPM",1);
                            } else if(rv.bdev[i].getValue() > 0) {
                                boardVect[i].setElementAt(rv.bdev[i].getValue()+" RPM",1);
                            } else boardVect[i].setElementAt("Not Support",1);

                            if((rv.bdev[i].getStatus() & 1 )==
                                    1) {
                                boardVect[i].setElementAt("Cooling Fan Alert",2);
                            } else {
                                boardVect[i].setElementAt("Operation Normally",2);
                                }

                            break;
                        case 3: //Thermal Sensor
                            if(rv.bdev[i].getValue() < 0 &&
                                    (rv.bdev[i].getStatus() & 1 )
                                    == 1) {
                                boardVect[i].setElementAt("0 C",1);
                            } else if(rv.bdev[i].getValue() > 0) {
                                boardVect[i].setElementAt(rv.bdev[i].getValue()+" C",1);
                            } else boardVect[i].setElementAt("Not Support",1);

                            if((rv.bdev[i].getStatus() & 1 )==
                                    1) {
                                boardVect[i].setElementAt("Temperature Alert",2);
                            } else {
                                boardVect[i].setElementAt("Temperature within Safe Range",2);
                            }
                            break;
                        case 5: //Voltage Sensor
                            if(rv.bdev[i].getValue() < 0 && (rv.bdev[i].getStatus() & 1 )
                                    == 1) {
                                boardVect[i].setElementAt("0 V",1);
                            } else if(rv.bdev[i].getValue() > 0) {
                                boardVect[i].setElementAt(rv.bdev[i].getValue()+" V",1);
                            } else boardVect[i].setElementAt("Not Support",1);

                            if((rv.bdev[i].getStatus() & 1 )==
                                    1) {
                                boardVect[i].setElementAt("Voltage Alert",2);
                            } else {
                                boardVect[i].setElementAt("Operation Normally",2);
                                }
                            break;
                        case 11: // Battery
                            boardVect[i].setElementAt("",1);
                            // Bits are tested in priority order: 0x80 (not present), 0x40 (backup
                            // disabled), 1 (malfunction), then 2 (charging). For example, status
                            // 0xC1 shows "Battery not Present".
                            if ((rv.bdev[i].getStatus() & 0x80)==0x80) {
								boardVect[i].setElementAt("Battery not Present", 2);
                            } else if ((rv.bdev[i].getStatus() & 0x40)==0x40) {
								boardVect[i].setElementAt("Battery-backup is disabled", 2);
							} else if((rv.bdev[i].getStatus() & 1)==
									1) {
                                boardVect[i].setElementAt("Battery malfunctioning",2);
                            } else {
  								if ((rv.bdev[i].getStatus() & 2) ==
										2) {
									boardVect[i].setElementAt("Battery charging ON", 2);
								} else {
									boardVect[i].setElementAt("Battery charging OFF", 2);
								}
                            }
                            break;
                        default:
                            boardVect[i].setElementAt("",1);
                            if((rv.bdev[i].getStatus() & 1 )==
                                    1) {
                                boardVect[i].setElementAt("Device Alert",2);
                            } else {
                                boardVect[i].setElementAt("Operation Normally",2);
                            }
                            break;
                    }
            }
            rv.boardTable.revalidate();
            rv.boardTable.repaint();
	           	// Checked after the table update and before the 5-second sleep, so a waiting
	           	// constructor may wait up to a full pass.
	           	if(ancestorRemoved==true)    break;
	        try {
	            Thread.sleep(5000);
	        } catch(Exception e) {
	        e.printStackTrace();
	        }
        }
    }
}
