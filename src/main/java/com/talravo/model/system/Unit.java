/*
 * Holds one unit row keyed by id rather than elementId. name, ou, count and updateDate can only be
 * set, and only id can be read, through getId.
 */
package com.talravo.model.system;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

/**
 * A department (unit); one per vCloud organization.
 */
public class Unit extends BaseEntity {
	private Long id;
	private String name;
	private String ou;
	private Long count;
	private Date updateDate;

	@Override
	public Object objId() {
		return id;
	}
	public Long getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOu(String ou) {
		this.ou = ou;
	}
	public void setCount(Long count) {
		this.count = count;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
