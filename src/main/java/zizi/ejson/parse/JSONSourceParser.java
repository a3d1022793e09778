/*
 * Splits serialized text only at top-level separators, treating quoted strings and bracketed
 * groups as single units, so readers peel off one level of structure at a time. trimLeftAndRight
 * strips one delimiter from each end that matches, each end checked on its own.
 */
package zizi.ejson.parse;

import java.util.Stack;
import java.util.Vector;

public class JSONSourceParser {

	public static String trimLeftAndRight(String source, char left, char right) {
		if (source.length() < 2) {
			return source;
		}
		int start = 0;
		int end = source.length();
		if (source.charAt(0) == left) {
			start = 1;
		}
		if (source.charAt(end - 1) == right) {
			end = end - 1;
		}
		return source.substring(start, end);
	}

	// a,b,[1,2,3],4
	public static String[] scanObjects(String source) {
		return split(source, ',');
	}

	// "a":1
	public static String[] scanKeyAndValue(String source) {
		return split(source, ':');
	}

	private static String[] split(String source, char separator) {
		Vector<String> vector = new Vector<String>();
		boolean escaped = false;
		// The stack holds the open quotes and brackets; a separator splits only when the stack is
		// empty.
		Stack<Character> stack = new Stack<Character>();
		StringBuffer buffer = new StringBuffer();
		for (char ch : source.toCharArray()) {
			if (stack.isEmpty()) {
				if (ch == '"' || ch == '{' || ch == '[' || ch == '(') {
					stack.push(ch);
				}

				if (ch == separator) {
					vector.add(buffer.toString());
					buffer.delete(0, buffer.length());
				} else {
					buffer.append(ch);
				}
			} else {
				if (!escaped) {
					char p = stack.lastElement();
					if (ch == '"') {
						if (p == ch) {
							stack.pop();
						} else {
							stack.push(ch);
						}
					} else {
						// Only the innermost kind of bracket is counted: the same opener nests,
						// its closer pops, and other brackets pass through. This is enough because
						// separators split only at depth zero.
						if (ch == p) {
							stack.push(ch);
						} else if ((p == '{' && ch == '}') || (p == '[' && ch == ']') || (p == '(' && ch == ')')) {
							stack.pop();
						}
					}
				}
				buffer.append(ch);
				// A backslash escapes the next character, and two in a row cancel, so \\" still
				// closes a string.
				escaped = ch == '\\' ? !escaped : false;
			}
		}
		// An unclosed quote or bracket, or a trailing backslash, throws. Otherwise the last piece
		// is always added, so empty input yields one empty string.
		if (stack.isEmpty() && !escaped) {
			vector.add(buffer.toString());
		} else {
			throw new IllegalArgumentException("source is not right formatted.");
		}
		return vector.toArray(new String[0]);
	}

}
