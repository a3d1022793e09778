/*
 * Writes any Collection as [a,b,...] in iteration order, each element at path [index]. It reads
 * that form back into a new instance of the declared class or its mapped concrete class, such as
 * ArrayList for List. The element type is the declared type's first type argument.
 */
package zizi.ejson.serialize.impl;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;

import zizi.ejson.parse.JSONSourceParser;
import zizi.ejson.serialize.JSONContext;
import zizi.ejson.serialize.SerializeReader;
import zizi.ejson.serialize.SerializeWriter;
import zizi.ejson.util.JSONType;

public class CollectionSerializer implements SerializeReader, SerializeWriter {

	@Override
	public String write(JSONContext context, Object source, String path) throws Exception {
		StringBuffer buff = new StringBuffer();
		buff.append('[');
		Collection<?> list = (Collection<?>) source;
		Iterator<?> iterator = list.iterator();
		boolean flag = false;
		int index = 0;
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (flag) {
				buff.append(',');
			}
			String p = path + '[' + index + ']';
			buff.append(context.getJson().string(context, obj, p));
			flag = true;
			index++;
		}
		buff.append(']');
		return buff.toString();
	}

	@Override
	public Object read(JSONContext context, String source, Type type, String path) throws Exception {
		Class<?> clz = JSONType.getRealClass(type);
		clz = context.getConfig().getTransferClass(clz);
		Object obj = clz.newInstance();
		// Cached before the elements are read, so an element that refers back to this collection
		// gets it.
		context.putCache(path, obj);
		
		Type sub = JSONType.getActualParamType(type, 0);

		source = JSONSourceParser.trimLeftAndRight(source, '[', ']');
		String[] scans = JSONSourceParser.scanObjects(source);
		for (int i = 0; i < scans.length; i++) {
			String s = scans[i];
			// Empty pieces add nothing; [] scans to one empty string. Element paths still count
			// the skipped indexes.
			if (s.isEmpty()) {
				continue;
			}
			Object item = context.getJson().object(context, s, sub, path + '[' + i + ']');
			((Collection<Object>) obj).add(item);
		}
		return obj;
	}
}
