/*
 * Serves a JDWP debugger client against a mirrored Groovy machine. Each incoming packet is decoded
 * and matched by command set and command number to an inner command object. That object is
 * executed and answered with a reply packet that carries the request's id. run drives a whole
 * session over a shared-memory connection and stops the debugger when it ends, while relay answers
 * a series of commands over a pipe and leaves the debugger running. Every command reads its
 * arguments from the stream out, writes its answer into reply and reaches debugger state through
 * the enclosing instance's mDebugger. All object, type, method, thread and frame ids are read and
 * written as 4 bytes, matching the sizes the IdSizes command reports.
 */
package oracle.jbo.script.debug.server;

import com.sun.jdi.connect.spi.ClosedConnectionException;
import com.sun.jdi.connect.spi.Connection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.script.debug.common.Packet;
import oracle.jbo.script.debug.common.connect.SharedMemoryConnection;
import oracle.jbo.script.debug.common.connect.pipe.PipeConnection;

/**
 * This class represents the layer that sits on top Debugger.  It is a JDWP state machine.
 * As commands are read from the connection, they are recognized and executed.  Each command
 * performs its work and then, unless told otherwise, a reply is sent.  The command classes
 * below do the work; this class builds them and sends the replies.
 *
 */
public class CommandProcessor {

	/**
	 * The debugger whose groovy machine, event request manager and running state the commands read
	 * or change; the inner command classes reach it through the enclosing instance.
	 */
	private final Debugger mDebugger;
	/**
	 * Sequence number put in front of finest-level log lines; being static, the count is shared by
	 * every CommandProcessor, and it advances only when a message is actually logged.
	 */
	private static long mMsgCounter = 0L;

	public CommandProcessor(Debugger debugger) {
		mDebugger = debugger;
	}

	/**
	 * The connection replies are written to; run and relay each overwrite it, so replies always go
	 * to whichever connection was assigned last.
	 */
	private Connection mConnection = null;

	/**
	 * Read the commands and dispatch them until we are done.
	 * 
	 * @param connection
	 */
	public void run(Connection connection) {
		mConnection = connection;
		// The cast means run works only with a SharedMemoryConnection; any other type throws
		// ClassCastException, which the Throwable handler logs before the debugger is stopped. The
		// debugger is marked running only after the handshake returns, so the loop condition
		// starts out true.
		try {

			((SharedMemoryConnection)mConnection).handshake(-1L);
			mDebugger.setRunning();

			// The loop ends when a command such as Dispose stops the debugger or the connection
			// closes; each packet, reply included, is fully processed before the next read, so
			// commands are handled one at a time in arrival order.
			while (mDebugger.isRunning() && mConnection.isOpen()) {
				byte[] pktBytes = mConnection.readPacket();
				Packet pkt = Packet.fromByteArray(pktBytes);

				// 0x80 marks a reply packet
				if((pkt.flags & 0x80) == 0)
				{
					// Packets without the reply flag are client commands; processing one also
					// sends its reply before the loop reads again.
					processCommand(pkt);
				}
				else
				{
					processReply(pkt);
				}

			}
		} catch (ClosedConnectionException cce) {
			// This exception ocurrs during normal/intentional shut down
			if(mDebugger.isRunning())
			{
				// A closed connection after the debugger has already been stopped is expected, so
				// it is logged as severe only while the debugger still counts as running.
				Debugger.getLogger().severe(cce);				
			}
		} catch (IOException ioe) {
			Debugger.getLogger().severe(ioe);
		} catch (Throwable t) {
			// Any other failure, including the RuntimeException that buildCommand throws for an
			// unrecognized command, ends the session here after being logged.
			Debugger.getLogger().severe(t);
		} 
		// Reached on every exit path, since each handler returns normally, so the debugger is
		// stopped whenever the session loop ends.
		mDebugger.stop();
	}

	/**
	 * Answers the commands relayed over a pipe (by the REST command processor) until the relay
	 * ends its request with a packet of command set 128; the debugger itself keeps running.
	 *
	 * @param pipe the session's end of the pipe
	 */
	void relay(Connection pipe) {
		// Replies to relayed commands go back over the pipe because processCommand writes through
		// this shared field.
		mConnection = pipe;
		try {
			((PipeConnection)pipe).handshake(-1L);
			// A command-set 128 packet ends the relay without being dispatched or answered; every
			// other packet is processed and its reply written back to the pipe.
			while (pipe.isOpen()) {
				Packet pkt = Packet.fromByteArray(pipe.readPacket());
				if (pkt.cmdSet == 128) {
					break;
				}
				processCommand(pkt);
			}
			// The pipe is closed only when the loop ends normally; an IOException skips this line,
			// and a RuntimeException from an unrecognized command is not caught here and
			// propagates to the caller.
			pipe.close();
		} catch (IOException ioe) {
			Debugger.getLogger().severe(ioe);
		}
	}

