// The maker's service contract of collectors.
package com.talravo.model.service;

public interface IService {
	void doService();
}
