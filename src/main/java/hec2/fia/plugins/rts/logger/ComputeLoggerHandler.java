/*
 * Routes java.util.logging records to a ComputeProgressListener, sorted by severity. publish first
 * runs accept, which checks the record against the published level (INFO unless changed) and
 * requires a logger name. It then formats the record with the inner LogRecordFormatter and passes
 * the text to the listener's error, warning or plain message call, or to System.out. The formatter
 * reads this handler's _appendStack and showHeader on every call, so changes to either affect the
 * next record formatted. flush and close do nothing because each message is handed over as soon as
 * it is published.
 */
package hec2.fia.plugins.rts.logger;

import com.rma.model.ComputeProgressListener;

import java.security.AccessController;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import sun.security.action.GetPropertyAction;

/**
 * Implementation of LogHandler to provide compute message reporting via a ComputeListener instance.
 */
public class ComputeLoggerHandler extends Handler {
    /**
     * Built in the constructor as an inner LogRecordFormatter, so it shares this handler's fields.
     */
    Formatter _formatter;
    
	/**
	 * Lower bound compared by intValue in accept; the constructor sets it to INFO.
	 */
	private Level _publishedLevel;
	/**
	 * When true, format adds the messages of the record's throwable and its causes after the
	 * record text.
	 */
	private boolean _appendStack = true;
	
	/**
	 * Receives every accepted message at INFO or above; publish calls it without a null check.
	 */
	ComputeProgressListener mComputeProgressListener;

	public ComputeLoggerHandler(ComputeProgressListener cl) {
        mComputeProgressListener = cl;
		_publishedLevel = Level.INFO;
        _formatter = new LogRecordFormatter();
	}
	/**
	 * Returning false means the date/time/source header branch in format is never taken.
	 */
	private boolean showHeader() {
        return false;
	}

    public void publish(LogRecord record) {
        // Worked example with the default INFO (800) bound: a WARNING record (900) passes accept,
        // fails the SEVERE test (1000) and goes to addWarningMessage; a FINE record (500) is
        // dropped by accept.
        if(accept(record)) {
            String strMessage = _formatter.format(record);
            Level level = record.getLevel();
            int ilevel = level.intValue();
            // Tests use >=, so any custom level above SEVERE is also reported as an error.
            if(ilevel >= Level.SEVERE.intValue()){
                mComputeProgressListener.addErrorMessage(strMessage);                
            } else if(ilevel >= Level.WARNING.intValue()) {
                mComputeProgressListener.addWarningMessage(strMessage);
            } else if(ilevel >= Level.INFO.intValue()) {
                mComputeProgressListener.addMessage(strMessage);
            } else {
                // Only reachable after setPublishedLevels lowers the bound below INFO.
                System.out.println(strMessage);
                // all messages below INFO level glob to System.out
            }
        }
    }
    /**
     * Tests whether this record is acceptable for publishing: its level must be
     * at least the published level and it must have a logger name.
     */
    private boolean accept(LogRecord record) {
        boolean acceptLevel = false;
        boolean acceptSource = true;
        
        Level level = record.getLevel();
        if(level.intValue() >= _publishedLevel.intValue()) acceptLevel = true;
        String loggerName = record.getLoggerName();
        // A null or empty logger name rejects the record at any level, including records logged
        // straight to the root logger, whose name is empty.
        if(loggerName == null || loggerName.isEmpty()){
            acceptSource = false;
        }
        // Both conditions must hold; level alone is not enough.
        return  acceptLevel && acceptSource;
    }

	public void setAppendStack(boolean appendStack){
		// Takes effect on the next formatted record, since the formatter reads the field each
		// time.
		_appendStack = appendStack;
	}

	public Level getPublishedLevel() {
        return _publishedLevel;
    }
    /**
     * Sets the published levels, messages with level >= the specified
     * level will be published. Published messages at INFO or above go to the
     * compute listener, lower ones to System.out.
     *
     * @param level the level to set.
     */
    public void setPublishedLevels(Level level) {
        // Not null-checked; a null level makes accept throw a NullPointerException on the next
        // publish.
        _publishedLevel = level;
    }
    /**
     * Nothing is buffered, so there is nothing to flush.
     */
    public void flush() {}


    /**
     * Holds no resources of its own; the listener is left open.
     */
    public void close() throws SecurityException {}

    class LogRecordFormatter extends Formatter{
        public LogRecordFormatter(){
            
        }
        public String format(LogRecord record) {
            StringBuffer sb = new StringBuffer();
            // Looks up the platform line separator on every call, inside a privileged action.
            String lineSeparator = AccessController.doPrivileged(
                    new GetPropertyAction("line.separator"));
            if(showHeader())
            {
                // Date and time in MessageFormat's default styles, taken from the record's
                // timestamp rather than the current time.
                String format = "{0,date} {0,time}";
                MessageFormat formatter = new MessageFormat(format);
                Object[] args = new Object[1];
                Date dat = new Date();
                dat.setTime(record.getMillis());
                args[0] = dat;
                StringBuffer text = new StringBuffer();
                formatter.format(args, text, null);
                sb.append(text);
                sb.append(" ");
                // Falls back to the logger name when the record carries no source class.
                if (record.getSourceClassName() != null) {
                    sb.append(record.getSourceClassName());
                    } else {
                        sb.append(record.getLoggerName());
                    }
                    if (record.getSourceMethodName() != null) {
                        sb.append(" ");
                        sb.append(record.getSourceMethodName());
                    }
                sb.append(lineSeparator);
            }
            // Formatter.formatMessage applies localization and parameter substitution before the
            // level is prefixed.
            String recordMessage = formatMessage(record);
            // Produces text such as "WARNING: low storage" followed by the line separator, with
            // the level name localized.
            sb.append(record.getLevel().getLocalizedName());
            sb.append(": ");
            sb.append(recordMessage);
            if(_appendStack){
                appendStack(sb, record.getThrown(), recordMessage);
            }
            sb.append(lineSeparator);
            return sb.toString();
        }
        /**
         * Walks the cause chain recursively. A throwable's message is skipped when it is null or
         * empty, when it equals the record message, or when it equals its cause's toString. That
         * last text is what Throwable(cause) sets as the message. Example: record "Run failed"
         * with RuntimeException wrapping IOException("disk full") gives "SEVERE: Run
         * failed\n\tdisk full"; the wrapper's message "java.io.IOException: disk full" is skipped.
         */
        private void appendStack(StringBuffer sb, Throwable throwable, String recordMessage){
            if(throwable != null){
                String causeToString = null;
                Throwable cause = throwable.getCause();
                if(cause != null){
                    causeToString = cause.toString();
                }
                String message = throwable.getMessage();
                
                if(causeToString != null && causeToString.equals(message)){
                    //do nothing.
                } else if(message != null && !message.isEmpty()){
                   if(!message.equals(recordMessage))
                   {
                        // Uses a literal "\n" and a tab here, not the platform separator.
                        sb.append("\n\t").append(message);
                   }
                }
                // Recursion stops when getCause returns null.
                appendStack(sb, throwable.getCause(), recordMessage);
            }
        }
        /**
         * Delegates to Formatter, whose default head and tail are empty strings.
         */
        public String getHead(Handler h) {
            return super.getHead(h);
        }

        public String getTail(Handler h) {
            return super.getTail(h);
        }
    }
}