	/**
	 * We do not send any commands to the client so we won't receive any replies.
	 * 
	 * @param pkt
	 */
	private void processReply(Packet pkt) {
	}

	/**
	 * Builds the command, runs it and then, unless it cleared sendReply, writes the reply if the
	 * connection is still open; replySent sits in the finally block, so it is called even when the
	 * connection was closed or the send threw.
	 */
	private void processCommand(Packet pkt)
	{
		JDWPCommand cmd = buildCommand(pkt);
		cmd.processCommand();
		if(cmd.sendReply)
		{
			try	{
				if (mConnection.isOpen()) {
					cmd.reply.send(mConnection);
				}
			} finally {
				cmd.replySent();
			}
		}
	}

	/**
	 * Maps the packet's command set and command number to a new command object, e.g. cmdSet 11
	 * with cmd 6 gives ThreadReferenceFramesCommand; a known set with an unlisted command falls
	 * out of the inner switch with cmd still null.
	 */
	public JDWPCommand buildCommand(Packet pkt) {
		JDWPCommand cmd = null;
		switch(pkt.cmdSet) {
		case 1: // VirtualMachine
			switch(pkt.cmd) {
			case 1:
				cmd = new VirtualMachineVersionCommand(pkt);
				break;
			case 2:
				cmd = new VirtualMachineClassesBySignatureCommand(pkt);
				break;
			case 4:
				cmd = new VirtualMachineAllThreadsCommand(pkt);
				break;
			case 5:
				cmd = new VirtualMachineTopLevelThreadGroupsCommand(pkt);
				break;
			case 6:
				cmd = new VirtualMachineDisposeCommand(pkt);
				break;
			case 7:
				cmd = new VirtualMachineIdSizesCommand(pkt);
				break;
			case 8:
				cmd = new VirtualMachineSuspendCommand(pkt);
				break;
			case 9:
				cmd = new VirtualMachineResumeCommand(pkt);
				break;
			case 13:
				cmd = new VirtualMachineClassPathsCommand(pkt);
				break;
			case 17:
				cmd = new VirtualMachineCapabilitiesNewCommand(pkt);
				break;
			case 20:
				cmd = new VirtualMachineAllClassesWithGenericCommand(pkt);
				break;
			}
			break;
		case 2: // ReferenceType
			switch(pkt.cmd) {
			case 2:
				cmd = new ReferenceTypeClassLoaderCommand(pkt);
				break;
			case 7:
				cmd = new ReferenceTypeSourceFileCommand(pkt);
				break;
			case 10:
				cmd = new ReferenceTypeInterfacesCommand(pkt);
				break;
			case 13:
				cmd = new ReferenceTypeSignatureWithGenericCommand(pkt);
				break;
			case 14:
				cmd = new ReferenceTypeFieldsWithGenericCommand(pkt);
				break;
			case 15:
				cmd = new ReferenceTypeMethodsWithGenericCommand(pkt);
				break;
			}
			break;
		case 3: // ClassType
			switch(pkt.cmd) {
			case 1:
				cmd = new ClassTypeSuperclassCommand(pkt);
				break;
			}
			break;
		case 6: // Method
			switch(pkt.cmd) {
			case 1:
				cmd = new MethodLineTableCommand(pkt);
				break;
			case 5:
				cmd = new MethodVariableTableWithGenericCommand(pkt);
				break;
			}
			break;
		case 9: // ObjectReference
			switch(pkt.cmd) {
			case 1:
				cmd = new ObjectReferenceReferenceTypeCommand(pkt);
				break;
			case 2:
				cmd = new ObjectReferenceGetValues(pkt);
				break;
			case 6:
				cmd = new ObjectReferenceInvokeMethodCommand(pkt);
				break;
			}
			break;
		case 10: // StringReference
			switch(pkt.cmd) {
			case 1:
				cmd = new StringReferenceValueCommand(pkt);
				break;
			}
			break;

		case 11: // ThreadReference
			switch(pkt.cmd) {
			case 1:
				cmd = new ThreadReferenceNameCommand(pkt);
				break;
			case 3:
				cmd = new ThreadReferenceResumeCommand(pkt);
				break;
			case 4:
				cmd = new ThreadReferenceStatusCommand(pkt);
				break;
			case 5:
				cmd = new ThreadReferenceThreadGroupCommand(pkt);
				break;
			case 6:
				cmd = new ThreadReferenceFramesCommand(pkt);
				break;
			case 7:
				cmd = new ThreadReferenceFrameCountCommand(pkt);
				break;
			}
			break;
		case 12: // ThreadGroupReference
			switch(pkt.cmd) {
			case 1:
				cmd = new ThreadGroupReferenceNameCommand(pkt);
				break;
			case 2:
				cmd = new ThreadGroupReferenceParentCommand(pkt);
				break;
			case 3:
				cmd = new ThreadGroupReferenceChildrenCommand(pkt);
				break;
			}
			break;
		case 13: // ArrayReference
			switch(pkt.cmd) {
			case 1:
				cmd = new ArrayReferenceLengthCommand(pkt);
				break;
			case 2:
				cmd = new ArrayReferenceGetValuesCommand(pkt);
				break;
			}
			break;
		case 15: // EventRequest
			switch(pkt.cmd) {
			case 1:
				cmd = new EventRequestSetCommand(pkt);
				break;
			case 2:
				cmd = new EventRequestClearCommand(pkt);
				break;
			}
			break;
		case 16: // StackFrame
			switch(pkt.cmd) {
			case 1:
				cmd = new StackFrameGetValuesCommand(pkt);
				break;
			case 3:
				cmd = new StackFrameThisObjectCommand(pkt);
				break;
			}
			break;
		}
		// Any pair not listed, such as command set 1 with command 3, is logged and thrown as a
		// RuntimeException, so no reply is sent for it.
		if(cmd == null)
		{
			Debugger.getLogger().severe("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
			throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);			
		}
		return cmd;
	}

