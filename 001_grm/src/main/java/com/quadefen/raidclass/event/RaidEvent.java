/*
 * Holds the fields shared by RAID events: numeric code, sub and extension codes, source, severity,
 * index, a timestamp and four device-info slots. init fills them in one call, and compare orders
 * events. Subclasses build their text on top of toString, which returns only the stored error
 * string.
 */
package com.quadefen.raidclass.event;

public class RaidEvent{
	int AgentEventIndex=0;
	int source=0;
	int severity=0;
	int eventIndex=0;
	int code=0;
	int type=0;
	int subCode=0;
 	int extCode=0;
	DateTime dateTime;
	Object[] deviceInfo=new Object[4];
	public static final int HardwareId=0;
	public static final int MyControllerId=1;
	String errstr="";
 
	public RaidEvent() {
		super();
		dateTime=new DateTime();
	}
	/**
	 * Leaves subCode and extCode untouched, so they stay 0 unless the longer overload ran earlier.
	 */
	public void init(int c,int s, int se,int e,int y,int m,int d,int h,int mi,int ms) {	
		code=c;
		source=s;
		severity=se;
		eventIndex=e;
		dateTime.setDateTime(y,m,d,h,mi,ms);	
	}
	public void init(int c,int sc,int ec,int s, int se,int e,int y,int m,int d,int h,int mi,int ms) {	
		code=c;
		subCode=sc;
		extCode=ec;
		source=s;
		severity=se;
		eventIndex=e;
		dateTime.setDateTime(y,m,d,h,mi,ms);	
	}
	public int getAgentEventIndex() {
		return AgentEventIndex;		
	}
	public void setAgentEventIndex(int index){
		AgentEventIndex=index;
	}	
	public int getType() {
		return type;		
	}
	public void setType(int t) {
		type=t;
	}
	/**
	 * Orders by timestamp first, and equal times fall back to eventIndex. For example, index 7
	 * sorts after index 3 because 7-3 is 4, which is positive.
	 */
	public int compare(RaidEvent r){
		int rc=dateTime.compare(r.dateTime);
		if(rc==0){
			rc=eventIndex-r.eventIndex;
		}
		return rc;
	}
	
	public int getSource() {
		return source;		
	}

	public int getSeverity() {
		return severity;		
	}
  
	public int getEventIndex() {
		return eventIndex;		
	}
	public DateTime getDateTime() {
		return dateTime;		
	}
  
	public int getCode() {
		return code;		
		}
	public void setDeviceInfo(int infoId, Object obj){
		deviceInfo[infoId]=obj;
	}
		public Object getDeviceInfo(int infoId){
		return deviceInfo[infoId];
	}
	public void addErrString(String str) {
		errstr=str;
	}
	public  String toString(){
		return errstr;
	}
	public void changeeventstr(){
	}	
}
