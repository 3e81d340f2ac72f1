// Stand-in for the app's backend: reads multipart/form-data uploads (text fields and files).
package backend;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {
	static final Charset RAW = StandardCharsets.ISO_8859_1; // one char per byte

	/** Puts the text parts into r.params and the file parts into r.files. */
	static void parse(byte[] body, String contentType, ApiServer.Req r) {
		String b = attr(contentType, "boundary");
		if (b == null)
			return;
		String s = new String(body, RAW), d = "--" + b;
		int i = s.indexOf(d);
		while (i >= 0 && !s.startsWith("--", i + d.length())) {
			int start = s.indexOf("\r\n", i) + 2, next = s.indexOf("\r\n" + d, start), h = s.indexOf("\r\n\r\n", start);
			if (start < 2 || next < 0 || h < 0 || h > next)
				break;
			String head = new String(s.substring(start, h).getBytes(RAW), StandardCharsets.UTF_8);
			byte[] data = s.substring(h + 4, next).getBytes(RAW);
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (fileName != null) {
				if (fileName.length() > 0 || data.length > 0) {
					ApiServer.Part p = new ApiServer.Part();
					p.name = name;
					p.fileName = fileName;
					p.data = data;
					r.files.add(p);
				}
			} else if (name != null) {
				r.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			i = next + 2;
		}
	}

	/** The value of key=value or key="value" in a header, or null. */
	static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]+))").matcher(head);
		return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
	}
}
