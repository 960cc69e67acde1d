/*
 * Holds a protocol version pair, major and minor, that callers and subclasses read and set
 * directly or through numeric field ids. Only the byte overload of setByField and getByField
 * recognize ids 1 (major) and 2 (minor). Every other id, and every other setByField overload, just
 * logs an unsupported-field message.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.Debug;
import com.quadefen.raidclass.util.parsingTarget;

public class extSpecObject implements parsingTarget {
	/**
	 * Defaults to major 0, minor 1. rawDataManager stamps (-1,-1) to mark a free slot and (0,0) to
	 * claim one.
	 */
	int protocolMajor=0,protocolMinor=1;

	/**
	 * FD_LASTID equals the highest id handled here, which is the same value as FD_PMINOR.
	 */
	static final int  FD_PMAJOR=1,FD_PMINOR=2,FD_LASTID=2;

	public extSpecObject() {
	}

	public extSpecObject(int major,int minor){
		protocolMajor=major;
		protocolMinor=minor;
	}

	public void setPMajor (int major) {
		protocolMajor=major;
	}

	public void setPMinor (int minor) {
		protocolMinor=minor;
	}




	public int getPMajor (){
		return protocolMajor;
	}
	public int getPMinor() {
		return protocolMinor;
	}

	public void setPVersion(int major,int minor){
		protocolMajor=major;
		protocolMinor=minor;
	}
	public void setPVersion(extSpecObject obj) {
		protocolMajor=obj.protocolMajor;
		protocolMinor=obj.protocolMinor;
	}

	public void setByField( int fieldId,int  data) {
		Debug.stdout("Not Support fieldId-"+fieldId);
	}

	public void setByField( int fieldId,long  data) {
		Debug.stdout("Not Support fieldId-"+fieldId);
	}

	public void setByField( int fieldId,byte  data) {
		switch (fieldId){
			case  FD_PMAJOR:
				// The byte widens with its sign, so a stored 0xFF becomes -1, the value
				// rawDataManager treats as free.
				protocolMajor=data;
				break;
			case FD_PMINOR:
				protocolMinor=data;
				break;
			default:
				Debug.stdout("Not Support fieldId-"+fieldId);
		}
	}

	public void setByField( int fieldId,byte[] data){
		Debug.stdout("Not Support fieldId-"+fieldId);
	}

	/**
	 * Returns a boxed Integer for ids 1 and 2, and null after logging for any other id.
	 */
	public Object getByField( int fieldId ){
		Object rc=null;
		switch (fieldId){
			case FD_PMAJOR:
				rc =new Integer(protocolMajor);
				break;
			case FD_PMINOR:
				rc=new Integer(protocolMinor);
				break;
			default:
				Debug.stdout("Not Support fieldId-"+fieldId);
		}
		return rc;
	}
	/**************************************
	 * after do copyTo, this object got the protocolMajor and protocolMinor
	 * of dest.
	 */
	public void copyTo(extSpecObject dest){
		this.protocolMajor=dest.protocolMajor;
		this.protocolMinor=dest.protocolMinor;
	}

	/*************************************
	 * after do copyTo1, dest got the protocolMajor and protocolMinor
	 * of this object.
	 */
	public void copyTo1(extSpecObject dest) {
		dest.protocolMajor=this.protocolMajor;
		dest.protocolMinor=this.protocolMinor;
	}

}
