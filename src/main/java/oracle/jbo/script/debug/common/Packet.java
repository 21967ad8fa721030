/*
 * Encodes and decodes the 11-byte header of JDWP-style debugger packets around a payload byte
 * array. Command packets take a fresh id from a synchronized static counter and carry a command
 * set and command; reply packets reuse the request's id and carry an error code in the same two
 * header bytes, the choice made by the Reply bit in flags. PacketStream fills and reads the data
 * array, which toByteArray copies after the header, and fromByteArray performs the reverse split.
 * dumpPacket decodes raw bytes a second time only to log them at finest level.
 */
package oracle.jbo.script.debug.common;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.script.debug.server.Debugger;

@Concealed
public class Packet {

    // Flags
    static final short NoFlags = 0x00;
    /**
     * High bit of the flags byte; set marks a reply, clear marks a command.
     */
    public static final short Reply = (short)0x80;

    // Error code
    static final short ReplyNoError = 0;

    /**
     * Next command id; read and advanced only inside the synchronized uniqID, it starts at 1 and
     * wraps to negative after Integer.MAX_VALUE.
     */
    static int uID = 1;
    /**
     * Shared empty payload for new packets; PacketStream replaces the data array rather than
     * writing into it.
     */
    static final byte[] nullData = new byte[0];

    public final int id;
    public final short flags;
    public final short cmdSet;
    public final short cmd;
    public short errorCode;
    byte[] data;
    
    volatile boolean replied = false;

    // marshal header
    public byte[] toByteArray() {
        // The length counts the header itself: a 5-byte payload gives len 16, written big-endian
        // as bytes 0, 0, 0, 16.
        int len = this.data.length + 11;
        byte[] b = new byte[len];
        
        // packet size
        b[0] = (byte)((len >>> 24) & 0xFF);
        b[1] = (byte)((len >>> 16) & 0xFF);
        b[2] = (byte)((len >>>  8) & 0xFF);
        b[3] = (byte)((len >>>  0) & 0xFF);

        // packet id
        b[4] = (byte)((id >>> 24) & 0xFF);
        b[5] = (byte)((id >>> 16) & 0xFF);
        b[6] = (byte)((id >>>  8) & 0xFF);
        b[7] = (byte)((id >>>  0) & 0xFF);

        // flag
        b[8] = (byte)flags;

        // Bytes 9 and 10 are shared: commands store cmdSet and cmd, each cut to one byte, while
        // replies store the error code big-endian, so error 513 becomes 2 then 1.
        if ((flags & Reply) == 0) {
            b[9] = (byte)cmdSet;
            b[10] = (byte)cmd;
        } else {
            b[9] = (byte)((errorCode >>>  8) & 0xFF);
            b[10] = (byte)((errorCode >>>  0) & 0xFF);
        }

        // now copy in the data
        if (this.data.length > 0) {
            System.arraycopy(this.data, 0, b, 11, this.data.length);
        }

        return b;
    }

    public static Packet fromByteArray(byte[] b) {
        // Rejects anything shorter than a header, and any array whose length field disagrees with
        // its real size, with IllegalArgumentException.
        if (b.length < 11) {
            throw new IllegalArgumentException("packet is insufficient size");
        }
        short b0 = (short)(b[0] & 0xFF);
        short b1 = (short)(b[1] & 0xFF);
        short b2 = (short)(b[2] & 0xFF);
        short b3 = (short)(b[3] & 0xFF);
        // Each byte is masked to 0..255 before shifting so sign extension cannot set high bits;
        // bytes 0, 0, 0, 16 give 16.
        int len = (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);
        if (len != b.length) {
            throw new IllegalArgumentException("length size mis-match");
        }
        short b4 = (short)(b[4] & 0xFF);
        short b5 = (short)(b[5] & 0xFF);
        short b6 = (short)(b[6] & 0xFF);
        short b7 = (short)(b[7] & 0xFF);
        int id = (b4 << 24) | (b5 << 16) | (b6 << 8) | (b7 << 0);

        short flags = (short)(b[8] & 0xFF);
        Packet p = null;
        // The Reply bit decides how bytes 9 and 10 are read, mirroring toByteArray.
        if ((flags & Reply) == 0) {
            short cmdSet = (short)(b[9] & 0xFF);
            short cmd = (short)(b[10] & 0xFF);
            p = new Packet(id, flags, cmdSet, cmd);
        } else {
            short b9 = (short)(b[9] & 0xFF);
            short b10 = (short)(b[10] & 0xFF);
            // Error bytes 2 and 1 give 2 * 256 + 1 = 513.
            short errorCode = (short)((b9 << 8) + (b10 << 0));
            p = new Packet(id, flags, errorCode);
        }

        // The payload is copied out, so later changes to b do not reach the packet.
        p.data = new byte[b.length - 11];
        System.arraycopy(b, 11, p.data, 0, p.data.length);
        return p;
    }

    /**
     * Each call takes the next counter value as its id; replyPacket takes such an id to build the
     * answer.
     */
    public static Packet commandPacket(short cmdSet, short cmd) {
        return new Packet(uniqID(), NoFlags, cmdSet, cmd);
    }

