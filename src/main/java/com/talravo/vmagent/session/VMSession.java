/*
 * Holds one vSphere web-services connection, made through the JAX-WS VimService and VimPortType
 * classes. login sets up the port, reads ServiceContent from the ServiceInstance reference, logs
 * in and caches the root folder and performance manager. Every query method uses vimPort and
 * serviceContent, so it needs a successful login first. Property reads build filter specs, through
 * VMSpecHelper or the builder helpers, and send them to the PropertyCollector. The event and
 * performance methods call the EventManager and PerfManager taken from the same ServiceContent.
 */
package com.talravo.vmagent.session;

import com.talravo.commons.session.ISession;
import com.talravo.vmagent.session.helper.ObjectSpecBuilder;
import com.talravo.vmagent.session.helper.PropertyFilterSpecBuilder;
import com.talravo.vmagent.session.helper.PropertySpecBuilder;
import com.vmware.vim25.ArrayOfEvent;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ArrayOfPerfCounterInfo;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.Event;
import com.vmware.vim25.EventFilterSpec;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.PerfCounterInfo;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PerfMetricId;
import com.vmware.vim25.PerfProviderSummary;
import com.vmware.vim25.PerfQuerySpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.soap.SOAPFaultException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VMSession implements ISession {

	static Log log = LogFactory.getLog(VMSession.class);

	public static final int DEFAULT_PORT = 443;

	// 标准对象名称，一般不能修改
	private final String SVC_INST_NAME = "ServiceInstance";

	/**
	 * Reference to the root ServiceInstance. login sets its type and value before the first call.
	 */
	private final ManagedObjectReference SVC_INST_REF = new ManagedObjectReference();

	public ServiceContent getServiceContent() {
		return serviceContent;
	}

	public VimService getVimService() {
		return vimService;
	}

	public VimPortType getVimPort() {
		return vimPort;
	}

	public ManagedObjectReference getRootFolder() {
		return rootFolder;
	}

	public ManagedObjectReference getPerfManager() {
		return perfManager;
	}

	/**
	 * Set by login. It supplies the session manager, property collector, search index and event
	 * manager references that the other methods pass to vimPort.
	 */
	private ServiceContent serviceContent = null;

	private VimService vimService = null;

	private VimPortType vimPort = null;

	private ManagedObjectReference rootFolder;

	/**
	 * Becomes true only after vimPort.login returns. disconnect checks it so that logout is sent
	 * only for a logged-in session.
	 */
	private boolean isConnected = false;

	private ManagedObjectReference perfManager = null;

	private String userName;

	private String host;

	private String url;

	/**
	 * The flag is cleared even when no logout was sent, so a second call sends nothing.
	 */
	@Override
	public void disconnect() throws Exception {
		if (isConnected) {
			vimPort.logout(serviceContent.getSessionManager());
		}
		isConnected = false;
	}

	@Override
	public String execCmd(String command) throws Exception {
		return null;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public ArrayList<String> execute(String command) throws Exception {
		return null;
	}

	@Override
	public String getUser() {
		return userName;
	}

	@Override
	public boolean isConnected() {
		return isConnected;
	}

	@Override
	public String getPassword() {
		return null;
	}

	/**
	 * Delegates with scheme "https" and an empty expression.
	 */
	public boolean login(String ip, int port, String username, String password)
			throws Exception {
		return login("https", ip, port, username, password, "");
	}

	public boolean login(String vermod, String ip, int port, String username,
			String password, String expression) throws Exception {
		this.userName = username;
		this.host = ip;

		url = "https://" + ip + "/sdk/vimService";

		SVC_INST_REF.setType(SVC_INST_NAME);
		SVC_INST_REF.setValue(SVC_INST_NAME);

		vimService = new VimService();
		vimPort = vimService.getVimPort();
		Map<String, Object> ctxt = ((BindingProvider) vimPort)
				.getRequestContext();

		ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);
		// Session maintenance keeps the login session on this port, so later calls run as the
		// logged-in user.
		ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

		// Service content must be fetched before login, because login needs the session manager
		// reference it holds.
		serviceContent = vimPort.retrieveServiceContent(SVC_INST_REF);
		vimPort.login(serviceContent.getSessionManager(), username, password,
				null);
		// If retrieveServiceContent or login throws, this line is skipped and the exception
		// reaches the caller.
		isConnected = true;

		rootFolder = serviceContent.getRootFolder();
		perfManager = serviceContent.getPerfManager();
		System.out.println("Connected Successfully "
				+ serviceContent.getAbout().getFullName());

		return true;
	}

	/**
	 * Asks the session manager for a clone ticket for this logged-in session.
	 */
	public String getTicket() throws Exception {
		return vimPort.acquireCloneTicket(serviceContent.getSessionManager());
	}

	public String getInventoryPath(ManagedObjectReference mor) {
		String path = "";
		return path;
	}

	/**
	 * Resolves an inventory path through the SearchIndex. It returns null when nothing matches or
	 * the call fails, and the failure is only printed.
	 */
	public ManagedObjectReference findByPath(String path) {
		try {
			return this.vimPort.findByInventoryPath(
					serviceContent.getSearchIndex(), path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the property set of the first returned object is used. When nothing comes back, an
	 * empty list is returned, never null.
	 */
	public List<DynamicProperty> getPropDataObjects(ManagedObjectReference mor,
			String type, String prop) throws Exception {
		List<PropertyFilterSpec> listpfs = VMSpecHelper.buildPropertySpec(mor,
				type, prop);
		List<ObjectContent> listobjcont = VMUtils.retrievePropertiesAllObjects(
				this, listpfs);

		if (listobjcont.size() > 0) {
			ObjectContent contentObj = listobjcont.get(0);
			List<DynamicProperty> objList = contentObj.getPropSet();
			return objList;
		}
		return new ArrayList<DynamicProperty>();
	}

	/**
	 * The second argument is the property name. The lookup type always comes from mor itself. The
	 * result is the first property's value, or null when there is none.
	 */
	public Object getPropDataObject(ManagedObjectReference mor, String type)
			throws Exception {
		List<DynamicProperty> dsArr = getPropDataObjects(mor, mor.getType(),
				type);
		if (dsArr.size() > 0) {
			return dsArr.get(0).getVal();
		}
		return null;
	}

	/**
	 * Returns null when the property is absent, because the map from getPropValues has no entry
	 * for it.
	 */
	public Object getPropValue(ManagedObjectReference morEntity, String prop)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {

		return this.getPropValues(morEntity, new String[] { prop }).get(prop);
	}

	/**
	 * Reads the property from the root folder.
	 */
	public Object getPropValue(String prop) throws InvalidPropertyFaultMsg,
			RuntimeFaultFaultMsg {

		return this.getPropValues(this.getRootFolder(), new String[] { prop })
				.get(prop);

	}

	/**
	 * The spec sets all to false, so only the listed paths are fetched, and only for morEntity
	 * itself, with no traversal. Keys are property names. Asking for {"name"} gives at most one
	 * entry, and an empty map when nothing is returned.
	 */
	public Map<String, Object> getPropValues(ManagedObjectReference morEntity,
			String[] prop) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		String propertyName = "";
		Object propertyValue = null;
		Map<String, Object> retVal = new HashMap<String, Object>();

		PropertyFilterSpec[] propertyFilterSpecs = new PropertyFilterSpec[] { new PropertyFilterSpecBuilder()
				.propSet(
						new PropertySpecBuilder().all(Boolean.FALSE)
								.type(morEntity.getType()).pathSet(prop))
				.objectSet(new ObjectSpecBuilder().obj(morEntity)) };

		List<ObjectContent> oCont = this.vimPort.retrievePropertiesEx(
				this.serviceContent.getPropertyCollector(),
				Arrays.asList(propertyFilterSpecs), new RetrieveOptions())
				.getObjects();
		if (oCont != null) {
			for (ObjectContent oc : oCont) {

				List<DynamicProperty> dps = oc.getPropSet();
				for (DynamicProperty dp : dps) {
					propertyName = dp.getName();
					propertyValue = dp.getVal();
					retVal.put(propertyName, propertyValue);
				}
			}
		}
		return retVal;
	}

	
	/**
	 * The first returned property value must be an ArrayOfManagedObjectReference. Its inner list
	 * is returned as is.
	 */
	public List<ManagedObjectReference> getPropMORs(
			ManagedObjectReference ref, String name) throws Exception {
		List<DynamicProperty> dsArr = getPropDataObjects(ref, ref.getType(),
				name);
		ArrayOfManagedObjectReference ds = (ArrayOfManagedObjectReference) dsArr
				.get(0).getVal();
		List<ManagedObjectReference> dataStoresMOR = ds
				.getManagedObjectReference();
		return dataStoresMOR;
	}

	public Map<String, ManagedObjectReference> getMOREFsInRootFolderByType(
			String morefType) throws InvalidPropertyFaultMsg,
			RuntimeFaultFaultMsg {
		return getMOREFsInFolderByType(this.getRootFolder(), morefType);
	}

	/**
	 * Maps each object's name to its reference for objects of the given type found from the
	 * folder, using the spec from buildFolderPropertySpec.
	 */
	public Map<String, ManagedObjectReference> getMOREFsInFolderByType(
			ManagedObjectReference folder, String morefType)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		Map<String, ManagedObjectReference> tgtMoref = new HashMap<String, ManagedObjectReference>();

		List<PropertyFilterSpec> propertyFilterSpecs = VMSpecHelper
				.buildFolderPropertySpec(this, folder,
						morefType);
		List<ObjectContent> oCont = this.vimPort.retrieveProperties(
				this.serviceContent.getPropertyCollector(), propertyFilterSpecs);
		if (oCont != null) {
			for (ObjectContent oc : oCont) {
				ManagedObjectReference mr = oc.getObj();
				String entityNm = null;
				List<DynamicProperty> dps = oc.getPropSet();
				if (dps != null) {
					// When several properties come back, the last value becomes the key. With
					// none, the key stays null.
					for (DynamicProperty dp : dps) {
						entityNm = (String) dp.getVal();
					}
				}
				// Two objects with the same name share a key, so the one returned later replaces
				// the earlier one.
				tgtMoref.put(entityNm, mr);
			}
		}
		return tgtMoref;

	}


	/**
	 * Sends the specs to the cached performance manager and returns its results directly.
	 */
	public List<PerfEntityMetricBase> queryPerf(List<PerfQuerySpec> specs)
			throws Exception {
		List<PerfEntityMetricBase> perfMetrics = vimPort.queryPerf(perfManager,
				specs);

		return perfMetrics;
	}

	/**
	 * Lists the metrics available for entity at interval ID 20, with no begin or end time.
	 */
	public List<PerfMetricId> queryAvailablePerfMetric(
			ManagedObjectReference entity) throws Exception {
		List<PerfMetricId> queryAvailablePerfMetric = vimPort
				.queryAvailablePerfMetric(perfManager, entity, null, // beginTime
				null, // endTime
				20); // intervalID
		return queryAvailablePerfMetric;
	}


	/**
	 * Returns null, after printing the error, when the summary call fails.
	 */
	public PerfProviderSummary queryPerfProviderSummary(
			ManagedObjectReference entity) {
		try {
			return vimPort.queryPerfProviderSummary(perfManager, entity);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates an event collector with an empty filter and reads its latest events through the spec
	 * from buildEventFilterSpec. The collector is destroyed before returning. The result is null
	 * when no objects came back.
	 */
	public List<Event> getLatestEvents() throws Exception {
		List<Event> eventList = null;
		ManagedObjectReference eventMor = serviceContent.getEventManager();

		EventFilterSpec eventFilter = new EventFilterSpec();

		ManagedObjectReference eventCollector = vimPort
				.createCollectorForEvents(eventMor, eventFilter);

		List<PropertyFilterSpec> listpfs = VMSpecHelper
				.buildEventFilterSpec(eventCollector);
		List<ObjectContent> listobjcont = VMUtils.retrievePropertiesAllObjects(
				this, listpfs);
		if (listobjcont != null) {
			ObjectContent oc = listobjcont.get(0);
			ArrayOfEvent arrayEvents = (ArrayOfEvent) oc.getPropSet().get(0)
					.getVal();
			eventList = (ArrayList<Event>) arrayEvents.getEvent();
		} else {
			System.out.println("No Events retrieved!");
		}
		vimPort.destroyCollector(eventCollector);
		return eventList;
	}

	/**
	 * Reads the performance counter list through buildPerformanceFilterSpec. If several properties
	 * arrive, the last one's list is kept. Returns null when nothing is found or the call fails,
	 * and SOAP faults are printed through VMUtils.
	 */
	private List<PerfCounterInfo> getPerfCounters() {
		List<PerfCounterInfo> pciArr = null;
		try {
			List<PropertyFilterSpec> listpfs = VMSpecHelper
					.buildPerformanceFilterSpec(this);
			List<ObjectContent> listobjcont = VMUtils
					.retrievePropertiesAllObjects(this, listpfs);

			if (listobjcont != null) {
				for (ObjectContent oc : listobjcont) {
					List<DynamicProperty> dps = oc.getPropSet();
					if (dps != null) {
						for (DynamicProperty dp : dps) {
							List<PerfCounterInfo> pcinfolist = ((ArrayOfPerfCounterInfo) dp
									.getVal()).getPerfCounterInfo();
							pciArr = pcinfolist;
						}
					}
				}
			}
		} catch (SOAPFaultException sfe) {
			VMUtils.printSoapFaultException(sfe);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pciArr;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Overrides the stored endpoint text. The next login rebuilds it from ip.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
