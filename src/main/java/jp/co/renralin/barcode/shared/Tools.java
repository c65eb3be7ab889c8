/*
 * Static helpers for byte-range tests and check-digit computation. Each check-digit method keeps
 * only the ASCII digits of its input, returns '0' when none are left and returns the check as a
 * digit character.
 */
package jp.co.renralin.barcode.shared;

public class Tools
{
	public static int _ismbblead(int c)
	{
		// Returns 1 or 0 rather than a boolean: 1 when c is in 0x81–0x9F or 0xE0–0xFC.
		return (c >= 0x81 && c <= 0x9f) || (c >= 0xe0 && c <= 0xfc) ? 1 : 0;
	}

	public static int _ismbbtrail(int c)
	{
		return (c >= 0x40 && c <= 0x7e) || (c >= 0x80 && c <= 0xfc) ? 1 : 0;
	}

	public static int isdigit(int c)
	{
		return c >= '0' && c <= '9' ? 1 : 0;
	}

	public static int abs(int val)
	{
		return val < 0 ? -val : val;
	}

	public static char modulus10Weight2(String src)
	{
		return modulus10Weighted(src, 2);
	}

	public static char modulus10Weight3(String src)
	{
		return modulus10Weighted(src, 3);
	}

	public static char modulus11(String src)
	{
		int a, b, c, len;
		char[] buf;

		if ((len = src.length()) < 6) return modulus10Weighted(src, 3);

		buf = new char[len + 1];

		for (c = a = 0; a < len; ++a)
		{
			if ((b = src.charAt(a)) >= '0' && b <= '9')
				buf[c++] = (char)b;
		}

		buf[c] = 0;

		// Only the digits count; a value without digits gives '0'.
		if (buf[0] == 0) return '0';
		if (c < 6) return modulus10Weighted(src, 3);

		// Weights 7 down to 2 apply to the first six digits only; for 000001 the sum is 2, the
		// remainder 2 and the check 11 − 2 = '9'. Remainder 0 maps to '1' and remainder 1 to '0'.
		for (c = a = 0; a < 6; ++a)
			c += ((buf[a] - 0x30) * (7 - a));

		b = c % 11;
		a = b == 0 ? '1' : (b == 1 ? '0' : (char)(0x30 + (11 - b)));

		return (char)a;
	}

	public static char sevenCheckDR(String src)
	{
		char[] buf;
		int a, len, b, c;

		len = src.length();
		buf = new char[len + 1];

		for (c = b = a = 0; a < len; ++a)
		{
			if ((b = src.charAt(a)) >= '0' && b <= '9')
				buf[c++] = (char)b;
		}

		buf[c] = 0;

		if (buf[0] == 0) return '0';

		src = new String(buf, 0, c);
		// The digits are read as one decimal number, and its remainder mod 7 is the check, so
		// "100" gives '2'.
		b = modulus7(src, 7);

		return (char)(0x30 + b);
	}

	public static char runes(String src)
	{
		char[] buf;
		int a, c, d, g, h, len;

		len = src.length();
		buf = new char[len + 1];

		for (c = d = a = 0; a < len; ++a)
		{
			if ((d = src.charAt(a)) >= '0' && d <= '9')
				buf[c++] = (char)d;
		}

		buf[c] = 0;
		len = c;

		if (buf[0] == 0) return '0';

		// len counts the digits from here to the right end; when it is odd the digit is doubled
		// and its digits summed (12 → 3), so the rightmost digit is always doubled. For "12": 1 is
		// added plain, 2 doubles to 4, the total is 5 and the check is 10 − 5 = '5'.
		for (g = h = a = 0; a < buf.length; ++a)
		{
			if (len % 2 != 0)
			{
				d = (buf[a] - '0') << 1;

				if (d >= 10)
				{
					++d;
					d -= 10;
				}

				g += d;
			}
			else
			{
				h += (buf[a] - '0');
			}

			--len;

			if (len <= 0) break;
		}

		g += h;
		d = (g % 10);
		d = 10 - d;

		if (d == 10) d = '0';
		else d += '0';

		return (char)d;
	}

	private static char modulus10Weighted(String src, int weight)
	{
		char[] buf;
		int a, g, h, b, len, c;

		len = src.length();
		buf = new char[len + 1];

		for (b = g = c = a = 0; a < len; ++a)
		{
			if ((b = src.charAt(a)) >= '0' && b <= '9')
				buf[c++] = (char)b;
		}

		buf[c] = 0;
		len = c;

		if (buf[0] == 0) return '0';

		// Digits at odd positions from the right, the rightmost included, are summed and
		// multiplied by weight; the rest are added plain. With weight 3, "12" gives 2×3 + 1 = 7
		// and the check '3'; a sum ending in 0 gives '0'.
		for (g = h = a = 0; a < buf.length; )
		{
			if (len % 2 != 0)
				h += (buf[a++] - '0');
			else
				g += (buf[a++] - '0');

			--len;

			if (len <= 0) break;
		}

		h *= weight;
		g += h;
		b = (g % 10);
		b = 10 - b;

		if (b == 10) b = '0';
		else b += '0';

		return (char)b;
	}

	private static int modulus7(String src, int weight)
	{
		int len, g, a;

		if ((len = src.length()) <= 0)
			return -1;

		g = src.charAt(0) - 0x30;

		// Long division: reducing g before each shift keeps it below 80, so digit strings of any
		// length cannot overflow. "100" goes 1, 10, 30, and 30 mod 7 is 2.
		for (a = 1; a < len; ++a)
		{
			g = g % 7;
			g = (g * 10) + (src.charAt(a) - 0x30);
		}

		g = g % 7;

		return g;
	}
}
