/*
 * Serializable version record with separate download urls for iOS and Android, plus notes.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class VersionInfo implements Serializable {
	
	private static final long serialVersionUID = -3744107470810639655L;
			
	public String iosUrl;
	public String androidUrl;
	public String versionId;
	public String versionName;
	public String notes;
	

}
