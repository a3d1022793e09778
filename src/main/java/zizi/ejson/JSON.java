/*
 * Static entry points that turn an object into text and text back into an object of a given type.
 * Each call builds a fresh serializer and a fresh context, so written paths and the read cache
 * never carry over between calls. The forms without a config use the shared global one.
 */
package zizi.ejson;

import java.lang.reflect.Type;

import zizi.ejson.serialize.JSONConfig;
import zizi.ejson.serialize.JSONContext;

public class JSON {

	public static String string(Object obj) throws Exception {
		return string(obj, JSONConfig.global);
	}

	public static String string(Object obj, JSONConfig config) throws Exception {
		JSONSerializer serializer = new JSONSerializer();
		JSONContext context = new JSONContext(config, serializer);
		// A null path makes the serializer start at the root path '@'.
		return serializer.string(context, obj, null);
	}

	public static Object object(String src, Type type) throws Exception {
		return object(src, type, JSONConfig.global);
	}

	public static Object object(String src, Type type, JSONConfig config) throws Exception {
		JSONSerializer serializer = new JSONSerializer();
		JSONContext context = new JSONContext(config, serializer);
		return serializer.object(context, src, type, null);
	}
}
