// Stand-in for the management server: an RMI registry on server.port exporting the general store
// service and the desktop adapter, plus the vCAC HTTP stand-in.
package stubs.server;

import com.talravo.commons.ContextFactory;
import com.talravo.hvadapter.service.ICommandService;
import com.talravo.model.system.SystemParam;
import com.talravo.server.service.remote.IGeneralService;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;

import org.springframework.remoting.rmi.RmiServiceExporter;

public class StubServer {
	private static final List<Object> LIVE = new ArrayList<Object>();
	private static boolean started;

	public static void main(String[] args) throws Exception {
		String port = ContextFactory.getInstance().getProperty("server.port");
		start(Integer.parseInt(port));
		System.out.println("stub server up on " + ContextFactory.getInstance().getProperty("server.host") + ":" + port);
	}

	/** Starts once per JVM; later calls do nothing. */
	public static synchronized void start(int port) throws Exception {
		if (started) return;
		// created here, so a port already held by another registry fails the start
		Registry registry = LocateRegistry.createRegistry(port);
		LIVE.add(registry);
		GeneralServiceStub store = new GeneralServiceStub();
		// the desktop adapter lives in this registry
		SystemParam adapterPort = store.getParam("system.vm.hvadapter.port");
		adapterPort.setValue(String.valueOf(port));
		store.saveOrUpdate(adapterPort);
		export(registry, "remoteGeneralService", IGeneralService.class, store);
		export(registry, "remoteCommandService", ICommandService.class, new CommandServiceStub());
		VcacStub.start();
		started = true;
	}

	private static void export(Registry registry, String name, Class<?> type, Object service) throws Exception {
		RmiServiceExporter exporter = new RmiServiceExporter();
		exporter.setRegistry(registry);
		exporter.setServiceName(name);
		exporter.setServiceInterface(type);
		exporter.setService(service);
		exporter.afterPropertiesSet();
		LIVE.add(exporter);
	}
}
