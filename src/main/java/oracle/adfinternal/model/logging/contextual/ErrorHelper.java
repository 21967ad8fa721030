package oracle.adfinternal.model.logging.contextual;

import java.util.Collection;
import java.util.Locale;

import oracle.adf.share.ADFContext;
import oracle.jbo.common.StringManager;

/** 
 * This class provides message keys and standard messages used by exceptions
 * thrown by classes in this framework.
 */
public final class ErrorHelper
{
	private final static String BUNDLE = "oracle.adfinternal.model.logging.contextual.ErrorMessages";
	
	private ErrorHelper()
	{
		super();
	}
	
	
	/* ***********************************************************************
	 * VALIDATION RULES
	 * ***********************************************************************
	 * 
	 * This section includes the list of validation rules used throughout the
	 * various implementations of this framework.
	 */
	public static void validateNotNullOrEmpty(String argName, Object[] argValue)
	{
		// Null and zero-length arrays are both rejected.
		if (argValue == null || argValue.length == 0)
		throw new IllegalArgumentException(
				ErrorMessage.INVALID_NULL_OR_EMPTY_ARG.getLocalizedMessage(argName));
	}
	
	public static void validateNotNullOrEmpty(String argName, Collection argValue)
	{
		if (argValue == null || argValue.isEmpty())
		throw new IllegalArgumentException(
				ErrorMessage.INVALID_NULL_OR_EMPTY_ARG.getLocalizedMessage(argName));
	}
	
	public static void validateNotNullOrEmpty(String argName, String argValue)
	{
		// A string that is only whitespace counts as empty, so "  " is rejected.
		if (argValue == null || argValue.trim().isEmpty())
		throw new IllegalArgumentException(
				ErrorMessage.INVALID_NULL_OR_EMPTY_ARG.getLocalizedMessage(argName));
	}
	
	public static void validateNotNull(String argName, Object argValue)
	{
		if (argValue == null)
		throw new IllegalArgumentException(
				ErrorMessage.INVALID_NULL_ARG.getLocalizedMessage(argName));
	}
	
	
	/* ***********************************************************************
	 * ERROR MESSAGE DEFINITION
	 * ***********************************************************************
	 * 
	 * This section includes the definition of error messages used throughout
	 * the various implementations of this framework.
	 */
	public enum ErrorMessage
	{
		SCOPE_NOT_FOUND(
				"Could not find scope %s defined for log domain %s"),
		INVALID_LOGGER_FOR_DOMAIN(
				"Logger %s does not belong to logging domain %s"),
		CLOSED_LOGGER(
				"Invalid attempt to use a closed logger"),
		INVALID_NULL_OR_EMPTY_ARG(
				"%s cannot be null or empty"),
		INVALID_NULL_ARG(
				"%s cannot be null");

		private static final long serialVersionUID = 1L;
		
		private final String defaultTemplate;
		private final String bundleKey;

		ErrorMessage(String defaultTemplate)
		{
			// The bundle key is derived from the constant name; for example SCOPE_NOT_FOUND looks
			// up "ERR_SCOPE_NOT_FOUND". The English template is formatted eagerly and passed along
			// as the fallback text.
			bundleKey = "ERR_"+name();
			this.defaultTemplate = defaultTemplate;
		}

		public String getLocalizedMessage(Object... args)
		{
			return StringManager.getLocalizedString(
					BUNDLE, bundleKey, String.format(defaultTemplate, args), getLocale(), args);
		}

		/**
		 * This formats the English template without using ADFContext, so it can be used when no
		 * current context may exist.
		 */
		public String getLogMessage(Object... args)
		{
			// Format the output but delay localization
			return String.format(defaultTemplate, args);
		}

		private Locale getLocale()
		{
			// This throws when there is no current ADFContext, so getLocalizedMessage needs one
			// too.
			return ADFContext.getCurrent().getLocale();
		}
	}
}
