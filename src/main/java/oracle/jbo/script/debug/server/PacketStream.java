package oracle.jbo.script.debug.server;

import com.sun.jdi.connect.spi.Connection;

import java.io.IOException;
import java.io.UncheckedIOException;

import oracle.jbo.script.debug.common.Packet;

/**
 * The debug server's packet stream: the common stream with the reads and writes of the server's
 * own mirrors (locations of the TypeManager, values and arrays held by the ObjectManager).
 */
class PacketStream extends oracle.jbo.script.debug.common.PacketStream {

  /**
   * A stream for a new command packet, as events are sent.
   */
  PacketStream(int cmdSet, int cmd) {
    super(cmdSet, cmd);
  }

  /**
   * A stream for the reply to the command with the given id.
   */
  PacketStream(int id) {
    super(id);
  }

  /**
   * A stream reading a received packet.
   */
  PacketStream(Packet pkt) {
    super(pkt);
  }

  /**
   * Sends the packet once, as the common stream does; the server's senders (command replies and
   * the event dispatcher) handle no checked exceptions, so a failed write is thrown unchecked.
   */
  @Override
  public void send(Connection connection) {
    try {
      super.send(connection);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Reads an id of the given size (2, 4 or 8 bytes).
   */
  long readID(int size) {
    switch (size) {
    case 2:
      // readShort and readInt widen with sign, so an id 0xFFFF read at size 2 becomes -1, not
      // 65535.
      return readShort();
    case 4:
      return readInt();
    case 8:
      return readLong();
    default:
      // Any other size is rejected, since misreading one id would shift every later field of the
      // packet.
      throw new UnsupportedOperationException("JDWP: ID size not supported: " + size);
    }
  }

  /**
   * Reads a location (type tag, class id, method id, code index) and resolves its method in the
   * given type manager. The depth is not sent and is 0.
   */
  TypeManager.Location readLocation(TypeManager typeManager) {
    readByte(); // type tag of the declaring class
    readID(REF_SIZE); // class id, implied by the method
    // Both ids are read even though only the method id is used, so the stream stays aligned on the
    // code index.
    long methodId = readID(REF_SIZE);
    long index = readLong();
    return typeManager.createLocation(methodId, index, 0);
  }

  /**
   * Writes a location as the type tag of its class, the class id, the method id and the code
   * index.
   */
  void writeLocation(TypeManager.Location loc) {
    TypeManager.MethodType method = loc.getMethod();
    // Fields go out in the order readLocation consumes them; the two methods must change together.
    writeByte(method.getClassType().getRefType());
    writeID(REF_SIZE, method.getClassId());
    writeID(REF_SIZE, method.getId());
    writeLong(loc.getIndex());
  }

  /**
   * Writes a value the way writeValue(byte, Object, Debugger) does.
   */
  void writeValue(Value val, Debugger debugger) {
    writeValue(val.mType, val.mValue, debugger);
  }

  /**
   * Writes a tagged value. A reference value is the id of a mirrored object; it is written with the
   * tag of the object's own type (a string, array or thread mirror keeps its tag even where an
   * object was asked for), so the client builds the matching reference. Id 0 is null.
   */
  void writeValue(byte tag, Object value, Debugger debugger) {
    if (isReferenceTag(tag)) {
      // A null value becomes the null id, whatever the declared tag.
      long id = (value == null ? NULL_ID : ((Number)value).longValue());
      if (id != NULL_ID) {
        ObjectManager.ObjectMirror object = debugger.getGroovyMachine().getObjectManager().getObject(id);
        // The object's own tag replaces the declared one, so a string asked for as 'L' goes out as
        // 's'.
        tag = object.getType().getTag();
      } else if (tag != '[') {
        tag = 'L';
      }
      // Falls back to 'L' if the mirror's type tag is not one of the four reference tags, so a
      // reference id never goes out with a primitive tag.
      writeByte(isReferenceTag(tag) ? tag : (byte)'L');
      writeID(REF_SIZE, id);
    } else {
      super.writeValue(tag, value);
    }
  }

  /**
   * Writes a region of a mirrored array: the element tag, the count, then the values, untagged
   * for primitive elements and tagged for references.
   */
  void writeArray(long arrayId, int firstIndex, int length, Debugger debugger) {
    ObjectManager.ArrayMirror array =
      (ObjectManager.ArrayMirror)debugger.getGroovyMachine().getObjectManager().getObject(arrayId);
    TypeManager.TaggedType elementType = ((TypeManager.ArrayType)array.getType()).getElementType();
    byte elementTag = elementType.getTag();
    writeByte(elementTag);
    // Precondition: the region lies inside the array. For firstIndex 2 and length 3, elements 2, 3
    // and 4 are written.
    writeInt(length);
    for (int i = firstIndex; i < firstIndex + length; i++) {
      // Primitive elements go untagged because the element tag written above already names their
      // type; each reference carries its own tag, as it may be a string, array or thread.
      if (elementType.isPrimitive()) {
        // Primitive values are read straight from the backing Object[] instead of through the
        // mirror.
        writePrimitive(elementTag, ((Object[])array.getTheObject())[i]);
      } else {
        writeValue(elementTag, array.get(i), debugger);
      }
    }
  }

  private void writePrimitive(byte tag, Object value) {
    // An unknown tag throws instead of writing bytes of some wrong width.
    switch (tag) {
    case 'B':
      // Numbers narrow to the tag's width: a Long 300 sent as 'B' becomes 44.
      writeByte(((Number)value).byteValue());
      break;
    case 'C':
      // Char and boolean values must be a Character and a Boolean; any other type throws
      // ClassCastException.
      writeChar((Character)value);
      break;
    case 'D':
      writeDouble(((Number)value).doubleValue());
      break;
    case 'F':
      writeFloat(((Number)value).floatValue());
      break;
    case 'I':
      writeInt(((Number)value).intValue());
      break;
    case 'J':
      writeLong(((Number)value).longValue());
      break;
    case 'S':
      writeShort(((Number)value).shortValue());
      break;
    case 'Z':
      writeBoolean((Boolean)value);
      break;
    default:
      throw new IllegalArgumentException("Unrecognized JDWP tag:  " + tag);
    }
  }

  private static boolean isReferenceTag(byte tag) {
    // Any other tag, including other JDWP object tags, goes to the common stream's writeValue.
    return tag == 'L' || tag == 's' || tag == '[' || tag == 't';
  }
}
