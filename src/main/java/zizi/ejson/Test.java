/*
 * Round-trips a small object holding a string, a one-entry map and a boolean through JSON.string
 * and JSON.object, printing the text and then the rebuilt object.
 */
package zizi.ejson;

import java.util.HashMap;
import java.util.Map;

public class Test {

	public static void main(String[] args) throws Exception {
		Test t = new Test();
		t.k = "ab";
		t.map.put(t.k, 10D);
		String text = JSON.string(t);
		System.out.println(text);

		Test t2 = (Test) JSON.object(text, Test.class);
		System.out.println(t2);
	}

	String k;
	Map<String, Double> map = new HashMap<String, Double>();
	boolean a;
}
