/*
 * Carries JDWP traffic over in-process pipe channels: bytes written here go to the sink, which the
 * peer connection reads as its source. handshake exchanges the JDWP-Handshake string byte by byte.
 * Packets are framed by a fixed 11-byte header whose first four bytes give the total length.
 * readPacket and writePacket check the open state first and report failures on a closed channel as
 * ClosedConnectionException.
 */
package oracle.jbo.script.debug.common.connect;

import com.sun.jdi.connect.spi.ClosedConnectionException;
import com.sun.jdi.connect.spi.Connection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import oracle.javatools.annotations.Concealed;

/**
 * Connection between two VMs per ADF Session, effectively a 
 * shared memory pipe. The pipe is transport agnostic, and is capable of forwarding data
 * without regard to the packet format. Thus debugger state is maintained on each side of the
 * transport.
 * 
 *
 */
public class SharedMemoryConnection extends Connection {
  
  private static final int PACKET_SIZE = 11;
  
  private final WritableByteChannel mSink;
  private final ReadableByteChannel mSource;
  
  /**
   * SharedMemoryConnections are created in pairs by
   * SharedMemoryTransportService.startServer()
   * 
   * @param sink
   * @param source
   */
  SharedMemoryConnection(WritableByteChannel sink, ReadableByteChannel source) {
    mSink = sink;
    mSource = source;
  }

  private final void sendByte(byte b) throws IOException {
    final ByteBuffer buf = ByteBuffer.allocate(1);
    buf.put(b);
    buf.flip();
    // A single write may move fewer bytes than remain, so it repeats until a call transfers
    // nothing, which happens once the buffer is drained.
    while (mSink.write(buf) > 0) {
    }
  }

  private final byte receiveByte() throws IOException {
    final ByteBuffer buf = ByteBuffer.allocate(1);
    final int read = mSource.read(buf);
    if (read == 1) {
      return buf.get(0);
    }
    // Zero stands for no byte read; since no byte of the handshake string is zero, such a read
    // always fails the comparison in handshake.
    return 0;
  }
  
  @Concealed
  public void handshake(long handshakeTimeout) throws IOException {
    final byte[] hello = "JDWP-Handshake".getBytes("UTF-8");
    for (int i = 0; i < hello.length; i++) {
      sendByte(hello[i]);
    }
    // The peer must echo the same string back before any packets flow.
    for (int i = 0; i < hello.length; i++) {
      final byte b = receiveByte();
      if ( b != hello[i]) {
        throw new java.io.IOException("handshake failed - unrecognized message from target VM");
      }
    }
  }
  
  private final void sendPacket(byte[] b) throws IOException {
    final ByteBuffer buf = ByteBuffer.allocate(b.length);
    buf.put(b);
    buf.flip();
    while (mSink.write(buf) > 0) {
    }
  }
  
  private final byte[] receivePacket() throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(PACKET_SIZE);
    final int read = mSource.read(buf);
    buf.flip();
    byte[] rtn = null;
    // Only a full header read in one call is accepted. For example, header bytes 0,0,0,20 give len
    // 20: the 11 header bytes are copied, then a 9-byte buffer is filled for the body.
    if (read == 11) {
      final int b0 = buf.get(0) & 0xFF;  
      final int b1 = buf.get(1) & 0xFF;  
      final int b2 = buf.get(2) & 0xFF;  
      final int b3 = buf.get(3) & 0xFF;
      final int len = (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);
      rtn = new byte[len];
      System.arraycopy(buf.array(), 0, rtn, 0, PACKET_SIZE);
      buf =  ByteBuffer.allocate(len - PACKET_SIZE);
      // the packet body may arrive in several chunks
      while (buf.hasRemaining() && mSource.read(buf) >= 0) {
      }
      System.arraycopy(buf.array(), 0, rtn, PACKET_SIZE, len - PACKET_SIZE);
    }
    else if (read > 0) {
      // a partial header read is reported and skipped
      System.out.println("Received a false read from the channel:  "+read);
    }
    //else if read == 0... There was nothing to read yet
    return rtn;
  }
  
  @Override
  public void close() {
    try {
      mSink.close();
    }
    catch (IOException ioe) {
      //ignore
    }
    try {
      mSource.close();
    }
    catch (IOException ioe) {
      //ignore
    }
  }

  @Override
  public boolean isOpen() {
    return mSink.isOpen();
  }

  @Override
  public byte[] readPacket() throws IOException {
    if (!isOpen()) {
      throw new ClosedConnectionException("Connection closed");
    }
    byte[] b = null;
    try {
      b = receivePacket();
    }
    catch (ClosedByInterruptException e) {
      // an interrupted read leaves b null, which closes the connection below
    }
    catch (IOException ioe) {
      if (!isOpen()) {
        throw new ClosedConnectionException("Connection closed");
      }
      throw ioe;
    }
    // A null result, from an empty or partial header read, end of stream or an interrupted read,
    // closes both channels, so later readPacket and writePacket calls fail at the isOpen check.
    if (b == null) {
      close();
      throw new ClosedConnectionException("Connection closed");
    }
    return b;
  }

  @Override
  public void writePacket(byte[] b) throws IOException {
    if (!isOpen()) {
      throw new ClosedConnectionException("Connection closed");
    }
    if (b.length < PACKET_SIZE) {
      throw new IllegalArgumentException("packet is insufficient size");
    }
    final int b0 = b[0] & 0xFF;  
    final int b1 = b[1] & 0xFF;  
    final int b2 = b[2] & 0xFF;  
    final int b3 = b[3] & 0xFF;  
    // The length is decoded big-endian from the first four bytes, as in receivePacket; it must
    // cover at least the header and fit within the array, so an 11-byte array with header 0,0,0,11
    // is accepted.
    final int len = (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);
    if (len < PACKET_SIZE) {
      throw new IllegalArgumentException("packet is insufficient size");
    }
    if (len > b.length) {
      throw new IllegalArgumentException("length mis-match");
    }
    try{
      sendPacket(b);
    }
    catch (IOException ioe) {
      // A write error after the channel was closed is reported as a closed connection; other I/O
      // errors are rethrown unchanged.
      if (!isOpen()) {
        throw new ClosedConnectionException("Connection closed");
      }
      throw ioe;
    }
  }
}
