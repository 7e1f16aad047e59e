/*
 * String helpers: blank checks, a prefix cut at a separator, hex digests, UTC date formatting, URL
 * encoding, joining, file extensions and byte conversion. Most of them return null instead of
 * throwing on blank input. toBytes uses a charset looked up once at class load when the platform
 * supports Charset-based getBytes.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class StringUtils
{
	private static final Charset charset = Charset.forName(ObjectPool.xorDecode(""));

	public static boolean isEmptyOrBlank(CharSequence str)
	{
		// Converts to a String so any CharSequence is judged by isBlank.
		if (str == null)
			return true;
		else
			return isBlank(str.toString());
	}

	public static boolean isBlank(String str)
	{
		// The trim check makes whitespace-only strings count as blank.
		if (str == null || str.length() == 0 || str.trim().length() == 0)
			return true;
		else
			return false;
	}

	public static String substringBeforeSeparator(String str)
	{
		String result = null;

		if (!isBlank(str))
		{
			int sepPos = str.indexOf(Logger.decodeText(""));
			// sepPos must be at least 1, so a string that starts with the separator, or lacks it,
			// yields null rather than an empty prefix.
			if (sepPos >= 1)
				result = str.substring(0, sepPos);
		}

		return result;
	}

	/**
	 * Hex encoding of a message digest for the given string
	 * 
	 * @param str
	 *            string to be hashed
	 * 
	 * @return hex equivalent of the digest for the string provided
	 */
	public static final String hashString(String str) throws NoSuchAlgorithmException
	{
		return toHexDigest(toBytes(str));
	}

	public static final String toHexDigest(byte[] bytes) throws NoSuchAlgorithmException
	{
		// The algorithm name comes from Logger.decodeText; NoSuchAlgorithmException propagates if
		// the platform lacks that algorithm.
		MessageDigest messageDigest = MessageDigest.getInstance(Logger.decodeText(""));
		messageDigest.update(bytes);
		byte digestBytes[] = messageDigest.digest();
		StringBuffer stringbuffer = new StringBuffer(4 * digestBytes.length);

		for (int i = 0; i < digestBytes.length; i++)
		{
			// Masking with 0xff maps negative bytes into 0 to 255 before hex conversion, so -1
			// becomes ff rather than ffffffff.
			String s = Integer.toHexString(0xff & digestBytes[i]);

			// Prepends a decoded string while the hex text is shorter than two characters, as for
			// byte 0x0a, whose hex is the single character a.
			while (s.length() < 2)
				s = new StringBuilder().insert(0, ObjectPool.xorDecode("")).append(s).toString();

			stringbuffer.append(s);
		}

		return stringbuffer.toString();
	}

	public static String formatUtc(Date value)
	{
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat dateFormatter = new SimpleDateFormat(ObjectPool.xorDecode(""), Locale.ENGLISH);
		dateFormatter.setTimeZone(TimeZone.getTimeZone(Logger.decodeText("")));
		return dateFormatter.format(value);
	}

	public static String urlEncode(String str)
	{
		// Blank input, including whitespace-only, returns null; if the encoding is unsupported,
		// the error is logged and the unencoded string is returned.
		if (isBlank(str))
			str = null;
		else
			try
			{
				str = URLEncoder.encode(str, ObjectPool.xorDecode(""));
			}
			catch (UnsupportedEncodingException e)
			{
				Logger.logFormatted(e, Logger.decodeText(""), str);
			}

		return str;
	}

	/**
	 * This method is returning the entire chain of strings separated with
	 * specific separator
	 * 
	 * @param list
	 *            - collection which neext to be serialized
	 * @param seperator
	 *            - serialization seperator
	 */
	public static String joinList(Iterable<?> list, String seperator)
	{
		// An empty iterable returns null instead of an empty string; TextUtils.join calls toString
		// on each element.
		if (list == null || !list.iterator().hasNext())
			return null;
		else
			return TextUtils.join(seperator, list);
	}

	/**
	 * Extract extension from file name
	 * 
	 * @param fileName
	 *            - e.g. asdf.jsn
	 * @return extension without . - e.g. jsn
	 */
	public static String getExtension(String fileName)
	{
		String extension = null;
		if (!isBlank(fileName))
		{
			// Uses the last separator, so a name with two of them returns only the final part,
			// lower-cased.
			int pos = fileName.lastIndexOf(ObjectPool.xorDecode(""));
			if (pos >= 0)
				extension = fileName.substring(pos + 1).toLowerCase();
		}

		return extension;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static byte[] toBytes(String str)
	{
		// String.getBytes(Charset) exists from Gingerbread on, so older platforms fall back to the
		// default charset.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			return str.getBytes(charset);
		else
			return str.getBytes();
	}

	public static boolean equalsIgnoreCaseTrim(String str1, String str2)
	{
		// Two nulls are equal and one null is not; otherwise both sides are trimmed and
		// lower-cased before comparing.
		if (str1 == null && str2 == null)
			return true;
		else if (str1 == null || str2 == null)
			return false;
		else
			return str1.trim().toLowerCase().equals(str2.trim().toLowerCase());
	}
	
	
}
