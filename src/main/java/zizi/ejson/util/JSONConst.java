package zizi.ejson.util;

/**
 * The literals of the text: null, and a reference written as an object holding one key whose
 * value is the quoted path, {"$ref":"@.k"}.
 */
public final class JSONConst
{
    private static final String NULL = "null";

    private static final String REFERENCE_START = "{\"$ref\":\"";

    private static final String REFERENCE_END = "\"}";

    public static String getNull()
    {
        return NULL;
    }

    public static boolean isNull(String source)
    {
        return NULL.equals (source);
    }

    public static String getReference(String path)
    {
        return REFERENCE_START + path + REFERENCE_END;
    }

    /**
     * Paths hold no quote, so the first quote after the start must be the one that ends the text;
     * an object with more keys is not a reference.
     */
    public static boolean isReference(String source)
    {
        return source.startsWith (REFERENCE_START) && source.endsWith (REFERENCE_END)
                && source.indexOf ('"' , REFERENCE_START.length ()) == source.length () - REFERENCE_END.length ();
    }
}
