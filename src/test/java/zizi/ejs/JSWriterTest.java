/*
 * Writes the script that JSWriter produces to a temporary file, then runs node to load it as a
 * module and parse the text that JSON.string gives for the sample Node. The script prints one line
 * of checks, which must match the expected line. It also checks that node exits with status zero.
 */
package zizi.ejs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zizi.ejson.JSON;
import zizi.ejson.JSONTest;

public class JSWriterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writtenScriptParsesTheTextOfJSONString() throws Exception {
		File script = folder.newFile("ejson.js");
		try (OutputStream os = new FileOutputStream(script)) {
			JSWriter.write(os);
		}
		// With node -e, the extra arguments fill process.argv from index 1, so argv[1] is the
		// script path and argv[2] is the JSON text. The unterminated '{"a":1' must throw, which
		// sets thrown.
		String check = "const ejson = require(process.argv[1]);"
				+ "const r = ejson.parse(process.argv[2]);"
				+ "let thrown = false;"
				+ "try { ejson.parse('{\"a\":1'); } catch (e) { thrown = true; }"
				+ "console.log([r.next === r, r.leaves[0] === r.leaves[1], r.map.get(r.leaves[0]),"
				+ " r.date instanceof Date && r.date.getTime(), r.ch, r.name, r.nums.join('/'), r.tags[0],"
				+ " r.color, r.on, r.none, r.id, thrown].join(' '));";
		// Merging stderr into stdout lets one loop drain the process, and any node error shows up
		// in the compared text.
		Process node = new ProcessBuilder("node", "-e", check, script.getPath(), JSON.string(JSONTest.Node.sample()))
				.redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream is = node.getInputStream()) {
			byte[] buff = new byte[4096];
			for (int len; (len = is.read(buff)) > 0;) {
				out.write(buff, 0, len);
			}
		}
		assertEquals(0, node.waitFor());
		// The double space comes from r.none: Array.join writes null as an empty string, so that
		// slot is blank between true and 3.
		assertEquals("true true 9 1000 c a\"b\\ 1/2 q BLUE true  3 true", out.toString("UTF-8").trim());
	}
}
