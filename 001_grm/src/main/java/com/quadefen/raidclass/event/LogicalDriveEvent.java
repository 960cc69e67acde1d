/*
 * Turns a logical-drive event's numeric code into readable text. toString picks a base phrase by
 * code, using IDE or SCSI wording for some codes according to the hardware id, and for codes 66,
 * 67, 68, 129, 130, 135 and 136 appends a bracketed detail that a checkSubCode helper builds from
 * subCode and extCode. After changeeventstr, a leading LD becomes LV, and the inherited error
 * string is put in front.
 */
package com.quadefen.raidclass.event;

public class LogicalDriveEvent extends RaidEvent {
	int logicalDriveId;
	boolean iflv=false;
	long stripsize;
	public LogicalDriveEvent(int driveIndex) {
		super();
		logicalDriveId=driveIndex;	
	}
	
	public LogicalDriveEvent(int driveIndex,long size) {
		super();
		logicalDriveId=driveIndex;	
		stripsize=size;
	}
 	public int getLogicalDriveId() {
		return logicalDriveId;		
	}
	public  String toString(){
		// Before the switch, deviceInfo slot 0 (RaidEvent.HardwareId) is cast to Integer for every
		// code, so it must already hold an Integer.
		String des="";
		//hardware id 371 uses IDE drives, others SCSI drives
		int hardwareId=(Integer)deviceInfo[0];
		switch(code){
			case 1:
				des+="Drive Failed";
				break;
			case 2:
				des+="LD Init. Failed";
				break;
			case 3:
				des+="LD Rebuild Failed";
				break;
			case 4:
				des+="LD Check Parity Failed";
				break;
			case 5:
				des+="LD Expand Failed";
				break;
			case 6:
				des+=(hardwareId==371)?
							"LD Expand IDE Drive Failed":
							"LD Add SCSI Drive Failed";
				break;
			case 7:
				des+="LD Media Scan Failed";
				break;
			case 17:
				des+=(hardwareId==371)?
							"IDE Drive Clone Failed":
							"SCSI Drive Clone Failed";
				break;
			case 65:
				des+="LD Table Event";
				break;
			case 66:
				des+="LD Bad Block Event";
				des+=this.checkSubCode3();
				break;
			case 67:
				des+="Media Scan Bad Block Recovery Event";
				des+=this.checkSubCode1();
				break;
			case 68:
				des+="Check/Regenerate Parity Event";
				des+=this.checkSubCode2();
				break;
			case 129:
				des+="LD Init. Commenced";
				des+=this.checkSubCode();
				break;
			case 130:
				des+="LD Init. Complete";
				des+=this.checkSubCode();
				break;
			case 131:
				des+="Rebuild Commenced";
				break;
			case 132:
				des+="Rebuild Complete";
				break;
			case 133:
				des+="Check Parity Commenced";
				break;
			case 134:
				des+="Check Parity Complete";
				break;
			case 135:
				des+="LD Expand Commenced";
				des+=this.checkSubCode();
				break;
			case 136:
				des+="LD Expand Complete";
				des+=this.checkSubCode();
				break;
			case 137:
				des+=(hardwareId==371)?
							"LD Add IDE Drive Commenced":
							"LD Add SCSI Drive Commenced";
				break;
			case 138:
				des+=(hardwareId==371)?
							"LD Add IDE Drive Complete":
							"LD Add SCSI Drive Complete";
				break;
			case 139:
				des+=(hardwareId==371)?
							"LD Expand IDE Drive Pause":
							"LD Add SCSI Drive Pause";
				break;
			case 140:
				des+=(hardwareId==371)?
							"LD Expand IDE Drive Continue":
							"LD Add SCSI Drive Continued";
				break;
				
			case 161:
				des+="LD start cloning";
				break;
			case 162:
				des+="LD complete cloning";
				break;
			case 225:
				des+= "Media Scan Bad Block Recovered";
				break;
			default:
				des+="Unknown Events("+code+")";
		}
		//change LD string to LV...begin
		if(iflv && des.startsWith("LD")){
			// Only text that begins with LD changes: "LD Init. Complete" becomes "LV Init.
			// Complete", while "Rebuild Complete" stays as it is.
			des="LV"+des.substring(2);
		}
		//change LD string to LV...end
		des=super.toString()+des;
		return des;
	}
	
