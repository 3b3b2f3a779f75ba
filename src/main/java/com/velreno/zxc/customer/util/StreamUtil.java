/*
 * Drains an input stream to its end into a byte array through 1 KB reads; the stream is left open
 * for the caller.
 */
package com.velreno.zxc.customer.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class StreamUtil {
	/**
	* 将输入流转换为字节数组
	* @param is
	* @return
	* @throws IOException
	*/
	public static byte[] toByteArray(InputStream is) throws IOException {
		byte b[] = new byte[1024];
		byte result[] = new byte[1024];
		int len = -1;
		int i = 0;
		while ((len = is.read(b)) != -1) {
			// Grows by exactly the new chunk: 1024 bytes held plus 500 read gives 1524; the final
			// copy trims to i bytes, so an empty stream returns an empty array.
			if (i + len > result.length) {
				byte[] tempbyte = result;
				result = new byte[result.length + len];
				System.arraycopy(tempbyte, 0, result, 0, tempbyte.length);
			}
			System.arraycopy(b, 0, result, i, len);
			i += len;
		}
		return Arrays.copyOf(result, i);
	}
}
