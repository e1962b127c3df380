// The management server's general store service, reached over RMI as "remoteGeneralService".
package com.talravo.server.service.remote;

import com.talravo.commons.entity.BaseEntity;
import com.talravo.model.system.SystemParam;

import java.util.List;

public interface IGeneralService {
	<T> T findById(Class<T> cls, Long id);
	<T> T findByName(Class<T> cls, String name);
	<T> T findByProperty(Class<T> cls, String property, Object value);
	<T> T findByProperty(Class<T> cls, String property, Object value, String property2, Object value2);
	<T> T findByNameAndParentId(Class<T> cls, String name, String parentProperty, Object parentId);
	<T> List<T> findByParentId(Class<T> cls, String parentProperty, Object parentId);
	<T> List<T> findByProperties(Class<T> cls, String[] properties, Object[] values);
	<T> List<T> loadAll(Class<T> cls);
	void save(BaseEntity entity);
	BaseEntity saveOrUpdate(BaseEntity entity);
	void batchUpdate(List<BaseEntity> entities);
	void delete(BaseEntity entity);
	SystemParam getParam(String code);
}
