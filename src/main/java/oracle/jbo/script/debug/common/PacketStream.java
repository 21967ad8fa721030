/*
 * Builds and parses the payload of a Packet as a big-endian byte stream with a read cursor. A
 * stream is made either for writing, as a new command or as a reply with error code 0, or for
 * reading, by wrapping a received Packet. Writes go into an in-memory buffer that packetBytes
 * copies into the packet before serializing it; send does that once and ignores later calls. Reads
 * walk the packet's data array forward from inCursor, so values must be read in the order they
 * were written. Object, class, method, field and frame IDs all use REF_SIZE bytes, and tagged
 * values pair a one-byte type tag with a payload.
 */
package oracle.jbo.script.debug.common;

import com.sun.jdi.InternalException;
import com.sun.jdi.connect.spi.Connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import oracle.javatools.annotations.Concealed;

@Concealed
public class PacketStream {

    // same as reference type ID
    public static final long NULL_ID = 0;

    // default size
    public static final int REF_SIZE = 4;
    
    /**
     * Offset of the next byte to read in pkt.data; only the read methods and skipBytes move it.
     */
    private int inCursor = 0;
    public final Packet pkt;  
    private ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
    /**
     * Once true, send writes nothing more; streams that wrap a received packet start as true.
     */
    private boolean isCommitted = false;
    
    /**
     * Maps a Java type name to a one-byte tag: java.lang.String gives 's', any name starting with
     * '[' such as "[I" gives '[', primitive keyword names such as "int" give their letter,
     * java.lang.Thread gives 't', and any other name, for example "java.lang.Integer", gives 'L'.
     * A null name throws NullPointerException.
     */
    public static byte getJDWPTag(String className) {
        if (className.equals("java.lang.String")) {
            return 's';
        } else if (className.startsWith("[")) {
            return  '[';
        } else if ("int".equals(className)) {
            return 'I';
        } else if ("boolean".equals(className)) {
            return 'Z';
        } else if ("byte".equals(className)) {
            return 'B';
        } else if ("char".equals(className)) {
            return 'C';
        } else if ("short".equals(className)) {
            return 'S';
        } else if ("long".equals(className)) {
            return 'J';
        } else if ("double".equals(className)) {
            return 'D';
        } else if ("float".equals(className)) {
            return 'F';
        } else if ("long".equals(className)) {
            return 'J';
        } else if ("void".equals(className)) {
            return 'V';
        } else if (className.equals("java.lang.Thread")) {
            return 't';
        } else {
            return 'L';
        }
    }
    
    /**
     * Command stream built on a freshly numbered command packet.
     */
    public PacketStream(int cmdSet, int cmd) {
        this.pkt = Packet.commandPacket((short)cmdSet, (short)cmd);
    }
    
    /**
     * Reply stream for the command with this id, with error code 0.
     */
    public PacketStream(int id) {
        this.pkt = Packet.replyPacket(id, (short)0);
    }
    
    /**
     * Read use only: marked committed so send never writes it out.
     */
    public PacketStream(Packet pkt) {
        this.pkt = pkt;
        this.isCommitted = true;
    }
    
    int id() {
        return this.pkt.id;
    }
    
    /**
     * Sends at most once; the flag is set before writing, so a second call does not repeat a write
     * that failed.
     */
    public void send(Connection connection) throws IOException {
        if (!this.isCommitted) {
            this.isCommitted = true;
            connection.writePacket(this.packetBytes());
        }
    }
    
    // WRITE STUFF
    
    
    public void writeBoolean(boolean data) {
       
        // Booleans take one byte, 1 for true and 0 for false; readBoolean treats any non-zero byte
        // as true.
        if (data) {
            dataStream.write((byte)1);
        } else {
            dataStream.write((byte)0);
        }
    }
    
    public void writeByte(byte data) {
        dataStream.write(data);
    }

    public void writeChar(char data) {
        // High byte first: 'A' (65) is written as 0 then 65.
        dataStream.write((byte)((data >>> 8) & 0xFF));
        dataStream.write((byte)((data >>> 0) & 0xFF));
    }

    public void writeShort(short data) {
        dataStream.write((byte)((data >>> 8) & 0xFF));
        dataStream.write((byte)((data >>> 0) & 0xFF));
    }

