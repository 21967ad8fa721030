package oracle.jbo.script.debug.server.rest;

import com.sun.jdi.connect.spi.Connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import oracle.adf.share.ADFContext;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.HTTPHelper;
import oracle.jbo.script.debug.common.Packet;
import oracle.jbo.script.debug.common.PacketStream;
import oracle.jbo.script.debug.common.connect.pipe.PipeTransportService;
import oracle.jbo.script.debug.server.CommandProcessor;
import oracle.jbo.script.debug.server.Debugger;

@Concealed
public class RESTCommandProcessor {

    private static int GROOVY_MACHINE_MAIN_THREAD_ID = 0x2;

    /**
     * Runs one JDWP command and returns the event packets read while waiting for its reply, then the
     * reply, as a Java-serialized List of base64 strings, itself base64-encoded. An empty list means
     * the command expects no reply.
     */
    public static String process(String debugSessionId, String packetString) {
        List<String> replies = new RESTCommandProcessor().processInternal(debugSessionId, packetString);

        ByteArrayOutputStream bs = null;
        ObjectOutputStream os = null;
        try {
            bs = new ByteArrayOutputStream();
            os = new ObjectOutputStream(bs);
            os.writeObject(replies);
            os.flush();
        } catch (IOException ie) {
            throw new RuntimeException(ie);
        } finally {
            try {
                // The output stream is closed before the byte stream; bs.toByteArray() below still
                // works after close.
                os.close();
                bs.close();
            } catch (IOException ie) {
                throw new RuntimeException(ie);
            }
        }

        return HTTPHelper.encodeByteArrayToBase64(bs.toByteArray());
    }
    
    /**
     * Marks the current ADF context as serving a request before the debug session is touched.
     */
    private List<String> processInternal(String debugSessionId, String packetString) {
        ADFContext.getCurrent().setIsInServiceRequest(true);

        byte[] packetBytes = HTTPHelper.decodeBase64ToByteArray(packetString);

        Connection connection = null;
        try {
            // Both attach timeouts are 5000; their unit is whatever PipeTransportService expects.
            connection = (new PipeTransportService()).attach(debugSessionId, Long.parseLong("5000"), Long.parseLong("5000"));
        } catch (IOException e) { throw new RuntimeException(e); }

        try {
            byte[] reply = sendCommandSync(connection, packetBytes);
            List<String> replies = new ArrayList<String>();
            for (byte[] event : mEventQueue) {
                replies.add(HTTPHelper.encodeByteArrayToBase64(event));
            }
            if (null != reply) {
                replies.add(HTTPHelper.encodeByteArrayToBase64(reply));
            }
            return replies;
        } finally {
            // This packet goes out in the finally block, so it is sent after every command,
            // whether it succeeded, failed or expected no reply.
            try {new PacketStream(128, 1).send(connection);} catch (IOException e) { throw new RuntimeException(e);} 
        }
    }

    /**
     * Writes the command, then, for commands that expect a reply, blocks reading packets until the
     * reply carrying the same packet id arrives. There is no timeout in this loop.
     */
    private byte[] sendCommandSync(Connection connection, byte[] commandBytes) {

        Packet.dumpPacket("jdwp:rest:", commandBytes);

        try {
            connection.writePacket(commandBytes);
        } catch (IOException e) { throw new RuntimeException(e); }

        Packet commandPacket = Packet.fromByteArray(commandBytes);
        //request-response communication here
        CommandProcessor.JDWPCommand command = new CommandProcessor(Debugger.getCurrent()).buildCommand(commandPacket);

        //doesnt send reply
        if (!command.sendReply) {
            return null;
        }

        while (true) {
            byte[] packetBytes = null;
            try {
                packetBytes = connection.readPacket();
            } catch (IOException e) {
            }
            Packet.dumpPacket("jdwp:rest:", packetBytes);

            Packet packet = Packet.fromByteArray(packetBytes);
            //reply packet - return it if it answers the command; otherwise queue the packet and read again
            if ((packet.flags & 0x80) == 0x80) {

                if (packet.id == commandPacket.id) {
                    return packetBytes;
                }

            } else {
                mEventQueue.offer(packetBytes);
            }
        }
    }

    /**
     * A new processor is built for every call to process, so this queue lives only for a single
     * request; its events go back in that request's response.
     */
    Queue<byte[]> mEventQueue = new LinkedList<byte[]>();
}
