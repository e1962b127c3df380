/*
 * Generic monitor contract with an init step taking a P and a collect step.
 */
package com.talravo.vmagent.service.remote;

public interface IVcacMonitorService<P> {

	void init(P p);
	
	void collect();
}
