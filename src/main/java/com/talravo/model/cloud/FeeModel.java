package com.talravo.model.cloud;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

/**
 * A pricing model read from Chargeback: currency, billing period and CPU, memory and storage
 * prices with their periods.
 */
public class FeeModel extends BaseEntity {
	public Long elementId;
	public String name;
	public Boolean enable;
	public String currency;
	public Date fromDate;
	public Date toDate;
	public Float cpuPrice;
	public String cpuPeriod;
	public Float memPrice;
	public String memPeriod;
	public Float stgPrice;
	public String stgPeriod;

	@Override
	public Object objId() {
		return elementId;
	}
}
