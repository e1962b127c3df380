// The maker's stored setting: a value by its code.
package com.talravo.model.system;

import com.talravo.commons.entity.BaseEntity;

/**
 * Holds a code and value pair. value has both a getter and a setter, code, description and type
 * have setters only, and elementId has neither.
 */
public class SystemParam extends BaseEntity {
	public Long elementId;
	public String code, value, description, type;

	public Object objId() { return elementId; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public void setCode(String code) { this.code = code; }
	public void setDescription(String description) { this.description = description; }
	public void setType(String type) { this.type = type; }
}
