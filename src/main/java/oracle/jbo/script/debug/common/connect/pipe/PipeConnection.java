package oracle.jbo.script.debug.common.connect.pipe;

import com.sun.jdi.connect.spi.ClosedConnectionException;
import com.sun.jdi.connect.spi.Connection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import oracle.javatools.annotations.Concealed;

/**
 * An implementation of {@link Connection} based on a pair of channels:
 * packets are written to the sink and read from the source.
 * 
 */
public class PipeConnection extends Connection {
  private final WritableByteChannel mSink;
  private final ReadableByteChannel mSource;
  
  /**
   * JDWP packet header size: a 4-byte big-endian length, 4-byte id, 1-byte flags and 2 more bytes
   * (command set and command, or error code). Every packet is at least this long.
   */
  private static final int PACKET_SIZE = 11;
  
  PipeConnection(WritableByteChannel sink, ReadableByteChannel source) {
    mSink   = sink;
    mSource = source;
  }
  /*
   * Sends a single non-packet byte
   */
  private final void sendByte(byte b) throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(1);
    buf.put(b);
    buf.flip();
    // The loop ends once write returns 0, either because the one byte went out or because a
    // non-blocking sink accepted nothing.
    while (mSink.write(buf) > 0) {}
  }
  /**
   * Receive a non-packet byte
   * @return the received byte
   * @throws IOException
   */
  private final byte receiveByte() throws IOException {
    ByteBuffer buf  = ByteBuffer.allocate(1);
    int        read = mSource.read(buf);
    if (read == 1) {
      return buf.get(0);
    }
    // Zero is returned when nothing was read, so the handshake comparison then fails unless the
    // expected byte is zero.
    return 0;
  }
  /**
   * Send a packet of data over the connection.  
   * The packet is sent "as is", with no modification.
   * 
   * @param b contents to send
   * @throws IOException in case of error attempting to send the packet
   */
  private final void sendPacket(byte[] b) throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(b.length);
    buf.put(b);
    buf.flip();
    while (mSink.write(buf) > 0) {/* loop until no more to write */}
  }
    
  private final byte[] receivePacket() throws IOException {
    // The first read takes only the 11-byte header so the length field can size the rest; a read
    // shorter than that leaves the result null.
    ByteBuffer buf   = ByteBuffer.allocate(PACKET_SIZE);
    int        read  = mSource.read(buf);
    buf.flip();
    byte rtn[] = null;
    if (read == PACKET_SIZE) {
      int b0 = buf.get(0); b0 = b0 & 0xFF;    
      int b1 = buf.get(1); b1 = b1 & 0xFF;
      int b2 = buf.get(2); b2 = b2 & 0xFF;
      int b3 = buf.get(3); b3 = b3 & 0xFF;
      // The length counts the header itself, so a header starting 00 00 00 1F announces 31 bytes
      // in total, 20 of them after the header.
      int len = (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);

      rtn = new byte[len];

      // The header bytes are copied first, so the body lands at offset 11 of the returned array.
      System.arraycopy(buf.array(), 0, rtn, 0, PACKET_SIZE);
      buf = ByteBuffer.allocate(len - PACKET_SIZE);
      // The body is read until it is full or the stream ends; whatever is filled is copied, and
      // unfilled bytes stay zero.
      while (buf.hasRemaining() && mSource.read(buf) >= 0) {}
      System.arraycopy(buf.array(), 0, rtn, PACKET_SIZE, len - PACKET_SIZE);
    }
    else if (read > 0) {
      System.out.println("Received a false read from the channel:  " + read);
    }
    return rtn;
  }
  /**
   * Carries out the JDWP handshake.
   * Both sending and receiving occur prior to returning.
   * @param handshakeTimeout timeout value in milliseconds, if supported
   * @throws IOException in case of any error
   * @see TransportService#supportsHandshakeTimeout()
   * @see Connection#handshake(long)
   */
  @Concealed
  public void handshake(long handshakeTimeout) throws IOException {
    // Both peers send the same 14 ASCII bytes; this side sends all of them before reading any of
    // the echo.
    byte handshake[] = "JDWP-Handshake".getBytes("UTF-8");
    int i = 0;
    // TODO: implement using handshakeTimeout
    while (i < handshake.length) {
      try {
        sendByte(handshake[i++]);
      }
      // handle a proper shutdown
      catch (ClosedByInterruptException cbie) {
        throw new ClosedConnectionException();
      }
    }
    i = 0;
    while (i < handshake.length) {
      byte b = 0;
      try {
        b = receiveByte();
      }
      // handle a proper shutdown
      catch (ClosedByInterruptException cbie) {
        throw new ClosedConnectionException();
      }
      if (b != handshake[i++]) {
        throw new IOException("handshake failed - unrecognized message from target VM");
      }
    }
  }
  /**
   * Closes the connection.
   * @see Connection#close()
   */
  public void close() {
    try {
      mSink.close();
    }
    catch (IOException ioe) {
      // ignore
    }
    try {
      mSource.close();
    }
    catch (IOException ioe) {
      // ignore
    }

  }
  /**
   * Tests if the connection is open.
   * <p>
   * Closed is defined as whether or not the underlying local pipe
   * is open.
   * @see Connection#isOpen()
   */
  public boolean isOpen() {
    // Only the sink is checked; the source may already be closed while this still reports open.
    return mSink.isOpen();
  }
  /**
   * {@inheritDoc}
   * <p>
   * <i>TODO: Implement a configurable timeout</i>
   * </p>
   * @see Connection#readPacket()
   */
  public byte[] readPacket() throws IOException {
    boolean isOpen = isOpen();
    if (!isOpen) {
      throw new ClosedConnectionException();
    }
    // TODO: implement a timeout
    byte b[] = null;
    try {
      b = receivePacket();
    }
    catch (ClosedByInterruptException cbie) {
      // The connection was just closed
    }
    catch (IOException ioe) {
      isOpen = isOpen();
      if (!isOpen) {
        throw new ClosedConnectionException();
      }
      else {
        throw ioe;
      }
    }
    // A null packet, from an interrupt or a short header read, closes both channels before
    // reporting closure, so later reads fail at the open check.
    if (b == null) {
      close();
      throw new ClosedConnectionException();
    }
    return b;
  }
  /**
   * {@inheritDoc}
   * <p>
   * <i>TODO: Implement a configurable timeout</i>
   * </p>
   * @see Connection#writePacket(byte[])
   */
  public void writePacket(byte[] b) throws IOException {
    boolean isOpen = isOpen();
    if (!isOpen) {
      throw new ClosedConnectionException();
    }
    if (b.length < PACKET_SIZE) {
      throw new IllegalArgumentException("packet is insufficient size");
    }
    int b0 = b[0]; b0 = b0 & 0xFF;
    int b1 = b[1]; b1 = b1 & 0xFF;
    int b2 = b[2]; b2 = b2 & 0xFF;
    int b3 = b[3]; b3 = b3 & 0xFF;
    // The declared length must lie between 11 and the array length; only the declared bytes are
    // meaningful, though the whole array is sent.
    int len = (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);
    if (len < PACKET_SIZE) {
      throw new IllegalArgumentException("packet is insufficient size");
    }
    else if (len > b.length) {
      throw new IllegalArgumentException("length mis-match");
    }
    // TODO: implement a timeout
    try {
      sendPacket(b);
    }
    // handle a proper shutdown
    catch (ClosedByInterruptException cbie) {
      throw new ClosedConnectionException();
    }
    catch (IOException ioe) {
      isOpen = isOpen();
      if (!isOpen) {
        throw new ClosedConnectionException();
      }
      else {
        throw ioe;
      }
    }
  }

}
