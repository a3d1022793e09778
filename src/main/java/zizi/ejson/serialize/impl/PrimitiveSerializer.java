/*
 * Converts strings, primitives and their boxed forms between Java values and JSON text, acting as
 * both reader and writer. write quotes and escapes strings and uses toString for everything else.
 * read picks a parser from the requested type and records the result in the context cache under
 * the given path.
 */
package zizi.ejson.serialize.impl;

import java.lang.reflect.Type;

import zizi.ejson.parse.JSONSourceParser;
import zizi.ejson.serialize.JSONContext;
import zizi.ejson.serialize.SerializeReader;
import zizi.ejson.serialize.SerializeWriter;

/**
 * 基本类型及字符串序列化器
 *
 */
public class PrimitiveSerializer implements SerializeReader , SerializeWriter
{
    @Override
    public String write(JSONContext context , Object source , String path)
    {
        // Exact class match, so only String instances are quoted; any other value, Character
        // included, is written through toString without quotes.
        if (source.getClass().equals (String.class))
        {
            String sz = (String) source;
            // Backslashes are doubled before quotes are escaped, so the backslashes added for
            // quotes are not doubled again: a"b is written as "a\"b".
            sz = sz.replace ("\\" , "\\\\").replace ("\"" , "\\\"");
            return '"' + sz + '"';
        }
        return source.toString ();
    }

    @Override
    public Object read(JSONContext context , String source , Type type , String path)
    {
        Object obj = null;
        // Each check stands alone; a type matching none of them, such as a bean class, leaves obj
        // null.
        if (type.equals (boolean.class) || type.equals (Boolean.class)) obj = Boolean.parseBoolean (source);
        if (type.equals (byte.class) || type.equals (Byte.class)) obj = Byte.parseByte (source);
        // Only the first character is kept, and an empty source throws
        // StringIndexOutOfBoundsException.
        if (type.equals (char.class) || type.equals (Character.class)) obj = source.charAt (0);
        if (type.equals (short.class) || type.equals (Short.class)) obj = Short.parseShort (source);
        if (type.equals (int.class) || type.equals (Integer.class)) obj = Integer.parseInt (source);
        if (type.equals (long.class) || type.equals (Long.class)) obj = Long.parseLong (source);
        if (type.equals (float.class) || type.equals (Float.class)) obj = Float.parseFloat (source);
        if (type.equals (double.class) || type.equals (Double.class)) obj = Double.parseDouble (source);
        if (type.equals (String.class) || type.equals (Object.class))
        {
            // Object targets are read as strings too; escapes are undone in the reverse order of
            // write before the surrounding quotes are trimmed.
            obj = JSONSourceParser.trimLeftAndRight (source.replace ("\\\"" , "\"").replace ("\\\\" , "\\") , '\"' , '\"');
        }
        // Every result, a null one included, is stored under path in the context.
        context.putCache (path, obj);
        return obj;
    }
}
