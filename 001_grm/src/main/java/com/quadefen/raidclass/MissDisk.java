/*
 * Records one missing disk: channel, SCSI id, LUN, status and logical id, as given to the
 * constructor. Nothing in the class changes them later, and toString always returns the same
 * label.
 */
package com.quadefen.raidclass;

public class MissDisk {
	
	int chlid = 0;
	int scsiid =0;
	int scsilun = 0;
	int status = 0;
	int logicalid = 0;
	
	
	public MissDisk(int chlid, int scsiid, int scsilun, int status, int logicalid){
			this.chlid = chlid;
			this.scsiid =scsiid;
			this.scsilun = scsilun;
			this.logicalid = logicalid;
			this.status = status;
			
		}

	public int getlogicalid(){
		return logicalid;
	}
	
	public int getStatus() {
		return status;
	}
	
	public int getscsiid() {

		return (scsiid);
	}

	public int getchlid() {
		return (chlid);
	}

	public String toString() {
		return "MISSEDHD";
	}
	
}
