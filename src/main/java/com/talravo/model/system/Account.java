/*
 * Holds one user account row, keyed by elementId and linked to its unit by unitId and unitOu. The
 * fields are private: only uname can be read through a getter, the others except elementId can
 * only be set, and elementId has neither, so it is filled only by code with field access such as
 * reflection.
 */
package com.talravo.model.system;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

/**
 * A user account of a unit; ucode is "user@unit".
 */
public class Account extends BaseEntity {
	private Long elementId;
	private String ucode;
	private String uname;
	private String uid;
	private String email;
	private String phone;
	private Long unitId;
	private String unitOu;
	private Date ctime;
	private Date updateDate;

	@Override
	public Object objId() {
		return elementId;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setUcode(String ucode) {
		this.ucode = ucode;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}
	public void setUnitOu(String unitOu) {
		this.unitOu = unitOu;
	}
	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
