/*
 * Turns a value into text; path is where later references to it point.
 */
package zizi.ejson.serialize;

public interface SerializeWriter {

	public String write(JSONContext context, Object source, String path) throws Exception;
}
