/*
 * Picks a writer or reader for each value by type and is called again by those writers and readers
 * for every nested value. Each call passes a path, such as @.map[#0], that names the value's place
 * in the tree. Lookup first tries an exact registration, then falls back by kind in a fixed order:
 * primitive, array, collection, map, enum, else bean. When writing, an object seen before becomes
 * a reference. When reading, a reference text is resolved from the context cache, which readers
 * fill as they build objects.
 */
package zizi.ejson;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

import zizi.ejson.parse.JSONSourceParser;
import zizi.ejson.serialize.JSONContext;
import zizi.ejson.serialize.SerializeReader;
import zizi.ejson.serialize.SerializeWriter;
import zizi.ejson.util.JSONConst;
import zizi.ejson.util.JSONPrimitive;
import zizi.ejson.util.JSONType;

public class JSONSerializer {

	public String string(JSONContext context, Object obj, String path) throws Exception {

		if (path == null) {
			// Writers append .field, [i], [#i] or [&i] to this root, and readers cache built
			// objects under the same strings, so a reference written here resolves on read.
			path = String.valueOf('@');
		}

		if (obj == null) {
			return context.getConfig().getWriter(JSONType.Null.class).write(context, obj, path);
		}

		// An object already written in this context is emitted as a reference to its first path
		// instead of being written again. The lookup is by identity, so equal but distinct objects
		// are each written.
		String firstPath = context.getPath(obj);
		if (firstPath == null) {
			context.putPath(obj, path);

			Class<?> clz = obj.getClass();
			SerializeWriter writer = context.getConfig().getWriter(clz);
			if (writer == null) {
				// The order matters: a class that is both a Collection and a Map takes the
				// collection writer.
				if (JSONPrimitive.isPrimitive(clz)) {
					writer = context.getConfig().getWriter(JSONType.Primitive.class);
				} else if (clz.isArray()) {
					writer = context.getConfig().getWriter(Array.class);
				} else if (Collection.class.isAssignableFrom(clz)) {
					writer = context.getConfig().getWriter(Collection.class);
				} else if (Map.class.isAssignableFrom(clz)) {
					writer = context.getConfig().getWriter(Map.class);
				} else if (clz.isEnum()) {
					writer = context.getConfig().getWriter(Enum.class);
				} else {
					writer = context.getConfig().getWriter(JSONType.Bean.class);
				}
			}
			return writer.write(context, obj, path);
		} else {
			return JSONConst.getReference(firstPath);
		}
	}

	public Object object(JSONContext context, String source, Type type, String path) throws Exception {

		if (path == null) {
			path = String.valueOf('@');
		}

		if (source == null) {
			return context.getConfig().getReader(JSONType.Null.class).read(context, source, type, path);
		}

		if (JSONConst.isNull(source)) {
			return null;
		}

		if (JSONConst.isReference(source)) {
			// The braces are stripped and the text is split at its top-level colon. The quoted
			// part after the colon is the cache key, and the result is null if nothing was built
			// at that path.
			source = JSONSourceParser.trimLeftAndRight(source, '{', '}');
			String[] scans = JSONSourceParser.scanKeyAndValue(source);
			return context.getCache(JSONSourceParser.trimLeftAndRight(scans[1], '"', '"'));
		}

		Class<?> clz = JSONType.getRealClass(type);
		// Interface types such as List or Map are swapped here for a concrete class, but the exact
		// reader lookup below still uses the declared type.
		clz = context.getConfig().getTransferClass(clz);

		SerializeReader reader = context.getConfig().getReader(type);
		if (reader == null) {
			if (JSONPrimitive.isPrimitive(type)) {
				reader = context.getConfig().getReader(JSONType.Primitive.class);
			} else if (clz.isArray()) {
				reader = context.getConfig().getReader(Array.class);
			} else if (Collection.class.isAssignableFrom(clz)) {
				reader = context.getConfig().getReader(Collection.class);
			} else if (Map.class.isAssignableFrom(clz)) {
				reader = context.getConfig().getReader(Map.class);
			} else if (clz.isEnum()) {
				reader = context.getConfig().getReader(Enum.class);
			} else {
				reader = context.getConfig().getReader(JSONType.Bean.class);
			}
		}
		return reader.read(context, source, type, path);
	}
}
