/*
 * Writes a Map as (key:value,...), writing each key and value through the serializer. It reads
 * that form, or the same content in braces, back into a new map of the declared or mapped class.
 * On both sides the i-th key's path ends in [#i] and the i-th value's in [&i], so references to
 * keys and values resolve to the same places.
 */
package zizi.ejson.serialize.impl;

import java.lang.reflect.Type;
import java.util.Map;

import zizi.ejson.parse.JSONSourceParser;
import zizi.ejson.serialize.JSONContext;
import zizi.ejson.serialize.SerializeReader;
import zizi.ejson.serialize.SerializeWriter;
import zizi.ejson.util.JSONType;

public class MapSerializer implements SerializeReader, SerializeWriter {

	@Override
	public String write(JSONContext context, Object source, String path) throws Exception {
		StringBuffer buff = new StringBuffer();
		buff.append('(');
		int index = 0;
		Map<?, ?> map = (Map<?, ?>) source;
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (index > 0) {
				buff.append(',');
			}
			buff.append(context.getJson().string(context, key, path + '[' + '#' + index + ']'));
			buff.append(':');
			buff.append(context.getJson().string(context, value, path + '[' + '&' + index + ']'));
			index++;
		}
		buff.append(')');

		return buff.toString();
	}

	@Override
	public Object read(JSONContext context, String source, Type type, String path) throws Exception {
		Class<?> clz = JSONType.getRealClass(type);
		clz = context.getConfig().getTransferClass(clz);
		Object obj = clz.newInstance();
		// Cached before the entries are read, so entries that refer back to this map resolve.
		context.putCache(path, obj);

		// Key and value types are the declared type's first and second type arguments.
		Type ktype = JSONType.getActualParamType(type, 0);
		Type vtype = JSONType.getActualParamType(type, 1);
		
		source = JSONSourceParser.trimLeftAndRight(source, '{', '}');
		source = JSONSourceParser.trimLeftAndRight(source, '(', ')');
		String[] scans = JSONSourceParser.scanObjects(source);
		for (int i = 0; i < scans.length; i++) {
			String s = scans[i];
			String[] kv = JSONSourceParser.scanKeyAndValue(s);
			// Pieces that do not split into exactly key and value at a top-level colon are
			// skipped, such as the empty piece from ().
			if (kv.length == 2) {
				Object key = context.getJson().object(context, kv[0], ktype, path + '[' + '#' + i + ']');
				Object val = context.getJson().object(context, kv[1], vtype, path + '[' + '&' + i + ']');
				((Map<Object, Object>) obj).put(key, val);
			}
		}
		return obj;
	}

}
