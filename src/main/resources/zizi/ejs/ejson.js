/*
 * Reads the text that zizi.ejson.JSON.string writes into JavaScript values: a bean becomes a plain
 * object, an array or collection an array, a map a Map, T<millis> a Date, and a reference
 * {"$ref":"<path>"} the very value already read at that path (@, @.field, @[i], @[#i], @[&i]).
 */
var ejson = (function () {

	var REFERENCE = /\{"\$ref":"([^"]*)"\}/y;
	var NUMBER = /^(-?(\d+(\.\d+)?(E-?\d+)?|Infinity)|NaN)$/;
	var DATE = /^T-?\d+$/;

	function parse(text) {
		var pos = 0;
		// Every value is kept under its path, containers before their children, so a reference
		// to an enclosing object closes the cycle.
		var cache = {};

		function fail() {
			throw new Error('ejson: malformed text at ' + pos);
		}

		function expect(ch) {
			if (text.charAt(pos) !== ch) {
				fail();
			}
			pos++;
		}

		function next() {
			if (text.charAt(pos) !== ',') {
				return false;
			}
			pos++;
			return true;
		}

		function value(path) {
			REFERENCE.lastIndex = pos;
			var ref = REFERENCE.exec(text);
			if (ref) {
				pos = REFERENCE.lastIndex;
				// An unknown path reads as null, as it does in Java.
				return ref[1] in cache ? cache[ref[1]] : null;
			}
			var ch = text.charAt(pos);
			if (ch === '{') {
				return bean(path);
			}
			if (ch === '[') {
				return list(path);
			}
			if (ch === '(') {
				return map(path);
			}
			return cache[path] = ch === '"' ? string() : token();
		}

		function bean(path) {
			var obj = cache[path] = {};
			expect('{');
			if (text.charAt(pos) !== '}') {
				do {
					var name = string();
					expect(':');
					obj[name] = value(path + '.' + name);
				} while (next());
			}
			expect('}');
			return obj;
		}

		function list(path) {
			var arr = cache[path] = [];
			expect('[');
			if (text.charAt(pos) !== ']') {
				do {
					arr.push(value(path + '[' + arr.length + ']'));
				} while (next());
			}
			expect(']');
			return arr;
		}

		function map(path) {
			var m = cache[path] = new Map();
			var i = 0;
			expect('(');
			if (text.charAt(pos) !== ')') {
				do {
					var key = value(path + '[#' + i + ']');
					expect(':');
					m.set(key, value(path + '[&' + i + ']'));
					i++;
				} while (next());
			}
			expect(')');
			return m;
		}

		// A quoted string, with \" and \\ undone.
		function string() {
			expect('"');
			var s = '';
			while (text.charAt(pos) !== '"') {
				if (pos >= text.length) {
					fail();
				}
				if (text.charAt(pos) === '\\') {
					pos++;
				}
				s += text.charAt(pos++);
			}
			pos++;
			return s;
		}

		// A bare token: null, a boolean, a number, a Date, or else its own text (a char).
		function token() {
			var start = pos;
			while (pos < text.length && ',:)]}'.indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			var t = text.slice(start, pos);
			if (t === '') {
				fail();
			}
			if (t === 'null') {
				return null;
			}
			if (t === 'true' || t === 'false') {
				return t === 'true';
			}
			if (NUMBER.test(t)) {
				return Number(t);
			}
			if (DATE.test(t)) {
				return new Date(Number(t.substring(1)));
			}
			return t;
		}

		var result = value('@');
		if (pos !== text.length) {
			fail();
		}
		return result;
	}

	return { parse: parse };
})();

if (typeof module !== 'undefined' && module.exports) {
	module.exports = ejson;
}
