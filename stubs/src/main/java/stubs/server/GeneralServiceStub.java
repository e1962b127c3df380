// Stand-in for the management server's general store service (IGeneralService): an in-memory
// store of entity rows, seeded from server.json.
package stubs.server;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talravo.commons.entity.BaseEntity;
import com.talravo.model.system.SystemParam;
import com.talravo.server.service.remote.IGeneralService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import stubs.StubData;

public class GeneralServiceStub implements IGeneralService {
	private static final String[] PACKAGES = {"system", "vm", "vm.prf", "desktop", "fault", "cloud"};
	private final List<BaseEntity> rows = new ArrayList<BaseEntity>();
	private long nextKey = 1;

	public GeneralServiceStub() throws ClassNotFoundException {
		ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
				.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		for (Iterator<Map.Entry<String, JsonNode>> it = StubData.read("server.json").fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> e = it.next();
			Class<?> cls = entityClass(e.getKey());
			for (JsonNode row : e.getValue()) saveOrUpdate((BaseEntity) mapper.convertValue(row, cls));
		}
	}

	private static Class<?> entityClass(String name) throws ClassNotFoundException {
		for (String p : PACKAGES) {
			try {
				return Class.forName("com.talravo.model." + p + "." + name);
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		throw new ClassNotFoundException(name);
	}

	@SuppressWarnings("unchecked")
	private static <T> T copy(T o) {
		if (o == null) return null;
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			new ObjectOutputStream(buf).writeObject(o);
			return (T) new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
		return null;
	}

	private static Object get(Object o, String name) {
		Field f = field(o.getClass(), name);
		if (f == null) throw new IllegalArgumentException(o.getClass().getSimpleName() + " has no field " + name);
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets field name (elementId or id) to key, keeping it only when it is the key that objId() reads. */
	private static boolean setKey(BaseEntity o, String name, long key) {
		Field f = field(o.getClass(), name);
		if (f == null) return false;
		try {
			f.set(o, f.getType() == Integer.class ? (Object) (int) key : f.getType() == String.class ? (Object) String.valueOf(key) : (Object) key);
			if (o.objId() != null) return true;
			f.set(o, null);
			return false;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean same(Object a, Object b) {
		if (a instanceof Number && b instanceof Number)
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
		return Objects.equals(a, b);
	}

	private synchronized <T> List<T> find(Class<T> cls, String[] names, Object[] values, boolean first) {
		List<T> found = new ArrayList<T>();
		for (BaseEntity row : rows) {
			if (row.getClass() != cls) continue;
			boolean match = true;
			for (int i = 0; match && i < names.length; i++)
				match = names[i].equals("objId") ? same(row.objId(), values[i]) : same(get(row, names[i]), values[i]);
			if (match) {
				found.add(cls.cast(copy(row)));
				if (first) break;
			}
		}
		return found;
	}

	private <T> T one(Class<T> cls, String[] names, Object[] values) {
		List<T> l = find(cls, names, values, true);
		return l.isEmpty() ? null : l.get(0);
	}

	public <T> T findById(Class<T> cls, Long id) {
		return one(cls, new String[] {"objId"}, new Object[] {id});
	}

	public <T> T findByName(Class<T> cls, String name) {
		return one(cls, new String[] {"name"}, new Object[] {name});
	}

	public <T> T findByProperty(Class<T> cls, String property, Object value) {
		return one(cls, new String[] {property}, new Object[] {value});
	}

	public <T> T findByProperty(Class<T> cls, String property, Object value, String property2, Object value2) {
		return one(cls, new String[] {property, property2}, new Object[] {value, value2});
	}

	public <T> T findByNameAndParentId(Class<T> cls, String name, String parentProperty, Object parentId) {
		return one(cls, new String[] {"name", parentProperty}, new Object[] {name, parentId});
	}

	public <T> List<T> findByParentId(Class<T> cls, String parentProperty, Object parentId) {
		return find(cls, new String[] {parentProperty}, new Object[] {parentId}, false);
	}

	public <T> List<T> findByProperties(Class<T> cls, String[] properties, Object[] values) {
		return find(cls, properties, values, false);
	}

	public <T> List<T> loadAll(Class<T> cls) {
		return find(cls, new String[0], new Object[0], false);
	}

	public void save(BaseEntity entity) {
		saveOrUpdate(entity);
	}

	/** Stores a copy; a row without a key gets the next one, a row with a key replaces its namesake. */
	public synchronized BaseEntity saveOrUpdate(BaseEntity entity) {
		BaseEntity row = copy(entity);
		int at = -1;
		if (row.objId() == null) {
			if (!setKey(row, "elementId", nextKey) && !setKey(row, "id", nextKey))
				throw new IllegalArgumentException(row.getClass().getSimpleName() + " has no key field");
			nextKey++;
		} else {
			if (row.objId() instanceof Number) nextKey = Math.max(nextKey, ((Number) row.objId()).longValue() + 1);
			for (int i = 0; i < rows.size(); i++)
				if (rows.get(i).getClass() == row.getClass() && same(rows.get(i).objId(), row.objId())) at = i;
		}
		if (at < 0) rows.add(row);
		else rows.set(at, row);
		return copy(row);
	}

	public void batchUpdate(List<BaseEntity> entities) {
		for (BaseEntity e : entities) saveOrUpdate(e);
	}

	public synchronized void delete(BaseEntity entity) {
		rows.removeIf(r -> r.getClass() == entity.getClass() && same(r.objId(), entity.objId()));
	}

	public SystemParam getParam(String code) {
		return findByProperty(SystemParam.class, "code", code);
	}
}
