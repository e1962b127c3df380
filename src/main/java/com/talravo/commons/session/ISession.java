package com.talravo.commons.session;

import java.util.ArrayList;

/**
 * A connection to a managed host: who is connected where, and commands run over it.
 */
public interface ISession {

	void disconnect() throws Exception;

	String execCmd(String command) throws Exception;

	ArrayList<String> execute(String command) throws Exception;

	String getHost();

	String getUser();

	String getPassword();

	boolean isConnected();
}
