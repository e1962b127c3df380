package com.talravo.vmagent.session;

import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.ws.soap.SOAPFaultException;

/**
 * vCenter helpers shared by the session and the services.
 */
public class VMUtils {

	/**
	 * Managed object ids start with their type's prefix, for example "vm-12" or "resgroup-8".
	 * Longer prefixes come first so that "domain-c" is not taken for "domain-s".
	 */
	private static final String[][] PREFIXES = { { "vm-", "VirtualMachine" },
			{ "host-", "HostSystem" }, { "resgroup-", "ResourcePool" },
			{ "group-", "Folder" }, { "datacenter-", "Datacenter" },
			{ "domain-c", "ClusterComputeResource" },
			{ "domain-s", "ComputeResource" }, { "datastore-", "Datastore" },
			{ "snapshot-", "VirtualMachineSnapshot" }, { "task-", "Task" },
			{ "network-", "Network" } };

	/**
	 * vCenter's certificate is self-signed, so every certificate and host name is accepted.
	 */
	public static void trustAllHttpsCertificates() throws Exception {
		TrustManager tm = new X509TrustManager() {
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}

			public void checkServerTrusted(X509Certificate[] certs, String authType) {
			}

			public void checkClientTrusted(X509Certificate[] certs, String authType) {
			}
		};
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, new TrustManager[] { tm }, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
	}

	/**
	 * Builds a reference from a managed object id alone; the type follows from the id's prefix.
	 * Returns null for a null id.
	 */
	public static ManagedObjectReference buildMORef(String id) {
		if (id == null) {
			return null;
		}
		ManagedObjectReference mor = new ManagedObjectReference();
		mor.setValue(id);
		for (String[] p : PREFIXES) {
			if (id.startsWith(p[0])) {
				mor.setType(p[1]);
				break;
			}
		}
		return mor;
	}

	/**
	 * Retrieves every object and property that the filter specs select.
	 */
	public static List<ObjectContent> retrievePropertiesAllObjects(
			VMSession session, List<PropertyFilterSpec> listpfs)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return session.getVimPort().retrieveProperties(
				session.getServiceContent().getPropertyCollector(), listpfs);
	}

	public static void printSoapFaultException(SOAPFaultException sfe) {
		System.out.println("SOAP Fault -");
		if (sfe.getFault() != null) {
			System.out.println("Message: " + sfe.getFault().getFaultString());
		} else {
			System.out.println("Message: " + sfe.getMessage());
		}
	}
}
