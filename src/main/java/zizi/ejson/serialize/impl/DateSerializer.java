/*
 * Writes a Date as T followed by its epoch milliseconds, so T0 for the epoch, and reads it back by
 * stripping the T and parsing the number.
 */
package zizi.ejson.serialize.impl;

import java.lang.reflect.Type;
import java.util.Date;

import zizi.ejson.parse.JSONSourceParser;
import zizi.ejson.serialize.JSONContext;
import zizi.ejson.serialize.SerializeReader;
import zizi.ejson.serialize.SerializeWriter;

public class DateSerializer implements SerializeReader, SerializeWriter {

	@Override
	public String write(JSONContext context, Object source, String path) throws Exception {
		return String.valueOf('T') + ((Date) source).getTime();
	}

	@Override
	public Object read(JSONContext context, String source, Type type, String path) throws Exception {

		source = JSONSourceParser.trimLeftAndRight(source, 'T', 'T');
		Object obj = new Date(Long.parseLong(source));
		// Cached under path so references to this date resolve.
		context.putCache(path, obj);
		return obj;
	}
}
