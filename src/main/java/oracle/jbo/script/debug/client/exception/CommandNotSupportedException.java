package oracle.jbo.script.debug.client.exception;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

public class CommandNotSupportedException extends JboException {
	private static final long serialVersionUID = 1L;

	/**
	 * The command is not supported/implemented yet.
	 * @param command command not supported yet.
	 */
	public CommandNotSupportedException(String command) {
		// The command is passed as the only message argument, so the bundle text can name it.
		super (CSMessageBundle.class,
				"25401",
				new Object[] { command });
	}
}
