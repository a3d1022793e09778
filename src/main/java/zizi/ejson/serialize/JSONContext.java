package zizi.ejson.serialize;

import java.util.HashMap;
import java.util.Map;

import zizi.ejson.JSONSerializer;

/**
 * Per-call state. When writing, the cache maps objects to their first path. When reading, it maps
 * paths to the objects built there.
 */
public class JSONContext {

	private JSONConfig config;
	private JSONSerializer json;
	private Map<Object, Object> cache;

	public JSONContext(JSONConfig config, JSONSerializer json) {
		this.json = json;
		this.config = config;
		this.cache = new HashMap<Object, Object>();
	}

	public JSONConfig getConfig() {
		return config;
	}

	public JSONSerializer getJson() {
		return json;
	}

	public Object getCache(Object key) {
		return this.cache.get(key);
	}

	public void putCache(Object key, Object value) {
		this.cache.put(key, value);
	}
}
