/*
 * Copies the classpath resource ejson.js, found next to this class, byte for byte into the given
 * stream, reading chunks of up to ten mebibytes until the end of the resource.
 */
package zizi.ejs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JSWriter {

	public static void write(OutputStream os) throws IOException {
		InputStream is = null;
		try {
			is = JSWriter.class.getResourceAsStream("ejson.js");
			byte[] buff = new byte[1024 * 1024 * 10];
			while (true) {
				int len = is.read(buff, 0, buff.length);
				if (len < 0) {
					break;
				}
				os.write(buff, 0, len);
			}
		} finally {
			is.close();
		}
	}
}