	/**
	 * Detail for init codes (129, 130) and expand codes (135, 136): extCode picks the mode wording
	 * and opens the bracket, and subCode picks the outcome and closes it. Example: code 129 with
	 * extCode 2 and subCode 1 gives "(Off-line Init. Operation Started.)".
	 */
	private String checkSubCode(){		
		String ss="";
		// Only both being zero gives no detail; code 129 with subCode 0 and extCode 3 still yields
		// "(On-Line Init. )".
		if (subCode==0 && extCode==0) return ss;
		if(code==129){//LD Init. Commenced
			if(extCode==2){
				ss+="(Off-line Init. ";
			}else if(extCode==3){
				ss+="(On-Line Init. ";
			}else if(extCode==1){
				ss+="(Creation ";
			}else if(extCode==0){
				ss+="(";
			}
			if(subCode==1){
				ss+="Operation Started.)";
			}else if(subCode==2){
				ss+= "Operation Continued.)";
			}else if(subCode==0){
				ss+=")";
			}
		}else if(code==130){//LD Init. Completed
			if(extCode==2){
				ss+="(Off-line Init. ";
			}else if(extCode==3){
				ss+="(On-Line Init. ";
			}else if(extCode==1){
				ss+="(Creation ";
			}else if(extCode==0){
				ss+="(";
			}
			if(subCode==1){
				ss+="Operation Complete Ok.)";
			}else if(subCode==2){
				ss+= "Operation Paused.)";
			}else if(subCode==0){
				ss+=")";
			}
		}else if(code==135){//LD Expand Commenced
			// For expand codes, 1 means on-line and 2 off-line, whereas for init codes 2 is
			// off-line and 3 on-line.
			if(extCode==1){
				ss+="(On-line Expansion ";
			}else if(extCode==2){
				ss+="(Off-line Expansion ";
			}else if(extCode==0){
				ss+="(";
			}
			if(subCode==1){
				ss+="Operation Started.)";
			}else if(subCode==2){
				ss+= "Operation Continued.)";
			}else if(subCode==0){
				ss+=")";
			}
		}else if(code==136){//LD Expand Completed
			if(extCode==1){
				ss+="(On-line Expansion ";
			}else if(extCode==2){
				ss+="(Off-line Expansion ";
			}else if(extCode==0){
				ss+="(";
			}
			if(subCode==1){
				ss+="Operation Complete Ok.)";
			}else if(subCode==2){
				ss+= "Operation Paused.)";
			}else if(subCode==0){
				ss+=")";
			}
		}
		return ss;
	}
	private String checkSubCode1(){
	//Bad Block Recovery
		String ss="";
		if (subCode==0) return ss;
		if(subCode==1){
			ss+="(Bad Block Recovered Successfully.)";
		}else if(subCode==2){
			ss+= "(Bad Block Recovery Operation Failed.)";
		}
		return ss;
	}
	private String checkSubCode2(){
	//Inconsistent Data/Parity 
		String ss="";
		if (subCode==0) return ss;
		if(subCode==1){
			ss+="(Inconsistent Data/Parity Encounered.)";
		}else if(subCode==2){
			ss+= "(Inconsistent Data/Parity Recovered.)";
		}else if(subCode==3){
			ss+= "(Media Error Encounered.)";
		}else if(subCode==4){
			ss+= "(Media Error Recovered.)";
		}
		return ss;
	}
	/**
	 * Only subCodes 1 and 5 have text; values 2 to 4 add nothing.
	 */
	private String checkSubCode3(){
	//bad block
		String ss="";
		if (subCode==0) return ss;
		if(subCode==1){
			ss+="(Block Marked Bad.)";
		}else if(subCode==5){
			ss+= "(Marked-Bad Block Recovered.)";
		}
		return ss;
	}
	/**
	 * Nothing shown sets iflv back to false; the change shows on the next toString call.
	 */
	public void changeeventstr(){
		iflv=true;
	}
}