    /**
     * Big-endian, so 258 is written as 0, 0, 1, 2.
     */
    public void writeInt(int data) {
        dataStream.write((byte)((data >>> 24) & 0xFF));
        dataStream.write((byte)((data >>> 16) & 0xFF));
        dataStream.write((byte)((data >>> 8) & 0xFF));
        dataStream.write((byte)((data >>> 0) & 0xFF));
    }

    public void writeLong(long data)  {
        dataStream.write((byte)((data >>> 56) & 0xFF));
        dataStream.write((byte)((data >>> 48) & 0xFF));
        dataStream.write((byte)((data >>> 40) & 0xFF));
        dataStream.write((byte)((data >>> 32) & 0xFF));
        dataStream.write((byte)((data >>> 24) & 0xFF));
        dataStream.write((byte)((data >>> 16) & 0xFF));
        dataStream.write((byte)((data >>> 8) & 0xFF));
        dataStream.write((byte)((data >>> 0) & 0xFF));
    }

    /**
     * Floats and doubles travel as their bit patterns, so readFloat and readDouble return the same
     * value.
     */
    public void writeFloat(float data) {
        writeInt(Float.floatToIntBits(data));
    }

    public void writeDouble(double data) {
        writeLong(Double.doubleToLongBits(data));
    }

    public void writeID(long data) {
        writeID(REF_SIZE, data);
    }

    /**
     * Narrows the value to the requested width; any width other than 2, 4 or 8 throws
     * UnsupportedOperationException.
     */
    public void writeID(int size, long data) {
        switch (size) {
        case 2:
            writeShort((short)data);
            break;
        case 4:
            writeInt((int)data);
            break;
        case 8:
            writeLong(data);
            break;
        default:
            throw new UnsupportedOperationException("JDWP: ID size not supported: " + size);
        }
    }

    public void writeNullObjectRef() {
        writeObjectRef(NULL_ID);
    }

    void writeObjectRef(long data) {
        writeID(data);
    }

    void writeClassRef(long data) {
        writeID(data);
    }

    void writeMethodRef(long data) {
        writeID(data);
    }

    void writeFieldRef(long data) {
        writeID(data);
    }

    void writeFrameRef(long data) {
        writeID(data);
    }

    void writeByteArray(byte[] data) {
        dataStream.write(data, 0, data.length);
    }

    /**
     * Writes a four-byte count of UTF-8 bytes and then the bytes, so "abc" becomes 0, 0, 0, 3,
     * 'a', 'b', 'c'; the count is of bytes, not characters.
     */
    public void writeString(String string) {
        try {
            byte[]  stringBytes = string.getBytes("UTF8");
            writeInt(stringBytes.length);
            writeByteArray(stringBytes);
        } catch (UnsupportedEncodingException e) {
            throw new InternalException("Cannot convert string to UTF8 bytes");
        }
    }

