package com.ixdator.poker.lami.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stream helpers. None of the copy or read methods close the streams they are given, so callers
 * keep ownership.
 */
public class IoUtils {
    public static final char fileSeparator = File.separatorChar;
    public static final String lineSeparator;

    static {
        // Printing one newline captures the platform line separator, e.g. \n or \r\n.
        StringWriter buf = new StringWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        lineSeparator = buf.toString();
    }


    /**
     * Copies bytes from an <CODE>InputStream</CODE> to an
     * <CODE>OutputStream</CODE>.
     *
     * @param input
     *            the <CODE>InputStream</CODE> to read from
     * @param output
     *            the <CODE>OutputStream</CODE> to write to
     * @return the number of bytes copied, or -1 if it exceeds Integer.MAX_VALUE
     * @throws NullPointerException
     *             if the input or output is null
     * @throws IOException
     *             if an I/O error occurs
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // The copy still runs to the end. Only the returned count is replaced by -1.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    /**
     * Copies chars from a <CODE>Reader</CODE> to a
     * <CODE>Writer</CODE>.
     *
     * @param input
     *            the <CODE>Reader</CODE> to read from
     * @param output
     *            the <CODE>Writer</CODE> to write to
     * @return the number of characters copied, or -1 if it exceeds Integer.MAX_VALUE
     * @throws NullPointerException
     *             if the input or output is null
     * @throws IOException
     *             if an I/O error occurs
     *
     */
    public static int copy(Reader input, Writer output) throws IOException {

        long count = copyLarge(input, output);
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    /**
     * Lines come without their terminators, and an empty reader gives an empty list. The reader is
     * not closed.
     */
    public static List readLines(Reader reader) throws IOException{
        BufferedReader bufReader = new BufferedReader(reader);
        List list = new ArrayList();
        String line = bufReader.readLine();
        while( line != null) {
            list.add(line);
            line = bufReader.readLine();
        }
        return list;
    }

    /**
     * 关闭流
     * @param input
     */
    public static void closeQuietly(InputStream input) {
        // Only IOException is swallowed. Runtime exceptions from close still propagate.
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Copies bytes from an <CODE>InputStream</CODE> to chars on a
     * <CODE>Writer</CODE> using the default character
     * encoding of the platform.
     * <p>
     * This method uses {@link InputStreamReader}.
     *
     * @param input
     *            the <CODE>InputStream</CODE> to read from
     * @param output
     *            the <CODE>Writer</CODE> to write to
     * @throws NullPointerException
     *             if the input or output is null
     * @throws IOException
     *             if an I/O error occurs
     */
    public static void copy(InputStream input, Writer output)
            throws IOException {
            // Decodes with the platform default charset, so the same bytes can read differently
            // across devices.
            copy(new InputStreamReader(input), output);
    }

    /**
     * 关闭流
     * @param output
     */
    public static void closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }



    /**
     * Writes chars from a <CODE>String</CODE> to bytes on an
     * <CODE>OutputStream</CODE> using the default character
     * encoding of the platform.
     * <p>
     * This method uses {@link String#getBytes()}.
     *
     * @param data
     *            the <CODE>String</CODE> to write, null ignored
     * @param output
     *            the <CODE>OutputStream</CODE> to write to
     * @throws NullPointerException
     *             if output is null
     * @throws IOException
     *             if an I/O error occurs
     */
    public static void write(String data, OutputStream output)
            throws IOException {
        if (data != null) {
            output.write(data.getBytes());
        }
    }

    /**
     * Writes bytes from a <CODE>byte[]</CODE> to an
     * <CODE>OutputStream</CODE>.
     *
     * @param data
     *            the <CODE>byte[]</CODE> to write, null ignored
     * @param output
     *            the <CODE>OutputStream</CODE> to write to
     * @throws NullPointerException
     *             if output is null
     * @throws IOException
     *             if an I/O error occurs
     */
    public static void write(byte[] data, OutputStream output)
            throws IOException {
        if (data != null) {
            output.write(data);
        }
    }


    /**
     * Copies bytes from a large (over 2GB) <CODE>InputStream</CODE> to an
     * <CODE>OutputStream</CODE>.
     * <p>
     * This method buffers the input internally, so there is no need to use a
     * <CODE>BufferedInputStream</CODE>.
     *
     * @param input
     *            the <CODE>InputStream</CODE> to read from
     * @param output
     *            the <CODE>OutputStream</CODE> to write to
     * @return the number of bytes copied
     * @throws NullPointerException
     *             if the input or output is null
     * @throws IOException
     *             if an I/O error occurs
     *
     */
    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n = 0;
        // With a non-empty buffer, read returns at least one byte or -1, so the loop ends only at
        // end of stream.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            // count is a long, so copies over 2 GB do not overflow it.
            count += n;
        }
        return count;
    }
    /**
     * Copies chars from a large (over 2GB) <CODE>Reader</CODE> to a
     * <CODE>Writer</CODE>.
     * <p>
     * This method buffers the input internally, so there is no need to use a
     * <CODE>BufferedReader</CODE>.
     *
     * @param input
     *            the <CODE>Reader</CODE> to read from
     * @param output
     *            the <CODE>Writer</CODE> to write to
     * @return the number of characters copied
     * @throws NullPointerException
     *             if the input or output is null
     * @throws IOException
     *             if an I/O error occurs
     *
     */
    public static long copyLarge(Reader input, Writer output)
            throws IOException {
        char[] buffer = new char[4096];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }


    /**
     *从输入流中获取字节数据
     *
     * @param input
     *            the <CODE>InputStream</CODE> to read from
     * @return the requested byte array
     * @throws NullPointerException
     *             if the input is null
     * @throws IOException
     *             if an I/O error occurs
     */
    @SuppressWarnings("boxing")
    public static byte[] toByteArray(InputStream input) throws IOException {
        // Only the output is closed, which has no effect on a ByteArrayOutputStream. The input
        // stays open.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        byte[] result = output.toByteArray();
        closeQuietly(output);
        return result;
    }

    /**
     * Reads the whole <CODE>InputStream</CODE> into a String.
     * <p>
     * This method uses {@link InputStreamReader}.
     *
     * @param input
     *            the <CODE>InputStream</CODE> to read from
     * @return the requested String
     * @throws NullPointerException
     *             if the input is null
     * @throws IOException
     *             if an I/O error occurs
     */
    public static String readToString(InputStream input) throws IOException {

        // Decodes with the platform default charset. The input is not closed.
        StringWriter sw = new StringWriter();
        copy(input, sw);
        return sw.toString();

    }

    /**
     * Get the contents of an <code>InputStream</code> as a list of Strings,
     * one entry per line, using the default character encoding of the platform.
     * <p>
     * This method buffers the input internally, so there is no need to use a
     * <CODE>BufferedInputStream</CODE>.
     *
     * @param input the <CODE>InputStream</CODE> to read from, not null
     * @return the list of Strings, never null
     * @throws NullPointerException if the input is null
     * @throws IOException if an I/O error occurs
     */
    public static List readLines(InputStream input) throws IOException {
        // Decodes with the platform default charset. The stream is not closed.
        InputStreamReader reader = new InputStreamReader(input);
        return readLines(reader);
    }
}
