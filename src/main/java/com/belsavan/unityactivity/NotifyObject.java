/*
 * Holds the data for one notification and converts it with Java serialization, either to raw bytes
 * or to a string that carries those bytes one char per byte. The string from to reads back through
 * from into a new object with the same field values. toBytes writes the same bytes as to but skips
 * the string step.
 */
package com.belsavan.unityactivity;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so writeObject also writes the times list and the activityClass reference; every
 * field value must be serializable or null for the write to succeed.
 */
class NotifyObject implements Serializable {
    public String title;
    public String content;
    public String subText;
    public Integer type;

    public Long firstTime;

    public int icon;
    public String param;
    /**
     * Starts as an empty list rather than null, so callers can add times straight away.
     */
    public List<Long> times = new ArrayList<>();

    public Class<? extends Activity> activityClass;

    public static String to(NotifyObject no) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(no);
        // Closing the object stream flushes its buffered block data; reading the array before this
        // could give a truncated stream.
        objectOutputStream.close();
        byte[] bytes = byteArrayOutputStream.toByteArray();
        // ISO-8859-1 maps every byte to one char, so the bytes survive the round trip
        String serialized = new String(bytes, "ISO-8859-1");
        byteArrayOutputStream.close();
        return serialized;
    };

    public static NotifyObject from(String serialized) throws IOException,
            ClassNotFoundException {

        // Uses the same charset as to, so each char turns back into the exact byte it came from
        // and the stream header parses.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                serialized.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        Object o = objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        // Throws ClassCastException if the stream held some other type.
        return (NotifyObject) o;
    };

    public static byte[] toBytes(NotifyObject no) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(no);
        objectOutputStream.close();
        byte[] bytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return bytes;
    };
}
