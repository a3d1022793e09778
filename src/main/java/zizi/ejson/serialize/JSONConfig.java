/*
 * Holds the registries the serializer consults: readers and writers keyed by exact Type, plus a
 * class substitution used before instantiation. The constructor registers each handler as both
 * reader and writer. Marker types from JSONType stand for null, primitives and beans, and Date,
 * arrays, collections, maps and enums are keyed by their own classes. The Map, Set, List and
 * Collection interfaces are mapped to HashMap, HashSet and ArrayList. The global instance is
 * shared by the JSON entry points, so registrations on it affect every later call that uses it.
 */
package zizi.ejson.serialize;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import zizi.ejson.serialize.impl.ArraySerializer;
import zizi.ejson.serialize.impl.BeanSerializer;
import zizi.ejson.serialize.impl.CollectionSerializer;
import zizi.ejson.serialize.impl.DateSerializer;
import zizi.ejson.serialize.impl.EnumSerializer;
import zizi.ejson.serialize.impl.MapSerializer;
import zizi.ejson.serialize.impl.NullSerializer;
import zizi.ejson.serialize.impl.PrimitiveSerializer;
import zizi.ejson.util.JSONType;

public class JSONConfig {

	public static final JSONConfig global = new JSONConfig();

	/**
	 * Concurrent maps allow lookups and registrations from several threads at once.
	 */
	private Map<Type, SerializeReader> readers = new ConcurrentHashMap<Type, SerializeReader>();
	private Map<Type, SerializeWriter> writers = new ConcurrentHashMap<Type, SerializeWriter>();
	private Map<Class<?>, Class<?>> transforms = new ConcurrentHashMap<Class<?>, Class<?>>();

	public JSONConfig() {
		NullSerializer n = new NullSerializer();
		register(JSONType.Null.class, n, n);

		PrimitiveSerializer p = new PrimitiveSerializer();
		register(JSONType.Primitive.class, p, p);

		DateSerializer d = new DateSerializer();
		register(Date.class, d, d);

		BeanSerializer b = new BeanSerializer();
		register(JSONType.Bean.class, b, b);

		ArraySerializer a = new ArraySerializer();
		register(Array.class, a, a);

		CollectionSerializer c = new CollectionSerializer();
		register(Collection.class, c, c);

		MapSerializer m = new MapSerializer();
		register(Map.class, m, m);

		EnumSerializer e = new EnumSerializer();
		register(Enum.class, e, e);

		transfer(Map.class, HashMap.class);
		transfer(Set.class, HashSet.class);
		transfer(List.class, ArrayList.class);
		transfer(Collection.class, ArrayList.class);
	}

	public void register(Type type, SerializeReader reader, SerializeWriter writer) {
		if (type == null) {
			// A null type is stored under the null marker, which is where null values are looked
			// up.
			type = JSONType.Null.class;
		}
		// Passing null for one side leaves that side's existing registration in place, so a reader
		// can be replaced on its own.
		if (reader != null) {
			this.readers.put(type, reader);
		}
		if (writer != null) {
			this.writers.put(type, writer);
		}
	}

	public void transfer(Class<?> src, Class<?> dest) {
		this.transforms.put(src, dest);
	}

	public SerializeReader getReader(Type type) {
		return this.readers.get(type);
	}

	public SerializeWriter getWriter(Type type) {
		return this.writers.get(type);
	}

	public Class<?> getTransferClass(Class<?> clz) {
		Class<?> t = this.transforms.get(clz);
		// Classes with no mapping pass through unchanged, and only exact keys match, so LinkedList
		// stays LinkedList.
		return t == null ? clz : t;
	}
}