    /**
     * Reuses the caller's id so the reply carries the same id as the command it answers.
     */
    public static Packet replyPacket(int id, short errorCode) {
        return new Packet(id, Reply, errorCode);
    }

    private Packet(int id, short flags, short cmdSet, short cmd) {
        this.id = id;
        this.flags = flags;
        this.cmdSet = cmdSet;
        this.cmd = cmd;
        this.errorCode = Packet.ReplyNoError;
        this.data = nullData;
    }

    private Packet(int id, short flags, short errorCode) {
        this.id = id;
        this.flags = flags;
        this.errorCode = errorCode;
        this.cmdSet = 0;
        this.cmd = 0;
        this.data = nullData;
    }

    /**
     * Synchronized so concurrent callers never receive the same id before the counter wraps.
     */
    private static synchronized int uniqID() {
        return uID++;
    }

    /**
     * Returns at once unless the debugger logger is at finest level, so decoding costs nothing
     * otherwise. An empty array is logged as END_OF_STREAM; other malformed bytes raise the
     * IllegalArgumentException from fromByteArray.
     */
    public static void dumpPacket(String header, byte[] packetBytes) {
        
        ADFLogger logger = Debugger.getLogger();
        if (!logger.isFinest()) {
            return;
        }
        StringBuilder sb = new StringBuilder(header);
        if (packetBytes.length == 0) {
            sb.append("END_OF_STREAM");
            logger.finest(sb.toString());
            return;
        }
        Packet packet = Packet.fromByteArray(packetBytes);

        // Replies log only their id; commands log id, command set and command.
        if ((packet.flags & Packet.Reply) == Packet.Reply) {
            sb.append("REPLY:  ").append(packet.id);
        } else {
            // COMMAND - not reply
            sb.append("COMMAND:  ").append(packet.id).append(", ").append(packet.cmdSet).append(", ").append(packet.cmd);

            // Event command set, Composite command
            if (packet.cmdSet == 64 && packet.cmd == 100) {

                sb.append("\nEVENTS:");

                // Wrapping the decoded packet gives a committed stream whose cursor starts at the
                // first payload byte.
                PacketStream ps = new PacketStream(packet); // make a readable stream
                ps.readByte(); // suspend policy, not used
                // Number of events that follow; they are read in order, so every field of one
                // event must be consumed before the next kind byte.
                int size = ps.readInt();
                
                for (int i = 0; i < size; i++) {
                    byte eventKind = ps.readByte();
                    sb.append("\nEVENT:  ").append(eventKind);
                    // Field values are read only to move the cursor past them and are discarded;
                    // only the kind number is logged.
                    switch (eventKind) {

                    case 1:  // SINGLE_STEP
                    case 2:  // BREAKPOINT
                    case 40: // METHOD_ENTRY
                    case 41: { // METHOD_EXIT
                        /* requestID */ ps.readInt();
                        /* Event.thread */ ps.readID();
                        /* event.location */ ps.readLocation();
                        break;
                    }
                    case 3:
                    case 5:
                    case 10:
                    case 21:
                    case 30:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                        // These kinds stop the decoding with a RuntimeException.
                        throw new RuntimeException("Unexpected event:  " + eventKind);
                    case 4: { // EXCEPTION
                        /* requestID */ ps.readInt();
                        /* Event.thread */ ps.readID();
                        /* throw location */ ps.readLocation();
                        /* exception */ ps.readID();
                        /* Event.exceptionLocation */ ps.readLocation();
                        break;
                    }
                    case 6:   // THREAD_START
                    case 7: { // THREAD_DEATH
                        /* requestID */ ps.readInt();
                        /* Event.thread */ ps.readID();
                        break;
                    }
                    case 8: { // CLASS_PREPARE
                        /* requestID */ ps.readInt();
                        /* Event.thread */ ps.readID();
                        /* Event.refTypeTag */ ps.readByte();
                        /* Event.typeID */ ps.readID();
                        /* signature */ ps.readString();
                        /* status */ ps.readInt();
                        break;
                    }
                    case 9: { // CLASS_UNLOAD
                        /* requestID */ ps.readInt();
                        /* signature */ ps.readString();
                        break;
                    }
                    case 20: { // FIELD_ACCESS
                        /*requestID*/ ps.readInt();
                        /*event.thread*/ ps.readID();
                        /*event.location*/ ps.readLocation();
                        /*event.refTypeTag*/ ps.readByte();
                        /*event.type*/ ps.readID();
                        /*event.fieldID*/ ps.readID();
                        /*event.object*/ ps.readID();
                        break;
                    }
                    case 90: { // VM_START
                        /*requestID*/ ps.readInt();
                        /*thread*/ps.readID();
                        break;
                    }
                    case 99: { // VM_DEATH
                        /*requestID*/ps.readInt();
                        break;
                    }
                    // Other kinds read nothing beyond the kind byte.
                    default:
                        break;
                    } // end switch
                } // end for loop
            }
        }
        // Logged once, after every event has been decoded.
        logger.finest(sb.toString());
    }
}
