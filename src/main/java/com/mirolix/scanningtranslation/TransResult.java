/*
 * Holds a parsed translation response. Gson fills trans_from, trans_to and trans_result by
 * matching JSON keys to these exact field names, so renaming a field breaks the mapping, and
 * trans_result stays null when its key is absent.
 */
package com.mirolix.scanningtranslation;

import java.util.List;

public class TransResult {
	
	private String trans_from;
	private String trans_to;	
	private List<TR> trans_result;
	
	public String getTrans_from() {
		return trans_from;
	}
	public String getTrans_to() {
		return trans_to;
	}
	
	public void setTrans_from(String trans_from) {
		this.trans_from = trans_from;
	}
	public void setTrans_to(String trans_to) {
		this.trans_to = trans_to;
	}
	public List<TR> getTrans_result() {
		return trans_result;
	}
	public void setTrans_result(List<TR> trans_result) {
		this.trans_result = trans_result;
	}
}
