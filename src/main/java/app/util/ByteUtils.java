/*
 * Converts between protocol bytes and Java values: big-endian ints, unsigned widening, hex and
 * binary text, BCD dates, GBK strings and a digit-string form of four address bytes. hexToBytes
 * builds on combineNibbles, and byteToHex builds on highNibble and lowNibble. decodeIpAddress
 * reads the layout that encodeFlaggedAddress writes and restores each byte's high bit from the
 * prefix number.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ByteUtils{
    public static boolean flag;

    //byte 与 int 的相互转换
    public static byte[] intToBytes(int x) {
        // Most significant byte first, e.g. 0x01020304 gives {1, 2, 3, 4}; bytesToInt reverses
        // this.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (x >>> 24);
        bytes[1] = (byte) (x >>> 16);
        bytes[2] = (byte) (x >>> 8);
        bytes[3] = (byte) x;
        return bytes;
    }

    //两个字节转换为 int
    public static int twoBytesToInt(byte[] b, int ignore) {
        // b[0] is the high byte and b[1] the low one, so the result is 0..65535, e.g. {0x12, 0x34}
        // gives 4660; the second argument is never read.
        int x = 0;
        x += ((int) b[0] & 0xff) << 8 * 1;
        x += ((int) b[1] & 0xff) << 8 * 0;
        return x;
    }

    //byte 数组与 int 的相互转换
    public static int bytesToInt(byte[] b, int ignore) {
        // Always reads b[0..3], whatever the second argument is; masking each byte with 0xff stops
        // sign extension.
        int x = 0;
        x += ((int) b[0] & 0xff) << 8 * 3;
        x += ((int) b[1] & 0xff) << 8 * 2;
        x += ((int) b[2] & 0xff) << 8 * 1;
        x += ((int) b[3] & 0xff) << 8 * 0;
        return x;
    }

    public static int toUnsignedInt(byte x) {
        return (int) x & 0xff;
    }

    public static int toUnsignedByte(byte b) {
        return (b < 0) ? b + 256 : b;
    }

    public long toUnsignedLong(int x) {
        return ((long) x) & 0xffffffffL;
    }

    public static int toUnsignedShort(short s) {
        // Adding 65536 before taking the remainder lifts negatives into range, e.g. -1 gives
        // 65535.
        return (s + 0x10000) % 0x10000;
    }

    public static byte[] hexToBytes(String src) {
        // 0x表示十六进制数
        byte[] b = new byte[src.length() / 2];
        byte[] tmp = src.getBytes();
        // Each character pair becomes one byte, e.g. "7f" gives 0x7F; an odd last character is
        // ignored, and a non-hex character makes Byte.decode throw NumberFormatException.
        for (int i = 0; i < b.length; i++) {
            // 每两个字符描述一个字节,并以补码方式表示
            b[i] = combineNibbles(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return b;
    }

    public static String byteToHex(byte byt) {
        // 以 16 进制表示每个字节
        // 对于正数小于 0x10 的要在前面补一个“0”
        int hVal = highNibble(byt);
        int lVal = lowNibble(byt);
        char[] mChars = new char[2];
        // 48 is '0' and 97 is 'a', so the digits come out lowercase, e.g. -1 gives "ff" and 10
        // gives "0a".
        mChars[0] = hVal > 9 ? (char) (hVal - 10 + 97) : (char) (hVal + 48);
        mChars[1] = lVal > 9 ? (char) (lVal - 10 + 97) : (char) (lVal + 48);
        return new String(mChars);
    }

    public static byte combineNibbles(byte high, byte low) {
        // Each character decodes to 0..15; the high value shifted four bits is XORed with the low
        // one, and their bits never overlap, e.g. 'f','f' gives 0xFF, the byte -1.
        return (byte) ((Byte.decode("0x" + new String(new byte[]{high})) << 4) ^ Byte.decode("0x" + new String(new byte[]{low})));
    }

    public static int highNibble(byte byt) {
        // The shift sign-extends negatives, so the mask keeps only four bits, e.g. -1 gives 15.
        return (byt >> 4) & 0xf;
    }

    public static int lowNibble(byte byt) {
        return byt & 0xf;
    }

    public static String byteToBinary(byte b) {
        String n = "";
        // Appends bit 7 down to bit 0, so the result is always eight characters, e.g. 5 gives
        // "00000101".
        for (int i = 7; i >= 0; i--) {
            byte a = (byte) (((b >> i) & 1));
            n += (a);
        }
        return n;
    }

    public static int bcdToDecimal(byte b) {
        // Each nibble counts as one decimal digit, e.g. 0x25 gives 25.
        return ((b >> 4) & 0x0f) * 10 + (b & 0x0f);
    }

    //字符编码转换,gbk
    public static byte[] encodeGbk(String s) {
        try {
            // If the charset is unsupported, the stack trace is printed and null is returned.
            return s.getBytes("gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    //字节码转换字符,gbk
    public static String decodeGbk(byte[] b, int offset, int length) {
        try {
            return new String(b, offset, length, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    //时间转换为bcd码的编码形式
    public static byte[] dateToBcd(Date date) {
        byte codes[] = new byte[6];
        // Each field's decimal digits are parsed as hex, so they become BCD nibbles, e.g. minute
        // 45 gives 0x45 and month 9 gives 0x09; only the last two digits of the year are kept,
        // read through the deprecated Date getters in the default time zone.
        codes[0] = Byte.parseByte(((date.getYear() + 1900) + "").substring(2, 4), 16);
        codes[1] = Byte.parseByte((date.getMonth() + 1) + "", 16);
        codes[2] = Byte.parseByte(date.getDate() + "", 16);
        codes[3] = Byte.parseByte(date.getHours() + "", 16);
        codes[4] = Byte.parseByte(date.getMinutes() + "", 16);
        codes[5] = Byte.parseByte(date.getSeconds() + "", 16);
        return codes;
    }

    public static Date bcdToDate(byte[] b, int offset) throws ParseException {
        // Reverses dateToBcd: six bytes from offset are printed as two hex digits each, so 0x45
        // yields "45", and "20" is put before the year.
        String dateStr = "20"
                + String.format("%02X", (b[offset + 0])) + "-"
                + String.format("%02X", (b[offset + 1])) + "-"
                + String.format("%02X", (b[offset + 2])) + " "
                + String.format("%02X", (b[offset + 3])) + ":"
                + String.format("%02X", (b[offset + 4])) + ":"
                + String.format("%02X", (b[offset + 5]));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
    }

    public static String formatDate(Date date) {
        // The single s leaves seconds unpadded, e.g. five seconds prints as 5.
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:s");
        return df.format(date);
    }

    public static int bytesToIntAt0(byte[] b) {
        return bytesToInt(b, 0);
    }

    public static String padZero(String s) {
        // Only one-character strings are padded, e.g. "7" becomes "07".
        return s.length() == 1 ? "0" + s : s;
    }

    /**
     * Returns "" unless exactly four bytes. Mutates b in place: any byte whose unsigned value is
     * 0x80 or above loses 0x80 and sets a flag bit, 0x08 for b[0] down to 0x01 for b[3].
     */
    public static String encodeFlaggedAddress(byte[] b) {
        if (b.length != 4) {
            return "";
        }
        int flag = 0;
        String r = "";
        if ((b[0] & 0xff) >= 0x80) {
            b[0] = (byte) (b[0] - 0x80);
            flag = flag | 0x08;
        }
        // After clearing, each byte is 0..127; it is written in decimal and padded to two
        // characters when it has one digit.
        r += padZero(String.valueOf(b[0]));
        if ((b[1] & 0xff) >= 0x80) {
            b[1] = (byte) (b[1] - 0x80);
            flag = flag | 0x04;
        }
        r += padZero(String.valueOf(b[1]));
        if ((b[2] & 0xff) >= 0x80) {
            b[2] = (byte) (b[2] - 0x80);
            flag = flag | 0x02;
        }
        r += padZero(String.valueOf(b[2]));
        if ((b[3] & 0xff) >= 0x80) {
            b[3] = (byte) (b[3] - 0x80);
            flag = flag | 0x01;
        }
        r += padZero(String.valueOf(b[3]));
        // flag + 100 is summed as ints before the string join, so the prefix is 130 plus the bits.
        // E.g. {192, 168, 1, 10}: 192 becomes 64 with 0x08 and 168 becomes 40 with 0x04, giving
        // "14264400110".
        flag += 30;
        r = flag + 100 + r;
        return r;
    }

    /**
     * Returns "" for lengths of 12 or more, and also for null, empty or non-numeric input, since
     * every exception is caught.
     */
    public static String decodeIpAddress(String addr) {
        int bcdBytes[] = new int[4];
        String ipBytes[] = new String[4];
        int flag;
        try {
            if (addr.length() == 11) {
                // Index 0 is skipped, the next two digits are the flag plus 30, and then two
                // digits follow per byte: "14264400110" gives flag 12 and bytes 64, 40, 1, 10.
                bcdBytes[0] = Integer.valueOf(addr.substring(3, 5));
                bcdBytes[1] = Integer.valueOf(addr.substring(5, 7));
                bcdBytes[2] = Integer.valueOf(addr.substring(7, 9));
                bcdBytes[3] = Integer.valueOf(addr.substring(9, 11));
                flag = Integer.valueOf(addr.substring(1, 3));
                flag -= 30;
            } else if (addr.length() == 10) {
                bcdBytes[0] = Integer.valueOf(addr.substring(2, 4));
                bcdBytes[1] = Integer.valueOf(addr.substring(4, 6));
                bcdBytes[2] = Integer.valueOf(addr.substring(6, 8));
                bcdBytes[3] = Integer.valueOf(addr.substring(8, 10));
                flag = Integer.valueOf(addr.substring(0, 2));
                flag -= 30;
            } else if (addr.length() == 9) {
                // A single leading digit is the flag itself, with nothing subtracted.
                bcdBytes[0] = Integer.valueOf(addr.substring(1, 3));
                bcdBytes[1] = Integer.valueOf(addr.substring(3, 5));
                bcdBytes[2] = Integer.valueOf(addr.substring(5, 7));
                bcdBytes[3] = Integer.valueOf(addr.substring(7, 9));
                flag = Integer.valueOf(addr.substring(0, 1));
            } else if (addr.length() >= 9) {
                return "";
            } else {
                // Shorter input is padded to eleven characters behind 140, which fixes the flag at
                // 10 (bits 8 and 2), e.g. "1" decodes to 128.0.128.1.
                switch (addr.length()) {
                    case 1:
                        addr = "1400000000" + addr;
                        break;
                    case 2:
                        addr = "140000000" + addr;
                        break;
                    case 3:
                        addr = "14000000" + addr;
                        break;
                    case 4:
                        addr = "1400000" + addr;
                        break;
                    case 5:
                        addr = "140000" + addr;
                        break;
                    case 6:
                        addr = "14000" + addr;
                        break;
                    case 7:
                        addr = "1400" + addr;
                        break;
                    case 8:
                        addr = "140" + addr;
                        break;
                    default:
                        break;
                }
                // The padded address has the eleven-character layout.
                bcdBytes[0] = Integer.valueOf(addr.substring(3, 5));
                bcdBytes[1] = Integer.valueOf(addr.substring(5, 7));
                bcdBytes[2] = Integer.valueOf(addr.substring(7, 9));
                bcdBytes[3] = Integer.valueOf(addr.substring(9, 11));
                flag = Integer.valueOf(addr.substring(1, 3));
                flag -= 30;
            }
            // Each set bit, 8 for the first byte down to 1 for the last, puts back 0x80, e.g. 64
            // with bit 8 becomes 192.
            if ((flag & 8) != 0) {
                ipBytes[0] = Integer.toString(bcdBytes[0] | 0x80);
            } else {
                ipBytes[0] = Integer.toString(bcdBytes[0]);
            }

            if ((flag & 4) != 0) {
                ipBytes[1] = Integer.toString(bcdBytes[1] | 0x80).toString();
            } else {
                ipBytes[1] = Integer.toString(bcdBytes[1]);
            }

            if ((flag & 2) != 0) {
                ipBytes[2] = Integer.toString(bcdBytes[2] | 0x80).toString();
            } else {
                ipBytes[2] = Integer.toString(bcdBytes[2]);
            }

            if ((flag & 1) != 0) {
                ipBytes[3] = Integer.toString(bcdBytes[3] | 0x80).toString();
            } else {
                ipBytes[3] = Integer.toString(bcdBytes[3]);
            }
            return ipBytes[0] + "." + ipBytes[1] + "." + ipBytes[2] + "." + ipBytes[3];
        } catch (Exception e) {
            return "";
        }
    }

    public static String decodeGbkBytes(byte[] b) {
        // Decodes the whole array and returns null under the same condition as decodeGbk.
        return decodeGbk(b, 0, b.length);
    }
}
