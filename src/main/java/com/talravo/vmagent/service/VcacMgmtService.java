package com.talravo.vmagent.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talravo.model.system.SystemParam;
import com.talravo.model.system.Task;
import com.talravo.vmagent.exception.CatalogItemNullException;
import com.talravo.vmagent.service.Task.RequestTaskThread;
import com.talravo.vmagent.service.remote.IVcacMgmtService;
import com.vmware.vcac.catalog.rest.stubs.Request;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Requests machines from vCAC catalogs. A vCAC connector is a SystemParam row of type "vcac"
 * whose value is the vCAC base URL with the credentials, http://user:password@host:port/ (URL-escaped).
 */
public class VcacMgmtService extends VcloudService implements IVcacMgmtService {

	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	@Override
	public Task requestMachine(String catalogItemCode, Long vcacConnectorId, Long organizationId, Long userId, Long createById, Long applicationId) throws Exception {
		SystemParam sp = getGeneralService().findById(SystemParam.class, vcacConnectorId);
		if (sp == null || !"vcac".equals(sp.type))
			throw new IllegalArgumentException("No vCAC connector " + vcacConnectorId);
		URI vcac = URI.create(sp.getValue());
		JsonNode item = null;
		for (JsonNode i : call(new HttpGet(base(vcac).resolve("catalog/items")), vcac, r -> MAPPER.readTree(r.getEntity().getContent())))
			if (i.path("code").asText().equals(catalogItemCode)) item = i;
		if (item == null)
			throw new CatalogItemNullException();
		HttpPost post = new HttpPost(base(vcac).resolve("catalog/requests"));
		post.setEntity(new StringEntity(MAPPER.createObjectNode().put("catalogItemId", item.path("id").asText())
				.put("organizationId", organizationId).put("userId", userId).put("createById", createById)
				.put("applicationId", applicationId).toString(), ContentType.APPLICATION_JSON));
		Task task = new Task();
		call(post, vcac, r -> {
			task.setName(r.getFirstHeader("Location").getValue());
			task.setState(MAPPER.readValue(r.getEntity().getContent(), Request.class).getState().value());
			return task;
		});
		task.setStartTime(Calendar.getInstance().getTime());
		Task saved = updateTask(task);
		new Thread(new RequestTaskThread(saved.getElementId())).start();
		return saved;
	}

	@Override
	public Task getTask(Long task_id) {
		return getGeneralService().findById(Task.class, task_id);
	}

	@Override
	public Task updateTask(Task task) {
		return (Task) getGeneralService().saveOrUpdate(task);
	}

	/**
	 * Reads the request at uri with the credentials of the vCAC connector whose address it is under.
	 */
	public Request getRequest(URI uri) {
		for (SystemParam sp : getGeneralService().findByProperties(SystemParam.class, new String[] {"type"}, new Object[] {"vcac"})) {
			URI vcac = URI.create(sp.getValue());
			if (uri.toString().startsWith(base(vcac).toString())) {
				try {
					return call(new HttpGet(uri), vcac, r -> MAPPER.readValue(r.getEntity().getContent(), Request.class));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		throw new IllegalArgumentException("No vCAC connector for " + uri);
	}

	/** The connector's URL without its credentials. */
	private static URI base(URI vcac) {
		return URI.create(vcac.toString().replace(vcac.getRawUserInfo() + "@", ""));
	}

	private static <T> T call(HttpUriRequest req, URI vcac, ResponseHandler<T> handler) throws IOException {
		req.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(vcac.getUserInfo().getBytes(StandardCharsets.UTF_8)));
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			return client.execute(req, r -> {
				if (r.getStatusLine().getStatusCode() >= 300)
					throw new IOException("vCAC " + req.getMethod() + " " + req.getURI() + ": " + r.getStatusLine());
				return handler.handleResponse(r);
			});
		}
	}
}