    /**
     * Writes the '[' tag, the element count, then each element through writeValue, which puts its
     * own tag before every element.
     */
    public void writeArray(byte elementTag, Object[] values) {
        this.writeByte((byte)'[');
        this.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            this.writeValue(elementTag, values[i]);
        }
    }

    /**
     * The tag and value come from the holder: new Value("int", 7) writes 'I' then 0, 0, 0, 7.
     */
    public void writeValue(Value val) {
        this.writeValue(val.mType, val.mValue);
    }

    /**
     * The tag is always written first; the value must be the wrapper type matching the tag, or the
     * cast throws ClassCastException. Tags 'L', 's' and '[' expect a Long holding the ID.
     */
    public void writeValue(byte type, Object value) {
        this.writeByte(type);
        switch (type) {
        case 'B': // byte
            this.writeByte((Byte)value);
            break;
        case 'C': // char
            this.writeChar((Character)value);
            break;
        case 'D': // double
            this.writeDouble((Double)value);
            break;
        case 'F': // float
            this.writeFloat((Float)value);
            break;
        case 'I': // int
            this.writeInt((Integer)value);
            break;
        case 'J': // long
            this.writeLong((Long)value);
            break;
        case 'L': // object
            this.writeID(PacketStream.REF_SIZE, (Long)value);
            break;
        case 'Z': // boolean;
            this.writeBoolean((Boolean)value);
            break;
        case 'S':
            this.writeShort((Short)value);
            break;
        case 's':
            this.writeID(PacketStream.REF_SIZE, (Long)value);
            break;
        case 'V': // void: the tag alone
            break;
        case '[':
            this.writeID(PacketStream.REF_SIZE, (Long)value);
            break;
        // These four tags are rejected after the tag byte is already in the buffer.
        case 'c':
            throw new RuntimeException("Cannot write value for type:  " + type);
        case 't':
            throw new RuntimeException("Cannot write value for type:  " + type);
        case 'g':
            throw new RuntimeException("Cannot write value for type:  " + type);
        case 'l':
            throw new RuntimeException("Cannot write value for type:  " + type);
        // Unknown tags leave only the tag byte, with no payload.
        default:
            return;
        }
    }

    // a JDWP tag together with its value
    public static class Value {
        public byte mType = 0;
        public Object mValue = null;

        public Value(String className, Object value){
            mType = PacketStream.getJDWPTag(className);
            mValue = value;
        }

        /**
         * Leaves tag 0 and a null value for readValue to fill in.
         */
        public Value() {
        }
    }

    /**
     * Reads a tag and then the matching payload; an unknown tag returns with a null value and
     * nothing read past the tag. Tags '[', 'V', 'c', 't', 'g' and 'l' throw RuntimeException.
     */
    public Value readValue() {
        Value val = new Value();
        val.mType = this.readByte();
        switch (val.mType) {
        case '[':
            throw new RuntimeException("Cannot write value for type:  " + val.mType);
        case 'B': // byte
            val.mValue = readByte();
            break;
        case 'C': // char
            val.mValue = readChar();
            break;
        case 'D': // double
            val.mValue = readDouble();
            break;
        case 'F': // float
            val.mValue = readFloat();
            break;
        case 'I': // int
            val.mValue = readInt();
            break;
        case 'J': // long
            val.mValue = readLong();
            break;
        case 'L': // object
            val.mValue = this.readID();
            break;
        case 'S':
            val.mValue = readShort();
            break;
        case 's':
            val.mValue = this.readID();
            break;
        case 'V':
            throw new RuntimeException("Cannot write value for type:  " + val.mType);
        case 'Z': // boolean;
            val.mValue = readBoolean();
            break;
        case 'c':
            throw new RuntimeException("Cannot write value for type:  " + val.mType);
        case 't':
            throw new RuntimeException("Cannot write value for type:  " + val.mType);
        case 'g':
            throw new RuntimeException("Cannot write value for type:  " + val.mType);
        case 'l':
            throw new RuntimeException("Cannot write value for type:  " + val.mType);
        default:
            break;
        }
        return val;
    }

    /**
     * Always writes type byte 1, then class ID, method ID and an eight-byte line, the order
     * readLocation reads them.
     */
    public void writeLocation(Location loc) {
        this.writeByte((byte)1);
        this.writeID(loc.mClassID);
        this.writeID(loc.mMethodID);
        this.writeLong(loc.mLine);
    }

    /**
     * The type byte is kept as read, and depth is always 0 because the stream carries no depth.
     */
    public Location readLocation() {
        return new Location(
            /*mType*/readByte(),
            /*mClassID*/readID(),
            /*mMethodID*/readID(),
            /*mLine*/readLong(), 0);
    }

    // READ STUFF
    public byte readByte() {
        // The cursor is not checked against the payload length, so reading past the end throws
        // ArrayIndexOutOfBoundsException.
        byte ret = pkt.data[inCursor];
        inCursor++;
        return ret;
    }

    public boolean readBoolean() {
        byte ret = this.readByte();
        return ((ret == 0) ? false : true);
    }

    public char readChar() {
        // Masking with 0xFF stops negative bytes from spreading sign bits; 0 then 65 gives 'A'.
        int b1 = (pkt.data[inCursor++] & 0xFF);
        int b2 = (pkt.data[inCursor++] & 0xFF);
        return (char)(((b1 << 8) + b2));
    }

    public short readShort() {
        int b1 = (pkt.data[inCursor++] & 0xFF);
        int b2 = (pkt.data[inCursor++] & 0xFF);
        // The result is narrowed to short, so bytes 255, 255 give -1.
        return (short)(((b1 << 8) + b2));
    }

    public int readInt() {
        int b1 = (pkt.data[inCursor++] & 0xFF);
        int b2 = (pkt.data[inCursor++] & 0xFF);        
        int b3 = (pkt.data[inCursor++] & 0xFF);        
        int b4 = (pkt.data[inCursor++] & 0xFF);        
        // Each part is masked to 0..255 and shifted into its own byte, so adding equals OR-ing; 0,
        // 0, 1, 2 gives 258.
        return (b1 << 24) + (b2 << 16) + (b3 << 8) + (b4);
    }

    public long readLong() {
        // Each byte is widened to long before shifting, so shifts of 32 and more keep their bits.
        long b1 = (pkt.data[inCursor++] & 0xFF);        
        long b2 = (pkt.data[inCursor++] & 0xFF);        
        long b3 = (pkt.data[inCursor++] & 0xFF);        
        long b4 = (pkt.data[inCursor++] & 0xFF);        
        long b5 = (pkt.data[inCursor++] & 0xFF);        
        long b6 = (pkt.data[inCursor++] & 0xFF);        
        long b7 = (pkt.data[inCursor++] & 0xFF);        
        long b8 = (pkt.data[inCursor++] & 0xFF);        
        return (b1 << 56) + (b2 << 48) + (b3 << 40) + (b4 << 32) + (b5 << 24) + (b6 << 16) + (b7 << 8) + (b8);
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() {
        return Double.longBitsToDouble(this.readLong());
    }

    /**
     * Reads a four-byte byte count and decodes that many bytes as UTF-8; the cursor moves past
     * them even when decoding fails and the placeholder text is returned.
     */
    public String readString() {
        String ret;
        int len = this.readInt();
        try {
            ret = new String(pkt.data, inCursor, len, "UTF8");
        }
        catch (UnsupportedEncodingException e) {
            System.err.println(e);
            ret = "Conversion error!";
        }
        inCursor += len;
        return ret;
    }

    /**
     * Reads REF_SIZE bytes; through readInt an ID is sign-extended, so 255, 255, 255, 255 gives
     * -1.
     */
    public long readID() {
        return this.readID(REF_SIZE);
    }

    private long readID(int size) {
        switch (size) {
        case 2:
            return this.readShort();
        case 4:
            return this.readInt();
        case 8:
            return this.readLong();
        default:
            throw new UnsupportedOperationException("JDWP: ID size not supported: " + size);
        }
    }

    long readObjectRef() {
        return readID();
    }

    long readClassRef() {
        return readID();
    }

    long readMethodRef() {
        return readID();
    }

    long readFieldRef() {
        return readID();
    }

    long readFrameRef() {
        return readID();
    }

    /**
     * Copies out length bytes; if fewer remain, System.arraycopy throws.
     */
    byte[] readByteArray(int length) {
        byte[] array = new byte[length];
        System.arraycopy(pkt.data, inCursor, array, 0, length);
        inCursor += length;
        return array;
    }

    /**
     * Moves the cursor without a bounds check and returns n unchanged.
     */
    int skipBytes(int n) {
        inCursor += n;
        return n;
    }
    
    /**
     * A code position: type tag, class ID, method ID, line and stack depth.
     */
    public static class Location {
        public final byte mType;
        public final long mClassID;
        public final long mMethodID;
        public final long mLine;
        public final int mDepth;

        public Location(byte type, long classID, long methodID, long line, int depth) {
            this.mType = type;
            this.mClassID = classID;
            this.mMethodID = methodID;
            this.mLine = line;
            this.mDepth = depth;
        }

        /**
         * Two locations match when line and method ID match; type, class ID and depth are ignored.
         */
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Location)) {
                return false;
            }
            Location otherLocation = (Location)other;
            return (this.mLine == otherLocation.mLine) &&
                (this.mMethodID == otherLocation.mMethodID);
        }
    }// Location

    /**
     * Command code cut to one byte.
     */
    byte command() {
        return (byte)pkt.cmd;
    }
    
    /**
     * Replaces the packet's payload with everything written so far, then serializes it; on a
     * stream that wraps a received packet the buffer is empty, so this clears that packet's data.
     */
    public byte[] packetBytes() {
        pkt.data = dataStream.toByteArray();
        return pkt.toByteArray();
    }    
}
