/*
 * Round-trips object graphs through JSON.string and JSON.object, checking the exact text and that
 * shared objects and cycles come back as the same instances. It also covers generic type
 * arguments, nulls, bad input, registered readers and writers, type transfers and JSONField flags.
 * Node.sample builds the graph that JSWriterTest also uses. The Point registration is made on the
 * shared JSONConfig.global, not on a local config.
 */
package zizi.ejson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import zizi.ejson.annotation.JSONField;
import zizi.ejson.serialize.JSONConfig;

public class JSONTest {

	public enum Color {
		RED, BLUE
	}

	public static class Base {
		int id;
	}

	public static class Leaf {
		String name;
	}

	/**
	 * A shared leaf, a cycle, a map with an object key, a Date and a char.
	 */
	public static class Node extends Base {
		String name;
		Node next;
		List<Leaf> leaves;
		Map<Leaf, Integer> map;
		Set<String> tags;
		Collection<Long> counts;
		int[] nums;
		Color color;
		Date date;
		char ch;
		boolean on;
		Object none;

		public static Node sample() {
			Node n = new Node();
			Leaf k = new Leaf();
			k.name = "k";
			n.id = 3;
			n.name = "a\"b\\";
			n.next = n;
			n.leaves = Arrays.asList(k, k);
			n.map = new HashMap<Leaf, Integer>();
			n.map.put(k, 9);
			n.tags = new HashSet<String>(Arrays.asList("q"));
			n.counts = Arrays.asList(5L);
			n.nums = new int[] { 1, 2 };
			n.color = Color.BLUE;
			n.date = new Date(1000);
			n.ch = 'c';
			n.on = true;
			return n;
		}
	}

	public static class Box<T> {
		T value;
	}

	public static class Holder {
		Box<Date> box;
		List<String>[] lists;
	}

	public static class Point {
		int x;
		int y;
	}

	public static class Secret {
		@JSONField(serialize = false)
		String hidden;
		@JSONField(deserialize = false)
		String kept;
		String plain;
	}

	@Test
	public void writesEachKindWithRepeatsAsReferences() throws Exception {
		// The cycle is written as a reference to the root, "@". The second leaf refers to the path
		// of its first place. The map is written in parentheses as key:value with the leaf key as
		// a reference. The Date is T plus milliseconds, the char is bare, and the inherited id
		// comes after the subclass fields.
		assertEquals("{\"name\":\"a\\\"b\\\\\",\"next\":{\"$ref\":\"@\"},"
				+ "\"leaves\":[{\"name\":\"k\"},{\"$ref\":\"@.leaves[0]\"}],\"map\":({\"$ref\":\"@.leaves[0]\"}:9),"
				+ "\"tags\":[\"q\"],\"counts\":[5],\"nums\":[1,2],\"color\":\"BLUE\",\"date\":T1000,\"ch\":c,"
				+ "\"on\":true,\"none\":null,\"id\":3}", JSON.string(Node.sample()));
		// Equal but distinct objects are each written.
		assertEquals("[[],[]]", JSON.string(Arrays.asList(new ArrayList<String>(), new ArrayList<String>())));
	}

	@Test
	public void readsTheSameGraphBack() throws Exception {
		Node r = (Node) JSON.object(JSON.string(Node.sample()), Node.class);
		assertEquals("a\"b\\", r.name);
		assertSame(r, r.next);
		assertSame(r.leaves.get(0), r.leaves.get(1));
		assertEquals("k", r.leaves.get(0).name);
		// The map key is resolved from its reference to the same Leaf instance as the list
		// entries.
		assertSame(r.leaves.get(0), r.map.keySet().iterator().next());
		assertEquals(Integer.valueOf(9), r.map.get(r.leaves.get(0)));
		assertEquals(new HashSet<String>(Arrays.asList("q")), r.tags);
		assertEquals(Arrays.asList(5L), r.counts);
		// Without a transfer, List and Collection fields are read back as ArrayList.
		assertTrue(r.leaves instanceof ArrayList && r.counts instanceof ArrayList);
		assertEquals("[1, 2]", Arrays.toString(r.nums));
		assertEquals(Color.BLUE, r.color);
		assertEquals(new Date(1000), r.date);
		assertEquals('c', r.ch);
		assertTrue(r.on);
		assertNull(r.none);
		assertEquals(3, r.id);

		// Quotes inside a field value and a map key must survive escaping in both directions.
		zizi.ejson.Test t = new zizi.ejson.Test();
		t.k = "\"q\"";
		t.map.put("\"m\"", 1D);
		zizi.ejson.Test rt = (zizi.ejson.Test) JSON.object(JSON.string(t), zizi.ejson.Test.class);
		assertEquals("\"q\"", rt.k);
		assertEquals(Double.valueOf(1), rt.map.get("\"m\""));

		// Both slots hold one empty array, so the second is written as a reference and read back
		// as the same instance.
		int[][] shared = new int[2][];
		shared[0] = shared[1] = new int[0];
		int[][] rs = (int[][]) JSON.object(JSON.string(shared), int[][].class);
		assertEquals(0, rs[0].length);
		assertSame(rs[0], rs[1]);
	}

