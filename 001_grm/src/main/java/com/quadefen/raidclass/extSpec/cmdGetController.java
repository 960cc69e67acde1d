/*
 * Builds the get-controller command with op code 1, and its own copyByteArray writes from the
 * start of the buffer. Under protocol 0.0 it sends only the header. Under 0.1 it adds page
 * version, page and subpage, plus a port index and padding for page 1, subpage 1. rule() creates
 * the stream in the shared bs and out fields, so rule0 and rule1 must call it before writing, and
 * both clear those fields afterwards.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*********************************************************************
 * 	class name: cmdGetController
 *  description: To generate controller cmd data
 * 
 * *******************************************************************
 */
public class cmdGetController extends cmd {
	int paMajor = 0;
	int paMinor = 0;
	int page    = 0;
	int subpage = 0;
	int portIndex=0;
	
	ByteArrayOutputStream bs;
	OutputCdataStream out;
	
	public cmdGetController() {
		super(1);
	}
	
	public cmdGetController(int pager, int subpager) {
		super(1);
		setPage(pager,subpager);
	}
	
	public cmdGetController(int major, int minor, int pager, int subpager) {
		super(1, major, minor);
		setPage(pager,subpager); 
	}
	
	public void setPage(int pager, int subpager) {
		page=pager;subpage=subpager;
	}
		
	/**
	 * These values are separate from the protocol version and reach the output only under protocol
	 * 0.1.
	 */
	public void setPageVersion(int major, int minor) {
		paMajor = major;
		paMinor = minor;
	}
	
	public int getPortIndex(){
		return portIndex;
	}
	
	public void setPortIndex(int _value){
		portIndex=_value;
	}
	
	/**
	 * Only this one-argument form is overridden; calling the inherited two-argument form still
	 * writes just the header.
	 */
	public int copyByteArray(byte[] buffer) {
		// 5 comes back for any protocol version other than 0.0 or 0.1, and the buffer is left
		// untouched.
		int rc=5;
		
		try {
			if (protocolMajor == 0 && protocolMinor ==0) { 
				rc=rule0(buffer);
			} else
				if (protocolMajor == 0 && protocolMinor == 1) {
					rc=rule1(buffer);
				}
		} catch(IOException e) {
			rc=3;
		}
		return rc;
	}
	
	private void rule() throws IOException {
		bs = new ByteArrayOutputStream();
		out=new OutputCdataStream(bs);
		out.writeCChar(protocolMajor);
		out.writeCChar(protocolMinor);
		out.writeCInt(opCode);
	}
	
	private int rule0(byte[] buffer) throws IOException {
		int rc=0;
		try {
			rule();
			System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(bs.size(), buffer.length));
			
			bs=null;out=null;
		} catch (IOException e) {
			rc=1;
		}
		return rc;
	}
	
	private int rule1(byte[] buffer) {
		int rc=0;
		try {
			rule();		
			out.writeCChar(paMajor);
			out.writeCChar(paMinor);
			out.writeCChar(page);
			out.writeCChar(subpage);
			if (page == 1 && subpage == 1){
				out.writeCChar(portIndex);
				out.write(0,3);//padding
			}
			System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(bs.size(), buffer.length));
			
			bs=null;out=null;
		} catch (IOException e) {
			rc=1;
		}
		return rc;
	}
}
