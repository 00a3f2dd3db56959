/*
 * Guesses a charset name for a byte array: GBK unless a byte-order mark or an early UTF-8
 * three-byte sequence points elsewhere. Empty input also gives GBK.
 */
package com.fensarel.nwapp_hd.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

public class EncodingDetector {
	
	public static String getCharset(byte[] byteArray) {
		String charset = "GBK";
		byte[] head = new byte[3];
		try {
			BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(byteArray));
			boolean checked = false;
			bis.mark(0);
			int read = bis.read(head, 0, 3);
			if (read == -1)
				return charset;
			// Java bytes are signed, so the byte-order mark values are compared as negative
			// numbers.
			if (head[0] == -1 && head[1] == -2 ) {
			   charset = "UTF-16LE";
			   checked = true;
			} else if (head[0] == -2 && head[1] == -1 ) {
			   charset = "UTF-16BE";
			   checked = true;
			} else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
			   charset = "UTF-8";
			   checked = true;
			}
			
			bis.reset();
			//没有BOM时按UTF-8字节规则检测
			if (!checked){
				// read() returns 0–255, so these checks are unsigned. Plain ASCII keeps GBK. The
				// scan stops at a stray continuation byte or a byte of 0xF0 or above, and a valid
				// two-byte sequence lets it continue. A lead byte of 0xE0–0xEF followed by two
				// 0x80–0xBF bytes sets UTF-8, and the scan ends either way.
				while ((read = bis.read()) != -1) {
					if (read >= 0xF0)
						break;
					if (0x80 <= read && read <= 0xBF)
						break;	
					if (0xC0 <= read && read <= 0xDF) {
						read = bis.read();
						if ( 0x80 <= read && read <= 0xBF)	//双字节 (0xC0 - 0xDF)
							continue;
						else
							break;
					} else if (0xE0 <= read && read <= 0xEF) {//也有可能出错，但是几率较小
						read = bis.read();
						if (0x80 <= read && read <=  0xBF) {
							read = bis.read();
							if (0x80 <= read && read <= 0xBF) {
								charset = "UTF-8";
							}
						}
						break;
					}
				}
			}
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return charset;
	}
}
