package zizi.ejson.serialize;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import zizi.ejson.JSONSerializer;

/**
 * Per-call state. When writing, the paths map each object, by identity, to its first path. When
 * reading, the cache maps paths to the objects built there.
 */
public class JSONContext {

	private JSONConfig config;
	private JSONSerializer json;
	private Map<Object, Object> cache;
	private Map<Object, String> paths;

	public JSONContext(JSONConfig config, JSONSerializer json) {
		this.json = json;
		this.config = config;
		this.cache = new HashMap<Object, Object>();
		this.paths = new IdentityHashMap<Object, String>();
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

	public String getPath(Object obj) {
		return this.paths.get(obj);
	}

	public void putPath(Object obj, String path) {
		this.paths.put(obj, path);
	}
}