	/**
	 * Base of every command. It holds the incoming packet's argument stream and a reply stream
	 * built from the packet id, so the reply is matched to its command by id. Subclasses call
	 * super.processCommand first and then read arguments and write reply fields in the order the
	 * protocol lays them out. Clearing sendReply suppresses the reply, and replySent is a hook
	 * that runs after the send attempt.
	 */
	public abstract class JDWPCommand {
		final PacketStream out;
		final PacketStream reply;
		/**
		 * Public and mutable so that a command can set it to false inside processCommand, as
		 * Dispose does.
		 */
		public boolean sendReply = true;

		JDWPCommand(Packet pkt) {
			out = new PacketStream(pkt);
			reply = new PacketStream(pkt.id);
		}

		/**
		 * Logs the command name at finest level; every subclass calls this before doing its own
		 * work.
		 */
		void processCommand()
		{
			logMessage("ADF JDWP Listener:  Processing Command:  " + this.getName());
		}

		void replySent() {
		}

		/**
		 * The protocol command name that processCommand logs.
		 */
		abstract protected String getName();
	}

	/**
	 * Virtual machine version command.
	 */
	private class VirtualMachineVersionCommand extends JDWPCommand {
		private VirtualMachineVersionCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.Version";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// The first string fills the description field; the two ints report JDWP version 1.6,
			// followed by the VM version and name taken from system properties.
			reply.writeString(System.getProperty("java.vm.version"));
			reply.writeInt(1); // Major Version
			reply.writeInt(6); // Minor
			reply.writeString(System.getProperty("java.vm.version")); // VM Version
			reply.writeString(System.getProperty("java.vm.name")); // VM Name
		}
	}

	private class VirtualMachineClassesBySignatureCommand extends JDWPCommand {

		private VirtualMachineClassesBySignatureCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.ClassesBySignature";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			String signature = out.readString();
			TypeManager.ClassType clazz = mDebugger.getGroovyMachine().getTypeManager().findClassBySignature(signature);
			// findClassBySignature gives at most one class, so the count is 0 or 1 and the loop
			// writes at most one entry; an unknown signature gives count 0 and no entries.
			int classes = (clazz != null) ? 1 : 0;

			reply.writeInt(classes);
			for(int i = 0; i < classes; i++) {
				reply.writeByte((byte) 1); // refTypeTag: class
				reply.writeID(4, clazz.getId());
				reply.writeInt(2); // class status: prepared
			}
		}
	}

	private class VirtualMachineAllThreadsCommand extends JDWPCommand {

		private VirtualMachineAllThreadsCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.AllThreads";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// Every mirrored thread is listed by id; these are the ids that getThread resolves in
			// the ThreadReference commands.
			Collection<GroovyMachineMirror.ThreadMirror> threads = mDebugger.getGroovyMachine().allThreads();
			reply.writeInt(threads.size());
			for(GroovyMachineMirror.ThreadMirror thread : threads) {
				reply.writeID(4, thread.getId());
			}
		}
	}

	private class VirtualMachineTopLevelThreadGroupsCommand extends JDWPCommand {

		private VirtualMachineTopLevelThreadGroupsCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.TopLevelThreadGroups";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// Exactly one top-level group is reported, the machine's single thread group, which
			// the ThreadGroupReference commands describe.
			reply.writeInt(1);
			reply.writeID(4, mDebugger.getGroovyMachine().getThreadGroupId());
		}

	}

	private class VirtualMachineDisposeCommand extends JDWPCommand {

		private VirtualMachineDisposeCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.Dispose";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// Stopping the debugger ends run's loop after this packet, and no reply is sent for
			// this command.
			mDebugger.stop();
			sendReply = false;
		}
	}

	private class VirtualMachineIdSizesCommand extends JDWPCommand {

		private VirtualMachineIdSizesCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.IdSizes";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// Five 4-byte sizes, in protocol order for field, method, object, reference type and
			// frame ids; every readID and writeID call in this class uses the same width of 4, so
			// changing a size means changing those calls too.
			reply.writeInt(4);
			reply.writeInt(4);
			reply.writeInt(4);
			reply.writeInt(4);
			reply.writeInt(4);
		}
	}

	private class VirtualMachineSuspendCommand extends JDWPCommand {

		private VirtualMachineSuspendCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.Suspend";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// Suspends every mirrored thread at once; the reply body is empty.
			mDebugger.getGroovyMachine().suspendAllThreads();
		}
	}

	private class VirtualMachineResumeCommand extends JDWPCommand {

		private VirtualMachineResumeCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.Resume";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// Threads are resumed before the cached event requests are sent.
			mDebugger.getGroovyMachine().resumeAllThreads();
			// Since we are now resuming, send the cached event requests
			mDebugger.getEventRequestManager().sendCache();
		}
	}

	private class VirtualMachineClassPathsCommand extends JDWPCommand {

		private VirtualMachineClassPathsCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.ClassPaths";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// Both path lists are reported as a count of 0 with no entries.
			reply.writeString("foo"); // baseDir
			reply.writeInt(0); // size of classpaths
			reply.writeInt(0); // size of bootclasspaths
		}
	}

	private class VirtualMachineCapabilitiesNewCommand extends JDWPCommand {

		private VirtualMachineCapabilitiesNewCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.CapabilitiesNew";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// The reply is exactly 32 booleans in the protocol's fixed order; the client reads
			// them by position, so none may be dropped or reordered, the reserved trailing ones
			// included.
			reply.writeBoolean(true);  // canWatchFieldModification
			reply.writeBoolean(true);  // canWatchFieldAccess
			reply.writeBoolean(false); // canGetBytecodes
			reply.writeBoolean(true);  // canGetSyntheticAttribute
			reply.writeBoolean(false); // canGetOwnedMonitorInfo
			reply.writeBoolean(false); // canGetCurrentContendedMonitor
			reply.writeBoolean(false); // canGetMonitorInfo
			reply.writeBoolean(false); // canRedefineClasses
			reply.writeBoolean(false); // canAddMethod
			reply.writeBoolean(false); // canUnrestrictedlyRedefineClasses
			reply.writeBoolean(false); // canPopFrames
			reply.writeBoolean(true);  // canUseInstanceFilters
			reply.writeBoolean(false); // canGetSourceDebugExtension
			reply.writeBoolean(true);  // canRequestVMDeathEvent
			reply.writeBoolean(true);  // canSetDefaultStratum
			reply.writeBoolean(true);  // canGetInstanceInfo
			reply.writeBoolean(false); // canRequestMonitorEvents
			reply.writeBoolean(false); // canGetMonitorFrameInfo
			reply.writeBoolean(false); // canUseSourceNameFilters
			reply.writeBoolean(false); // canGetConstantPool
			reply.writeBoolean(true);  // canForceEarlyReturn
			reply.writeBoolean(false); // reserved22
			reply.writeBoolean(false); // reserved23
			reply.writeBoolean(false); // reserved24
			reply.writeBoolean(false); // reserved25
			reply.writeBoolean(false); // reserved26
			reply.writeBoolean(false); // reserved27
			reply.writeBoolean(false); // reserved28
			reply.writeBoolean(false); // reserved29
			reply.writeBoolean(false); // reserved30
			reply.writeBoolean(false); // reserved31
			reply.writeBoolean(false); // reserved32
		}
	}

	private class VirtualMachineAllClassesWithGenericCommand extends JDWPCommand {

		private VirtualMachineAllClassesWithGenericCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "VirtualMachineCommandSet.ClassesWithGeneric";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// The type manager writes the whole class list, count included, straight into the
			// reply.
			mDebugger.getGroovyMachine().getTypeManager().writeAllClasses(reply);
		}
	}

	private class ReferenceTypeClassLoaderCommand extends JDWPCommand {

		private ReferenceTypeClassLoaderCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ReferenceTypeCommandSet.ClassLoader";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			out.readID(4); // we don't care what ref type id was passed in
			// Every type reports class loader id 0, the protocol's null object id.
			reply.writeID(4, 0L); // we don't have any class loaders 
		}
	}

	private class ReferenceTypeSourceFileCommand extends JDWPCommand {

		private ReferenceTypeSourceFileCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ReferenceTypeCommandSet.SourceFile";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long typeId = out.readID(4); 
			// The id must name a known class; the reply is that class's source file name.
			TypeManager.ClassType type = mDebugger.getGroovyMachine().getTypeManager().findClass(typeId); 
			reply.writeString(type.getSourceFileName());
		}
	}

	private class ReferenceTypeInterfacesCommand extends JDWPCommand {

		private ReferenceTypeInterfacesCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ReferenceTypeCommandSet.Interfaces";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			out.readID(4); // we don't care what RefTypeId they gave us
			reply.writeInt(0); // We don't have any interfaces
		}
	}

	private class ReferenceTypeSignatureWithGenericCommand extends JDWPCommand {

		private ReferenceTypeSignatureWithGenericCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ReferenceTypeCommandSet.SignatureWithGeneric";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long typeId = out.readID(4); 
			TypeManager.ClassType type = mDebugger.getGroovyMachine().getTypeManager().findClass(typeId); 
			// The same signature string fills both the signature and the generic-signature fields.
			reply.writeString(type.getSignature());
			reply.writeString(type.getSignature()); // generic signature
		}
	}

	private class ReferenceTypeFieldsWithGenericCommand extends JDWPCommand {

		private ReferenceTypeFieldsWithGenericCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ReferenceTypeCommandSet.FieldsWithGeneric";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// The reference type id is read inline and passed along with the reply to the type
			// manager, which writes the field list itself.
			mDebugger.getGroovyMachine().getTypeManager().writeAllFields(reply, out.readID(4));
		}
	}

	private class ReferenceTypeMethodsWithGenericCommand extends JDWPCommand {

		private ReferenceTypeMethodsWithGenericCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ReferenceTypeCommandSet.MethodsWithGeneric";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// As with fields, the type manager writes the method list for the given reference type
			// id into the reply.
			mDebugger.getGroovyMachine().getTypeManager().writeAllMethods(reply, out.readID(4));
		}
	}

	private class ClassTypeSuperclassCommand extends JDWPCommand {

		private ClassTypeSuperclassCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ClassTypeCommandSet.Superclass";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long classId = out.readID(4);
			TypeManager.ClassType type = mDebugger.getGroovyMachine().getTypeManager().findClass(classId);
			// A class with no superclass is answered with id 0, the protocol's null reference.
			TypeManager.ClassType superType = type.getSuperclass();
			if(superType != null) {
				reply.writeID(4, superType.getId()); 
			} else {
				reply.writeID(4, 0L);
			}
		}
	}

	private class MethodVariableTableWithGenericCommand extends JDWPCommand {

		private MethodVariableTableWithGenericCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "MethodCommandSet.VariableTableWithGeneric";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long classId = out.readID(4);
			long methodId = out.readID(4);
			// Unlike LineTable, the method is looked up through its declaring class, so both ids
			// must be valid and must belong together.
			TypeManager.ClassType clazz = mDebugger.getGroovyMachine().getTypeManager().findClass(classId);
			TypeManager.MethodType method = clazz.getMethod(methodId);
			method.writeVariableTable(reply);
		}
	}

	private class MethodLineTableCommand extends JDWPCommand {

		private MethodLineTableCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "MethodCommandSet.LineTable";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			out.readID(4); // We don't care now what class id got passed in.
			// The method is found by its id alone through the type manager, so the class id is
			// read only to step past it.
			TypeManager.MethodType method = mDebugger.getGroovyMachine().getTypeManager().findMethod(out.readID(4));
			method.writeLineTable(reply);
		}
	}

	private class ThreadGroupReferenceNameCommand extends JDWPCommand {

		private ThreadGroupReferenceNameCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ThreadGroupReferenceCommandSet.Name";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			out.readID(4); // We don't care what threadGroupId was passed in
			// Every thread group id gets the same name, since the machine exposes a single group.
			reply.writeString(mDebugger.getGroovyMachine().getThreadGroupName());
		}
	}

	private class ThreadGroupReferenceParentCommand extends JDWPCommand {

		private ThreadGroupReferenceParentCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ThreadGroupReferenceCommandSet.Parent";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			out.readID(4); // We don't care what threadGroupId was passed in
			// The single group is top-level, so its parent is the null reference.
			reply.writeNullObjectRef();
		}
	}

	private class ThreadGroupReferenceChildrenCommand extends JDWPCommand {

		private ThreadGroupReferenceChildrenCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ThreadGroupReferenceCommandSet.Children";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			out.readID(4); // We don't care what threadGroupId was passed in
		    // Every thread is reported as a direct child of the single group, followed by a zero
		    // count of child groups.
		    Collection<GroovyMachineMirror.ThreadMirror> threads = mDebugger.getGroovyMachine().allThreads();
		    reply.writeInt(threads.size());
		    for(GroovyMachineMirror.ThreadMirror thread : threads) {
		        reply.writeID(4, thread.getId());
		    }
			reply.writeInt(0); // no child thread groups
		}
	}

	private class ArrayReferenceLengthCommand extends JDWPCommand {

		private ArrayReferenceLengthCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ArrayReferenceCommandSet.Length";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long arrayId = out.readID(4);
			// The cast assumes the id names an array mirror; any other object makes it throw
			// ClassCastException.
			ObjectManager.ArrayMirror array = (ObjectManager.ArrayMirror)mDebugger.getGroovyMachine().getObjectManager().getObject(arrayId);
		    reply.writeInt(array.length());
		}
	}

	private class ArrayReferenceGetValuesCommand extends JDWPCommand {

		private ArrayReferenceGetValuesCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ArrayReferenceCommandSet.GetValues";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long arrayId = out.readID(4);
		    int firstIndex = out.readInt();
		    int length = out.readInt();
		    // The array id and the window of length elements starting at firstIndex are passed
		    // unchanged, together with the debugger, to writeArray.
		    reply.writeArray(arrayId, firstIndex, length, mDebugger);
		}
	}

	private class ObjectReferenceReferenceTypeCommand extends JDWPCommand {

		private ObjectReferenceReferenceTypeCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ObjectReferenceCommandSet.ReferenceType";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long objectId = out.readID(4);
			ObjectManager.ObjectMirror object = mDebugger.getGroovyMachine().getObjectManager().getObject(objectId);
			// The type tag is written before the type id, so the client can tell whether the id
			// names an array type or a class.
			if (object.getType() instanceof TypeManager.ArrayType) {
				//Write Array Tag
				reply.writeByte((byte) 3);
			} else {
				//Write Class Tag
				reply.writeByte((byte) 1);
			}

			reply.writeID(4, object.getType().getId());
		}
	}

	private class ObjectReferenceGetValues extends JDWPCommand {

		private ObjectReferenceGetValues(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ObjectReferenceCommandSet.GetValues";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long objectId = out.readID(4);
			ObjectManager.ObjectMirror objMirror = mDebugger.getGroovyMachine().getObjectManager().getObject(objectId);
			// The count is echoed first, then one tagged value per requested field in request
			// order; two field ids give count 2 followed by two values, each tagged by its field's
			// declared tag.
			int cnt = out.readInt();                                    
			reply.writeInt(cnt);
			for(int i = 0; i < cnt; i++) {
				long fieldId = out.readID(4);
				TypeManager.ClassType type = objMirror.getType();
				TypeManager.FieldType fieldType = type.getField(fieldId);
				Object val = objMirror.getValue(fieldType);
				reply.writeValue(fieldType.getTag(), val, mDebugger);
			}

		}
	}

	private class ObjectReferenceInvokeMethodCommand extends JDWPCommand {

		private ObjectReferenceInvokeMethodCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ObjectReferenceCommandSet.InvokeMethod";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			// Arguments are read in protocol order: object, thread, class, method, argument count,
			// argument values, then the options int.
			long objectId = out.readID(4);
		    long threadId = out.readID(4);
		    out.readID(4); // class id is not used
		    long methodId = out.readID(4);
		    int argc = out.readInt();
		    // A negative count stops processing with only the error code set; the reply is still
		    // sent, with an empty body.
		    if (argc < 0) {
		        reply.pkt.errorCode = 103; // illegal argument
		        return;
		    }
		    // The list grows with the values actually present in the packet
		    List<Object> args = new ArrayList<Object>();
		    // Example: argc 2 with an int 5 followed by object id 7 gives argv of 5 and then the
		    // mirror looked up for id 7.
		    for (int i = 0; i < argc; i++) {
		        PacketStream.Value val = out.readValue();
		        // 'L' tag: the value is an object id
		        if (val.mType == 76) {
		            args.add(mDebugger.getGroovyMachine().getObjectManager().getObject((Long) val.mValue));
		        } else {
		            args.add(val.mValue);
		        }
		    }
		    Object[] argv = args.toArray();
		    out.readInt(); // we don't care what options were passed to us
		    GroovyMachineMirror.ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
		    ObjectManager.ObjectMirror object = mDebugger.getGroovyMachine().getObjectManager().getObject(objectId);
		    TypeManager.MethodType meth = mDebugger.getGroovyMachine().getTypeManager().findMethod(methodId);
		    PacketStream.Value val;
		    Object exceptionId = null;
		    // When the caught exception has a cause, the cause is mirrored, so the exception
		    // thrown by the invoked code is reported rather than the one wrapping it.
		    try {
		        val = meth.invoke(thread, object, argv, mDebugger.getGroovyMachine().getObjectManager());
		    } catch (RuntimeException e) {
		        // A failed call returns null and reports what it threw, mirrored as the exceptions
		        // a script throws are, so the client sees an InvocationException.
		        exceptionId = mDebugger.getGroovyMachine().getTypeManager().findClass("java.lang.Exception")
		            .newInstance(e.getCause() != null ? e.getCause() : e, true);
		        val = new PacketStream.Value("java.lang.Object", null);
		    }
		    // The return value always comes before the exception field; exceptionId stays null
		    // whenever the call returned normally.
		    reply.writeValue(val, mDebugger);

		    // The exception part of the reply is an object tag with the exception's id, or id 0
		    // when no exception was thrown.
		    reply.writeValue((byte) 76, exceptionId, mDebugger);
		}
	}

	private class StringReferenceValueCommand extends JDWPCommand {

		private StringReferenceValueCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "StringReferenceCommandSet.Value";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long objectId = out.readID(4);
			// The id must name a mirror whose wrapped object is a String; the cast fails
			// otherwise.
			String str = (String) mDebugger.getGroovyMachine().getObjectManager().getObject(objectId).getTheObject();
			reply.writeString(str);
		}
	}

	private class ThreadReferenceNameCommand extends JDWPCommand {

		private ThreadReferenceNameCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ThreadReferenceCommandSet.Name";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long threadId = out.readID(4);
			GroovyMachineMirror.ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId); 
			// An unknown thread id gives error 10 and an empty body instead of a name.
			if(thread != null) {
				reply.writeString(thread.getName());
			} else {
				reply.pkt.errorCode = 10; // invalid thread
			}
		}
	}

	private class ThreadReferenceResumeCommand extends JDWPCommand {

		private ThreadReferenceResumeCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ThreadReferenceCommandSet.Resume";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long threadId = out.readID(4);
			GroovyMachineMirror.ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId); 
			// Resumes just this thread; unlike the VM-wide Resume, it does not send the cached
			// event requests.
			thread.resume();
		}
	}

	private class ThreadReferenceStatusCommand extends JDWPCommand {

		private ThreadReferenceStatusCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ThreadReferenceCommandSet.Status";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long threadId = out.readID(4);
			GroovyMachineMirror.ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId); 
			// The reply is a thread status followed by a suspend status; the thread status is
			// always running, and only the suspend flag follows the mirror.
			reply.writeInt(1); // thread status: running
			if(thread.isSuspended()) {
				reply.writeInt(1); // suspended
			} else {
				reply.writeInt(0); // not suspended
			}
		}
	}


	private class ThreadReferenceThreadGroupCommand extends JDWPCommand {

		private ThreadReferenceThreadGroupCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ThreadReferenceCommandSet.ThreadGroup";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long threadId = out.readID(4);
			GroovyMachineMirror.ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId); 
			// The reply is the group id that the thread's mirror reports.
			reply.writeID(4, thread.getThreadGroupId());
		}
	}

	private class ThreadReferenceFramesCommand extends JDWPCommand {

		private ThreadReferenceFramesCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ThreadReferenceCommandSet.Frames";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long threadId = out.readID(4);
			GroovyMachineMirror.ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
			int start = out.readInt();
			int length = out.readInt();

			// Example: a stack of 5 frames with start 2 and length -1 becomes length 5, which is
			// then clipped to 5 - 2 = 3; the reply writes 3, skips two frames and writes the next
			// three as id and location pairs.
			Deque<GroovyMachineMirror.ThreadMirror.FrameMirror> frames = thread.getStack();
			if(length == -1) {
				// -1 length means all frames
				length = frames.size();
			}
			if(length > (frames.size() - start)) {
				// handle windows exceeding size of stack
				length = frames.size() - start;                
			}
			reply.writeInt(length); // # of frames
			Iterator<GroovyMachineMirror.ThreadMirror.FrameMirror> iter = frames.iterator();
			// Frames are skipped and returned in the deque's iteration order, so start counts from
			// the deque's head.
			for(int i = 0; i < start; i++)
			{
				// skip beginning which client specified they did not want
				iter.next();
			}
			for(int i = 0; i < length; i++) {
				GroovyMachineMirror.ThreadMirror.FrameMirror frame = iter.next();
				reply.writeID(4, frame.getId());
				reply.writeLocation(frame.getLocation()); 
			}
		}
	}

	private class ThreadReferenceFrameCountCommand extends JDWPCommand {

		private ThreadReferenceFrameCountCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "ThreadReferenceCommandSet.FrameCount";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long threadId = out.readID(4);
			GroovyMachineMirror.ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
			// Reports the whole stack size, the same bound the Frames command clips its window to.
			reply.writeInt(thread.getStack().size());
		}
	}

	private class EventRequestSetCommand extends JDWPCommand {

	    /**
	     * Kept after processCommand so that replySent can enable the same request.
	     */
	    private EventRequestManager.EventRequest mEventRequest = null;

	    EventRequestSetCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "EventRequestCommandSet.Set";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
		    // The manager reads the request from out and is also given reply; the request id is
		    // appended only when a request comes back, so a null result leaves the id out. The
		    // switch only chooses a log line.
		    mEventRequest = mDebugger.getEventRequestManager().processSetEventRequest(out, reply, mDebugger.getGroovyMachine().getTypeManager());
		    if (mEventRequest != null) {
		        switch(mEventRequest.getEvent()) {
		        case 40:
		          logMessage("Set MethodEntryEvet");
		        break;
		        case 2:
		        logMessage("Set BreakpointEvent");
		        break;
		        case 8:
		            logMessage("Set ClassPrepareEvent");
		            break;
		        default:
		            logMessage("SetEvent:  " + mEventRequest.getEvent());
		        }
		        reply.writeInt(mEventRequest.getId());
		    }
		}
		
		@Override
		void replySent() {
		    super.replySent();

		    if (mEventRequest != null) {
		        // The request is enabled only after the send attempt, so the client has been
		        // handed its request id before the request becomes active.
		        mEventRequest.setEnabled();
		    }
		}
	}

	private class EventRequestClearCommand extends JDWPCommand {

		private EventRequestClearCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "EventRequestCommandSet.Clear";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
		    // Arguments are the event kind byte and then the request id; when the manager returns
		    // null nothing is logged, and the reply body is empty in every case.
		    EventRequestManager.EventRequest request = mDebugger.getEventRequestManager().clearEventRequest(out.readByte(), out.readInt());
		    if (request != null) {
		        switch(request.getEvent()) {
		        case 40:
		          logMessage("Clear MethodEntryEvet");
		        break;
		        case 2:
		        logMessage("Clear BreakpointEvent");
		        break;
		        case 8:
		            logMessage("Clear ClassPrepareEvent");
		            break;
		        default:
		            logMessage("ClearEvent:  " + request.getEvent());
		        }
		    }
		}
	}

	private class StackFrameGetValuesCommand extends JDWPCommand {

		private StackFrameGetValuesCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "StackFrameCommandSet.GetValues";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long threadId = out.readID(4);
			long frameId = out.readID(4);
			GroovyMachineMirror.ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
			GroovyMachineMirror.ThreadMirror.FrameMirror frame = thread.getFrame(frameId);
			int slots = out.readInt();
			// The slot count is echoed, then each slot is read as an index and a tag and answered
			// with the frame's value, written under the tag the client sent.
			reply.writeInt(slots);
			for(int i = 0; i < slots; i++)
			{
				int slot = out.readInt();
			    byte tag = out.readByte();
				Object val = frame.getValue(slot);
				reply.writeValue(tag, val, mDebugger);
			}

		}
	}

	private class StackFrameThisObjectCommand extends JDWPCommand {

		private StackFrameThisObjectCommand(Packet pkt) {
			super(pkt);
		}

		@Override
		protected String getName() {
			return "StackFrameCommandSet.ThisObject";
		}

		@Override
		void processCommand()
		{
			super.processCommand();
			long threadId = out.readID(4);
			long frameId = out.readID(4);
			GroovyMachineMirror.ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
			GroovyMachineMirror.ThreadMirror.FrameMirror frame = thread.getFrame(frameId);
			// The frame's this object is written under object tag 76, as an object id.
			reply.writeValue((byte) 76, frame.getThisObject(), mDebugger);

		}
	}

	/**
	 * Builds and logs the message only when the finest level is enabled, so no string is built
	 * otherwise and mMsgCounter advances once per logged line.
	 */
	void logMessage(String msg) {
	    if (mDebugger.getLogger().isFinest()) {
    	    String newMsg = "[" + mMsgCounter++ + "]" + msg;
    	    mDebugger.getLogger().finest(newMsg);
	    }
	}
}
