package zalvotia.net.cn.toothbrushlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Byte and string conversions for the toothbrush frames. Multi-byte numbers are read and written
 * most significant byte first; ToothbrushBleConfig reverses the fields the device sends the other
 * way round.
 */
public class ParseData {

    public static byte[] int2Bytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] long2Bytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >>> (56 - 8 * i));
        }
        return bytes;
    }

    public static int bytes2Int(byte[] bytes) {
        return getData(0, bytes.length - 1, bytes);
    }

    /**
     * Unsigned value of bytes[start..end], both inclusive.
     */
    public static int getData(int start, int end, byte[] bytes) {
        int value = 0;
        for (int i = start; i <= end; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int getData(byte b) {
        return b & 0xFF;
    }

    /**
     * Reverses bytes[start..end], both inclusive, in place.
     */
    public static byte[] reverse(byte[] bytes, int start, int end) {
        for (int i = start, j = end; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
        return bytes;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String arr2Str(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString().trim();
    }

    public static byte[] toByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * A device SN is one to eight hex digits, the four bytes a frame carries.
     */
    public static boolean isDeviceSN(String sn) {
        return sn != null && sn.matches("[0-9A-Fa-f]{1,8}");
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] bytes = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, bytes, first.length, second.length);
        return bytes;
    }

    /**
     * bytes[start..end), end exclusive.
     */
    public static byte[] subBytes(byte[] bytes, int start, int end) {
        return Arrays.copyOfRange(bytes, start, end);
    }

    public static String addZero(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    /**
     * Upper-case hex of the unsigned byte, unpadded: 0x0F gives "F".
     */
    public static String binaryToHex(byte b) {
        return Integer.toHexString(b & 0xFF).toUpperCase(Locale.US);
    }

    public static int binaryToDecimal(byte b) {
        return b & 0xFF;
    }

    /**
     * Eight binary digits, most significant first: 0x04 gives "00000100".
     */
    public static String byteToBit(byte b) {
        return String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0');
    }

    /**
     * True when the firmware file did + "_toothbrush_" + date_version + ".img" is newer than
     * localVersion ("yyyyMMdd_Vx.y", as ToothbrushBleConfig.getVersion gives it; an unknown, empty
     * one is older than any). Dates compare as text, versions as numbers, a "V" before them or not.
     */
    public static boolean compareVersion(String fileName, String localVersion, String did) {
        String prefix = did + "_toothbrush_";
        if (!fileName.startsWith(prefix) || !fileName.endsWith(".img")) {
            return false;
        }
        String[] server = fileName.substring(prefix.length(), fileName.length() - 4).split("_V?", 2);
        String[] local = localVersion.split("_V?", 2);
        int date = server[0].compareTo(local[0]);
        if (date != 0 || server.length < 2 || local.length < 2) {
            return date > 0;
        }
        return Double.parseDouble(server[1]) > Double.parseDouble(local[1]);
    }
}
