/*
 * Writes an object as {"name":value,...} from its non-static fields, walking from the runtime
 * class up through each superclass. It reads such text back into a new instance made with the
 * no-argument constructor. Each field value goes back through the context's JSONSerializer with
 * the path extended by .name, so nested values get their own writer or reader, and shared objects
 * become references. JSONField lets a field opt out of either direction.
 */
package zizi.ejson.serialize.impl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import zizi.ejson.annotation.JSONField;
import zizi.ejson.parse.JSONSourceParser;
import zizi.ejson.serialize.JSONContext;
import zizi.ejson.serialize.SerializeReader;
import zizi.ejson.serialize.SerializeWriter;
import zizi.ejson.util.JSONType;

public class BeanSerializer implements SerializeReader, SerializeWriter {

	@Override
	public String write(JSONContext context, Object source, String path) throws Exception {
		StringBuffer buff = new StringBuffer();
		buff.append('{');
		boolean flag = false;
		Class<?> clz = source.getClass();
		// Subclass fields are written before inherited ones.
		while (!clz.equals(Object.class)) {
			for (Field f : clz.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}

				JSONField anno = f.getAnnotation(JSONField.class);
				if (anno != null && !anno.serialize()) {
					continue;
				}

				// A field that cannot be read is written as null instead of failing the call.
				Object obj = get(source, f);
				if (flag) {
					buff.append(',');
				}
				buff.append('\"');
				buff.append(f.getName());
				buff.append('\"');
				buff.append(':');
				String p = path + '.' + f.getName();
				buff.append(context.getJson().string(context, obj, p));
				flag = true;
			}
			clz = clz.getSuperclass();
		}
		buff.append('}');
		return buff.toString();
	}

	@Override
	public Object read(JSONContext context, String source, Type type, String path) throws Exception {
		Class<?> clz = JSONType.getRealClass(type);
		clz = context.getConfig().getTransferClass(clz);
		// Needs a no-argument constructor. The instance is cached before its fields are read, so a
		// reference inside it back to this path resolves to it.
		Object obj = clz.newInstance();
		context.putCache(path, obj);

		source = JSONSourceParser.trimLeftAndRight(source, '{', '}');
		String[] scans = JSONSourceParser.scanObjects(source);
		for (String s : scans) {
			String[] kv = JSONSourceParser.scanKeyAndValue(s);
			String n = JSONSourceParser.trimLeftAndRight(kv[0], '"', '"');
			// Keys with no field in the class or its superclasses are ignored. For {} the one
			// empty piece names no field and is skipped, leaving a fresh instance.
			Field f = field(clz, n);

			if (f == null) {
				continue;
			}

			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}

			JSONField anno = f.getAnnotation(JSONField.class);
			if (anno != null && !anno.deserialize()) {
				continue;
			}

			// The value keeps its quotes; the value reader strips them.
			String v = kv[1];
			String p = path + '.' + n;
			Object value = null;

			// For a parameterized bean type, a field declared as a type variable, such as T in
			// Box<T> read as Box<Date>, is resolved to the actual argument. Other fields use their
			// declared generic type.
			if (type instanceof ParameterizedType) {
				Type gt = f.getGenericType();
				if (gt instanceof TypeVariable) {
					String name = ((TypeVariable) gt).getName();
					Type ft = JSONType.getFieldRealType((ParameterizedType) type, clz.getTypeParameters(), name);
					value = context.getJson().object(context, v, ft, p);
				} else {
					value = context.getJson().object(context, v, gt, p);
				}
			} else {
				value = context.getJson().object(context, v, f.getGenericType(), p);
			}

			set(obj, f, value);
		}
		return obj;
	}

	private Object get(Object obj, Field f) {
		try {
			f.setAccessible(true);
			return f.get(obj);
		} catch (Exception e) {
			return null;
		}
	}

	private void set(Object obj, Field f, Object value) {
		try {
			f.setAccessible(true);
			// A field that cannot be set keeps its default value.
			f.set(obj, value);
		} catch (Exception e) {}
	}

	private Field field(Class<?> type, String name) {
		Field f = null;
		// Searches the class, then each superclass, and returns the first declaration found, or
		// null.
		while (!type.equals(Object.class)) {
			try {
				f = type.getDeclaredField(name);
			} catch (Exception e) {}
			if (f != null) {
				break;
			}
			type = type.getSuperclass();
		}
		return f;
	}
}
