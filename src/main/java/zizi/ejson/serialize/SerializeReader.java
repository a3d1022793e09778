/*
 * Builds a value of the given type from text, caching it under path.
 */
package zizi.ejson.serialize;

import java.lang.reflect.Type;

public interface SerializeReader {

	public Object read(JSONContext context, String source, Type type, String path) throws Exception;
}
