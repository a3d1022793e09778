/*
 * Handles null both ways: writing gives the null text from JSONConst, and reading returns null,
 * which the serializer uses when the source text itself is null.
 */
package zizi.ejson.serialize.impl;

import java.lang.reflect.Type;

import zizi.ejson.serialize.JSONContext;
import zizi.ejson.serialize.SerializeReader;
import zizi.ejson.serialize.SerializeWriter;
import zizi.ejson.util.JSONConst;

public class NullSerializer implements SerializeReader, SerializeWriter {

	@Override
	public String write(JSONContext context, Object source, String path) throws Exception {
		return JSONConst.getNull();
	}

	@Override
	public Object read(JSONContext context, String source, Type type, String path) throws Exception {
		return null;
	}

}
