/*
 * Declares an empty interface with no methods for implementers to honor.
 */
package com.talravo.vmagent.service;

public interface CollectVcnterService {

}
