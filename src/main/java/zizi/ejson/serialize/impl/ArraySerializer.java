package zizi.ejson.serialize.impl;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

import zizi.ejson.parse.JSONSourceParser;
import zizi.ejson.serialize.JSONContext;
import zizi.ejson.serialize.SerializeReader;
import zizi.ejson.serialize.SerializeWriter;
import zizi.ejson.util.JSONArrayUtil;
import zizi.ejson.util.JSONType;

/**
 * Reads and writes arrays, including primitive arrays, as bracketed lists.
 */
public class ArraySerializer implements SerializeReader, SerializeWriter {

	@Override
	public String write(JSONContext context, Object source, String path) throws Exception {
		StringBuffer buff = new StringBuffer();
		buff.append('[');

		int length = JSONArrayUtil.length(source);
		for (int i = 0; i < length; i++) {
			if (i > 0) {
				buff.append(',');
			}
			Object obj = JSONArrayUtil.get(source, i);
			// Element paths look like @.arr[2], matching what read uses.
			String p = path + '[' + i + ']';
			buff.append(context.getJson().string(context, obj, p));
		}
		buff.append(']');
		return buff.toString();
	}

	@Override
	public Object read(JSONContext context, String source, Type type, String path) throws Exception {
		Class<?> clz = JSONType.getRealClass(type);
		clz = context.getConfig().getTransferClass(clz);

		source = JSONSourceParser.trimLeftAndRight(source, '[', ']');
		// [] holds no item. Otherwise the array is sized by the scanned item count, and empty items
		// are skipped and keep the default element value.
		String[] scans = source.isEmpty() ? new String[0] : JSONSourceParser.scanObjects(source);
		Object obj = JSONArrayUtil.create(clz, scans.length);
		// The array is cached before its items are read, so references to it resolve.
		context.putCache(path, obj);
		for (int i = 0; i < scans.length; i++) {
			String s = scans[i];
			if (s.isEmpty()) {
				continue;
			}
			String p = path + '[' + i + ']';
			Type t = null;
			// A generic array type supplies its element type. Otherwise the component type of the
			// class is used.
			if (type instanceof GenericArrayType) {
				t = JSONType.getArrayComponentType((GenericArrayType) type);
			} else {
				t = clz.getComponentType();
			}
			Object item = context.getJson().object(context, s, t, p);
			JSONArrayUtil.set(obj, i, item);
		}

		return obj;
	}
}
