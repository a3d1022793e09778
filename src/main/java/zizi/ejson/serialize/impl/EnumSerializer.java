/*
 * Writes an enum constant as its quoted name and reads it back with Enum.valueOf on the declared
 * type, which must be the enum class itself.
 */
package zizi.ejson.serialize.impl;

import java.lang.reflect.Type;

import zizi.ejson.parse.JSONSourceParser;
import zizi.ejson.serialize.JSONContext;
import zizi.ejson.serialize.SerializeReader;
import zizi.ejson.serialize.SerializeWriter;

public class EnumSerializer implements SerializeReader, SerializeWriter {

	@Override
	public String write(JSONContext context, Object source, String path) throws Exception {
		return '\"' + ((Enum<?>) source).name() + '\"';
	}

	@Override
	public Object read(JSONContext context, String source, Type type, String path) throws Exception {
		source = JSONSourceParser.trimLeftAndRight(source, '\"', '\"');
		// A name with no matching constant makes Enum.valueOf throw IllegalArgumentException.
		Object obj = Enum.valueOf((Class) type, source);
		context.putCache(path, obj);
		return obj;
	}
}
