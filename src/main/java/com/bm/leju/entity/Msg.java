/*
 * Small non-serializable holder of a type string, an int id and content.
 */
package com.bm.leju.entity;

public class Msg {
	
	public String type;
	public int id;
	public String content;
}