	@Test
	public void readsGenericArraysAndTypeArguments() throws Exception {
		// Box<Date> lets the type argument turn T5 into a Date. The List<String>[] field checks a
		// generic array type.
		Holder h = (Holder) JSON.object("{\"box\":{\"value\":T5},\"lists\":[[\"x\"]]}", Holder.class);
		assertEquals(new Date(5), h.box.value);
		assertEquals(Arrays.asList("x"), h.lists[0]);
	}

	@Test
	public void readsNullsUnknownReferencesAndRejectsMalformedText() throws Exception {
		assertNull(JSON.object(null, Leaf.class));
		assertNull(JSON.object("null", Leaf.class));
		// A reference whose path names nothing read so far leaves the field null.
		assertNull(((Node) JSON.object("{\"next\":{\"$ref\":\"@.lost\"}}", Node.class)).next);
		// A bean with one string field is not a reference.
		assertEquals("x", ((Leaf) JSON.object("{\"name\":\"x\"}", Leaf.class)).name);
		try {
			// The string is never closed, so reading must throw IllegalArgumentException.
			JSON.object("{\"name\":\"x}", Leaf.class);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void usesRegisteredReadersWritersAndTransfers() throws Exception {
		// The reader splits "1x2" on x into "1" and "2". The writer joins x and y the same way, so
		// the text needs no quotes or braces.
		JSONConfig.global.register(Point.class, (context, source, type, path) -> {
			String[] xy = source.split("x");
			Point p = new Point();
			p.x = Integer.parseInt(xy[0]);
			p.y = Integer.parseInt(xy[1]);
			return p;
		}, (context, source, path) -> ((Point) source).x + "x" + ((Point) source).y);
		Point p = new Point();
		p.x = 1;
		p.y = 2;
		assertEquals("1x2", JSON.string(p));
		assertEquals(2, ((Point) JSON.object("1x2", Point.class)).y);

		// The transfer lives only in this config, so List fields read through it become
		// LinkedList.
		JSONConfig config = new JSONConfig();
		config.transfer(List.class, LinkedList.class);
		Node r = (Node) JSON.object("{\"leaves\":[{\"name\":\"k\"}]}", Node.class, config);
		assertTrue(r.leaves instanceof LinkedList);
	}

	@Test
	public void leavesOutJSONFieldFlags() throws Exception {
		Secret s = new Secret();
		s.hidden = "h";
		s.kept = "k";
		s.plain = "p";
		// serialize = false drops hidden from the text, while kept is still written.
		assertEquals("{\"kept\":\"k\",\"plain\":\"p\"}", JSON.string(s));
		// Reading takes in hidden but skips kept, because of deserialize = false.
		Secret r = (Secret) JSON.object("{\"hidden\":\"h\",\"kept\":\"k\",\"plain\":\"p\"}", Secret.class);
		assertEquals("h", r.hidden);
		assertNull(r.kept);
		assertEquals("p", r.plain);
	}

	@Test
	public void examplePrintsTextAndObjectReadBack() throws Exception {
		// System.out is swapped to capture what main prints, and the finally block restores it
		// even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buff, true, "UTF-8"));
		try {
			zizi.ejson.Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buff.toString("UTF-8").split("\\R");
		// The map key is the same String instance as k, so it is written as a reference to @.k.
		assertEquals("{\"k\":\"ab\",\"map\":({\"$ref\":\"@.k\"}:10.0),\"a\":false}", lines[0]);
		// The second line is Object's default toString of the object read back.
		assertTrue(lines[1].startsWith("zizi.ejson.Test@"));
	}
}
